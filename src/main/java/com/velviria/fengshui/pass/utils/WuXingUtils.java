/*
 * Maps each of five element names to its chart drawable resource; any other string returns the 金
 * drawable, and null throws NullPointerException.
 */
package com.velviria.fengshui.pass.utils;

import com.velviria.fengshui.R;

/**
 * <p>
 *     五行工具类
 * </p>
 */
public class WuXingUtils {
    public static int getWuXingDrawable(String wuxing) {
        if (wuxing.equals("金"))
            return R.drawable.fslp_mingpan_jin;
        if (wuxing.equals("木"))
            return R.drawable.fslp_mingpan_mu;
        if (wuxing.equals("水"))
            return R.drawable.fslp_mingpan_shui;
        if (wuxing.equals("火"))
            return R.drawable.fslp_mingpan_huo;
        if (wuxing.equals("土"))
            return R.drawable.fslp_mingpan_tu;
        else return R.drawable.fslp_mingpan_jin;
    }
}
