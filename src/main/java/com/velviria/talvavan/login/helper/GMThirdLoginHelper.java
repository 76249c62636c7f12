/*
 * Routes Facebook and Google login to their singleton helpers, and answers WeChat, QQ and Weibo
 * requests only with a toast.
 */
package com.velviria.talvavan.login.helper;

import android.app.Activity;
import android.content.Context;

import com.talvavan.pay.ToastUtil;

public class GMThirdLoginHelper implements IThirdLoginListener {

    @Override
    public void loginWechat(Context context, IThirdLoginCompleteListener listener) {
        ToastUtil.showTextToast(context,"GM版本不提供微信登录");
    }

    @Override
    public void loginFacebook(Context context, IThirdLoginCompleteListener listener) {
        // context must be an Activity or the cast throws; login registers the callback before
        // startLogin can open the login screen, so the order matters.
        FaceBookLoginHelper.getInstance().login(context, listener);
        FaceBookLoginHelper.getInstance().startLogin((Activity) context);

    }

    @Override
    public void loginGoogle(Context context, IThirdLoginCompleteListener listener) {
        // Same pattern: init builds the sign-in client, and without it startSignIn does nothing.
        GoogleSignInHelper.getInstance().init(context, listener);
        GoogleSignInHelper.getInstance().startSignIn((Activity) context);
    }

    @Override
    public void loginQQ(Context context, IThirdLoginCompleteListener listener) {
        ToastUtil.showTextToast(context,"GM版本不提供QQ登录");
    }

    @Override
    public void loginWeibo(Context context, IThirdLoginCompleteListener listener) {
        ToastUtil.showTextToast(context,"GM版本不提供微博登录");
    }

}
