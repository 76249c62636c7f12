/*
 * Singleton that downloads a JSON object of app parameters, keeps it in shared preferences under
 * onlineData, and answers key lookups from it. getString reads the stored copy synchronously.
 * requestValue queues a lookup and starts a fetch, whose result goes to every queued lookup, with
 * each lookup's default used when the key or the data is absent. At most one fetch runs at a time,
 * and once data has loaded, later fetches are answered from the stored copy. getString and
 * requestValue throw until an appId is set.
 */
package oms.mmc.tools;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.lzy.okgo.MMCHttp;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.db.CacheManager;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;

import oms.mmc.util.L;
import oms.mmc.util.SPUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class OnlineData {

    private static final String TAG = "OnlineData";
    private String releaseHost = "api.example";
    private String sandboxHost = "sandbox-api.example"; // 测试环境
    private boolean debug = false;
    private boolean useSandbox = false; // 是否启用以上沙盒测试环境

    private String appId = "";
    private String appKey = "";
    /**
     * Two hours in milliseconds (7,200,000), used as the HTTP cache lifetime of the request.
     */
    private long cacheTime = 2 * 3600 * 1000L;
    /**
     * Volatile because the request callback clears it outside the synchronized methods.
     */
    private volatile boolean loading = false;
    private boolean loaded = false;
    private static OnlineData instance;
    private OnlineDataCallback callback;
    private OnlineDataNullCallback nullCallback;
    /**
     * Lookups waiting for a fetch result; each is removed once its callback has run.
     */
    protected volatile LinkedList<OnlineDataGet> pendingGets = new LinkedList();
    private final ArrayList<OnlineDataGet> completedGets = new ArrayList();

    private OnlineData() {
        this.releaseHost = "api.example";
        this.sandboxHost = "sandbox-api.example";
        this.debug = false;
        this.useSandbox = false;
        this.appId = "";
        this.appKey = "";
        this.cacheTime = 7200000L;
        this.loading = false;
        this.loaded = false;
        this.pendingGets = new LinkedList<OnlineData.OnlineDataGet>();
    }

    private String loadCachedData() {
        return SPUtils.getString("onlineData", "");
    }

    private void fetchRemote(final OnlineData.OnlineDataFinishCallback fetchCallback) {
        // With onlyUseCache set and a non-empty stored copy, no request is made and the stored
        // copy is delivered at once. An empty stored copy still goes to the network in this mode.
        if (this.isOnlyUseCache() && !TextUtils.isEmpty(this.loadCachedData())) {
            this.loaded = true;
            if (fetchCallback != null) {
                fetchCallback.onFinish(this.loadCachedData());
            }

            this.loading = false;
            if (this.callback != null) {
                this.callback.onReady();
            }

        } else {
            String url = this.buildUrl();
            // In debug or sandbox mode, the HTTP cache entry for this URL is dropped so the
            // request actually reaches the server.
            if (L.debug || this.useSandbox) {
                CacheManager.getInstance().remove(url);
            }

            // The request retries three times and uses a cached response when one exists,
            // otherwise it queries the server, keyed by the URL.
            GetRequest request = (GetRequest) ((GetRequest) ((GetRequest) ((GetRequest) MMCHttp.get(url).retryCount(3))
                    .cacheMode(CacheMode.IF_NONE_CACHE_REQUEST)).cacheTime(this.cacheTime)).cacheKey(url);
            if (!TextUtils.isEmpty(this.appKey)) {
                request.params("mmc_appid", this.appKey, new boolean[0]);
            }

            request.execute(new StringCallback() {
                public void onFinish() {
                    // Runs after the request ends, whatever the outcome, clearing loading so a
                    // later fetch can start again; requests queued meanwhile are answered too.
                    OnlineData.this.loading = false;
                    OnlineData.this.dispatchValues(OnlineData.this.loadCachedData());
                    if (OnlineData.this.callback != null) {
                        OnlineData.this.callback.onReady();
                    }

                }

                // On failure the old stored copy, possibly empty, is delivered; loaded stays
                // false, so a later fetch tries again.
                public void onError(Response<String> response) {
                    if (fetchCallback != null) {
                        fetchCallback.onFinish(OnlineData.this.loadCachedData());
                    }

                }

                public void onSuccess(Response<String> response) {
                    // The stored copy is replaced only on success, so a failed request never
                    // erases it; a cache hit takes the same path.
                    OnlineData.this.clearCache();
                    String result = (String) response.body();

                    SPUtils.putString("onlineData", result);
                    OnlineData.this.loaded = true;
                    if (fetchCallback != null) {
                        fetchCallback.onFinish(result);
                    }

                }

                public void onCacheSuccess(Response<String> response) {
                    this.onSuccess(response);
                }
            });
        }
    }

    public static OnlineData getInstance() {
        if (instance == null) {
            synchronized (OnlineData.class) {
                if (instance == null) {
                    instance = new OnlineData();
                }
            }
        }

        return instance;
    }

    private void dispatchValues(String response) {
        // Each queued lookup starts with its default, which is replaced by the response's value
        // when the response parses and has the key. An empty or unparseable response reports the
        // key to nullCallback instead. Removal waits until after the loop so the list is not
        // changed while being iterated, and the outer loop runs only once.
        Iterator<OnlineDataGet> iterator = this.pendingGets.iterator();
        this.completedGets.clear();

        while (true) {
            while (iterator.hasNext()) {
                OnlineDataGet get = (OnlineDataGet) iterator.next();
                String key = get.getKey();
                String value = get.getDefaultValue();
                if (!TextUtils.isEmpty(response)) {
                    try {
                        JSONObject jObj = new JSONObject(response);
                        if (jObj.has(key)) {
                            value = jObj.getString(key);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (this.nullCallback != null) {
                            this.nullCallback.onMissing(key);
                        }
                    }
                } else if (this.nullCallback != null) {
                    this.nullCallback.onMissing(key);
                }

                get.getValueCallback().onValue(value);
                this.completedGets.add(get);
            }

            this.pendingGets.removeAll(this.completedGets);
            return;
        }
    }

    @NonNull
    private String buildUrl() {
        // For appId 42 without sandbox, this gives the https release host followed by
        // /v2/app/parameter?appid=42; sandbox uses plain http on the sandbox host.
        String baseUrl = this.useSandbox ? "http://" + this.sandboxHost : "https://" + this.releaseHost;
        return baseUrl + "/v2/app/parameter?appid=" + this.appId;
    }

    private void clearCache() {
        SPUtils.remove("onlineData");
    }

    /**
     * @see OnlineData#getString(String, String)
     */
    @Deprecated
    public synchronized String getStringCompat(Context context, String key, String defValue) {
        return this.getString(key, defValue);
    }

    public synchronized String getString(String key, String defValue) {
        if (TextUtils.isEmpty(this.appId)) {
            throw new IllegalArgumentException("appId is nonnull");
        } else {
            // Reads only the stored copy and never starts a request, so before any data is stored
            // every key returns its default and is reported missing. For example, a stored
            // {"a":"1"} gives "1" for a, and gives the default for b without a missing report.
            String response = this.loadCachedData();
            if (!TextUtils.isEmpty(response)) {
                try {
                    JSONObject jObj = new JSONObject(response);
                    if (jObj.has(key)) {
                        defValue = jObj.getString(key);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (this.nullCallback != null) {
                        this.nullCallback.onMissing(key);
                    }
                }
            } else if (this.nullCallback != null) {
                this.nullCallback.onMissing(key);
            }

            return defValue;
        }
    }

    public synchronized void requestValue(String key, String defaultValue, OnlineDataGetCallback callback) {
        if (TextUtils.isEmpty(this.appId)) {
            throw new IllegalArgumentException("appId is nonnull");
        } else {
            // If data is already loaded, the lookup is answered at once from the stored copy; if a
            // fetch is running, it waits for that fetch's final dispatch.
            this.pendingGets.add(new OnlineDataGet(key, defaultValue, callback));

            this.fetch(this.appId);
        }
    }

    public boolean isOnlyUseCache() {
        return SPUtils.getBoolean("onlyUseCache", false);
    }

    public synchronized void fetch(String appId) {
        // This callback delivers to queued lookups, and onFinish dispatches again afterwards. The
        // lookups already answered here have been removed, so each callback runs only once.
        this.fetchData(appId, new OnlineData.OnlineDataFinishCallback() {
            @Override
            public synchronized void onFinish(String result) {
                OnlineData.this.dispatchValues(result);
            }
        });
    }

    public synchronized void fetchData(String appId, OnlineDataFinishCallback callback) {
        if (TextUtils.isEmpty(appId)) {
            throw new IllegalArgumentException("appId is nonnull");
        } else {
            // Each call overwrites appId, so the latest caller's id goes into the next request
            // URL.
            this.setAppId(appId);
            // While loading is true, further calls neither start a request nor call back; their
            // queued lookups are served when the running request finishes.
            if (this.loaded) {
                if (callback != null) {
                    callback.onFinish(this.loadCachedData());
                }

                if (this.callback != null) {
                    this.callback.onReady();
                }

            } else if (!this.loading) {
                this.loading = true;
                this.fetchRemote(callback);
            }
        }
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setUseSandbox(boolean sandbox) {
        this.useSandbox = sandbox;
    }

    @Deprecated
    public interface OnlineDataCallback {
        void onReady();
    }

    public interface OnlineDataNullCallback {
        void onMissing(String key);
    }

    public interface OnlineDataFinishCallback {
        void onFinish(String result);
    }

    public interface OnlineDataGetCallback {
        void onValue(String value);
    }

    /**
     * One queued lookup: the key to read, the value to use when the key is missing, and where to
     * deliver the result.
     */
    static class OnlineDataGet {
        protected String key;
        protected String defaultValue;
        protected OnlineDataGetCallback valueCallback;

        public OnlineDataGet(String key, String defaultValue, OnlineDataGetCallback callback) {
            this.key = key;
            this.defaultValue = defaultValue;
            this.valueCallback = callback;
        }

        public OnlineDataGetCallback getValueCallback() {
            return this.valueCallback;
        }

        public String getDefaultValue() {
            return this.defaultValue;
        }

        public String getKey() {
            return this.key;
        }

        @NonNull
        public String toString() {
            return "key='" + this.key + '\'';
        }
    }
}
