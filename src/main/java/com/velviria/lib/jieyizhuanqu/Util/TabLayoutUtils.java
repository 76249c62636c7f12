/*
 * Gives a TabLayout equal-width tabs with start and end margins by reading its private mTabStrip
 * field through reflection and replacing each tab's layout params. If the field cannot be found or
 * read, the error is logged and the tabs are left unchanged.
 */
package com.velviria.lib.jieyizhuanqu.Util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.material.tabs.TabLayout;

import java.lang.reflect.Field;

public class TabLayoutUtils {
    public static void setTabSpacing(TabLayout tabLayout, int start, int end) {
        Class<?> clazz = tabLayout.getClass();
        Field tabStrip = null;
        try {
            // getDeclaredField searches only the exact runtime class, not its superclasses, so the
            // field is found only when it is declared on that class.
            tabStrip = clazz.getDeclaredField("mTabStrip");
            tabStrip.setAccessible(true);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }

        LinearLayout linearLayout = null;
        try {
            if (tabStrip != null)
                linearLayout = (LinearLayout) tabStrip.get(tabLayout);
            if (linearLayout != null) {
                for (int i = 0; i < linearLayout.getChildCount(); i++) {
                    View child = linearLayout.getChildAt(i);
                    child.setPadding(0, 0, 0, 0);
                    // Width 0 with weight 1 makes every tab take an equal share of the strip;
                    // padding is zeroed first so only the margins separate the tabs.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            0,
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            1);
                    params.setMarginStart(start);
                    params.setMarginEnd(end);
                    child.setLayoutParams(params);
                    child.invalidate();
                }
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }
}
