/*
 * Small drawing helpers: one allocates a Bitmap and retries after an out-of-memory error, and the
 * other reads the screen size in pixels.
 */
package oms.mmc.fu.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;

public final class MeasureUtil {

    /**
     * Each failure calls System.gc and recurses with retry minus one. For example, retry 2 allows
     * three attempts in all before it returns null, and retry 0 allows a single attempt.
     */
    public static Bitmap createBitmapWithRetry(int width, int height, Bitmap.Config config, int retry) {
        try {
            return Bitmap.createBitmap(width, height, config);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        if (retry > 0) {
            System.gc();
            return createBitmapWithRetry(width, height, config, retry - 1);
        }
        return null;
    }

    /**
     * Returns {widthPixels, heightPixels} of the activity's default display.
     */
    public static int[] getScreenSize(Activity context){

        int[] sizes = new int[2];

        DisplayMetrics dm = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);

        sizes[0] = dm.widthPixels;
        sizes[1] = dm.heightPixels;

        return sizes;

    }
}
