/*
 * Chooses and holds the folder for head pictures, and saves or loads bitmaps there by file name.
 * When external storage is writable, the folder sits under Android/Data and the package name;
 * otherwise it sits under the app cache. The choice is fixed when the shared instance is first
 * built. saveHeadPic creates the folder if needed and writes through saveBitmapToPath, and
 * loadHeadPic decodes the same name back.
 */
package oms.mmc.fortunetelling.independent.ziwei.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;

import oms.mmc.util.Util;

public class ZiWeiDirControl {
    /**
     * Created on the first getInstance call and then reused, so the storage choice made then holds
     * for the process even if the storage state changes.
     */
    private static ZiWeiDirControl instance;
    private File dir;

    public ZiWeiDirControl(Context context) {
        boolean isSdcardWritable = Util.isExternalStorageWritable(true);
        if (isSdcardWritable) {
            String rootDir = Environment.getExternalStorageDirectory() + "/Android/Data/" + context.getPackageName();
            this.dir = new File(rootDir, "HeadPic");
        } else {
            this.dir = new File(context.getCacheDir(), "HeadPic");
        }
    }

    public static ZiWeiDirControl getInstance(Context activity) {
        if (instance == null) {
            instance = new ZiWeiDirControl(activity);
        }

        return instance;
    }

    public static Bitmap loadHeadPic(Context context, String fileName) {
        // Uses getDirPath, which does not create the folder; BitmapFactory.decodeFile returns null
        // when the file is missing or cannot be decoded.
        return BitmapFactory.decodeFile(getInstance(context).getDirPath() + "/" + fileName + ".jpg");
    }

    //保存文件至指定路径
    public static File saveBitmapToPath(Bitmap bm, String fileUrl) {
        int lastSlash = fileUrl.lastIndexOf("/");
        // Everything up to and including the last slash is taken as the folder, which is created
        // with its parents if absent.
        File dirs = new File(fileUrl.substring(0, lastSlash + 1));
        if (!dirs.exists()) {
            dirs.mkdirs();
        }
        File myCaptureFile = new File(fileUrl);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(myCaptureFile);
            // Written as PNG at quality 100, whatever extension the given path carries.
            bm.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
            return myCaptureFile;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any failure while opening or writing the file gives null.
        return null;
    }

    public static void saveHeadPic(Activity activity, Bitmap bm, String fileName) {
        File dir = getInstance(activity).getDir();
        // Same name and extension that loadHeadPic reads.
        File file = new File(dir, fileName + ".jpg");

        String path = file.getAbsolutePath();
        saveBitmapToPath(bm, path);
    }

    public File getDir() {
        // Creates the folder on each call if it is absent, so saving works even after the folder
        // was removed.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public String getDirPath() {
        return this.dir.getAbsolutePath();
    }
}
