/*
 * Declares the callbacks ActionDealWith routes to: the six action methods plus onCustomMessage for
 * unknown or null actions. onRegistered, onRegisterFailed, onNotification and openUrl are not
 * called by ActionDealWith.
 */
package com.velviria.core.action.messagehandle;

import android.content.Context;

/** What the app does with push registration, arriving messages and the actions they carry. */
public interface IMessageHandlerBiz {

    void onRegistered(Context context, String token);

    void onRegisterFailed(Context context, String error);

    void onNotification(Context context, String message);

    void onCustomMessage(Context context, String params);

    void onAppMessage(Context context, String message);

    /**
     * Takes a plain url; in MessageHandlerImpl, handleUrl and handleWebUrl forward their message
     * here.
     */
    void openUrl(Context context, String url);

    void handleUrl(Context context, String message);

    void handleWebUrl(Context context, String message);

    void handleModule(Context context, String message);

    void handleMarket(Context context, String message);

    void handleMiniProgram(Context context, String message);
}
