/*
 * Handles messages pushed through the Umeng SDK, for both custom (silent) messages and
 * notification messages. Each arrival is announced by a package-scoped broadcast that carries the
 * title, text, action extras and whether it came as a notification. When a custom message carries
 * an action, it is either shown as a big-picture notification through NotifyUtil or passed at once
 * to ActionDealWith.
 */
package com.velviria.push.core.bizs.messagehandle.umeng;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.velviria.core.action.messagehandle.ActionDealWith;
import com.velviria.push.core.MMCPushAgent;
import com.velviria.push.core.notify.NotifyUtil;
import com.velviria.push.core.util.UmengPushStatistics;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;

import java.util.Map;

import oms.mmc.pay.util.MMCPayUtil;
import oms.mmc.tools.Umeng;

/**
 * UmCusMessageHandler 默认的消息处理类
 *
 */
public class UmCusMessageHandler extends UmengMessageHandler {

    /**
     * Fires an arrival event only when the title is non-empty, then broadcasts to receivers in
     * this app's own package. The action keys are added only when the extra map has entries.
     */
    private void sendMessageBroadcast(Context context, UMessage uMessage, boolean isNotify) {

        if (!TextUtils.isEmpty(uMessage.title)) {
            Umeng.trackEventWithLabel(context, "umeng_push_arrive", uMessage.title);
        }
        Intent intent = new Intent();
        intent.setAction("com.velviria.umpush.msg.coming");
        intent.setPackage(context.getPackageName());
        Map<String, String> map = uMessage.extra;
        if (map != null && map.size() > 0) {
            String action = map.get("action");
            String substance = map.get("actioncontent");
            intent.putExtra("action", action);
            intent.putExtra("actioncontent", substance);
        }
        // Reports the arrival with false whatever isNotify is.
        UmengPushStatistics.onMessageArrive(context, false);
        intent.putExtra("push_app_name", context.getPackageName());
        intent.putExtra("titletext", uMessage.title);
        intent.putExtra("contentext", uMessage.text);
        // Set to true from getNotification and false from dealWithCustomMessage, so receivers can
        // tell the two paths apart.
        intent.putExtra("isNotify", isNotify);
        //发送消息到达广播
        context.sendBroadcast(intent);
    }

    /**
     * 自定义消息的回调方法
     */
    @Override
    public void dealWithCustomMessage(final Context context, final UMessage uMessage) {
        // extra may be absent on a custom message; its fields are then treated as null after
        // the superclass has run.
        super.dealWithCustomMessage(context, uMessage);
        Map<String, String> extra = uMessage.extra;
        String action = extra != null ? extra.get("action") : null;
        String substance = extra != null ? extra.get("actioncontent") : null;
        String bigPicUrl = extra != null ? extra.get("bigimgurl") : null;

        // Broadcast before the action check, so every custom message is announced even if it then
        // does nothing.
        sendMessageBroadcast(context, uMessage, false);

        if (TextUtils.isEmpty(action)) {
            return;
        }

        // A whitespace-only URL counts as absent. Extra is non-null here because action was
        // non-empty, which matters because NotifyUtil reads extra directly.
        if (!TextUtils.isEmpty(bigPicUrl) && !TextUtils.isEmpty(bigPicUrl.trim())) {
            new NotifyUtil(context, uMessage, getLargeIcon(context, uMessage), getSmallIconId(context, uMessage)).show();
        } else {
            if (!TextUtils.isEmpty(MMCPushAgent.pushTag)) {
                Umeng.trackEventWithLabel(context, MMCPushAgent.pushTag, substance);
            }

            ActionDealWith actionDealWith = new ActionDealWith();
            actionDealWith.isClickNitify(false);
            actionDealWith.setMessageHandler(MMCPushAgent.getInstance().getMessageHandler());
            // The action runs straight away, with the click flag false because no user tapped
            // anything.
            actionDealWith.dealWith(context, action, substance);
            MMCPayUtil.setSuffix("友盟");
        }
    }

    /**
     * 自定义通知栏样式的回调方法
     */
    @Override
    public Notification getNotification(final Context context, final UMessage uMessage) {

        int builderId = uMessage.builder_id;
        // Announces the notification with isNotify true, then leaves building it to the
        // superclass.
        sendMessageBroadcast(context, uMessage, true);
        return super.getNotification(context, uMessage);
    }
}
