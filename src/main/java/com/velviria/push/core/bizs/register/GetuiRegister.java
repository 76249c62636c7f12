package com.velviria.push.core.bizs.register;

import android.content.Context;

import com.igexin.sdk.PushManager;
import com.igexin.sdk.PushService;
import com.velviria.push.core.bizs.messagehandle.getui.GeTuiIntentService;

import oms.mmc.util.Util;

/**
 * Getui registration; resourcePackageName is not used by this implementation.
 */
public class GetuiRegister implements IRegister {

    /**
     * Initialization comes first, then the intent service is registered, then the device alias is
     * bound.
     */
    @Override
    public void register(Context context, String resourcePackageName) {
        // initialize your android application
        PushManager.getInstance().initialize(context, PushService.class);
        // register IntentService to receive message from getui  register your custom IntentService
        PushManager.getInstance().registerPushIntentService(context, GeTuiIntentService.class);
        //bindalias
        PushManager.getInstance().bindAlias(context, Util.getDeviceAlias(context));
    }
}
