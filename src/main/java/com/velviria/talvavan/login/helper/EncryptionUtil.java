/*
 * When open is true, replaces a request's URL parameters with a single ciphertext parameter
 * holding their encrypted JSON; when open is false, or encryption gives an empty string, the
 * original params are returned unchanged.
 */
package com.velviria.talvavan.login.helper;

import android.text.TextUtils;

import com.lzy.okgo.model.HttpParams;
import com.velviria.talvavan.login.http.EncryptSecretUtil;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EncryptionUtil {

    public static HttpParams encryptParams(HttpParams httpParams, Boolean open) {
        if (open) {
            HttpParams params = new HttpParams();
            JSONObject json = new JSONObject();
            for (Map.Entry<String, List<String>> entry : httpParams.urlParamsMap.entrySet()) {
                if (!entry.getValue().isEmpty()) {
                    try {
                        // Only the first value per key is kept and keys with no values are
                        // skipped, so a=[1,2] and b=[] become {"a":"1"}.
                        json.put(entry.getKey(), entry.getValue().get(0));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            String ciphertext = EncryptSecretUtil.encrypt(json.toString());
            if (!TextUtils.isEmpty(ciphertext)) {
                params.put("ciphertext", ciphertext);
                return params;
            }
        }
        return httpParams;
    }
}
