/*
 * OkGo string callback whose success handler does nothing and whose error handler defers to the
 * StringCallback default.
 */
package com.velviria.lib.jieyizhuanqu.Interface.iml;

import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

public class JieYiStringCallback extends StringCallback {

    @Override
    public void onSuccess(Response<String> response) {

    }

    @Override
    public void onError(Response<String> response) {
        super.onError(response);
    }
}
