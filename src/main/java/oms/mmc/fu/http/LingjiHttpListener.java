/*
 * A String-typed HTTP listener whose success, finish, raw-response and error callbacks all have
 * empty bodies, so a request given this listener ignores every outcome.
 */
package oms.mmc.fu.http;

import com.velviria.base.http.HttpListener;
import com.velviria.base.http.HttpResponse;
import com.velviria.base.http.error.HttpError;

public class LingjiHttpListener implements HttpListener<String> {

    //请求成功返回的数据
    @Override
    public void onSuccess(String response) {

    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onResponse(HttpResponse response) {

    }

    //请求失败信息
    @Override
    public void onError(HttpError e) {

    }
}
