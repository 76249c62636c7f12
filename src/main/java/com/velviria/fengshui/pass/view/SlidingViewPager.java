/*
 * ViewPager that changes pages without animation, can have swiping switched off and tells its
 * listeners the current page once after each adapter change. It keeps its own list of every
 * listener passed to addOnPageChangeListener. setAdapter raises a flag, and the next onLayout
 * consumes it by calling onPageSelected with getCurrentItem() on each listener in that list.
 */
package com.velviria.fengshui.pass.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

public class SlidingViewPager extends ViewPager {

    private boolean pendingPageNotify = false;
    private boolean enableScrollable = true;

    private List<OnPageChangeListener> listeners;

    public SlidingViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Set the currently selected page.
     *
     * @param item Item index to select
     */
    @Override
    public void setCurrentItem(int item) {
        // Selection through this overload never animates; the two-argument overload can still
        // animate.
        super.setCurrentItem(item, false); // 不使用动画
    }

    /**
     * 设置是否可以滑动
     *
     * @param enableScrollable
     */
    public void setEnableScrollable(boolean enableScrollable) {
        this.enableScrollable = enableScrollable;
    }

    /**
     * this method will invoke when adapter set.
     *
     * @param adapter 适配器
     */
    @Override
    public void setAdapter(final PagerAdapter adapter) {
        super.setAdapter(adapter);
        // Consumed and cleared by the next onLayout, after the superclass has laid out the pages.
        pendingPageNotify = true;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        if (pendingPageNotify) {
            if (listeners != null && !listeners.isEmpty()) {
                int size = listeners.size();
                for (int i = 0; i < size; i++) {
                    OnPageChangeListener listener = listeners.get(i);
                    if (listener != null) {
                        // Lets listeners learn which page is shown first after an adapter is set.
                        // A listener added twice is called twice.
                        listener.onPageSelected(getCurrentItem());
                    }
                }
            }
        }
        // Cleared on every layout, so each setAdapter causes at most one round of notifications.
        pendingPageNotify = false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When scrolling is disabled, both methods return false so the pager takes no drags;
        // setCurrentItem still changes pages.
        return !enableScrollable ? false : super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return !enableScrollable ? false : super.onTouchEvent(ev);
    }


    @Override
    public void addOnPageChangeListener(OnPageChangeListener listener) {
        super.addOnPageChangeListener(listener);
        if (listeners == null) {
            listeners = new ArrayList<>();

        }
        listeners.add(listener);
    }

}
