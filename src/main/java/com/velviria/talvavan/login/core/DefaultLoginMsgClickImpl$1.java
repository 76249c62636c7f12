package com.velviria.talvavan.login.core;

import android.content.Context;

import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.velviria.talvavan.login.http.JsonResolveUtil;
import com.velviria.talvavan.login.http.TokenModel;

import oms.mmc.util.MMCUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the login response: on success it stores the token data, otherwise it reports failure
 * through the click handler.
 */
class DefaultLoginMsgClickImpl$1 extends StringCallback {
        Context context;
        LoginMsgHandler loginMsgHandler;
        
        @Override
        public void onError(Response<String> response) {
            // The click handler may be unset, so each failure report is null-checked.
            if (loginMsgHandler.getMsgClick() != null) {
                loginMsgHandler.getMsgClick().onLoginFailed(context);
            }
        }

        @Override
        public void onSuccess(Response<String> response) {
            // When the context is no longer valid the response is dropped and no callback fires,
            // not even a failure.
            if (!MMCUtil.isContextInvalid(context)) {
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    String data = jsonObject.getString("data");

                    // The login time is added before parsing so the stored data carries it.
                    data = JsonResolveUtil.addLoginTime(data);

                    TokenModel token = JsonResolveUtil.parseToken(data);
                    if (token != null) {
                        // Save only when a token parses; a body without one counts as a failed
                        // login.
                        loginMsgHandler.saveTokenInfo(context, data, token);
                    } else {
                        if (loginMsgHandler.getMsgClick() != null) {
                            loginMsgHandler.getMsgClick().onLoginFailed(context);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    if (loginMsgHandler.getMsgClick() != null) {
                        loginMsgHandler.getMsgClick().onLoginFailed(context);
                    }
                }
            }
        }
    }
