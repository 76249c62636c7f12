/*
 * A view-animation listener that tells the fragment in its field to finish the burn when its
 * animation ends, so the field must be set before then.
 */
package oms.mmc.fu.huafuhuanyuan;

import android.view.animation.Animation;

import oms.mmc.fu.view.anim.SimpleAnimationListener;

class FireAnimationEndListener extends SimpleAnimationListener {

    HuaFuFragment fragment;

    @Override
    public void onAnimationEnd(Animation animation) {
        super.onAnimationEnd(animation);
        HuaFuFragment.onFireAnimationEnd(fragment);
    }
}
