/*
 * Fills in UnknowFuLayout with five head images. Each child is measured as a card sized from a
 * third of the width. Three cards are placed in a top row and two are centred below them. During
 * layout, each card's image is set by its position. The entrance fades the cards in one after
 * another, and the layout animation shows them all at once.
 */
package oms.mmc.fu.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import oms.mmc.fu.R;

/** The 五福 talisman: five heads (fy_gerenfu1..5), three over two, that fade in one after another. */
public class FiveFuLayout extends UnknowFuLayout {
    public FiveFuLayout(Context context) {
        this(context, null);
    }

    public FiveFuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        fuRes = new int[]{R.drawable.fy_gerenfu1, R.drawable.fy_gerenfu2, R.drawable.fy_gerenfu3, R.drawable.fy_gerenfu4,
                R.drawable.fy_gerenfu5};
    }

    @Override
    public void playEntranceAnimation() {
        setVisibility(true);
        for (int i = 0; i < getChildCount(); i++) {
            ObjectAnimator fade = ObjectAnimator.ofFloat(getChildAt(i), "alpha", 0f, 1f).setDuration(500);
            // Each head starts 300 ms after the one before it, so the fifth starts at 1200 ms and
            // is fully shown at 1700 ms.
            fade.setStartDelay(300L * i);
            fade.start();
        }
        animated = true;
    }

    @Override
    public void playLayoutAnimation() {
        for (int i = 0; i < getChildCount(); i++) {
            // Sets every head fully opaque at once, which is the end state of the entrance fade,
            // without animating.
            getChildAt(i).setAlpha(1f);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The card size FiveFuView lays its layers out at: three to a row between 16px gaps.
        int w = (getMeasuredWidth() - 16 * 4) / 3;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(w * 8 / 5, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
            // With w = 312, the top row's left edges are 16, 344 and 672. The bottom row is
            // shifted by half a card plus a gap, giving 180 and 508, so it sits centred under the
            // top row; it also begins 16px below the first row.
            int left = i < 3 ? 16 + i * (w + 16) : 16 + (w + 16) / 2 + (i - 3) * (w + 16);
            int top = i < 3 ? 16 : 32 + h;
            child.layout(left, top, left + w, top + h);
            // The i-th child gets the i-th head on every layout pass. Children past the fifth get
            // no image. Each child that gets an image must be a FiveFuView for the cast to hold.
            if (fuRes != null && i < fuRes.length) {
                ((FiveFuView) child).setFuIMG(fuRes[i]);
            }
        }
    }
}
