/*
 * Subclasses supply convert to fill a row of the single layout. getView inflates the layout only
 * when nothing is recycled and wraps it in a ViewHolder, which stores itself as the view's tag,
 * and later reuses that tag. setItems and addItems change a private list and notify the list view.
 */
package oms.mmc.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/** A list adapter whose rows all use one layout, filled by convert through a ViewHolder. */
public abstract class CommonAdapter2<T> extends BaseAdapter {

    protected final Context context;
    private final int layoutId;
    private final List<T> items = new ArrayList<>();

    public CommonAdapter2(Context context, int layoutId) {
        this.context = context;
        this.layoutId = layoutId;
    }

    public abstract void convert(ViewHolder holder, T item);

    public void setItems(List<T> list) {
        items.clear();
        // Delegating to addItems means a replace notifies only once; a null list leaves the
        // adapter empty.
        addItems(list);
    }

    public void addItems(List<T> list) {
        if (list != null) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled views come back with their holder in the tag, which the ViewHolder constructor
        // set; a view tagged with anything else would fail this cast.
        ViewHolder holder = convertView != null ? (ViewHolder) convertView.getTag()
                : new ViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false));
        convert(holder, getItem(position));
        return holder.getItemView();
    }
}
