/*
 * Shows a non-cancelable confirm/cancel prompt whose buttons report to an IClickButtonListener and
 * then close the dialog. Callers build it through show(activity) or a constructor. They adjust it
 * with hideTitle, hideCancelButton and setContent, and attach the listener with the chaining
 * setClickListener.
 */
package com.velviria.fengshui.pass.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.velviria.fengshui.R;

public class LoginTipDialog extends Dialog implements View.OnClickListener {

    /**
     * Null-safe, and dismisses only a dialog that is currently showing, so it can be called
     * repeatedly.
     */
    public static void dismissIfShowing(LoginTipDialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Uses the default style and returns the dialog already showing, so any listener is attached
     * after show.
     */
    public static LoginTipDialog show(Activity activity) {
        LoginTipDialog dialog = new LoginTipDialog(activity);
        dialog.show();
        return dialog;
    }

    public interface IClickButtonListener {
        void onConfirm();

        void onCancel();
    }

    TextView titleView,contentView, cancelButton;

    private IClickButtonListener clickListener;

    public LoginTipDialog(@NonNull Context context) {
        this(context, R.style.fslp_Zhizhufenxi_Dialog);
    }

    public LoginTipDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initViews();
    }

    private void initViews() {
        setContentView(R.layout.activity_login_tip_dialog);
        findViewById(R.id.fslp_login_dialog_confirm).setOnClickListener(this);
        cancelButton = findViewById(R.id.fslp_login_dialog_cancel);
        cancelButton.setOnClickListener(this);

        titleView =findViewById(R.id.fslp_title_login_dialog);
        contentView =findViewById(R.id.fslp_content_login_dialog);
        // Back presses and outside touches are both disabled, so only onClick or a caller's
        // dismiss can close the dialog.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    /**
     * This null check, like those in setContent and hideTitle, skips the change when findViewById
     * found no view.
     */
    public void hideCancelButton() {
        if (cancelButton != null) {
            cancelButton.setVisibility(View.GONE);
        }
    }
    public void setContent(@StringRes int content){
        if (contentView != null){
            contentView.setText(content);
        }
    }
    public LoginTipDialog setClickListener(IClickButtonListener listener) {
        this.clickListener = listener;
        return this;
    }

    @Override
    public void onClick(View v) {
        // Both branches call the listener before dismissing. With no listener set, neither button
        // closes the dialog.
        if (v.getId() == R.id.fslp_login_dialog_confirm && clickListener != null) {
            clickListener.onConfirm();
            dismissIfShowing(this);
        } else if (v.getId() == R.id.fslp_login_dialog_cancel) {
            if (clickListener != null) {
                clickListener.onCancel();
                dismissIfShowing(this);
            }
        }
    }

    public void hideTitle() {
        if (titleView != null) {
            titleView.setVisibility(View.GONE);
        }
    }
}
