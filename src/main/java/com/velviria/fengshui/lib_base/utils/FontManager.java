/*
 * Creates Typefaces either from app assets or from remote font files fetched through
 * ResourceGetManager's cache, and stores each one in a static map keyed by asset path or URL. Each
 * method creates the map on first use.
 */
package com.velviria.fengshui.lib_base.utils;

import android.content.Context;
import android.graphics.Typeface;

import androidx.collection.ArrayMap;

import com.velviria.sdk.resourceget.ResourceGetManager;

import java.io.File;
import java.util.Map;

public class FontManager {
    private static Map<String, Typeface> typefaceCache;

    public static Typeface loadTypeface(Context context, String ttfPath) {
        if (typefaceCache == null) {
            typefaceCache = new ArrayMap<>();
        }
        // Any path beginning with "http", including https URLs, is treated as remote.
        if (ttfPath.startsWith("http")) {
            return loadRemoteTypeface(ttfPath);
        } else {
            // Asset fonts are created on every call, and the new instance replaces any entry
            // stored under the same path.
            Typeface typeface = Typeface.createFromAsset(context.getAssets(), ttfPath);
            typefaceCache.put(ttfPath, typeface);
            return typeface;
        }
    }

    public static Typeface loadRemoteTypeface(String url) {
        if (typefaceCache == null) {
            typefaceCache = new ArrayMap<>();
        }
        // The method returns null when the file is not cached yet. The asynchronous download later
        // creates the Typeface and stores it in the map only, so the caller has to ask again to
        // get a result.
        Typeface typeFace = null;
        if (ResourceGetManager.getCacheManager().isCached(url)) {
            File file = ResourceGetManager.getCacheManager().getCachedFile(url);
            try {
                // If the cached file cannot be read as a font, the exception is printed and null
                // is returned.
                typeFace = Typeface.createFromFile(file);
                typefaceCache.put(url, typeFace);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            ResourceGetManager.getCacheManager().getFileAsync(url, file -> {
                try {
                    Typeface typeface = Typeface.createFromFile(file);
                    typefaceCache.put(url, typeface);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            });
        }
        return typeFace;
    }
}
