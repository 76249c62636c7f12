// Stand-in for OkGo's adapter Call (the app's private OkGo fork, not served): runs a request
// through its cache policy, synchronously or with a callback.
package com.lzy.okgo.adapter;

import com.lzy.okgo.cache.policy.BaseCachePolicy;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

public class Call<T> {
    private final Request<T, ? extends Request> request;
    private final BaseCachePolicy<T> policy;

    public Call(Request<T, ? extends Request> request) {
        this.request = request;
        this.policy = request.getCachePolicy();
    }

    public Response<T> execute() {
        return policy.requestSync(policy.prepareCache());
    }

    public void execute(Callback<T> callback) {
        policy.requestAsync(policy.prepareCache(), callback);
    }
}
