/*
 * Saves a PNG screenshot built from a given bitmap and a rendering of a view. captureView draws
 * the view into a new bitmap. mergeBitmaps draws the given bitmap and then that rendering at the
 * top-left of a canvas sized to the rendering. saveScreenShot writes the result to the app's
 * pictures folder, asks the media scanner to index it, and reports through SaveImageListener.
 */
package com.velviria.fengshui.pass.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;

public class ScreenShotUtil {
    // 两张图片合成一张
    private Bitmap mergeBitmaps(Bitmap bottomBitmap, Bitmap upBitmap) {
        // If either bitmap is missing, the bottom one is returned unchanged, and it may itself be
        // null.
        if (bottomBitmap == null || upBitmap == null) {
            return bottomBitmap;
        }
        int w = bottomBitmap.getWidth();
        int h = bottomBitmap.getHeight();
        int w2 = upBitmap.getWidth();
        int h2 = upBitmap.getHeight();
        if (w == 0 || h == 0) {
            return null;
        }
        // The result takes the top bitmap's size, so the bottom one must be at least as large in
        // both dimensions; otherwise the bottom one is returned alone. For example, a 1080×1920
        // bottom and a 1080×1600 top give a 1080×1600 image, with the bottom's lowest 320 rows cut
        // off.
        if (w < w2 || h < h2) {
            return bottomBitmap;
        }
        //creating a new bitmap

        Bitmap bitmap = Bitmap.createBitmap(w2, h2, Bitmap.Config.ARGB_8888);
        try {
            //attach canvas to the bitmap
            Canvas canvas = new Canvas(bitmap);
            //draw bitmaps
            canvas.drawBitmap(bottomBitmap, 0, 0, null);
            // The top bitmap is drawn second, so it covers the bottom one wherever it is opaque.
            canvas.drawBitmap(upBitmap, 0, 0, null);
            //save canvas
            canvas.save();
            //restore canvas
            canvas.restore();
        } catch (Exception e) {
            //handle the exception
            e.getStackTrace();
            bitmap = null;
            return bitmap;
        }
        return bitmap;
    }

    /**
     * Renders the view at its current size. layout places the view at 0,0 before drawing, which
     * also moves it within its parent until the next layout pass.
     */
    private Bitmap captureView(View view) {
        int width = view.getWidth();
        int height = view.getHeight();
        Bitmap first = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(first);
        view.layout(0, 0, width, height);
        view.draw(canvas);
        return first;
    }


    /**
     * 保存到sdcard
     */
    public void saveScreenShot(Activity activity, Bitmap bitmap, View view, SaveImageListener listener) {
        // 生成文件名
        Calendar c = Calendar.getInstance();
        c.clear();
        c.setTimeInMillis(System.currentTimeMillis());
        int year = c.get(Calendar.YEAR);   //获取年
        int month = c.get(Calendar.MONTH) + 1;   //获取月份，0表示1月份
        int day = c.get(Calendar.DAY_OF_MONTH);    //获取当前天数
        int hour = c.get(Calendar.HOUR_OF_DAY);  //时
        int min = c.get(Calendar.MINUTE);        //分
        int ss = c.get(Calendar.SECOND);        //秒
        String ms = month > 9 ? "" + month : "0" + month;
        String ds = day > 9 ? "" + day : "0" + day;
        // The name is "fslp" followed by 14 digits: a four-digit year, then two-digit month, day,
        // hour, minute and second. Two saves within the same second get the same name, and the
        // second write overwrites the first file.
        String times = year + ms + ds + String.format(java.util.Locale.US, "%02d%02d%02d", hour, min, ss);
        String picName = "fslp" + times;

        view.setDrawingCacheEnabled(true);
        view.setDrawingCacheQuality(1024 * 1024);
        view.setDrawingCacheBackgroundColor(0xFFFFFFFF);
        // The captured view becomes the top layer, and the bitmap argument is the bottom one.
        Bitmap bitmap2 = captureView(view);
        Bitmap merged = mergeBitmaps(bitmap, bitmap2);

        try {
            // 判断SDcard是否存在并且是可用的
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                // Files go into a "fslp_share" folder under the app's external pictures directory,
                // which is created if missing.
                String rootDir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES)+"/fslp_share/";
                File filePath = new File(rootDir);
                if (!filePath.exists()) {
                    filePath.mkdirs();
                }
                String saveFilePath = filePath.getAbsolutePath();

                // 拼成完整的文件保存路径加文件
                String fileName = picName + ".png";
                File file = new File(saveFilePath, fileName);

                FileOutputStream fos = null;

                fos = new FileOutputStream(file);

                // 采用压缩转档方法
                merged.compress(Bitmap.CompressFormat.PNG, 100, fos);
                // 刷新
                fos.flush();

                fos.close();

                // 插入图库
                Uri uri = Uri.fromFile(file);
                // Asks the media scanner to add the new file to the gallery.
                activity.sendBroadcast(new Intent(
                        Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                if (listener != null) {
                    // The listener receives the merged bitmap. When merging fell back, this is the
                    // caller's own bitmap.
                    listener.onImageSaved(merged);
                }
            } else {
                // Reached when external storage is not mounted. Unlike the success path, this
                // branch and both catch blocks call the listener without a null check.
                listener.onSaveFailed();
            }

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            listener.onSaveFailed();
            // On a write failure the caller's bitmap is recycled, not the merged one, so the
            // caller must not draw it again.
            if (!bitmap.isRecycled()) {
                // 释放资源
                bitmap.recycle();
            }

        } catch (IOException e) {
            e.printStackTrace();
            listener.onSaveFailed();
            if (!bitmap.isRecycled()) {
                // 释放资源
                bitmap.recycle();
            }

        }
        // Runs after a successful save and after either caught failure.
        view.destroyDrawingCache();

    }



    /**
     * Callback for saveScreenShot. onImageSaved runs after the file is written and scanned.
     * onSaveFailed runs when storage is not mounted or the write throws an IOException.
     */
    public interface SaveImageListener {
        void onImageSaved(Bitmap image);
        void onSaveFailed();
    }
}
