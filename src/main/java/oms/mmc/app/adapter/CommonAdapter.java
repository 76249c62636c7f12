/*
 * Backs a list view with a private copy of its rows, whose views a ViewBuilder supplies.
 * createView runs only when no recycled view is offered, while bindView runs for every row that is
 * shown.
 */
package oms.mmc.app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/** A list adapter whose rows a ViewBuilder makes (once per recycled view) and fills. */
public class CommonAdapter<T> extends BaseAdapter {

    private final LayoutInflater inflater;
    private final ViewBuilder<T> builder;
    private final List<T> data = new ArrayList<>();

    public CommonAdapter(LayoutInflater inflater, ViewBuilder<T> builder) {
        this.inflater = inflater;
        this.builder = builder;
    }

    /** Replaces the rows; call notifyDataSetChanged to show them. */
    public void setData(List<T> items) {
        data.clear();
        // A null list just empties the adapter.
        if (items != null) {
            data.addAll(items);
        }
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay stable when the data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused as it is, so bindView must reset every property it sets.
        View view = convertView != null ? convertView : builder.createView(inflater, position, getItem(position));
        builder.bindView(view, position, getItem(position));
        return view;
    }
}
