package oms.mmc.fu.view.anim;

import com.nineoldandroids.animation.Animator;

/**
 * No-op implementation of every listener callback, so subclasses override only the ones they need.
 */
public class SimpleAnimatorListener implements Animator.AnimatorListener {
    @Override
    public void a(Animator animation) {

    }

    @Override
    public void b(Animator animation) {

    }

    @Override
    public void c(Animator animation) {

    }

    @Override
    public void d(Animator animation) {

    }
}
