// Stand-in for AndroidAutoSize's AutoSize (me.jessyan.autosize, not served): sets the density so
// that the screen width holds the design width in dp.
package me.jessyan.autosize;

import android.app.Activity;
import android.util.DisplayMetrics;

public class AutoSize {
    public static void autoConvertDensityOfGlobal(Activity activity) {
        apply(activity.getResources().getDisplayMetrics());
        if (activity.getApplication() != null) apply(activity.getApplication().getResources().getDisplayMetrics());
    }

    static void apply(DisplayMetrics metrics) {
        AutoSizeConfig config = AutoSizeConfig.getInstance();
        if (config.getDesignWidthInDp() <= 0 || config.getScreenWidth() <= 0) return;
        float density = (float) config.getScreenWidth() / config.getDesignWidthInDp();
        float fontScale = config.getInitScaledDensity() / config.getInitDensity();
        metrics.density = density;
        metrics.densityDpi = (int) (density * 160);
        metrics.scaledDensity = density * (config.isExcludeFontScale() ? 1f : fontScale);
    }
}
