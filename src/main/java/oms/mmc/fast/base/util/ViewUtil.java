/*
 * Makes a TextView bold with the default bold typeface, skipping null views and typefaces whose
 * style is already bold.
 */
package oms.mmc.fast.base.util;

import android.graphics.Typeface;
import android.widget.TextView;

public class ViewUtil {
    public static void setBold(TextView textView) {
        if (textView == null) return;
        // A BOLD_ITALIC style does not equal BOLD, so it is replaced by plain bold.
        if (textView.getTypeface() == null || textView.getTypeface().getStyle() != Typeface.BOLD) {
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            textView.invalidate();
        }
    }
}
