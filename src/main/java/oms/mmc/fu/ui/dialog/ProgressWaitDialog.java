/*
 * Wraps a plain Dialog that shows a loading image spinning without end while the dialog is up. The
 * constructor builds both the dialog and the rotation animator. show starts the spin before
 * showing the dialog. dismiss stops it, and the dismiss listener also stops it whenever the dialog
 * is dismissed some other way.
 */
package oms.mmc.fu.ui.dialog;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.ImageView;

import oms.mmc.fu.R;

public class ProgressWaitDialog {
    private ObjectAnimator rotationAnimator;
    Dialog dialog;

    public ProgressWaitDialog(Context context) {
        // For a finishing activity the constructor stops here, leaving dialog and animator null,
        // so show and dismiss then do nothing because of their null checks.
        if (context instanceof Activity) {
            if (((Activity) context).isFinishing()) {
                return;
            }
        }
        View rootView = LayoutInflater.from(context).inflate(R.layout.lingji_loading_layout, null);
        dialog = new Dialog(context, R.style.LingJiWaitDialog);
        dialog.setContentView(rootView);
        ImageView circleView = rootView.findViewById(R.id.loading_circle_iv);
        setupAnimator(circleView);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                rotationAnimator.cancel();
            }
        });
    }

    private void setupAnimator(ImageView target) {
        // One turn goes from 0 to 360 degrees in 1500 ms. The identity interpolator keeps the
        // speed constant, and a repeat count of -1 repeats without end.
        rotationAnimator = ObjectAnimator.ofFloat(target, "Rotation", 0.0f, 360.0f);
        rotationAnimator.setDuration(1500L);
        rotationAnimator.setInterpolator(new Interpolator() {
            @Override
            public float getInterpolation(float input) {
                return input;
            }
        });
        rotationAnimator.setRepeatCount(-1);
    }

    public void dismiss() {
        try {
            if (rotationAnimator != null) {
                rotationAnimator.cancel();
            }
            if (dialog != null) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            e.getLocalizedMessage();
        }
    }

    public void show() {
        try {
            if (rotationAnimator != null) {
                rotationAnimator.start();
            }
            if (dialog != null) {
                // Skipping show on a dialog that is already visible lets show be called more than
                // once.
                if (!dialog.isShowing()) {
                    dialog.show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
