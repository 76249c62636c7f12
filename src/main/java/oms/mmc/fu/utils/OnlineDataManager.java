/*
 * Helpers for remotely configured switches. isLoginRequired reads a JSON list of channel names
 * from OnlineData to decide whether login is required before paying. CacheOnlineDataCallback
 * stores a fetched online-data response string in SPUtils under the "onlineData" key. When it
 * finishes, it clears the shared requesting flag and tells a waiting OnlineDataCallback the data
 * is ready.
 */
package oms.mmc.fu.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import oms.mmc.tools.OnlineData;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import oms.mmc.fu.DadePlugin;
import oms.mmc.util.SPUtils;

public class OnlineDataManager {

    private static String cacheKey = "onlineData";

    static String getCacheKey() {
        return cacheKey;
    }

    public static class OnOffConfigType {


    }

    /**
     * 标记
     */
    private static boolean requesting = false;

    static void setRequesting(boolean flag) {
        requesting = flag;
    }

    /**
     * Returns true when the list holds "All" or the current channel. For example, the default
     * ["ljms_bubugao"] requires login only on that channel. Malformed JSON is printed and gives
     * false.
     */
    public static boolean isLoginRequired() {
        // 默认需要登录的配置
        String defaultData = "[\"ljms_bubugao\"]";
        try {
            String lJConfig = OnlineData.getInstance()
                    .getString("lingji_beforePay_must_login", defaultData);
            List<String> ljNeedLogins = new Gson().fromJson(lJConfig, new TypeToken<List<String>>(){}.getType());
            if (ljNeedLogins.contains("All")) {
                return true;
            }
            if (ljNeedLogins.contains(ChannelUtil.INSTANCE.getChannel())) {

                return true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * onFinish clears the flag and signals readiness, and the response-body persistence happens in
     * onSuccess.
     */
    static class CacheOnlineDataCallback extends StringCallback {
        OnlineData.OnlineDataCallback callback;

        @Override
        public void onFinish() {
            OnlineDataManager.setRequesting(false);
            if (callback != null) {
                callback.onReady();
            }
        }

        @Override
        public void onSuccess(Response<String> response) {
            SPUtils.put(DadePlugin.getInstance().getApplication(),
                    OnlineDataManager.getCacheKey(), response.body());
        }

        @Override
        public void onCacheSuccess(Response<String> response) {
            super.onCacheSuccess(response);
            // A response served from OkGo's cache is persisted the same way as a fresh network
            // response.
            onSuccess(response);
        }
    }

    static class StringListType extends TypeToken<List<String>> {
    }
}
