/*
 * Holds the app id, key, channel, secret, debug flag and push message handler that SdkPlugin reads
 * during initialisation; each setter returns this so calls can be chained before the object is
 * passed to setConfig.
 */
package com.talvavan.basesdkplug;

import com.velviria.core.action.messagehandle.MessageHandlerImpl;

public class AppConfig {

    private String appId;

    private String appKey;

    private String channel;

    private String appSecret;

    private boolean debug;

    /**
     * Stays null unless setMessageHandler is called, and is handed to the push agent as is.
     */
    private MessageHandlerImpl messageHandler;


    public String getAppId() {
        return appId;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public MessageHandlerImpl getMessageHandler() {
        return messageHandler;
    }

    public String getChannel() {
        return channel;
    }

    public AppConfig setAppId(String appId) {
        this.appId = appId;
        return this;
    }

    public AppConfig setAppKey(String appKey) {
        this.appKey = appKey;
        return this;
    }

    public AppConfig setChannel(String channel) {
        this.channel = channel;
        return this;
    }

    public AppConfig setAppSecret(String appSecret) {
        this.appSecret = appSecret;
        return this;
    }

    public AppConfig setDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    public AppConfig setMessageHandler(MessageHandlerImpl messageHandler) {
        this.messageHandler = messageHandler;
        return this;
    }
}
