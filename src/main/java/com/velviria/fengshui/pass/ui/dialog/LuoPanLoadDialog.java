/*
 * Shows a non-cancelable loading dialog with a spinning image and a message line. The constructor
 * inflates the layout, finds the views and builds an endlessly repeating rotation. The show and
 * dismiss overrides start and cancel that rotation, so the spinner runs only while the dialog is
 * shown.
 */
package com.velviria.fengshui.pass.ui.dialog;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velviria.fengshui.R;

public class LuoPanLoadDialog extends Dialog {

    private TextView messageView;
    private ObjectAnimator rotateAnimator;
    private Context context;

    public LuoPanLoadDialog(Context context) {
        this(context, R.style.fslp_Zhizhufenxi_Dialog);
        this.context = context;
    }

    private void bindViews(View rootView) {
        ImageView loadingView = rootView.findViewById(com.velviria.fengshui.lib_base.R.id.fslp_loading);
        messageView = rootView.findViewById(com.velviria.fengshui.lib_base.R.id.fslp_tv_load);
        initRotation(loadingView);
    }

    private void initRotation(ImageView imageView) {
        // Makes one full turn from 0 to 360 degrees every 1500 ms. The identity interpolator gives
        // a constant speed, and Animation.INFINITE is -1, the same value the animator treats as
        // endless repeat.
        rotateAnimator = ObjectAnimator.ofFloat(imageView, "Rotation", 0, 360);
        rotateAnimator.setDuration(1500).setInterpolator(new Interpolator() {
            @Override
            public float getInterpolation(float input) {
                return input;
            }
        });
        rotateAnimator.setRepeatCount(Animation.INFINITE);
    }

    public LuoPanLoadDialog(Context context, int themeResId) {
        super(context, themeResId);
        // context must be assigned before initView, which inflates the layout through it.
        this.context = context;
        initView();
    }

    protected void initView() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Inflated with no parent, so the wrap-content params are passed to setContentView
        // explicitly.
        View rootView = LayoutInflater.from(context).inflate(com.velviria.fengshui.lib_base.R.layout.layout_yqwload, null);
        bindViews(rootView);
        setContentView(rootView, params);
        setCancelable(false);
    }

    public void setMessage(String text) {
        messageView.setText(text);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The rotation is cancelled after the dialog closes; the next show starts it again from 0
        // degrees.
        rotateAnimator.cancel();
    }

    @Override
    public void show() {
        super.show();
        rotateAnimator.start();
    }
}
