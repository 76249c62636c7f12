/*
 * Loads a remote image as a Bitmap for a caller-supplied listener, using one process-wide
 * instance. A request first checks the URL and network state, then tries the local image cache,
 * and only on a miss fetches the bytes over HTTP. Downloaded bytes are decoded, written back to
 * the cache as PNG and handed to the listener. The HTTP client is created lazily on the first
 * network fetch and kept in the singleton.
 */
package oms.mmc.fu.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.velviria.base.http.DefaultHttpListener;
import com.velviria.base.http.HttpClient;
import com.velviria.base.http.HttpRequest;
import com.velviria.base.http.MMCHttpClient;
import com.velviria.base.http.error.HttpError;

import oms.mmc.util.NetUtil;

public class ImageLoadUtil {

    /**
     * Created on the first cache miss and reused for every later download.
     */
    private HttpClient httpClient;

    public static ImageLoadUtil getInstance() {
        return ImageLoadUtilHolder.getInstance();
    }

    public void loadImage(Context context, final String url, final ILoadImageListener imageListener) {
        // The application context replaces an Activity, so the cache and HTTP client created below
        // do not hold on to a screen.
        if (context instanceof Activity) {
            context = context.getApplicationContext();
        }

        // Empty or all-whitespace URLs return at once, with no listener callback.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(url.trim())) {
            return;
        }
        // Without a network connection the method also returns without calling the listener, even
        // when the image may already be cached.
        if (!NetUtil.isNetworkConnected(context, false)) {
            return;
        }

        // A new cache helper is built per call and captured by the HTTP callback, so the same
        // instance saves the downloaded bitmap.
        final ImageCacheUtil imageCache = new ImageCacheUtil(context);

        final Bitmap bitmap = imageCache.loadBitmap(url);
        if (bitmap != null && imageListener != null) {
            imageListener.onImageLoaded(bitmap);
        } else {
            if (httpClient == null) {
                httpClient = MMCHttpClient.getInstance(context);
            }

            HttpRequest request = new HttpRequest.Builder(url).build();

            httpClient.request(request, new DefaultHttpListener<byte[]>() {
                @Override
                public void onSuccess(byte[] bytes) {
                    super.onSuccess(bytes);
                    // decodeByteArray yields null for bytes that are not a decodable image, which
                    // leads to onLoadFailed instead of a cache write.
                    final Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                    if (bitmap != null) {
                        imageCache.saveBitmapAsPng(url, bitmap);
                        if (imageListener != null) {
                            imageListener.onImageLoaded(bitmap);
                        }
                    } else {
                        if (imageListener != null) {
                            imageListener.onLoadFailed();
                        }
                    }

                }

                @Override
                public void onError(HttpError httpError) {
                    super.onError(httpError);
                    if (imageListener != null) {
                        imageListener.onLoadFailed();
                    }
                }
            }, url);
        }

    }

    /**
     * Holder idiom: the JVM creates the instance when getInstance first touches this class.
     */
    private static final class ImageLoadUtilHolder {
        private static final ImageLoadUtil instance = new ImageLoadUtil();

        static ImageLoadUtil getInstance() {
            return instance;
        }
    }

    private ImageLoadUtil() {

    }

    public interface ILoadImageListener {
        void onImageLoaded(Bitmap bitmap);

        void onLoadFailed();
    }
}
