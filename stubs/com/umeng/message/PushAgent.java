// Stand-in for Umeng push's PushAgent (com.umeng.message), a host service that is not rebuilt:
// register gives this install a device token (kept in SharedPreferences); a message a test
// hands to deliver() or click() goes to the registered handlers. Nothing is sent.
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.umeng.message.api.UPushRegisterCallback;
import com.umeng.message.entity.UMessage;

import java.util.UUID;

public class PushAgent {
    private static PushAgent instance;
    private final Context context;
    private UmengMessageHandler messageHandler = new UmengMessageHandler();
    private UmengNotificationClickHandler clickHandler = new UmengNotificationClickHandler();
    private String resourcePackageName;
    private String notificationChannelName;
    private int notificationPlaySound;

    private PushAgent(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) instance = new PushAgent(context);
        return instance;
    }

    public void register(final UPushRegisterCallback callback) {
        final String token = getRegistrationId();
        new Handler(Looper.getMainLooper()).post(() -> callback.onSuccess(token));
    }

    /** This install's token, made at the first call; empty before that. */
    public String getRegistrationId() {
        SharedPreferences preferences = context.getSharedPreferences("umeng_push_stand_in", Context.MODE_PRIVATE);
        String token = preferences.getString("device_token", null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            preferences.edit().putString("device_token", token).apply();
        }
        return token;
    }

    public void onAppStart() {
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        messageHandler = handler;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        clickHandler = handler;
    }

    public void setResourcePackageName(String name) {
        resourcePackageName = name;
    }

    public void setNotificationChannelName(String name) {
        notificationChannelName = name;
    }

    public void setNotificationPlaySound(int mode) {
        notificationPlaySound = mode;
    }

    /** Hands a custom message to the registered message handler (for tests). */
    public void deliver(UMessage message) {
        messageHandler.dealWithCustomMessage(context, message);
    }

    /** Hands a clicked notification's message to the registered click handler (for tests). */
    public void click(UMessage message) {
        clickHandler.dealWithCustomAction(context, message);
    }
}
