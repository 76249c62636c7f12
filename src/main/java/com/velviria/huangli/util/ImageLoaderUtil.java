/*
 * Wraps the shared ImageLoader behind a lazily created singleton that skips empty URLs.
 */
package com.velviria.huangli.util;

import android.text.TextUtils;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class ImageLoaderUtil {
    private ImageLoader imageLoader = ImageLoader.getInstance();

    public static ImageLoaderUtil getInstance() {
        return ImageLoaderUtilHolder.getInstance();
    }

    public void loadImage(String url, ImageLoadingListener listener) {
        if (TextUtils.isEmpty(url)) {
            // A null or empty URL returns before loading, so the listener receives no callback.
            return;
        }
        imageLoader.loadImage(url, listener);
    }

    private ImageLoaderUtil() {
    }

    private static final class ImageLoaderUtilHolder {

        /**
         * Created on the first getInstance call, when JVM class initialisation runs exactly once.
         */
        private final static ImageLoaderUtil instance = new ImageLoaderUtil();

        static ImageLoaderUtil getInstance() {
            return ImageLoaderUtilHolder.instance;
        }
    }

}
