// Stand-in for Getui push (com.igexin.sdk; a push service, not rebuilt): initializing gives this install a client id; the intent service class and the alias are kept.
package com.igexin.sdk;

import android.content.Context;

import java.util.UUID;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();
    private String clientId;
    private Class<?> intentService;
    private String alias;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context, Class<?> userServiceClass) {
        if (clientId == null) clientId = UUID.randomUUID().toString().replace("-", "");
    }

    public void registerPushIntentService(Context context, Class<?> userIntentService) {
        intentService = userIntentService;
    }

    public boolean bindAlias(Context context, String alias) {
        this.alias = alias;
        return clientId != null;
    }
}
