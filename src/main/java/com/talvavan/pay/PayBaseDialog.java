/*
 * A base Dialog that, on construction, removes the title bar and gives the window a transparent
 * background. It keeps the context and the window layout parameters for subclasses, with alpha set
 * to fully opaque, wrap-content height and centered gravity.
 */
package com.talvavan.pay;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

public class PayBaseDialog extends Dialog {

    protected Context context;
    protected WindowManager.LayoutParams layoutParams;

    public PayBaseDialog(Context context) {
        super(context);
        setupWindow(context);
    }

    /**
     * This runs from the constructor because requestWindowFeature must be called before any
     * content is set.
     */
    private void setupWindow(Context context) {
        // 去掉标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 设置透明
        getWindow().setBackgroundDrawableResource(R.drawable.pay_transparent_bg);

        this.context = context;
        // 获得当前窗体对象
        Window window = getWindow();
        // 紧接着获得当前窗体的布局对象
        this.layoutParams = window.getAttributes();
        layoutParams.alpha = 1f;
        window.setAttributes(layoutParams);

        if (layoutParams != null) {
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.gravity = Gravity.CENTER;
        }
    }
}
