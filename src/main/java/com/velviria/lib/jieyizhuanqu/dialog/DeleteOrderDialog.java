/*
 * Dialog that passes each view click to OrderRecordDataAdapter.onClick and closes when the back
 * key is pressed.
 */
package com.velviria.lib.jieyizhuanqu.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.velviria.lib.jieyizhuanqu.Adapter.OrderRecordDataAdapter;

public class DeleteOrderDialog extends Dialog implements View.OnClickListener {

    private OrderRecordDataAdapter adapter;

    @Override
    public void onBackPressed() {
        // super cancels the dialog only if it is cancelable, while dismiss closes it even after
        // setCancelable(false).
        super.onBackPressed();
        dismiss();
    }

    @Override
    public void onClick(View v) {
        adapter.onClick(v);
    }

    protected DeleteOrderDialog(Context context, OrderRecordDataAdapter adapter) {
        super(context);
        this.adapter = adapter;
    }
}
