// Stand-in for AndroidAutoSize's AutoSizeCompat (me.jessyan.autosize, not served): the same
// density change on a Resources object.
package me.jessyan.autosize;

import android.content.res.Resources;

public class AutoSizeCompat {
    public static void autoConvertDensityOfGlobal(Resources resources) {
        AutoSize.apply(resources.getDisplayMetrics());
    }
}
