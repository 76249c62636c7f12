/*
 * Fades a TextView's text by animating the alpha byte of its color. Each frame,
 * AlphaFadeUpdateListener rebuilds the color from an animated int and endColor's RGB. When the
 * animation ends, FinalColorListener sets finalColor. Both listeners read a shared ColorChange, so
 * its fields and their textView must be set before the animator runs.
 */
package oms.mmc.animationsdk.AnimationAbles;

import android.animation.ValueAnimator;
import android.widget.TextView;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public class ColorChange extends AnimationAble {
    //每个int值由ARGB四部分组成
    //A：第 24~31 位
    //R：第 16~23 位
    //G：第 8~15 位
    //B：第 0~7 位
    int startColor;
    int endColor;
    int finalColor;

    static class AlphaFadeUpdateListener implements ValueAnimator.AnimatorUpdateListener {
        TextView textView;
        ColorChange colorChange;

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            //通过每次跟新读到的int值判断已经渐变到何种程度
            int currentValue = (int) animation.getAnimatedValue();
            //根据数值大小判断当前颜色中双色比率
            int fraction = ((colorChange.endColor << 8) - (colorChange.startColor << 8)) * currentValue / 255;
            System.out.println(fraction);
            // The animated value becomes the alpha byte and endColor supplies the RGB bytes, so
            // value 0x80 with endColor 0xFF336699 gives 0x80336699; only the low 8 bits of the
            // value survive the shift.
            textView.setTextColor(
                    (currentValue << 24)
                            | (colorChange.endColor & 0xff0000)
                            | (colorChange.endColor & 0x00ff00)
                            | (colorChange.endColor & 0x0000ff)
            );
        }
    }

    static class FinalColorListener extends AnimatorListenerAdapter {
        //动画做完最后颜色定在目标颜色
        TextView textView;
        ColorChange colorChange;

        @Override
        public void onAnimationEnd(Animator animator) {
            // finalColor is applied whole, alpha included, overriding whatever alpha the last
            // frame left.
            textView.setTextColor(colorChange.finalColor);
        }
    }
}
