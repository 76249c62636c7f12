/*
 * Started from the big-picture notification's PendingIntent, it reads the action and its content
 * from the start intent. It tracks the tag event, runs the action through ActionDealWith as a
 * click, and then stops itself.
 */
package com.velviria.push.core.notify;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.velviria.core.action.messagehandle.ActionDealWith;
import com.velviria.push.core.MMCPushAgent;

import oms.mmc.tools.Umeng;

public class NotifyManagerIntentService extends Service {

    private String actionName;
    private String actionContent;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        actionName = intent.getStringExtra("action");
        actionContent = intent.getStringExtra("actioncontent");

        if (!TextUtils.isEmpty(MMCPushAgent.pushTag)) {
            Umeng.trackEventWithLabel(getApplicationContext(), MMCPushAgent.pushTag, actionContent);
        }

        ActionDealWith actionDealWith = new ActionDealWith();
        // True because reaching this service means the user tapped the notification.
        actionDealWith.isClickNitify(true);
        actionDealWith.setMessageHandler(MMCPushAgent.getInstance().getMessageHandler());
        actionDealWith.dealWith(this, actionName, actionContent);

        // Stops after handling a single start, so the service does not stay running between taps.
        stopSelf();


        return super.onStartCommand(intent, flags, startId);
    }
}
