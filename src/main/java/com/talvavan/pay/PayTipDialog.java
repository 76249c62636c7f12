/*
 * Builds a non-cancelable confirm dialog with a selectable message and sure and cancel buttons
 * whose click handling the caller supplies; a close icon dismisses it. The layout is inflated
 * against a throwaway FrameLayout so that its root layout params are generated and can be passed
 * to setContentView. The window is then shrunk to wrap its content.
 */
package com.talvavan.pay;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

public class PayTipDialog extends PayBaseDialog implements View.OnClickListener {

    private ImageView closeIcon;
    private TextView sureView;
    private TextView contentView;
    private TextView cancelView;

    public PayTipDialog(Activity context) {
        super(context);
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.pay_dialog_sure_false, new FrameLayout(getContext()), false);
        closeIcon = view.findViewById(R.id.iv_close);
        closeIcon.setOnClickListener(this);
        sureView = view.findViewById(R.id.tv_sure);
        cancelView = view.findViewById(R.id.tv_cancel);
        contentView = view.findViewById(R.id.tv_content);
        contentView.setTextIsSelectable(true);
        setContentView(view, view.getLayoutParams());

        // Back presses and outside touches cannot cancel it; it closes only through the close icon
        // or whatever the sure and cancel listeners do.
        setCancelable(false);
        wrapWindowContent();
    }

    private void wrapWindowContent() {
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.WRAP_CONTENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
        }
    }

    /**
     * All views exist once the constructor finishes, so these setters can be called at any time
     * after construction.
     */
    public void setCancelListener(View.OnClickListener cancelListener) {
        cancelView.setOnClickListener(cancelListener);
    }

    public void setContentText(int resId) {
        contentView.setText(resId);
    }

    public void setSureListener(View.OnClickListener sureListener) {
        sureView.setOnClickListener(sureListener);
    }

    @Override
    public void onClick(View v) {
        if (v == closeIcon) {
            dismiss();
        }
    }

}
