package oms.mmc.callback;

import android.view.View;

/** A tap on a whole list row. */
public interface ItemClickListener<T> {

    void onItemClick(View v, T item, int position);
}
