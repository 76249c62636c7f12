/*
 * Keeps the HTTP client's common headers and parameters in step with the login state. The
 * constructor registers a broadcast receiver and syncs the token once. Each login broadcast tagged
 * with this app's package runs updateAuthHeaders again. That method reads the token from
 * LoginMsgHandler and, when the user is logged in, writes it under two header names and two
 * parameter names; otherwise it removes all four.
 */
package com.velviria.talvavan.login.http;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;

import com.lzy.okgo.MMCHttp;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;
import com.velviria.talvavan.login.core.LoginMsgHandler;

/**
 * header 和 params 通用信息配置管理
 */
public class HttpParamsManager {

    private final LoginBroReceiver receiver;


    public HttpParamsManager(Context mAppContext) {
        // The receiver is registered before the first sync, so any login broadcast after this
        // point triggers a fresh update.
        receiver = new LoginBroReceiver(mAppContext, this::onLoginChanged);
        this.updateAuthHeaders();
    }

    /**
     * The broadcast's login type is ignored; any change simply re-reads the token.
     */
    private void onLoginChanged(int type) {
        this.updateAuthHeaders();
    }

    /**
     * 将token 添加到头，参数 公共参数
     */
    private void updateAuthHeaders() {
        String token;


        // Creates empty header and parameter holders first, so the put and remove calls below
        // never act on null.
        if (MMCHttp.getInstance().getCommonHeaders() == null) {
            MMCHttp.getInstance().addCommonHeaders(new HttpHeaders());
        }

        if (MMCHttp.getInstance().getCommonParams() == null) {
            MMCHttp.getInstance().addCommonParams(new HttpParams());
        }

        token = LoginMsgHandler.getInstance().getToken();

        // A logged-in state with a non-empty token adds the token; anything else, including logged
        // in with an empty token, strips it.
        if (LoginMsgHandler.getInstance().isLogin() && !TextUtils.isEmpty(token)) {
            MMCHttp.getInstance().getCommonHeaders().put("X-ACCESS-TOKEN", token);
            MMCHttp.getInstance().getCommonHeaders().put("access-token", token);
            MMCHttp.getInstance().getCommonParams().put("X_ACCESS_TOKEN", token);
            MMCHttp.getInstance().getCommonParams().put("access_token", token);
        } else {
            MMCHttp.getInstance().getCommonHeaders().remove("X-ACCESS-TOKEN");
            MMCHttp.getInstance().getCommonHeaders().remove("access-token");
            MMCHttp.getInstance().getCommonParams().remove("X_ACCESS_TOKEN");
            MMCHttp.getInstance().getCommonParams().remove("access_token");
        }
    }


    private interface LoginTypeListener {
        void onLoginType(int type);
    }


    private static class LoginBroReceiver {
        private final BroadcastReceiver broadcastReceiver;
        private final Context context;
        private boolean registered = false;

        public LoginBroReceiver(Context context, LoginTypeListener typeListener) {
            this.context = context;
            broadcastReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context ctx, Intent intent) {
                    if (intent == null) return;

                    int LoginType = -1;
                    if ("mmc.talvavan.login.action".equals(intent.getAction())) {
                        String pkg = intent.getStringExtra("talvavan_login_pkg");
                        // Broadcasts without a package extra, or with another app's package, are
                        // dropped, so only this app's own login events act.
                        if (TextUtils.isEmpty(pkg) || !pkg.equals(ctx.getPackageName())) return;
                        // A missing type extra reads as 0, which still passes the -1 check.
                        LoginType = intent.getIntExtra("talvavan_login_type", 0);

                        if (typeListener != null && (LoginType != -1)) {
                            typeListener.onLoginType(LoginType);
                        }
                    }
                }
            };
            register();
        }

        private void register() {
            registered = true;
            IntentFilter filter = new IntentFilter("mmc.talvavan.login.action");
            // From API 33 a receiver flag is passed; EXPORTED lets broadcasts from other apps
            // arrive, and the package check above filters them.
            if (Build.VERSION.SDK_INT >= 33) {
                context.registerReceiver(broadcastReceiver, filter, Context.RECEIVER_EXPORTED);
            } else {
                context.registerReceiver(broadcastReceiver, filter);
            }
        }
    }

}
