/*
 * Handles taps on Umeng notifications whose click behaviour is a custom action. It logs tracking
 * events and click statistics, then hands the action and its content to ActionDealWith with the
 * click flag set. The launch, activity and URL click paths are passed to the superclass unchanged.
 */
package com.velviria.push.core.bizs.messagehandle.umeng;

import android.content.Context;
import android.text.TextUtils;

import com.velviria.core.action.messagehandle.ActionDealWith;
import com.velviria.push.core.MMCPushAgent;
import com.velviria.push.core.util.UmengPushStatistics;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import java.util.Map;

import oms.mmc.pay.util.MMCPayUtil;
import oms.mmc.tools.Umeng;

/**
 * UmNotificationHandler 默认的消息点击处理类
 *
 */
public class UmNotificationHandler extends UmengNotificationClickHandler {

    @Override
    public void dealWithCustomAction(Context context, UMessage uMessage) {
        super.dealWithCustomAction(context, uMessage);
        // A message with no extras carries no action.
        Map<String, String> extra = uMessage.extra;
        if (extra == null) {
            return;
        }
        String action = extra.get("action");

        // Tracking and statistics come after this check, so a tap on a message without an action
        // records nothing here.
        if (TextUtils.isEmpty(action)) {
            return;
        }

        String substance = extra.get("actioncontent");
        String bigPicUrl = extra.get("bigimgurl");

        if (!TextUtils.isEmpty(MMCPushAgent.pushTag)) {
            Umeng.trackEventWithLabel(context, MMCPushAgent.pushTag, substance);
        }

        if (!TextUtils.isEmpty(uMessage.title)) {
            Umeng.trackEventWithLabel(context, "umeng_push_click", uMessage.title);
        }
        UmengPushStatistics.onNotificationClick(context, false);

        ActionDealWith actionDealWith = new ActionDealWith();
        // True because this path is reached only through a user tap, unlike the custom-message
        // path, which passes false.
        actionDealWith.isClickNitify(true);
        actionDealWith.setMessageHandler(MMCPushAgent.getInstance().getMessageHandler());
        actionDealWith.dealWith(context, action, substance);

        MMCPayUtil.setSuffix("友盟");
    }

    /**
     * This override and the two after it only delegate, so the SDK's default handling applies.
     */
    @Override
    public void launchApp(Context context, UMessage uMessage) {
        super.launchApp(context, uMessage);
    }

    @Override
    public void openActivity(Context context, UMessage uMessage) {
        super.openActivity(context, uMessage);
    }

    @Override
    public void openUrl(Context context, UMessage uMessage) {
        super.openUrl(context, uMessage);
    }
}
