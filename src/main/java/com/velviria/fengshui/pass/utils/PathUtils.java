package com.velviria.fengshui.pass.utils;

import android.content.Context;

import java.io.File;

public class PathUtils {
    public PathUtils() {
    }

    /**
     * Uses external cache when available and falls back to internal cache only if that returns
     * null.
     */
    public static File getCacheDirectory(Context context) {
        File cacheDir = getExternalCacheDirectory(context);
        if (cacheDir == null) {
            cacheDir = context.getCacheDir();
        }

        return cacheDir;
    }

    public static File getExternalCacheDirectory(Context context) {
        // Always true, so the path-building branch below never runs.
        if (isExternalStorageEnabled()) {
            return context.getExternalCacheDir();
        }
        String cachePath = "/Android/data/" + context.getPackageName() + "/cache/";
        return new File(context.getExternalFilesDir(null).getPath() + cachePath);
    }

    private static boolean isExternalStorageEnabled() {
        return true;
    }
}
