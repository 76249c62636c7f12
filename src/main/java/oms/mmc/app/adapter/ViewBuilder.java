package oms.mmc.app.adapter;

import android.view.LayoutInflater;
import android.view.View;

/** Makes and fills the row views of a CommonAdapter. */
public abstract class ViewBuilder<T> {

    public abstract View createView(LayoutInflater inflater, int position, T item);

    public abstract void bindView(View view, int position, T item);
}
