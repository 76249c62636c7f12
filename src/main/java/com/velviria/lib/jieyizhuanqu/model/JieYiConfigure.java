/*
 * Process-wide singleton that holds the module's context, host callbacks and sandbox flag. Callers
 * run init first, which also builds the API URLs, and then set the call model and the click
 * listener by chaining. The two callback getters throw if the callback was never set, and
 * sendUserChangeBroadcast needs the context that init stores.
 */
package com.velviria.lib.jieyizhuanqu.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.velviria.lib.jieyizhuanqu.Interface.JieYiBaseCallModel;
import com.velviria.lib.jieyizhuanqu.Interface.JieYiBaseClickListener;

public class JieYiConfigure {

    private Context context;
    private JieYiBaseCallModel callModel;
    private JieYiBaseClickListener clickListener;
    private boolean sandbox = false;

    private JieYiConfigure() {
    }

    /**
     * Holder idiom: the JVM class initialization creates the instance lazily and once, on the
     * first getInstance call.
     */
    private static final class SingleHolder {
        public static JieYiConfigure instance = new JieYiConfigure();
    }

    public static JieYiConfigure getInstance() {
        return SingleHolder.instance;
    }

    public JieYiBaseCallModel getCallModel() {
        if (callModel == null) {
            throw new NullPointerException("JieYiBaseCallModel is null");
        }
        return callModel;
    }

    public JieYiBaseClickListener getClickListener() {
        if (clickListener == null) {
            throw new NullPointerException("JieYiBaseClickListener is null");
        }
        return clickListener;
    }

    public Context getContext() {
        return context;
    }

    public boolean isSandbox() {
        return sandbox;
    }

    /**
     * An Activity is replaced by its application context so that the singleton does not keep the
     * Activity alive. For example, init(ctx, true) points every derived URL at the sandbox hosts.
     */
    public JieYiConfigure init(Context context, boolean sandbox) {
        if (context instanceof Activity) {
            this.context = ((Activity) context).getApplicationContext();
        } else {
            this.context = context;
        }
        JieYiConstants.JieYiApiUrl.switchEnvironment(sandbox);
        this.sandbox = sandbox;
        return this;
    }

    public void sendUserChangeBroadcast() {
        Intent intent = new Intent();
        intent.setAction("com.velviria.jieyizhuanqu.action.userchange");
        context.sendBroadcast(intent);
    }

    public JieYiConfigure setCallModel(JieYiBaseCallModel callModel) {
        this.callModel = callModel;
        return this;
    }

    public JieYiConfigure setClickListener(JieYiBaseClickListener clickListener) {
        this.clickListener = clickListener;
        return this;
    }
}
