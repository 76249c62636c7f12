package com.velviria.fengshui.lib_base.utils;

import android.content.Context;

/**
 * dp to pixel conversion for the current screen density; the callers use several names for it.
 */
public class ChangeDp {

    public static int dipToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dpToPx(Context context, float dp) {
        return dipToPx(context, dp);
    }

    public static int dp2px(Context context, float dp) {
        return dipToPx(context, dp);
    }

    public static int dip2px(Context context, float dp) {
        return dipToPx(context, dp);
    }
}
