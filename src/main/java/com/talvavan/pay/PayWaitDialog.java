/*
 * Shows a non-cancelable loading dialog whose tip text can be changed with setMessage; the null
 * check covers a layout that lacks the tip view.
 */
package com.talvavan.pay;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.TextView;

public class PayWaitDialog extends PayBaseDialog {

    private TextView messageView;

    public PayWaitDialog(Activity context) {
        super(context);
        initView();
    }

    private void initView() {
        setContentView(LayoutInflater.from(getContext()).inflate(R.layout.pay_dialog_loading, null));
        messageView = findViewById(R.id.vPayLoadingTipTv);
        setCancelable(false);
    }

    public void setMessage(String message) {
        if (messageView != null) {
            messageView.setText(message);
        }

    }

}
