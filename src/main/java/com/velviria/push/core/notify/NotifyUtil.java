/*
 * Builds and posts a notification for a Umeng message that has a big image URL. The constructor
 * reads the action, texts and URL from the message's extra map. show configures the builder, sets
 * a tap that starts NotifyManagerIntentService, and downloads the image on a worker thread. It
 * then posts the arrival broadcast and the notification on the main thread.
 */
package com.velviria.push.core.notify;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.velviria.core.action.messagehandle.ActionDealWith;
import com.velviria.push.core.MMCPushAgent;
import com.umeng.message.entity.UMessage;

import java.util.Map;

public class NotifyUtil {
    /**
     * On Android 8 and later, every notification from this class is posted on this high-importance
     * channel.
     */
    private static final String CHANNEL_ID = "push_big_image";
    private Context context;
    private UMessage message;//友盟的消息实体类
    private NotificationCompat.Builder builder;
    private String action, actionContent, titleText, contentText, bigImageUrl;
    private NotificationManager notificationManager;
    private Handler handler;
    private Bitmap largeIcon;
    private int smallIconId;

    public NotifyUtil(Context context, UMessage message, Bitmap largeIcon, int smallIconId) {
        this.context = context;
        this.message = message;
        builder = new NotificationCompat.Builder(context);
        notificationManager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Runs on every construction. Creating a channel that already exists with the same id does
        // not replace it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Push", NotificationManager.IMPORTANCE_HIGH));
        }
        // Bound to the main looper so that the worker thread in show can hand the posting back to
        // the UI thread.
        handler = new Handler(Looper.getMainLooper());
        this.largeIcon = largeIcon;
        this.smallIconId = smallIconId;

        // Extra is read without a null check, so callers must pass a message that has an extra
        // map.
        Map<String, String> extra = this.message.extra;
        action = extra.get("action");
        actionContent = extra.get("actioncontent");
        // Title and body come from the extras titletext and contentext, not from the message's own
        // title and text fields.
        titleText = extra.get("titletext");
        contentText = extra.get("contentext");
        bigImageUrl = extra.get("bigimgurl");
    }

    /**
     * Sends the same action as the Umeng handler's broadcast, but without the isNotify and
     * push_app_name extras.
     */
    private void sendComingBroadcast() {
        Intent intent = new Intent();
        intent.setAction("com.velviria.umpush.msg.coming");
        intent.setPackage(context.getPackageName());
        Map<String, String> map = message.extra;
        String action = map.get("action");
        String substance = map.get("actioncontent");
        intent.putExtra("action", action);
        intent.putExtra("actioncontent", substance);
        intent.putExtra("titletext", titleText);
        intent.putExtra("contentext", contentText);
        context.sendBroadcast(intent);
    }

    private void configureBuilder() {
        //通知标题
        builder.setContentTitle(titleText);
        //通知内容
        builder.setContentText(contentText);
        builder.setTicker(titleText);//设置通知在状态栏显示的通知信息，通知栏标题
        //大图标
        builder.setLargeIcon(largeIcon);
        //小图标
        builder.setSmallIcon(smallIconId);

        //点击后关闭
        builder.setAutoCancel(true);
        //横幅
        builder.setPriority(NotificationCompat.PRIORITY_MAX);

        //添加通知默认属性
        int defaults = 0;
        // The three message flags are ORed into one mask. For example, sound and vibrate on with
        // lights off gives DEFAULT_SOUND | DEFAULT_VIBRATE.
        if (message.play_sound) {
            defaults |= Notification.DEFAULT_SOUND;
        }
        if (message.play_vibrate) {
            defaults |= Notification.DEFAULT_VIBRATE;
        }
        if (message.play_lights) {
            defaults |= Notification.DEFAULT_LIGHTS;
        }
        builder.setDefaults(defaults);
    }

    /**
     * Nothing is posted unless bigImageUrl is non-blank. Otherwise the builder is configured and
     * then dropped.
     */
    public void show() {
        configureBuilder();

        final ActionDealWith actionDealWith = new ActionDealWith();
        actionDealWith.setMessageHandler(MMCPushAgent.getInstance().getMessageHandler());
        actionDealWith.isClickNitify(true);

        // The tap carries only the action and its content, which NotifyManagerIntentService reads
        // back by the same keys.
        Intent mIntent = new Intent(context, NotifyManagerIntentService.class);
        mIntent.putExtra("action", action);
        mIntent.putExtra("actioncontent", actionContent);//此处将substance既actioncontent put进去，通过getStringExtra这个方法访问该数据
        // Request code 250 is fixed and FLAG_UPDATE_CURRENT is set, so each new notification
        // overwrites the extras of the PendingIntent held by the one before.
        PendingIntent mPendingIntent = PendingIntent.getService(context, 250, mIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        builder.setContentIntent(mPendingIntent);

        message.getRaw().toString();

        if (!TextUtils.isEmpty(bigImageUrl) && !TextUtils.isEmpty(bigImageUrl.trim())) {

            // The bitmap download runs off the main thread. The builder is used on this worker
            // until the result is handed back.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Bitmap bitmap = actionDealWith.downloadBitmap(context, bigImageUrl.trim());
                    // If the download fails, the notification is still posted as plain text
                    // without the big-picture style.
                    if (bitmap != null) {
                        NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
                        bigPictureStyle.bigPicture(bitmap);
                        bigPictureStyle.bigLargeIcon(largeIcon);
                        bigPictureStyle.setBigContentTitle(titleText);
                        bigPictureStyle.setSummaryText(contentText);
                        builder.setStyle(bigPictureStyle);
                    }

                    // On Android 8 and later it goes on the channel; set through the framework
                    // builder, as NotificationCompat would clear the message's defaults.
                    final Notification notification = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                            ? Notification.Builder.recoverBuilder(context, builder.build()).setChannelId(CHANNEL_ID).build()
                            : builder.build();

                    //广播与通知回到主线程执行
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            sendComingBroadcast();
                            // The id 250 is fixed, so each new notification replaces the previous
                            // one from this class.
                            notificationManager.notify(250, notification);
                        }
                    });

                }
            }).start();

        }
    }
}
