/*
 * Builds a row of centred dot images, one per page, and marks the selected page by giving its dot
 * the on drawable and every other dot the off one. ViewFlow calls setCount and setCurrent. The
 * selected index stays in current, so a new count or new drawables repaint the same page.
 */
package oms.mmc.widget.viewflow;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

/** One dot per page of a ViewFlow; the current page's dot uses the "on" drawable. */
public class CircleFlowIndicator extends LinearLayout {

    private Drawable on;
    private Drawable off;
    private int current;

    public CircleFlowIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public void setIndicatorDrawables(Drawable on, Drawable off) {
        this.on = on;
        this.off = off;
        setCurrent(current);
    }

    void setCount(int count) {
        removeAllViews();
        // The gap is four density-independent pixels on each side, truncated to whole pixels. At
        // density 1.5 that is 6 px.
        int gap = (int) (4 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            ImageView dot = new ImageView(getContext());
            dot.setPadding(gap, 0, gap, 0);
            addView(dot);
        }
        setCurrent(current);
    }

    void setCurrent(int position) {
        current = position;
        for (int i = 0; i < getChildCount(); i++) {
            ((ImageView) getChildAt(i)).setImageDrawable(i == position ? on : off);
        }
    }
}
