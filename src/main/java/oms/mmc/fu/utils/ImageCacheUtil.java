package oms.mmc.fu.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import oms.mmc.util.ImageCache;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片缓存工具
 */
public class ImageCacheUtil {

    private static final String cacheTag = ImageCache.class.getSimpleName();

    private Context context;

    public ImageCacheUtil(Context context) {
        this.context = context.getApplicationContext();
        new Thread() {
            @Override
            public void run() {
                File cacheDir = ensureCacheDir();

                // 判断下清除
                if (cacheDir != null && cacheDir.exists()) {
                    long sumLength = sumFileLengths(cacheDir) / (1024 * 1024);
                    if (sumLength > 6) {
                        // 超过6M 直接清空掉文件目录
                        deleteFiles(cacheDir);
                    }
                }
            }
        }.start();
    }

    /**
     * 计算缓存大小
     */
    private long sumFileLengths(File dir) {
        if (null == dir) {
            return 0;
        }
        String[] children = dir.list();
        if (null == children) {
            return 0;
        }
        long sumLength = 0;
        for (int i = 0; i < children.length; i++) {
            File temp = new File(dir, children[i]);
            sumLength += temp.length();
        }
        return sumLength;
    }

    private static synchronized void deleteFiles(File dir) {
        if (null == dir || !dir.exists() || !dir.isDirectory()) {
            return;
        }
        String[] children = dir.list();
        for (int i = 0; i < children.length; i++) {
            File temp = new File(dir, children[i]);
            temp.delete();
        }
    }

    private File ensureCacheDir() {
        String cacheRoot = context.getCacheDir().getPath();
        File cacheDir = new File(cacheRoot + File.separator + "mmc-push-imgs");
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        return cacheDir;
    }

    @SuppressLint("NewApi")
    public Bitmap loadBitmap(String url) {
        url = url.replace("/", "_").replace(":", "&");
        File file = new File(ensureCacheDir(), url);
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());

        return bitmap;
    }

    public boolean saveBitmap(String key, Bitmap bitmap, Bitmap.CompressFormat format) {
        key = key.replace("/", "_").replace(":", "&");
        File imageFile = new File(ensureCacheDir(), key);
        if (imageFile.exists()) {
            return true;
        }
        FileOutputStream fos = null;

        try {
            fos = new FileOutputStream(imageFile);
            return bitmap.compress(format, 85, fos);
        } catch (FileNotFoundException e) {
            return false;
        } finally {
            if (null != fos) {
                try {
                    fos.flush();
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public boolean saveBitmapAsPng(String key, Bitmap bitmap) {
        return saveBitmap(key, bitmap, Bitmap.CompressFormat.PNG);
    }
}
