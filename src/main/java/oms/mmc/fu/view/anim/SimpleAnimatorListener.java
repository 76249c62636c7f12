/*
 * No-op implementation of all four nineoldandroids AnimatorListener callbacks, so a subclass can
 * override only the callbacks it needs.
 */
package oms.mmc.fu.view.anim;

import com.nineoldandroids.animation.Animator;

public class SimpleAnimatorListener implements Animator.AnimatorListener {
    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {

    }
}
