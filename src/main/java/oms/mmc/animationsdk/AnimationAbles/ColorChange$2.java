package oms.mmc.animationsdk.AnimationAbles;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.widget.TextView;

/**
 * Pins the final colour when the animation ends.
 */
class ColorChange$2 extends AnimatorListenerAdapter {
    //动画做完最后颜色定在目标颜色
    TextView textView;
    ColorChange colorChange;

    @Override
    public void onAnimationEnd(Animator animator) {
        // Runs on end only, not on cancel, so a cancelled fade keeps its last alpha.
        textView.setTextColor(colorChange.finalColor);
    }
}
