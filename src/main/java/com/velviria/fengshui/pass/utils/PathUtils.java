/*
 * Finds app directories for cache and pictures, preferring app-specific external storage. Where
 * the external call returns null, it falls back to internal storage.
 */
package com.velviria.fengshui.pass.utils;

import android.content.Context;

import java.io.File;

public class PathUtils {
    public PathUtils() {
    }

    /**
     * Uses the internal cache only when the external lookup returns null, for example when
     * external storage is unavailable.
     */
    public static File getCacheDirectory(Context context) {
        File cacheDir = getExternalCacheDirectory(context);
        if (cacheDir == null) {
            cacheDir = context.getCacheDir();
        }

        return cacheDir;
    }

    /**
     * isExternalStorageEnabled returns true, so this returns getExternalCacheDir(), which can be
     * null.
     */
    public static File getExternalCacheDirectory(Context context) {
        if (isExternalStorageEnabled()) {
            return context.getExternalCacheDir();
        }
        String cachePath = "/Android/data/" + context.getPackageName() + "/cache/";
        return new File(context.getExternalFilesDir(null).getPath() + cachePath);
    }

    /** The app's own pictures folder (screenshots of the live-view compass), made when missing. */
    public static File getPictureDir(Context context) {
        File dir = context.getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            // The fallback is a "pictures" folder under the app's internal files directory.
            dir = new File(context.getFilesDir(), "pictures");
        }
        // Creates the directory and any missing parents, and leaves an existing directory as it
        // is.
        dir.mkdirs();
        return dir;
    }

    private static boolean isExternalStorageEnabled() {
        return true;
    }
}
