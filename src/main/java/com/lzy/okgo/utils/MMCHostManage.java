/*
 * Rewrites request URLs by replacing a matching forward domain with its target domain, from a host
 * table held by a process-wide singleton. The table is loaded lazily, first from a system property
 * and then from SharedPreferences under the same key, and it is replaced by saveHostListData. A
 * fresh table can be fetched with requestHostListData, which tries the primary endpoint first and
 * the backup endpoint once on failure. Only a successful fetch persists the table.
 */
package com.lzy.okgo.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lzy.okgo.callback.JsonCallback;
import com.lzy.okgo.model.MMCHostBean;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;

import oms.mmc.util.SPUtils;

import org.jetbrains.annotations.Nullable;

public class MMCHostManage {
    private static MMCHostManage instance;
    public interface MMCHostCallback {
        void onResult(Boolean success, MMCHostBean.MMCHostListData hostData, String errorMsg);
    }

    /**
     * Serves as both the SharedPreferences key and the system property name read by
     * getHostListData.
     */
    private final String hostDataKey = "mmc_sp_local_host_data_key";
    private String primaryUrl = "https://fd.primary.example/api/forward_domain";
    private String backupUrl = "https://fd.backup.example/api/forward_domain";

    /**
     * Stays null until the first load, and becomes null again after saveHostListData(null). The
     * next replaceHost then reloads the table.
     */
    private MMCHostBean.MMCHostListData hostListData;

    private MMCHostManage() {
    }

    /**
     * Lazily loads the stored list. When nothing is stored or parsing fails, an empty list object
     * is cached so that SharedPreferences is not read again. If an exception escapes, hostListData stays null
     * and the load is retried on the next call.
     */
    private MMCHostBean.MMCHostListData getHostListData() {
        if (hostListData == null) {
            try {
                // A table given at start under the same key (system property: the replacement
                // server's forwardTable()) comes first, then the stored one.
                MMCHostBean.MMCHostListData data = parseHostListData(System.getProperty(hostDataKey));
                if (data == null) {
                    data = parseHostListData(SPUtils.getString(hostDataKey));
                }
                if (data != null) {
                    hostListData = data;
                } else {
                    hostListData = new MMCHostBean.MMCHostListData();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return hostListData;

    }

    /**
     * Asynchronous fetch. An HTTP error, a null body or a code other than "200" on the primary URL
     * retries the backup URL with the same callback. A failure on the backup reports false with a
     * message. The chain therefore makes at most two requests.
     */
    private void requestHostListData(Boolean isPrimary, @Nullable final MMCHostCallback hostCallback) {
        String urlStr;
        if (isPrimary) {
            urlStr = primaryUrl;
        } else {
            urlStr = backupUrl;
        }
        GetRequest<MMCHostBean> request = new GetRequest<>(urlStr);
        request.execute(new JsonCallback<MMCHostBean>() {
            @Override
            public void onSuccess(Response<MMCHostBean> response) {
                // The code is compared as a string, so only the exact text "200" counts as
                // success.
                if (response.body() != null && "200".equals(response.body().getCode())) {
                    MMCHostBean.MMCHostListData hostData = response.body().getData();
                    MMCHostManage.this.saveHostListData(hostData);
                    if (hostCallback != null) {
                        hostCallback.onResult(true, hostData, null);
                    }
                } else {
                    // 尝试备份URL
                    if (isPrimary) {
                        MMCHostManage.this.requestHostListData(false, hostCallback);
                    } else {
                        // For the message, the bean's msg field comes first. Only when it is empty
                        // is the raw body parsed with HttpErrorUtil.
                        String errorStr = null;
                        if (response.body() != null) {
                            errorStr = response.body().getMsg();
                        }
                        if (hostCallback != null) {
                            if (TextUtils.isEmpty(errorStr)) {
                                errorStr = HttpErrorUtil.parseError(response).getMessage();
                            }
                            hostCallback.onResult(false, null, errorStr);
                        }
                    }
                }
            }

            @Override
            public void onError(Response<MMCHostBean> response) {
                // The superclass handler runs before the fallback or the failure report.
                super.onError(response);
                // 尝试备份URL
                if (isPrimary) {
                    MMCHostManage.this.requestHostListData(false, hostCallback);
                } else {
                    if (hostCallback != null) {
                        String msg = HttpErrorUtil.parseError(response).getMessage();
                        hostCallback.onResult(false, null, msg);
                    }
                }
            }
        });
    }

    /**
     * Double-checked lazy singleton. The field is not volatile, and SPUtils.setup() runs once when the
     * instance is created.
     */
    public static MMCHostManage getInstance() {
        if (instance == null) {
            synchronized (MMCHostManage.class) {
                if (instance == null) {
                    instance = new MMCHostManage();
                    SPUtils.setup();
                }
            }
        }
        return instance;
    }

    private MMCHostBean.MMCHostListData parseHostListData(String data) {
        if (!TextUtils.isEmpty(data)) {
            try {
                Gson gson = new Gson();
                return gson.fromJson(data, MMCHostBean.MMCHostListData.class);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        } else {
            return null;
        }
    }

    public String replaceHost(String originUrl) {
        if (!TextUtils.isEmpty(originUrl)) {
            MMCHostBean.MMCHostListData data = getHostListData();
            if (data != null && data.getList() != null) {
                for (MMCHostBean.MMCHostListData.MMCHostData bean : data.getList()) {
                    for (String str : bean.getForwardDomains()) {
                        if (!TextUtils.isEmpty(str) && originUrl.contains(str)) {
                            String targetDomain = bean.getTargetDomain();
                            if (!TextUtils.isEmpty(targetDomain)) {
                                // String.replace replaces every occurrence of the matched domain,
                                // not just the first.
                                originUrl = originUrl.replace(str, targetDomain);
                                return originUrl;
                            }
                        }
                    }
                }
            }
        }
        return originUrl;
    }

    /**
     * Persists the table as JSON and swaps the in-memory copy. A null table stores an empty
     * string, so a later reload finds nothing stored and falls back to an empty list.
     */
    public void saveHostListData(MMCHostBean.MMCHostListData data) {
        String dataStr = "";
        if (data != null) {
            try {
                GsonBuilder gsonBuilder = new GsonBuilder();
                Gson gson = gsonBuilder.create();
                dataStr = gson.toJson(data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        SPUtils.putString(hostDataKey, dataStr);
        this.hostListData = data;
    }

}
