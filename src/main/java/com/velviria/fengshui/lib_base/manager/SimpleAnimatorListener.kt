/*
 * Implements every Animator.AnimatorListener callback as a no-op, so subclasses override only the
 * animation events they need.
 */
package com.velviria.fengshui.lib_base.manager

import android.animation.Animator

open class SimpleAnimatorListener : Animator.AnimatorListener {
    override fun onAnimationCancel(animation: Animator) {
    }

    override fun onAnimationEnd(animation: Animator) {
    }

    override fun onAnimationRepeat(animation: Animator) {
    }

    override fun onAnimationStart(animation: Animator) {
    }
}
