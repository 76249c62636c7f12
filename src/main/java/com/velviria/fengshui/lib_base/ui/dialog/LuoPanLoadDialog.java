/*
 * Non-cancelable loading dialog whose image spins while it is shown. The two-argument constructor
 * stores the context and calls setupDialog. setupDialog inflates layout_yqwload, finds the image
 * and message views and prepares an endless 1.5 s linear rotation. show starts the animation and
 * dismiss cancels it.
 */
package com.velviria.fengshui.lib_base.ui.dialog;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velviria.fengshui.lib_base.R;

public class LuoPanLoadDialog extends Dialog {
    private Context context;
    private ObjectAnimator rotateAnimator;
    private TextView messageView;

    public LuoPanLoadDialog(Context context) {
        // Stores the context again after delegation; the two-argument constructor already set it
        // before setupDialog, which uses it for inflation.
        this(context, R.style.fslp_Zhizhufenxi_Dialog);
        this.context = context;
    }


    private void initViews(View rootView) {

        ImageView logoView = rootView.findViewById(R.id.fslp_loading);
        messageView = rootView.findViewById(R.id.fslp_tv_load);
        startRotation(logoView);
    }

    private void startRotation(ImageView imageView) {
        // One full turn, 0 to 360 degrees, every 1500 ms; ObjectAnimator drives the view's
        // rotation setter by this property name.
        rotateAnimator = ObjectAnimator.ofFloat(imageView, "Rotation", 0f, 360f)
                .setDuration(1500L);
        // An identity interpolator keeps the speed constant, so repeated turns join without
        // slowing at each boundary.
        rotateAnimator.setInterpolator(new Interpolator() {
            @Override
            public float getInterpolation(float input) {
                return input;
            }
        });
        rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
    }


    protected void setupDialog() {

        ViewGroup.LayoutParams dialogLayoutParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        View contentView = LayoutInflater.from(context).inflate(R.layout.layout_yqwload, null);

        initViews(contentView);

        this.setContentView(contentView, dialogLayoutParam);

        // Back presses and outside touches do not close it; callers must call dismiss.
        this.setCancelable(false);
    }

    public void setMessage(String message) {
        // messageView is set during construction, so this works before show.
        messageView.setText(message);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Stops the endless animation so it does not keep running after the dialog closes.
        rotateAnimator.cancel();
    }

    @Override
    public void show() {
        super.show();
        rotateAnimator.start();
    }


    public LuoPanLoadDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        setupDialog();
    }
}
