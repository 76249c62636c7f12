/*
 * Adds analytics events, toast shortcuts, image-file paths under a "luopan" folder and login-entry
 * styling on top of the library's ViewUtils.
 */
package com.velviria.fengshui.lib_base.utils;

import android.content.Context;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.StringRes;

import com.velviria.fengshui.lib_base.FslpBaseApplication;
import com.velviria.fengshui.lib_base.R;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

import oms.mmc.util.ViewUtils;

public class BaseViewUtils extends ViewUtils {
    /**
     * 记录事件
     *
     * @param context
     * @param keys
     */
    public static void trackEvent(Context context, String... keys) {
        // Only one or two keys record anything. With one key, the key is the event id. With two,
        // the second goes to MobclickAgent as the event label. Zero keys, or three or more, record
        // nothing.
        if (keys.length == 1) {
            MobclickAgent.onEvent(context, keys[0]);
            String key1 = keys[0];

        }

        if (keys.length == 2) {
            MobclickAgent.onEvent(context, keys[0], keys[1]);
        }
    }


    public static void showToastRes(Context context, @StringRes int id, int duration) {
        // Both toast helpers show at once on the given context; the short variants only fix the
        // duration to LENGTH_SHORT.
        final Toast instance = Toast.makeText(context, id, duration);
        instance.show();
    }


    public static void showToastText(Context context, String message, int duration) {
        final Toast instance = Toast.makeText(context, message, duration);
        instance.show();
    }

    public static void showShortToastRes(Context context, @StringRes int id) {
        showToastRes(context, id, Toast.LENGTH_SHORT);
    }


    public static void showShortToastText(Context context, String message) {
        showToastText(context, message, Toast.LENGTH_SHORT);
    }


    public static File createLuopanPngFile(Context context) {
        File file = null;
        // The folder lives in the app-specific external files directory, and the png file itself
        // is not created, only its path.
        file = context.getExternalFilesDir(null);
        file = new File(file, "luopan");
        if (!file.exists()) {
            file.mkdirs();
        } else {    // 将老的文件全部删除
            File[] files = file.listFiles();
            for (File f : files) {
                f.delete();
            }
        }

        // The name is the current time in milliseconds, e.g. "1700000000000.png", so two calls
        // within the same millisecond get the same path.
        File fileItem = new File(file, System.currentTimeMillis() + ".png");
        return fileItem;
    }

    public static File createLuopanJpgFile(Context context) {
        // The jpg variant prefers the shared external storage root and keeps old files. It uses
        // the app-specific directory only when that root does not exist.
        File file = Environment.getExternalStorageDirectory();

        if (!file.exists()) {
            file = context.getExternalFilesDir(null);
        }

        file = new File(file, "luopan");

        if (!file.exists()) {
            file.mkdirs();
        }

        // As with the png helper, only the File path is returned; nothing is written to disk here.
        File fileItem = new File(file, System.currentTimeMillis() + ".jpg");
        return fileItem;
    }

    public static void styleLoginEntry(final Context context, View loginContainer) {

        loginContainer.setBackgroundResource(R.drawable.fslp_rukou_slidmenu_login);

        // The view must already have layout params, since width and height are set on the returned
        // object without a null check.
        ViewGroup.LayoutParams layoutParams = loginContainer.getLayoutParams();
        // Sizes are converted from dp with the application context, giving a 25 by 29 dp entry
        // whatever context is passed in.
        layoutParams.width = ViewUtils.dpToPx(FslpBaseApplication.appContext, 25.0F);
        layoutParams.height = ViewUtils.dpToPx(FslpBaseApplication.appContext, 29.0F);

        loginContainer.setLayoutParams(layoutParams);

        // Setting a listener makes the view clickable, so it takes taps, although the handler runs
        // nothing.
        loginContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }
}
