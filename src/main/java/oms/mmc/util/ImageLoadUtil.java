package oms.mmc.util;

import android.graphics.Bitmap;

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

}
