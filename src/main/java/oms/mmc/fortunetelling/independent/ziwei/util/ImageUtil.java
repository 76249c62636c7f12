/*
 * Decodes a bitmap from a file path with BitmapFactory and returns null when the file is missing,
 * cannot be decoded or runs out of memory.
 */
package oms.mmc.fortunetelling.independent.ziwei.util;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileInputStream;
import java.io.FileNotFoundException;

@SuppressLint("NewApi")
public class ImageUtil {

	public static Bitmap loadBitmap(String imageUrl) {
		FileInputStream fis = null;
		Bitmap bitmap = null;
		try {
			// 根据url获取输入流
			fis = new FileInputStream(imageUrl);
			// 根据输入流创建一个bitmap
			bitmap = BitmapFactory.decodeStream(fis);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		} finally {
			try {
				// If the file was not found, fis is null and close throws, but that exception is
				// swallowed here.
				fis.close();
			} catch (Exception e) {
			}
		}
		return bitmap;
	}

}
