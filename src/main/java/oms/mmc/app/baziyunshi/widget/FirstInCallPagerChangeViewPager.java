/*
 * Gives the page-change listener an onPageSelected call for the page shown after the first layout
 * as well. setOnPageChangeListener keeps its own reference to the listener. onLayout registers a
 * one-shot global layout listener that reads getCurrentItem and calls that listener.
 */
package oms.mmc.app.baziyunshi.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;

import androidx.viewpager.widget.ViewPager;

public class FirstInCallPagerChangeViewPager extends ViewPager {

    private ViewPager.OnPageChangeListener pageChangeListener;
    private int currentPage = 0;
    /**
     * Set before the registration so that later layout passes never add another listener.
     */
    private boolean initialPageDispatched = false;

    public FirstInCallPagerChangeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void dispatchInitialPage() {
        ViewTreeObserver observer = getViewTreeObserver();
        if (observer != null) {
            observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Removed first so the callback runs only once, even though global layouts
                    // recur.
                    getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    currentPage = getCurrentItem();
                    if (pageChangeListener != null) {
                        pageChangeListener.onPageSelected(currentPage);
                    }
                }
            });
        }
    }

    /**
     * Only the first layout pass registers the one-shot listener, so the current page is
     * reported once for the initial page.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (!initialPageDispatched) {
            initialPageDispatched = true;
            dispatchInitialPage();
        }
    }

    @Override
    public void setOnPageChangeListener(OnPageChangeListener listener) {
        super.setOnPageChangeListener(listener);
        // Only a listener set through this method gets the initial call; listeners added with
        // addOnPageChangeListener do not.
        pageChangeListener = listener;
    }
}
