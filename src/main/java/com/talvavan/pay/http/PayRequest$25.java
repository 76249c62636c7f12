package com.talvavan.pay.http;

import android.content.Context;
import android.os.Handler;

import com.talvavan.pay.OnDataCallBack;
import com.talvavan.pay.PayHelper;
import com.talvavan.pay.model.PayOrderModel;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;

/**
 * Polls an order until it is paid. Attempts numbered 2 or below retry after 1.5 s; after that the
 * last body is delivered.
 */
class PayRequest$25 extends ModelCallback<PayOrderModel> {
    final int attempt;
    final String appId;
    final OnDataCallBack callback;
    final Context context;
    final GetRequest request;
    final String userId;
    final Handler handler;
    final String orderId;

    PayRequest$25(Context context, int i, OnDataCallBack onDataCallBack, Handler handler2, String str, String str2, String str3, GetRequest getRequest) {
        this.context = context;
        this.attempt = i;
        this.callback = onDataCallBack;
        this.handler = handler2;
        this.orderId = str;
        this.appId = str2;
        this.userId = str3;
        this.request = getRequest;
    }

    @Override
    public void onError(Response<PayOrderModel> response) {
        if (PayHelper.isContextGone(this.context)) {
            return;
        }
        // Starting at attempt 0, attempts 0, 1 and 2 retry, so at most four requests are made
        // before giving up.
        if (this.attempt > 2) {
            if (this.callback != null) {
                this.callback.onData((PayOrderModel) response.body());
            }
        } else {
            // No retry is scheduled if the context is gone, because of the early return.
            this.handler.postDelayed(new PayRequest$25$2(this), 1500L);
        }
        // Every failed attempt is logged, including ones that will be retried.
        PayRequest.logRequestError(this.context, this.request, response);
    }

    @Override
    public void onSuccess(Response<PayOrderModel> response) {
        if (!PayHelper.isContextGone(this.context)) {
            // Only a non-null body with isPay true ends polling early.
            if (response.body() != null && ((PayOrderModel) response.body()).isPay()) {
                if (this.callback != null) {
                    this.callback.onData((PayOrderModel) response.body());
                }
            } else if (this.attempt <= 2) {
                this.handler.postDelayed(new PayRequest$25$1(this), 1500L);
            } else if (this.callback != null) {
                // The final unpaid or null body is delivered so the caller can stop waiting.
                this.callback.onData((PayOrderModel) response.body());
            }
        }
    }
}
