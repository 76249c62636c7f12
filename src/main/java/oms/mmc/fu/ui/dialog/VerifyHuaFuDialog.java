/*
 * Shows a non-cancelable, centered confirmation dialog with close, continue and write buttons.
 * Continue and write notify the optional listener and then dismiss; close dismisses without
 * notifying anyone. Back presses and outside touches are disabled, so these buttons are the only
 * way to close it.
 */
package oms.mmc.fu.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import oms.mmc.R;

public class VerifyHuaFuDialog extends Dialog implements View.OnClickListener {
    private View closeButton;
    private View continueButton;
    private View writeButton;
    private VerifyHuaFuDialogListener listener;

    public VerifyHuaFuDialog(@NonNull Context context) {
        this(context, R.style.OMSMMCTRANSLUCENTDialog);
    }

    /**
     * Both constructors end here, so the content, window size and click handlers exist from
     * construction on.
     */
    public VerifyHuaFuDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView();
    }

    private void initView() {
        setContentView(oms.mmc.fu.R.layout.fy_layout_verify_huafu_dialog);
        adjustWindowLayout();

        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setClickListeners();
    }

    private void adjustWindowLayout() {
        DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
        int screenWidth = metrics.widthPixels;

        Window window = getWindow();
        if (window == null) return;

        WindowManager.LayoutParams params = window.getAttributes();
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Width leaves 100 px of the screen, so 1080 px gives 980 px. Height wraps the content and
        // gravity centers it.
        params.width = screenWidth - 100;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }

    private void setClickListeners() {
        // The buttons are kept in fields so onClick can tell them apart by identity.
        closeButton = findViewById(oms.mmc.fu.R.id.fy_huafu_verify_dialog_close);
        closeButton.setOnClickListener(this);

        continueButton = findViewById(oms.mmc.fu.R.id.fy_huafu_verify_dialog_continue);
        continueButton.setOnClickListener(this);

        writeButton = findViewById(oms.mmc.fu.R.id.fy_huafu_verify_dialog_write);
        writeButton.setOnClickListener(this);
    }

    public void setListener(VerifyHuaFuDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (v == closeButton) {
            dismiss();
        } else if (v == continueButton) {
            // A missing listener only skips the callback; the dialog still dismisses.
            if (listener != null) {
                listener.onContinue();
            }
            dismiss();
        } else if (v == writeButton) {
            if (listener != null) {
                listener.onWrite();
            }
            dismiss();
        }
    }

    /**
     * Set through setListener; each method runs just before the dialog dismisses.
     */
    public interface VerifyHuaFuDialogListener {
        void onContinue();
        void onWrite();
    }
}
