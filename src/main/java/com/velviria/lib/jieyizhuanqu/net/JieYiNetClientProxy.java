package com.velviria.lib.jieyizhuanqu.net;

import com.lzy.okgo.MMCHttp;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.velviria.lib.jieyizhuanqu.Interface.JieYiBaseCallModel;
import com.velviria.lib.jieyizhuanqu.Interface.JieYiBaseNetServe;
import com.velviria.lib.jieyizhuanqu.Interface.OnJieYiSyncListener;
import com.velviria.lib.jieyizhuanqu.model.JieYiConfigure;
import com.velviria.lib.jieyizhuanqu.model.JieYiConstants.JieYiApiUrl;

/**
 * The Jieyi order requests (JieYiApiUrl, set by JieYiConfigure.init), each sent with the user and
 * app of the configured call model. List requests carry the tag "markResult", deletions
 * "markDelete", so that cancelTags can drop them.
 */
public class JieYiNetClientProxy implements JieYiBaseNetServe {
    private static JieYiNetClientProxy instance;

    public static synchronized JieYiNetClientProxy getInstance() {
        if (instance == null) {
            instance = new JieYiNetClientProxy();
        }
        return instance;
    }

    private JieYiBaseCallModel model() {
        return JieYiConfigure.getInstance().getCallModel();
    }

    /** The v3 order list, one page (GET /bzjy/v3/orders). */
    public void lookOrder(int page, StringCallback callback) {
        MMCHttp.<String>get(JieYiApiUrl.v3OrdersUrl).tag("markResult")
                .params("user_id", model().getUserId()).params("app_key", model().getAppKey()).params("page", page)
                .execute(callback);
    }

    /** The older order list, one page (GET /zxcs/v1/order/). */
    public void loadOrderList(int page, StringCallback callback) {
        MMCHttp.<String>get(JieYiApiUrl.orderUrl).tag("markResult")
                .params("user_id", model().getUserId()).params("app_key", model().getAppKey()).params("page", page)
                .execute(callback);
    }

    /** Deletes the order at url (DELETE /zxcs/v1/order/{id}). */
    public <T> void markDelete(String url, AbsCallback<T> callback) {
        MMCHttp.<T>delete(url).tag("markDelete").params("user_id", model().getUserId()).execute(callback);
    }

    public void cancelTags(String... tags) {
        for (String tag : tags) {
            MMCHttp.getInstance().cancelTag(tag);
        }
    }

    /** Tells the server that the web page created an order (POST /bzjy/order). */
    public void submitCreateOrder(String orderId) {
        MMCHttp.<String>post(JieYiApiUrl.orderApiUrl)
                .params("order_id", orderId).params("user_id", model().getUserId()).params("app_key", model().getAppKey())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                    }
                });
    }

    /** Binds this device's orders to the signed-in user (POST /zxcs/v1/sync-userid). */
    public void syncUserInfo(OnJieYiSyncListener listener) {
        post(JieYiApiUrl.syncUserIdUrl, listener);
    }

    /** Moves the orders made before sign-in to the user (POST /bzjy/order/sync). */
    public void syncOrders(OnJieYiSyncListener listener) {
        post(JieYiApiUrl.syncOrderUrl, listener);
    }

    private void post(String url, final OnJieYiSyncListener listener) {
        if (listener != null) {
            listener.onSyncStart();
        }
        MMCHttp.<String>post(url).params("user_id", model().getUserId()).params("app_key", model().getAppKey())
                .params("channel", model().getChannelId())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                    }

                    @Override
                    public void onFinish() {
                        if (listener != null) {
                            listener.onSyncFinish();
                        }
                    }
                });
    }
}
