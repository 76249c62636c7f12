/*
 * Registers the app with Umeng push. It sets the resource package, a notification channel named
 * after the app label, a sound setting and this package's message and click handlers. The device
 * token from a successful registration goes to a listener that can be set on the instance.
 */
package com.velviria.push.core.bizs.register;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.velviria.push.core.bizs.messagehandle.umeng.UmCusMessageHandler;
import com.velviria.push.core.bizs.messagehandle.umeng.UmNotificationHandler;
import com.umeng.message.PushAgent;
import com.umeng.message.api.UPushRegisterCallback;

public class UmengRegister implements IRegister {

    /**
     * Read when the callback fires, not when register is called, so a listener set after register
     * still gets a token that arrives later.
     */
    private OnUmengTokenListener tokenListener;

    @Override
    public void register(Context context, String resourcePacingName) {
        PushAgent mPushAgent = PushAgent.getInstance(context);
        //sdk资源文件包名
        if (!TextUtils.isEmpty(resourcePacingName)) {
            mPushAgent.setResourcePackageName(resourcePacingName);
        }
        //设置自定义通道名称，使用应用名
        String notificationChannelName = getAppName(context);
        // If the label lookup fails, the SDK's own channel name is left in place.
        if (!TextUtils.isEmpty(notificationChannelName)) {
            mPushAgent.setNotificationChannelName(notificationChannelName);
        }
        mPushAgent.setNotificationPlaySound(0);

        // 默认为自定义消息处理类 UmCusMessageHandler
        mPushAgent.setMessageHandler(new UmCusMessageHandler());
        mPushAgent.setNotificationClickHandler(new UmNotificationHandler());
        // 注册推送服务，每次调用register都会回调该接口
        mPushAgent.register(new UPushRegisterCallback() {

            @Override
            public void onSuccess(String deviceToken) {
                // With no listener set, the token is dropped. onFailure below passes nothing on.
                if (tokenListener != null) {
                    tokenListener.onTokenReceived(deviceToken);
                }
            }

            @Override
            public void onFailure(String errorCode, String errorDesc) {
            }

        });
    }


    /**
     * Returns null for a null context, a null PackageManager or any exception while looking up the
     * app's own ApplicationInfo. Otherwise it returns the label as a String.
     */
    public String getAppName(Context context) {
        if (context == null)
            return null;
        PackageManager packageManager;
        ApplicationInfo applicationInfo;
        try {
            packageManager = context.getPackageManager();
            if (packageManager == null)
                return null;
            applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
        String appName = (String) packageManager.getApplicationLabel(applicationInfo);
        return appName;
    }

    public void setOnUmengTokenListener(OnUmengTokenListener l) {
        tokenListener = l;
    }

    public interface OnUmengTokenListener {
        void onTokenReceived(String token);
    }
}
