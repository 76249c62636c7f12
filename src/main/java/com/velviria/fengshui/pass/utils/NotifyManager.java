/*
 * Posts one fixed notification that opens MainActivity. The constructor creates a single
 * NotificationManager and NotificationCompat.Builder, which later calls share. getInstance lazily
 * builds one process-wide instance and hands it out. Each show call sets the title, text and
 * PendingIntent on the shared builder and posts the result.
 */
package com.velviria.fengshui.pass.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.velviria.fengshui.R;
import com.velviria.fengshui.pass.ui.MainActivity;

import oms.mmc.util.Android12Helper;

public class NotifyManager {

    /**
     * getInstance uses double-checked locking, which needs volatile so other threads see a fully
     * built instance.
     */
    private static volatile NotifyManager instance;

    private Context appContext;
    private NotificationManager notificationManager;
    private NotificationCompat.Builder builder;

    public NotifyManager(Context context) {
        // Keeps only the application context, so the singleton does not hold on to an Activity.
        this.appContext = context.getApplicationContext();
        this.notificationManager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notifications post on channel "com.oms.fslp", registered here for Android 8+.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel("com.oms.fslp", "info", NotificationManager.IMPORTANCE_DEFAULT));
        }
        // The timestamp is set once here, so every notification from this instance shows the time
        // of construction.
        builder = new NotificationCompat.Builder(appContext, "com.oms.fslp");
        builder.setWhen(System.currentTimeMillis());
        // 0 is the default priority, and the 2 passed to setDefaults is
        // Notification.DEFAULT_VIBRATE.
        builder.setPriority(0);
        builder.setAutoCancel(true);
        builder.setDefaults(2);
        builder.setSmallIcon(R.drawable.ic_launcher_lp);
    }

    public static NotifyManager getInstance(Context context) {
        if (instance == null) {
            synchronized (NotifyManager.class) {
                if (instance == null) {
                    // The first caller's context is the one used; later contexts are ignored.
                    instance = new NotifyManager(context);
                }
            }
        }
        return instance;
    }


    public void showBaziNotification() {
        builder.setContentTitle("点击领取专属于您的个人运势书！");
        builder.setContentText("查看更多专属个人运势内容");
        Intent intent = new Intent();
        intent.setClassName(appContext, MainActivity.class.getName());
        // MainActivity receives "bazi" under "notify_open_flag", marking which notification opened
        // it.
        intent.putExtra("notify_open_flag", "bazi");
        PendingIntent pendingIntent = Android12Helper.getActivityPendingIntent(appContext, 2420, intent);
        builder.setContentIntent(pendingIntent);
        // The id is fixed, so showing the notification again replaces the earlier one rather than
        // adding a second.
        notificationManager.notify(2200, builder.build());
    }
}
