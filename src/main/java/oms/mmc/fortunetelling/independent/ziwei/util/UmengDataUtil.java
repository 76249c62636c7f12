/*
 * Reports saved daily counters to Umeng analytics and removes them; each file under filesDir/umeng
 * is named by a day and holds one serialized int. uploadOldData skips the file named for today and
 * reads and deletes every other one. It sends a "record_daily_add" event for each nonzero count.
 * UploadOldDataRunnable runs this with its context field.
 */
package oms.mmc.fortunetelling.independent.ziwei.util;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.util.Calendar;

import oms.mmc.util.L;

public class UmengDataUtil {


    private static String getToday() {
        Calendar c = Calendar.getInstance();
        int y = c.get(Calendar.YEAR);
        int m = c.get(Calendar.MONTH) + 1;
        int d = c.get(Calendar.DAY_OF_MONTH);

        // The month is shifted from zero-based and the numbers are not zero-padded, so file names
        // only match today when written in this same unpadded year-month-day form.
        return String.format("%d-%d-%d", y, m, d);
    }

    private static int readCount(File file) {
        // Any read failure, such as a missing, empty or non-serialized file, leaves the result at
        // 0, which the caller treats as nothing to report.
        int count = 0;
        // read count from file
        try {
            FileInputStream fis = new FileInputStream(file);
            ObjectInputStream ois = new ObjectInputStream(fis);
            count = ois.readInt();
            ois.close();
            fis.close();
        } catch (Exception e) {
            String msg = e.getMessage();
        }
        return count;
    }

    //上报并删除非今日的记录
    public static void uploadOldData(final Context context) {
        final File fileDir = context.getFilesDir();
        final File dataDir = new File(fileDir, "umeng");

        final String today = getToday();

        File[] files = dataDir.listFiles();
        // A missing directory makes listFiles return null, which is handled the same as an empty
        // one.
        if (files == null || files.length == 0) {
            return;
        }

        final boolean enable = L.debug;
        for (File file : files) {
            String day = file.getName();
            // The count must be read before the file is deleted; a zero count is deleted without
            // an event.
            if (!day.equals(today)) {
                int count = readCount(file);
                final boolean debug = L.debug;
                boolean del = file.delete();

                if (count != 0) {
                    String pkg = context.getPackageName();
                    // The value is the count, an underscore and the package name; for example, a
                    // count of 3 sends "3_" followed by the package name.
                    MobclickAgent.onEvent(context, "record_daily_add", count+ "_" + pkg);
                }
            }
        }
    }

    static class UploadOldDataRunnable implements Runnable {
        Context context;

        UploadOldDataRunnable() {
        }

        @Override
        public void run() {
            UmengDataUtil.uploadOldData(this.context);
        }
    }
}
