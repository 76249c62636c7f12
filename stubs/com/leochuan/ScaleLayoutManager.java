// Stand-in for ScaleLayoutManager (com.leochuan:viewpager-layout-manager, not served): items
// shrink and fade with their distance from the centre, down to minScale and minAlpha.
package com.leochuan;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Children are scaled and faded after each layout and scroll pass of the linear parent. The
 * itemSpace argument is stored, but nothing reads it, so items keep the parent's spacing; in the
 * library it sets the gap between items.
 */
public class ScaleLayoutManager extends ViewPagerLayoutManager {
    private final int itemSpace;
    private float minScale = 0.8f;
    private float minAlpha = 1f;

    public ScaleLayoutManager(Context context, int orientation, int itemSpace, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        this.itemSpace = itemSpace;
    }

    public void setMinScale(float minScale) {
        this.minScale = minScale;
    }

    public void setMinAlpha(float minAlpha) {
        this.minAlpha = minAlpha;
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        applyScale();
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollHorizontallyBy(dx, recycler, state);
        applyScale();
        return scrolled;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollVerticallyBy(dy, recycler, state);
        applyScale();
        return scrolled;
    }

    private void applyScale() {
        boolean horizontal = getOrientation() == HORIZONTAL;
        float center = (horizontal ? getWidth() : getHeight()) / 2f;
        if (center <= 0) return;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float childCenter = horizontal
                    ? (getDecoratedLeft(child) + getDecoratedRight(child)) / 2f
                    : (getDecoratedTop(child) + getDecoratedBottom(child)) / 2f;
            float ratio = Math.min(1f, Math.abs(childCenter - center) / center);
            float scale = 1f - (1f - minScale) * ratio;
            child.setScaleX(scale);
            child.setScaleY(scale);
            child.setAlpha(1f - (1f - minAlpha) * ratio);
        }
    }
}
