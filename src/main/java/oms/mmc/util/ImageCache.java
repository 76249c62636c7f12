/*
 * Saves bitmaps as files in a "mmc-push-imgs" folder under the app's cache directory, and lets a
 * background thread empty that folder once it grows large. saveBitmap turns a path or URL into a
 * flat file name and writes a file only when none exists yet. CleanCacheThread reaches the private
 * helpers through the package-level static accessors to measure the folder and delete its files.
 */
package oms.mmc.util;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageCache {

	private static final String TAG = "ImageCache";
	private Context context;

	public ImageCache(Context context) {
		// Keeps the application context, so an activity passed in is not held by the cache.
		this.context = context.getApplicationContext();
	}

	// accessors used by CleanCacheThread
	static long getFolderSize(ImageCache cache, File folder) {
		return cache.calculateFolderSize(folder);
	}

	static File getImageDir(ImageCache cache) {
		return cache.obtainImageDir();
	}

	static String getTag() {
		return TAG;
	}

	static void clearDirectory(File files) {
		deleteFiles(files);
	}

	// obtain the size of the folder
	private long calculateFolderSize(File folder) {
		long size = 0;
		if (folder == null) {
			return size;
		}
		// Only direct children are summed, without descending into subfolders; list() gives null
		// for a missing or unreadable folder, which yields 0.
		String[] fileArray = folder.list();
		if (fileArray == null) {
			return size;
		}
		int size_fileArray = fileArray.length;
		int i = 0;
		while (i < size_fileArray) {
			File file = new File(folder, fileArray[i]);
			size += file.length();
			i++;
		}
		return size;

	}

	/**
	 * Synchronized on the class, so two cleanups can't list and delete the same folder at once;
	 * only entries directly inside are removed, and the folder itself stays.
	 */
	private static synchronized void deleteFiles(File files) {
		if (files != null && files.exists() && files.isDirectory()) {
			String[] fileArr = files.list();
			for (int i = 0; i < fileArr.length; i++) {
				new File(files, fileArr[i]).delete();
			}
		}

	}

	private File obtainImageDir() {
		String path = context.getCacheDir().getPath();
		File imgDir = new File((new StringBuilder()).append(path).append(File.separator).append("mmc-push-imgs").toString());
		// The folder is recreated whenever it is missing, so a folder removed from outside comes
		// back on the next save.
		if (!imgDir.exists()) {
			imgDir.mkdirs();
		}
		return imgDir;
	}

	public boolean saveBitmap(String filePathName, Bitmap bmp, Bitmap.CompressFormat format) {
		boolean result = false;
		filePathName = filePathName.replace("/", "_");
		filePathName = filePathName.replace(":", "&");
		File picFile = new File(obtainImageDir(), filePathName);
        // An existing file counts as success without being rewritten, so a later bitmap under the
        // same name never replaces the first.
        if (picFile.exists()) {
            return true;
        }

        FileOutputStream out = null;
		try {
			out = new FileOutputStream(picFile);
			// Quality 85 only matters for lossy formats; PNG ignores it.
			result = bmp.compress(format, 85, out);
		} catch (final FileNotFoundException e) {
			return false;
		} finally {
            if (out != null) {
                try {
                    out.flush();
                    out.close();
                } catch (final IOException e) {
                    e.printStackTrace();
                }
            }
		}
		return result;
	}

	static class CleanCacheThread extends Thread {

	    @Override
	    public void run() {
	        File file = ImageCache.getImageDir(cache);
	        if (file != null && file.exists()) {
	            long size = ImageCache.getFolderSize(cache, file);
	            // whole megabytes
	            long mb = size / 1048576L;
	            if (mb > 6F) {
	                ImageCache.getTag();
	                ImageCache.clearDirectory(file);
	            }
	        }
	    }

	    ImageCache cache;
	    Context context;

	    CleanCacheThread(ImageCache cache, Context context) {
	        this.cache = cache;
	        this.context = context;
	    }
	}
}
