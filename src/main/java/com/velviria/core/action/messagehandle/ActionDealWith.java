/*
 * Picks the message handler for an incoming action and calls the method named by the action; it
 * also offers a blocking image download. A handler set on this instance is used first. Otherwise
 * PushCustomerEvent.messageHandler is read afresh on every call, so a handler registered there
 * later is still used.
 */
package com.velviria.core.action.messagehandle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.velviria.core.log.LG;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Routes a push or clipboard action to the message handler by its action name: url, weburl,
 * module, market, app, miniprogram; anything else goes to onCustomMessage. isClickNitify says
 * where the message came from, not which handler runs.
 */
public class ActionDealWith {

    private IMessageHandlerBiz messageHandler;
    private boolean clickNotify = true;

    public void setMessageHandler(IMessageHandlerBiz messageHandler) {
        this.messageHandler = messageHandler;
    }

    public void isClickNitify(boolean clickNotify) {
        this.clickNotify = clickNotify;
    }

    public void handleAction(Context context, String action, String content) {
        dealWith(context, action, content);
    }

    public void dealWith(Context context, String action, String content) {
        IMessageHandlerBiz handler = messageHandler != null ? messageHandler : PushCustomerEvent.messageHandler;
        // Without a handler or a context, the action is only logged and then dropped.
        if (handler == null || context == null) {
            LG.e("ActionDealWith", "no handler for action " + action);
            return;
        }
        // A switch on a null string throws NullPointerException, so a null action goes straight to
        // onCustomMessage, like an unknown name.
        if (action == null) {
            handler.onCustomMessage(context, content);
            return;
        }
        // Names must match exactly and by case, so "URL" ends up in onCustomMessage.
        switch (action) {
            case "url":
                handler.handleUrl(context, content);
                break;
            case "weburl":
                handler.handleWebUrl(context, content);
                break;
            case "module":
                handler.handleModule(context, content);
                break;
            case "market":
                handler.handleMarket(context, content);
                break;
            case "app":
                handler.onAppMessage(context, content);
                break;
            case "miniprogram":
                handler.handleMiniProgram(context, content);
                break;
            default:
                handler.onCustomMessage(context, content);
        }
    }

    /** Downloads an image (blocking; call off the main thread); null on failure. */
    public Bitmap downloadBitmap(Context context, String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // Connect and read each get 10 s, so a slow server holds the caller for at least that
            // long.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            try (InputStream in = connection.getInputStream()) {
                // decodeStream returns null for data that is not an image, so a null result can
                // also mean an undecodable body.
                return BitmapFactory.decodeStream(in);
            } finally {
                // Runs after the stream is closed, also when decoding throws.
                connection.disconnect();
            }
        } catch (Exception e) {
            // Any failure, including a malformed url, is logged with the url and becomes null.
            LG.e("ActionDealWith", "image download failed: " + url, e);
            return null;
        }
    }
}
