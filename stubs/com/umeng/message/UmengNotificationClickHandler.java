// Stand-in for Umeng push's UmengNotificationClickHandler (com.umeng.message), host service
// not rebuilt: what a click on a push notification does.
package com.umeng.message;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.umeng.message.entity.UMessage;

public class UmengNotificationClickHandler {
    public void dealWithCustomAction(Context context, UMessage message) {
    }

    public void launchApp(Context context, UMessage message) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent == null) return;
        // The message's custom fields travel to the launched screen as extras.
        for (java.util.Map.Entry<String, String> e : message.extra.entrySet()) intent.putExtra(e.getKey(), e.getValue());
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public void openActivity(Context context, UMessage message) {
    }

    public void openUrl(Context context, UMessage message) {
        String url = message.extra.get("url");
        if (url != null) context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
