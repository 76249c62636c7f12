/*
 * Keeps one row view and caches its child lookups by id, registering itself as the row's tag so
 * that an adapter can recover it from a recycled view.
 */
package oms.mmc.app.adapter;

import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;

/** The views of one list row, looked up once and kept. */
public class ViewHolder {

    private final View itemView;
    private final SparseArray<View> views = new SparseArray<>();

    public ViewHolder(View itemView) {
        this.itemView = itemView;
        itemView.setTag(this);
    }

    public View getItemView() {
        return itemView;
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V findView(int id) {
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            // When findViewById gives null, the cache still reads null, so that id is searched
            // again on the next call.
            views.put(id, view);
        }
        return (V) view;
    }

    public void setImageResourceAt(int id, int resId) {
        // The id must name an ImageView, or the cast fails here.
        ImageView image = findView(id);
        image.setImageResource(resId);
    }
}
