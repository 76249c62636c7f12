/*
 * Wraps a Dialog holding an image that spins endlessly while shown. showDialog starts the rotation
 * and shows the dialog; dismiss, or any other dismissal through the listener, cancels it.
 */
package com.talvavan.mingdeng.view;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.ImageView;

import com.talvavan.mingdeng.R;

public class ProgressWaitDialog {
    private ObjectAnimator animator;
    Dialog dialog;

    public ProgressWaitDialog(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.lingji_loading_layout, null);
        dialog = new Dialog(context, R.style.LingJiWaitDialog);
        dialog.setContentView(view);
        setupAnimation((ImageView) view.findViewById(R.id.loading_circle_iv));
        // Also stops the rotation when the dialog closes another way, such as a back press while
        // cancelable.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (animator != null) {
                    animator.cancel();
                }
            }
        });
    }

    private void setupAnimation(ImageView imageView) {
        // One full turn takes 1500 ms. The "Rotation" property is animated through the view's
        // rotation setter.
        animator = ObjectAnimator.ofFloat(imageView, "Rotation", new float[] { 0.0F, 360.0F }).setDuration(1500L);
        // 匀速旋转
        animator.setInterpolator(new Interpolator() {
            @Override
            public float getInterpolation(float input) {
                return input;
            }
        });
        // A repeat count of -1 is ObjectAnimator.INFINITE, so the animation runs until cancelled.
        animator.setRepeatCount(-1);
    }

    public void dismiss() {
        if (animator != null) {
            animator.cancel();
        }
        dialog.dismiss();
    }

    public void setCancelable(boolean cancelable) {
        if (dialog != null){
            dialog.setCancelable(cancelable);
        }
    }

    public void showDialog() {
        // The animation starts before the dialog appears, so the first frame shown is already
        // rotating.
        if (animator != null) {
            animator.start();
        }
        if (dialog != null) {
            dialog.show();
        }
    }
}
