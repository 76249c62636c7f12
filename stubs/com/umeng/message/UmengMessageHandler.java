// Stand-in for Umeng push's UmengMessageHandler (com.umeng.message), host service not rebuilt:
// the handler that PushAgent hands delivered messages to.
package com.umeng.message;

import android.app.Notification;
import android.content.Context;
import android.graphics.Bitmap;

import com.umeng.message.entity.UMessage;

public class UmengMessageHandler {
    public void dealWithCustomMessage(Context context, UMessage message) {
    }

    public Notification getNotification(Context context, UMessage message) {
        return new Notification.Builder(context)
                .setContentTitle(message.title)
                .setContentText(message.text)
                .setSmallIcon(getSmallIconId(context, message))
                .build();
    }

    public Bitmap getLargeIcon(Context context, UMessage message) {
        return null;
    }

    public int getSmallIconId(Context context, UMessage message) {
        return context.getApplicationInfo().icon;
    }
}
