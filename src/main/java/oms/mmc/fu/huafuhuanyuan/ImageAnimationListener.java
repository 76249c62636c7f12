/*
 * A view-animation listener that starts a second animation set on its image when the first
 * animation ends, and on start schedules the fragment's fire message after delayMillis. All four
 * fields must be set before the animation runs.
 */
package oms.mmc.fu.huafuhuanyuan;

import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.ImageView;

import oms.mmc.fu.view.anim.SimpleAnimationListener;

class ImageAnimationListener extends SimpleAnimationListener {
    AnimationSet animationSet;
    ImageView imageView;
    long delayMillis;
    HuaFuFragment fragment;

    @Override
    public void onAnimationEnd(Animation animation) {
        super.onAnimationEnd(animation);
        imageView.setAnimation(animationSet);
        animationSet.start();
    }

    @Override
    public void onAnimationStart(Animation animation) {
        super.onAnimationStart(animation);

        // 动画开始时，延迟发送释放火的消息
        if (!HuaFuFragment.isAnimating(fragment)) {
            HuaFuFragment.setAnimating(fragment, true);
            HuaFuFragment.getHandler(fragment).sendEmptyMessageDelayed(HuaFuFragment.FIRE_MSG_WHAT, delayMillis);
        }
    }
}
