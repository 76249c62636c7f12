package oms.mmc.animationsdk.View;

import android.animation.Animator;

/**
 * Keeps the animating flag in step with the animator and forwards start and finish to the optional
 * listener.
 */
class CircleAnimView$1 implements Animator.AnimatorListener {
    CircleAnimView circleAnimView;
    CircleAnimView.MyAnimatorListener listener;

    @Override
    public void onAnimationCancel(Animator animator) {
        circleAnimView.animating = false;
        if (listener != null) {
            listener.onFinish();
        }
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        circleAnimView.animating = false;
        if (listener != null) {
            listener.onFinish();
        }
    }

    @Override
    public void onAnimationRepeat(Animator animator) {

    }

    @Override
    public void onAnimationStart(Animator animator) {
        circleAnimView.animating = true;
        if (listener != null) {
            listener.onStart();
        }
    }
}
