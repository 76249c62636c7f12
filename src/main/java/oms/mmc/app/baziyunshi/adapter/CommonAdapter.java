/*
 * Base list adapter that inflates one row layout and hands each row's ViewHolder and item to
 * convert. getView inflates only when the list offers no view to reuse and keeps the holder in the
 * view's tag, and the holder caches each child it finds by id, so repeated scrolling skips both
 * inflation and lookups.
 */
package oms.mmc.app.baziyunshi.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over one item layout; subclasses fill each row in {@link #convert}.
 */
public abstract class CommonAdapter<T> extends BaseAdapter {

    private final Context context;
    private final int layoutId;
    private List<T> items;

    public CommonAdapter(Context context, List<T> items, int layoutId) {
        this.context = context;
        // A null list becomes an empty one so getCount never fails; setItems keeps the same rule.
        this.items = items != null ? items : new ArrayList<T>();
        this.layoutId = layoutId;
    }

    public abstract void convert(ViewHolder holder, T item);

    public void setItems(List<T> items) {
        this.items = items != null ? items : new ArrayList<T>();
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

    /**
     * Ids are just positions, so they change when items are added or removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        convert(holder, getItem(position));
        return convertView;
    }

    public static class ViewHolder {
        private final View itemView;
        private final SparseArray<View> views = new SparseArray<>();

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        /**
         * The cast is unchecked: asking for the wrong view type fails with ClassCastException
         * where the result is assigned.
         */
        @SuppressWarnings("unchecked")
        public <V extends View> V getView(int id) {
            View view = views.get(id);
            if (view == null) {
                view = itemView.findViewById(id);
                views.put(id, view);
            }
            return (V) view;
        }

        /**
         * Requires the id to name a TextView in the row.
         */
        public void setText(int id, CharSequence text) {
            TextView textView = getView(id);
            textView.setText(text);
        }
    }
}
