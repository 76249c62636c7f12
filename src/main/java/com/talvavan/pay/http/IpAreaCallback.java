/*
 * Saves the area name and region code from an IP lookup response to shared preferences under
 * user_ip_area and user_ip_area_code. Errors fall through to StringCallback's default handling and
 * write nothing here.
 */
package com.talvavan.pay.http;

import android.content.Context;

import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import oms.mmc.util.JsonUtils;
import oms.mmc.util.SPUtils;

import org.json.JSONObject;

class IpAreaCallback extends StringCallback {
    Context context;

    IpAreaCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onSuccess(Response<String> response) {
        // No context check is made, so the values are saved even after the caller is gone.
        JSONObject jsonObject = JsonUtils.toJsonObject(response.body());
        String area = jsonObject.optString("area");
        String num = jsonObject.optString("region_code");
        SPUtils.put(this.context, "user_ip_area", area);
        SPUtils.put(this.context, "user_ip_area_code", num);
    }

    @Override
    public void onError(Response<String> response) {
        super.onError(response);
    }
}
