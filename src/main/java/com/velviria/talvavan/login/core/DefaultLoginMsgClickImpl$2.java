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
 * Handles a token refresh and always answers the optional callback with true only after data is
 * saved.
 */
class DefaultLoginMsgClickImpl$2 extends StringCallback {

        Context context;
        LoginMsgHandler.IRefresh refreshCallback;

        @Override
        public void onError(Response<String> response) {
            if (refreshCallback != null) {
                refreshCallback.onRefresh(false);
            }
        }

        @Override
        public void onSuccess(Response<String> response) {
            // An invalid context is reported as a failed refresh so the caller is not left
            // waiting.
            if (MMCUtil.isContextInvalid(context)) {
                if (refreshCallback != null) {
                    refreshCallback.onRefresh(false);
                }
                return;
            }

            try {
                JSONObject jsonObject = new JSONObject(response.body());
                String data = jsonObject.getString("data");

                data = JsonResolveUtil.addLoginTime(data);

                TokenModel token = JsonResolveUtil.parseToken(data);
                if (token != null) {
                    // Saves through the singleton handler, not a handler held by this callback.
                    LoginMsgHandler.getInstance().saveTokenInfo(context, data, token);
                    if (refreshCallback != null) {
                        refreshCallback.onRefresh(true);
                    }
                } else {
                    if (refreshCallback != null) {
                        refreshCallback.onRefresh(false);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                if (refreshCallback != null) {
                    refreshCallback.onRefresh(false);
                }
            }
        }
    }
