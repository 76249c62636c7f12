package com.velviria.core.action.messagehandle;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.velviria.core.log.LG;

import oms.mmc.util.MMCUtil;

/**
 * The default handling: links open in the browser, market actions in the app store, an app action
 * opens the named app (else its store page), a module action goes to onCustomMessage; the rest is
 * logged. Apps override what they route themselves.
 */
public class MessageHandlerImpl implements IMessageHandlerBiz {

    private static final String TAG = "MessageHandler";

    @Override
    public void onRegistered(Context context, String token) {
        LG.d(TAG, "registered: " + token);
    }

    @Override
    public void onRegisterFailed(Context context, String error) {
        LG.e(TAG, "register failed: " + error);
    }

    @Override
    public void onNotification(Context context, String message) {
        LG.d(TAG, "notification: " + message);
    }

    @Override
    public void onCustomMessage(Context context, String params) {
        LG.d(TAG, "custom message: " + params);
    }

    @Override
    public void onAppMessage(Context context, String message) {
        MMCUtil.openApp(context, message);
    }

    @Override
    public void openUrl(Context context, String url) {
        view(context, Uri.parse(url));
    }

    @Override
    public void handleUrl(Context context, String message) {
        openUrl(context, message);
    }

    @Override
    public void handleWebUrl(Context context, String message) {
        openUrl(context, message);
    }

    @Override
    public void handleModule(Context context, String message) {
        onCustomMessage(context, message);
    }

    /** message is the package to show in the store. */
    @Override
    public void handleMarket(Context context, String message) {
        view(context, Uri.parse("market://details?id=" + message));
    }

    /** The store page of this app. */
    public void handleDefaultMarket(Context context) {
        handleMarket(context, context.getPackageName());
    }

    /** A WeChat mini program cannot be opened without WeChat's SDK: logged only. */
    @Override
    public void handleMiniProgram(Context context, String message) {
        LG.d(TAG, "mini program: " + message);
    }

    private static void view(Context context, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LG.e(TAG, "nothing opens " + uri);
        }
    }
}
