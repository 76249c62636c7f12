/*
 * A near-invisible activity that Umeng opens when a notification is tapped through the system. It
 * records a click, then passes its intent to UmengNotifyClick, which calls onMessage with the
 * parsed message. onMessage reads action and actioncontent from the raw JSON's extra object, runs
 * them through ActionDealWith, and always finishes the activity.
 */
package com.velviria.push.core.notify;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.velviria.core.action.messagehandle.ActionDealWith;
import com.velviria.push.core.MMCPushAgent;
import com.velviria.push.core.util.UmengPushStatistics;
import com.umeng.message.UmengNotifyClick;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;

/*
 * 友盟接到推送，统计点击状态栏，进入页面，处理相关逻辑
 */
public class UmengNotifyFromSystemActivity extends Activity {
    private final UmengNotifyClick clickHandler = new UmengNotifyClick() {
        @Override
        public void onMessage(UMessage message) {

            String jsonString = message.getRaw().toString();
            boolean isEmpty = TextUtils.isEmpty(jsonString);

            if (!isEmpty) {
                try {

                    JSONObject mJsonObject = new JSONObject(jsonString);
                    // If there is no extra object, optJSONObject returns null and the next call
                    // throws. The catch block handles it, and the finally block still finishes the
                    // activity.
                    JSONObject extraJson = mJsonObject.optJSONObject("extra");
                    String actionName = extraJson.optString("action");
                    String actionContent = extraJson.optString("actioncontent");
                    // Both values must be non-empty, which is stricter than the other handlers,
                    // where only the action is required.
                    if (!TextUtils.isEmpty(actionName) && !TextUtils.isEmpty(actionContent)) {
                        ActionDealWith actionDealWith = new ActionDealWith();
                        actionDealWith.setMessageHandler(MMCPushAgent.getInstance().getMessageHandler());
                        //这里只是判断从系统点击进来的，所以设置成false that is ok
                        actionDealWith.isClickNitify(false);
                        actionDealWith.dealWith(UmengNotifyFromSystemActivity.this, actionName, actionContent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Finishes whether or not the action ran or parsing threw, so the invisible
                    // activity never lingers.
                    finish();
                }
            } else {
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Shrinks the window to 1x1 pixel at the top-left so the user does not see a screen flash
        // before the action runs.
        Window window = getWindow();
        window.setGravity(Gravity.TOP | Gravity.LEFT); //窗口位于左上角
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.x = 0; //新位置X坐标
        lp.y = 0;//新位置Y坐标
        lp.width = 1; //宽度
        lp.height = 1; //高度
        window.setAttributes(lp);

        // Reports the click with true, marking it as coming through the system path.
        UmengPushStatistics.onNotificationClick(this, true);

        // The intent is handed over after the click is recorded. The message then reaches
        // onMessage.
        clickHandler.onCreate(this, getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Sends a later intent to the same handler when the running instance is reused.
        clickHandler.onNewIntent(intent);
    }
}
