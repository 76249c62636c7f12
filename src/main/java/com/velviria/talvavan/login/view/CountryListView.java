/*
 * A white ListView that shows an array of strings, one per row in the platform's
 * simple_list_item_1 layout, and passes row clicks on to the listener it is given.
 */
package com.velviria.talvavan.login.view;

import android.content.Context;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * The country (dialling area) list shown in the login screens' popup.
 */
public class CountryListView extends ListView {
    public CountryListView(Context context) {
        super(context);
        setBackgroundColor(0xFFFFFFFF);
    }

    public void setItemClick(AdapterView.OnItemClickListener listener) {
        setOnItemClickListener(listener);
    }

    public void setItems(String[] items) {
        // Each call sets a new adapter, so the list shows only the most recent array.
        setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, items));
    }
}
