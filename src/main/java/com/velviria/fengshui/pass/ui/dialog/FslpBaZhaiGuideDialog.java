/*
 * Shows a full-screen guide dialog that closes when its background view is tapped. Construction
 * inflates the layout, wires that tap and sizes the window, all in one call chain.
 */
package com.velviria.fengshui.pass.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.velviria.fengshui.R;

/**
 * 八宅引导对话框
 */
public class FslpBaZhaiGuideDialog extends Dialog {
    /**
     * Delegates with the default dialog style. The context must be an Activity, since it is cast
     * for setOwnerActivity.
     */
    public FslpBaZhaiGuideDialog(@NonNull Context context) {
        this(context, R.style.fslp_Zhizhufenxi_Dialog);
        setOwnerActivity((Activity) context);
    }

    public FslpBaZhaiGuideDialog(@NonNull Context context, int themeResId) {
        super(context,themeResId);
        setOwnerActivity((Activity) context);
        setContentView(R.layout.dialog_bazhai_guide);
        findViewById(R.id.fslp_bazhai_guide_bg).setOnClickListener(view -> dismiss());
        setFullScreenSize();
    }

    /**
     * Sets the window to the display's pixel width and height, anchored top-center. The
     * constructor calls it after setContentView.
     */
    public void setFullScreenSize() {
        Context context = getContext();
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams attributes = dialogWindow.getAttributes();
        attributes.height = height;
        attributes.width = width;
        attributes.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        dialogWindow.setAttributes(attributes);
    }
}
