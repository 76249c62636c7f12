/*
 * WeChat, QQ and Weibo calls store the context and pass a platform type string to startThirdLogin,
 * while Facebook and Google requests only show a toast.
 */
package com.velviria.talvavan.login.helper;

import android.content.Context;

import com.talvavan.pay.ToastUtil;

public class CNThirdLoginHelper implements IThirdLoginListener {

    private Context context;

    private IThirdLoginCompleteListener listener;

    @Override
    public void loginWechat(Context context, IThirdLoginCompleteListener listener) {
        this.context = context;
        startThirdLogin(context,"Wechat",listener);
    }

    @Override
    public void loginFacebook(Context context, IThirdLoginCompleteListener listener) {
        ToastUtil.showTextToast(context,"CN版本不提供FaceBook登录");
    }

    @Override
    public void loginGoogle(Context context, IThirdLoginCompleteListener listener) {
        ToastUtil.showTextToast(context,"CN版本不提供Google登录");
    }

    @Override
    public void loginQQ(Context context, IThirdLoginCompleteListener listener) {
        this.context = context;
        startThirdLogin(context,"QQ",listener);
    }

    @Override
    public void loginWeibo(Context context, IThirdLoginCompleteListener listener) {
        this.context = context;
        startThirdLogin(context,"SinaWeibo",listener);
    }

    /**
     * Records the listener and does nothing else here; being protected and non-final, it can be
     * overridden by a subclass to act on the context and type string.
     */
    protected void startThirdLogin(Context context, String type, IThirdLoginCompleteListener listener) {
        this.listener = listener;
    }
}
