package com.velviria.fengshui.lib_base.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's tab strip over a ViewPager (bazi main screen): the served FlycoTabLayout SlidingTabLayout.
 */
public class SlidingTabLayout extends com.flyco.tablayout.SlidingTabLayout {
    public SlidingTabLayout(Context context) {
        super(context);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
