/*
 * Posts and cancels ongoing progress notifications through one cached NotificationManager.
 * showNotification gets a builder from createNotificationBuilder, which on Android O and later
 * first registers a channel under the given channel id and then sets the title and text.
 * showNotification adds the progress bar, timestamp and icon, and posts the result under
 * notificationId. A later call with the same id updates that notification in place, and
 * cancelNotification with that id removes it.
 */
package oms.mmc.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.talvavan.pay.R;

/** 处理Android通知的工具类
 */
public class MMCNotificationUtils {

    /**
     * Filled on first use by getNotificationManager and shared by every method after that; it
     * holds the service taken from the first Context passed in.
     */
    private static NotificationManager notificationManager;

    public static void cancelNotification(Context context, int notificationId) {

        getNotificationManager(context).cancel(notificationId);
    }

    private static NotificationManager getNotificationManager(Context context) {

        if(notificationManager == null){

            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return notificationManager;
    }

    private static NotificationCompat.Builder createNotificationBuilder(Context context, String title, String contentText, String channelId) {

        // Channels exist only from Android O on; on older versions NotificationCompat ignores the
        // channel id and no channel is created.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // 创建通知渠道
            NotificationChannel channel =
                    new NotificationChannel(channelId, context.getPackageName(), NotificationManager.IMPORTANCE_DEFAULT);

            // Configure the notification channel.
            channel.canBypassDnd();
            channel.enableLights(true);
            channel.setLockscreenVisibility(-1);
            channel.setLightColor(Color.RED);
            channel.canShowBadge();
            channel.enableVibration(true);
            channel.setSound(null, null);
            channel.getGroup();
            channel.setBypassDnd(true);// 可以绕过，请勿打扰模式
            channel.setVibrationPattern(new long[]{100, 100, 200});// 震动模式
            channel.shouldShowLights();
            // Re-creating a channel id that already exists leaves most of its settings as first
            // registered, so changes to the settings above reach only new channel ids or fresh
            // installs.
            getNotificationManager(context).createNotificationChannel(channel);
        }

        // Auto-cancel removes the notification once the user taps it.
        return new NotificationCompat.Builder(context, channelId)
                .setAutoCancel(true)
                .setContentTitle(title)
                .setContentText(contentText);
    }

    public static void showNotification(Context context, String title, String contentText, int notificationId, String channelId, int progress, int maxProgress){

        NotificationCompat.Builder builder2 = createNotificationBuilder(context, title, contentText, channelId);
        // An ongoing notification cannot be swiped away by the user, so it stays until
        // cancelNotification is called with the same id or a tap auto-cancels it.
        builder2.setOngoing(true);
        builder2.setDefaults(8);

        //在notification 上显示进度条
        builder2.setProgress(maxProgress, progress, false);
        builder2.setWhen(System.currentTimeMillis());
        builder2.setSmallIcon(R.drawable.ic_launcher);//应用在通知栏的icon

        getNotificationManager(context).notify(notificationId, builder2.build());
    }
}
