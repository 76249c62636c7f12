/*
 * Talks to the backend for three ids and keeps each in SPUtils under its own key: an ltv id
 * fetched per product, a visitor id returned after reporting the device, and an attribute id
 * fetched by Adjust id and saved by the caller. Requests go through MMCHttp with signed headers
 * from PayRequest, and PayRequest.isSandboxEnabled picks both the host and the scheme.
 * reportVisitor sends the stored ltv id, so it does nothing until fetchLtvId has stored one. The
 * class is a lazily built singleton reached through getInstance.
 */
package oms.mmc.util;

import android.content.Context;
import android.text.TextUtils;

import com.talvavan.pay.http.PayRequest;
import com.lzy.okgo.MMCHttp;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.JsonCallback;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpMethod;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

import oms.mmc.model.AttributeIdBean;
import oms.mmc.tools.Umeng;

import org.json.JSONObject;

/**
 * Ltv
 * 圭音使用的跟后台相关的类
 */
public class LtvUtil {
    private String apiHost = "api.vendor.example";
    private String sandboxHost = "sandbox-api.vendor.example";

    /**
     * The holder class is loaded on the first getInstance call, so the instance is built once, on
     * demand, without explicit locking.
     */
    private static class SingletonInstance {
        private static final LtvUtil instance = new LtvUtil();

        public static LtvUtil getInstance(){
            return instance;
        }
    }

    public static LtvUtil getInstance() {
        return LtvUtil.SingletonInstance.getInstance();
    }

    private final String ltvIdSpKey = "ltv_id_sp_key";
    private final String visitorIdSpKey = "visitor_id_sp_key";
    private final String attributeIdSpKey = "attribute_id_sp_key";

    /**
     * Used both for the URL and for the signed headers, so the host in the signature matches the
     * host the request goes to.
     */
    private String getBaseHost() {
        if (PayRequest.isSandboxEnabled()) {
            return sandboxHost;
        } else {
            return apiHost;
        }
    }

    private String buildUrl(String path, String host) {
        String protocol = PayRequest.isSandboxEnabled() ? "http://" : "https://";
        return protocol + host + path;
    }

    /**
     * Returns "" when the context is null or nothing has been stored yet; the cast holds because
     * the default passed in is a String.
     */
    public String getAttributeId(Context context) {
        if (context == null) {
            return "";
        }
        return (String) SPUtils.get(context, attributeIdSpKey, "");
    }

    /**
     * An empty result here makes reportVisitor return without sending anything.
     */
    public String getLtvId(Context context) {
        if (context == null) {
            return "";
        }
        return (String) SPUtils.get(context, ltvIdSpKey, "");
    }

    public String getVisitorId(Context context) {
        if (context == null) {
            return "";
        }
        return (String) SPUtils.get(context, visitorIdSpKey, "");
    }

    /**
     * 获取并保持LtvId
     *
     * @param context        上下文
     * @param resultCallback 回调
     */
    public void fetchLtvId(final Context context, final Callback resultCallback) {

        String url = buildUrl("/order_app/ltv/product", getBaseHost());
        GetRequest getRequest = MMCHttp.get(url);
        String method = getRequest.getMethod().toString();
        // The signature covers host, HTTP method and path, so the path passed here must stay equal
        // to the path in the URL above.
        getRequest.headers(PayRequest.buildAuthHeaders(getBaseHost(), method, "/order_app/ltv/product"));
        getRequest.headers(PayRequest.buildCommonHeaders(context));
        // One hour in milliseconds: 60 × 60 × 1000 = 3,600,000.
        getRequest.cacheTime(60 * 60 * 1000);
        // The cache key is the common headers as JSON, so a cached reply is reused only while
        // those headers stay the same; buildCommonHeaders is called twice, once for the headers
        // and once for the key.
        String key = PayRequest.buildCommonHeaders(context).toJSONString();
        getRequest.cacheKey(key);
        // IF_NONE_CACHE_REQUEST serves a cached reply when one exists for the key, and only
        // otherwise goes to the network.
        getRequest.cacheMode(CacheMode.IF_NONE_CACHE_REQUEST);
        getRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    String ltvId = jsonObject.getString("id");
                    // getString throws when "id" is missing, and an empty id is neither stored nor
                    // passed on; in both cases the callback is not called.
                    if (!TextUtils.isEmpty(ltvId)) {
                        SPUtils.put(context, ltvIdSpKey, ltvId);
                        if (null != resultCallback) {
                            resultCallback.onResult(ltvId);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 上报VisitorId
     *
     * @param context        上下文
     * @param resultCallback 回调
     */
    public void reportVisitor(final Context context, final Callback resultCallback) {
        String ltvId = getLtvId(context);
        // Without a stored ltv id, nothing is sent and the callback is not called, so fetchLtvId
        // must have succeeded first.
        if (TextUtils.isEmpty(ltvId)) {
            return;
        }

        String url = buildUrl("/auth/user/visitor/report", getBaseHost());
        PostRequest postRequest = MMCHttp.post(url);
        String method = postRequest.getMethod().toString();
        postRequest.headers(PayRequest.buildAuthHeaders(getBaseHost(), method, "/auth/user/visitor/report"));
        postRequest.params("product_id", ltvId, new boolean[0]);
        postRequest.params("unique_id", DeviceIDUtil.getDeviceId(context), new boolean[0]);
        postRequest.params("platform", "device", new boolean[0]);
        postRequest.params("app_version", PackageUtil.getVersionName(context), new boolean[0]);
        postRequest.params("channel", Umeng.getUmengChannel(context), new boolean[0]);
        postRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    // "data" is read as text and parsed again; on Android, getString returns a
                    // nested object as its JSON text, so this works whether data is an object or a
                    // JSON string.
                    String data = jsonObject.getString("data");
                    JSONObject dataJsonObject = new JSONObject(data);
                    String hashUserId = dataJsonObject.getString("user_id");
                    // Overwrites any earlier visitor id with the user_id this reply returned.
                    SPUtils.put(context, visitorIdSpKey, hashUserId);
                    if (null != resultCallback) {
                        resultCallback.onResult(hashUserId);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 获取 AttributeId
     *
     * @param adjustId       Adjust唯一id
     * @param packageName    包名
     * @param resultCallback 回调
     */
    public static void fetchAttributeId(String adjustId, String packageName, JsonCallback<AttributeIdBean> resultCallback) {
        // Static and fixed to the live host over https, so the sandbox switch used by the instance
        // methods has no effect here.
        String url = "https://api.vendor.example/auth/guiyin/oversea/attribute_id";
        GetRequest request = MMCHttp.get(url);
        String headHost = "api.vendor.example";
        request.headers(PayRequest.buildAuthHeaders(headHost, HttpMethod.GET.toString(), "/auth/guiyin/oversea/attribute_id"));
        request.params("adjust_id", adjustId, new boolean[0]);
        request.params("package", packageName, new boolean[0]);
        // In OkGo a cacheTime of -1 means the cached entry does not expire, and
        // IF_NONE_CACHE_REQUEST reads the cache before any network call.
        request.cacheMode(CacheMode.IF_NONE_CACHE_REQUEST);
        request.cacheTime(-1);
        // The caller's JsonCallback gets the reply directly and nothing is stored here, so
        // saveAttributeId must be called to keep the id.
        request.execute(resultCallback);
    }

    /**
     * 存储 AttributeId
     *
     * @param context        Context
     * @param attributeId    AttributeId
     */
    public void saveAttributeId(Context context, String attributeId) {
        SPUtils.put(context, attributeIdSpKey, attributeId);
    }

    private LtvUtil() {
    }

    public interface Callback {
        void onResult(String id);
    }
}
