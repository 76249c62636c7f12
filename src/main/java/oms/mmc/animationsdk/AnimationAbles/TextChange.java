/*
 * Cross-fades a TextView's text: a float animated value drives the view's alpha, and once it drops
 * below 0.1 the text is replaced with TextChange.text.
 */
package oms.mmc.animationsdk.AnimationAbles;

import android.animation.ValueAnimator;
import android.view.View;
import android.widget.TextView;

/**
 * The text that TextSwapUpdateListener swaps in mid-fade.
 */
public class TextChange extends AnimationAble {
    String text;

    static class TextSwapUpdateListener implements ValueAnimator.AnimatorUpdateListener {
        View view;
        TextChange textChange;

        /**
         * 在alpha小于0.1时更换文字
         */
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // The equality check stops setText from repeating on each low-alpha frame. The view
            // must be a TextView and the animator must yield Float values, or the casts throw.
            if ((float) animation.getAnimatedValue() < 0.1 && !((TextView) view).getText().equals(textChange.text)) {
                ((TextView) view).setText(textChange.text);

            }
            view.setAlpha((float) animation.getAnimatedValue());

        }
    }
}
