/*
 * A non-cancelable loading dialog that spins an image and shows a settable message. The rotation
 * animator is built during construction but only started in show and cancelled in dismiss, so the
 * spinner runs just while the dialog is displayed.
 */
package com.velviria.huangli.dialog;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velviria.huangli.R;

public class LuoPanLoadDialog extends Dialog {
    private Context context;
    private ObjectAnimator rotateAnimator;
    private TextView messageView;

    public LuoPanLoadDialog(Context context) {
        this(context, R.style.fslp_Zhizhufenxi_Dialog);
        this.context = context;
    }

    public LuoPanLoadDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        initView();
    }

    private void bindViews(View view) {
        ImageView ivLoading = view.findViewById(com.velviria.fengshui.lib_base.R.id.fslp_loading);
        messageView = view.findViewById(com.velviria.fengshui.lib_base.R.id.fslp_tv_load);
        startRotation(ivLoading);
    }

    private void startRotation(ImageView viewToRotate) {
        // Animates the view's rotation property from 0 to 360 degrees. With the identity
        // interpolator below, each 1500 ms turn runs at constant speed, and INFINITE repeat keeps
        // it turning until cancel.
        rotateAnimator = ObjectAnimator.ofFloat(viewToRotate, "Rotation", 0f, 360f);
        rotateAnimator.setDuration(1500);
        rotateAnimator.setInterpolator(new Interpolator() {
            @Override
            public float getInterpolation(float x) {
                return x;
            }
        });
        rotateAnimator.setRepeatCount(ObjectAnimator.INFINITE);
    }

    protected void initView() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        View view = LayoutInflater.from(context).inflate(com.velviria.fengshui.lib_base.R.layout.layout_yqwload, null);
        bindViews(view);

        setContentView(view, params);
        // Back presses and outside taps cannot close it, so callers must dismiss it themselves.
        setCancelable(false);
    }

    /**
     * 设置加载文字
     */
    public void setMessage(String msg) {
        // messageView is bound during construction, so this can be called right after
        // construction, before show.
        messageView.setText(msg);
    }
    
    @Override
    public void dismiss() {
        super.dismiss();
        rotateAnimator.cancel();
    }

    @Override
    public void show() {
        super.show();
        rotateAnimator.start();
    }
}
