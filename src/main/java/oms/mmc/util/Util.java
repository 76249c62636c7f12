/*
 * Collects stateless helpers: a text emptiness check, several device-id getters that all delegate
 * to DeviceIDUtil, SDK level checks, external storage state, and small file read and write
 * routines. The stream and file helpers close what they open. saveBitmap reports failure as false
 * and logs it through L.
 */
package oms.mmc.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/** General helpers: empty checks, device ids, storage state, files. */
public class Util {

    public static boolean isEmpty(CharSequence text) {
        // The exact text null also counts as empty; contentEquals compares the whole sequence, so
        // "Null" or " null" do not.
        return text == null || text.length() == 0 || "null".contentEquals(text);
    }

    public static String getDeviceId(Context context) {
        // Each id getter here returns the same device id, kept under several names.
        return DeviceIDUtil.getDeviceId(context);
    }

    public static String getUniqueId(Context context) {
        return DeviceIDUtil.getDeviceId(context);
    }

    public static String getUdid(Context context) {
        return DeviceIDUtil.getDeviceId(context);
    }

    public static String getDeviceSn(Context context) {
        return DeviceIDUtil.getDeviceId(context);
    }

    public static String getDeviceAlias(Context context) {
        return DeviceIDUtil.getDeviceId(context);
    }

    /** The id a visitor's orders are kept under: the device id. */
    public static String getUserId(Context context) {
        return DeviceIDUtil.getDeviceId(context);
    }

    public static boolean hasHoneycomb() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    public static boolean hasJellyBean() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }

    public static boolean isExternalStorageAvailable() {
        String state = Environment.getExternalStorageState();
        // A card mounted read-only counts as available too.
        return Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state);
    }

    /** With requireWritable, only a writable card counts; else a read-only one does too. */
    public static boolean isExternalStorageWritable(boolean requireWritable) {
        return requireWritable ? Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) : isExternalStorageAvailable();
    }

    /** Copies in to out and closes both. */
    public static void copyStream(InputStream in, OutputStream out) throws IOException {
        // Both streams are closed even when a read or write throws, out first and then in, so
        // callers must not reuse them.
        try (InputStream i = in; OutputStream o = out) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = i.read(buffer)) != -1) {
                o.write(buffer, 0, n);
            }
        }
    }

    public static String readFile(File file) throws IOException {
        try (FileInputStream in = new FileInputStream(file)) {
            // The buffer is sized from the file length when read starts; the loop stops at end of
            // stream, so a file that shrank yields only the bytes read, and one that grew is cut
            // at the earlier length.
            byte[] data = new byte[(int) file.length()];
            int off = 0;
            int n;
            while (off < data.length && (n = in.read(data, off, data.length - off)) != -1) {
                off += n;
            }
            // Decodes as UTF-8 whatever the platform's default charset is.
            return new String(data, 0, off, StandardCharsets.UTF_8);
        }
    }

    public static boolean saveBitmap(Bitmap bitmap, File file, Bitmap.CompressFormat format, int quality) {
        File parent = file.getParentFile();
        // Missing parent folders are created first; if that fails, opening the stream below throws
        // and the method returns false.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The result is compress's own success flag; lossless formats such as PNG ignore
            // quality.
            return bitmap.compress(format, quality, out);
        } catch (IOException e) {
            L.e(e.getMessage(), e);
            return false;
        }
    }
}
