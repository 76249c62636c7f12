/*
 * Sharing entry points. shareBitmap and shareTextAndBitmap both forward to share, pass empty
 * strings for the title, summary and URL slots they do not take, and hand the bitmap and callback
 * through unchanged.
 */
package com.velviria.fengshui.lib_base.utils;

import android.graphics.Bitmap;

public class MMCShareUtil {

    public interface ShareCallback {
    }

    public static void share(String title, String shareTitle, String shareSummary, String shareUrl, String description,
                             Bitmap bitmap, ShareCallback callback) {
    }


    public static void shareBitmap(String description, Bitmap bitmap, ShareCallback callback) {
        share("", "", "", "", description, bitmap, callback);
    }

    public static void shareTextAndBitmap(String title, String description, Bitmap bitmap, ShareCallback callback) {
        share(title, "", "", "", description, bitmap, callback);
    }
}
