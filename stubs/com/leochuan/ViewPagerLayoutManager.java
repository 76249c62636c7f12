// Stand-in for ViewPagerLayoutManager (com.leochuan:viewpager-layout-manager, not served): a
// linear layout manager that centres the item it scrolls to and reports the item nearest the centre as the selected page when
// scrolling settles. Infinite looping is not rebuilt: the list ends at its first and last item.
package com.leochuan;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class ViewPagerLayoutManager extends LinearLayoutManager {
    public interface OnPageChangeListener {
        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    protected boolean infinite;
    protected int maxVisibleItemCount;
    private OnPageChangeListener onPageChangeListener;
    private int lastSelected = -1;

    public ViewPagerLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public void setInfinite(boolean infinite) {
        this.infinite = infinite;
    }

    public void setMaxVisibleItemCount(int count) {
        this.maxVisibleItemCount = count;
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        this.onPageChangeListener = listener;
    }

    private int pendingCentre = -1;

    /** Like the library, brings the item to the centre (once the items are laid out and measured). */
    @Override
    public void scrollToPosition(int position) {
        pendingCentre = position;
        super.scrollToPosition(position);
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        if (pendingCentre < 0 || getChildCount() == 0) return;
        boolean horizontal = getOrientation() == HORIZONTAL;
        View child = getChildAt(0);
        int offset = ((horizontal ? getWidth() : getHeight()) - (horizontal ? getDecoratedMeasuredWidth(child) : getDecoratedMeasuredHeight(child))) / 2;
        int position = pendingCentre;
        pendingCentre = -1;
        postOnAnimation(() -> scrollToPositionWithOffset(position, offset));
    }

    /** The adapter position of the child whose centre is nearest the centre of the list. */
    public int getCurrentPosition() {
        int center = getOrientation() == HORIZONTAL ? getWidth() / 2 : getHeight() / 2;
        int best = -1;
        int bestDistance = Integer.MAX_VALUE;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int childCenter = getOrientation() == HORIZONTAL
                    ? (getDecoratedLeft(child) + getDecoratedRight(child)) / 2
                    : (getDecoratedTop(child) + getDecoratedBottom(child)) / 2;
            int distance = Math.abs(childCenter - center);
            if (distance < bestDistance) {
                bestDistance = distance;
                best = getPosition(child);
            }
        }
        return best;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (onPageChangeListener == null) return;
        onPageChangeListener.onPageScrollStateChanged(state);
        if (state == 0) {
            int position = getCurrentPosition();
            if (position >= 0 && position != lastSelected) {
                lastSelected = position;
                onPageChangeListener.onPageSelected(position);
            }
        }
    }
}
