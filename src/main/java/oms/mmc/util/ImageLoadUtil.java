/*
 * Defines the image-loading callback and an HTTP listener that turns downloaded bytes into a
 * bitmap. On success, the bitmap is saved through ImageCache under the request URL as a PNG and
 * then handed to the caller; undecodable bytes or an HTTP error report failure instead.
 */
package oms.mmc.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.velviria.base.http.DefaultHttpListener;
import com.velviria.base.http.error.HttpError;

public class ImageLoadUtil {

	private ImageLoadUtil() {}

	public interface ILoadImageListener {

		/**
		 * 图片加载完毕
		 */
		void onImageLoaded(Bitmap bitmap);

		/**
		 * 图片加载失败
		 */
		void onImageLoadFailed();
	}

	private static final class ImageLoadUtilHolder {
		private static final ImageLoadUtil instance = new ImageLoadUtil();
	}

	static class ImageDownloadListener extends DefaultHttpListener<byte[]> {

	    @Override
	    public void onError(HttpError httpError) {
	        super.onError(httpError);
	        if (listener != null) {
	            listener.onImageLoadFailed();
	        }
	    }

	    @Override
	    public void onSuccess(byte bytes[]) {
	        super.onSuccess(bytes);
	        // decodeByteArray returns null for bytes that are not a supported image, and that case
	        // goes to onImageLoadFailed.
	        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
	        if (bitmap != null) {
	            // Saving happens before the callback, and its result is ignored, so the listener
	            // is notified the same way whether or not the file was written.
	            cache.saveBitmap(url, bitmap, android.graphics.Bitmap.CompressFormat.PNG);
	            if (listener != null) {
	                listener.onImageLoaded(bitmap);
	                return;
	            }
	        } else if (listener != null) {
	            listener.onImageLoadFailed();
	            return;
	        }
	    }

	    ImageCache cache;
	    String url;
	    ImageLoadUtil.ILoadImageListener listener;

	    ImageDownloadListener(ImageCache cache, String url, ImageLoadUtil.ILoadImageListener listener) {
	        this.cache = cache;
	        this.url = url;
	        this.listener = listener;
	    }
	}
}
