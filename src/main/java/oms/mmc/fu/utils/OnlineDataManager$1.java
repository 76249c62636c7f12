package oms.mmc.fu.utils;

import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import oms.mmc.fu.DadePlugin;
import oms.mmc.tools.OnlineData;
import oms.mmc.util.SPUtils;

class OnlineDataManager$1 extends StringCallback {
    OnlineData.OnlineDataCallback callback;

    @Override
    public void onFinish() {
        // Clears the in-flight flag on every finish, success or failure, before the callback runs.
        OnlineDataManager.setRequesting(false);
        if (callback != null) {
            callback.onReady();
        }
    }

    @Override
    public void onSuccess(Response<String> response) {
        // Stores the raw response body under the shared cache key.
        SPUtils.put(DadePlugin.getInstance().getApplication(),
                OnlineDataManager.getCacheKey(), response.body());
    }

    @Override
    public void onCacheSuccess(Response<String> response) {
        // Routes this response into the same path as success, so its body is also cached.
        super.onCacheSuccess(response);
        onSuccess(response);
    }
}
