/*
 * Replaces request URL parameters with one AES/CBC/PKCS7Padding ciphertext. The parameters are
 * gathered into a JSON object first.
 */
package com.talvavan.pay.http;

import android.text.TextUtils;

import com.lzy.okgo.model.HttpParams;

import java.util.List;
import java.util.Map;
import java.util.Set;

import oms.mmc.util.MMCAES;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接口加密工具类
 *
 */
public class EncryptionUtil {
    /**
     * 功能描述: 加密请求参数
     */
    public static HttpParams encryptParams(HttpParams params, Boolean isEncrypt) {
        // isEncrypt must not be null, because unboxing a null Boolean throws NullPointerException.
        if (isEncrypt) {
            HttpParams t = new HttpParams();
            JSONObject paramsJson = new JSONObject();
            Set<Map.Entry<String, List<String>>> entries = params.urlParamsMap.entrySet();
            for (Map.Entry<String, List<String>> entry : entries) {
                // Keys with empty value lists are skipped and only the first value is kept. For
                // example, a=[1,2] and b=[] give {"a":"1"}.
                if (!entry.getValue().isEmpty()) {
                    try {
                        paramsJson.put(entry.getKey(), entry.getValue().get(0));
                    } catch (JSONException e) {
                        // A key whose put fails is logged and left out of the JSON.
                        e.printStackTrace();
                    }
                }
            }
            String encry = MMCAES.encryptWithTransformation("AES/CBC/PKCS7Padding", paramsJson.toString());
            // If encryption returns an empty result, the original params are returned unchanged.
            if (!android.text.TextUtils.isEmpty(encry)) {
                t.put("ciphertext", encry);
                return t;
            }
        }
        return params;
    }
}
