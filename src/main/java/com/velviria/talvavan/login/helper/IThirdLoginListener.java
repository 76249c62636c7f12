/*
 * One entry point per third-party platform; each implementation either starts that platform's
 * login, reporting through the listener, or shows a toast instead.
 */
package com.velviria.talvavan.login.helper;

import android.content.Context;

public interface IThirdLoginListener {

    void loginWechat(Context context, IThirdLoginCompleteListener listener);

    void loginFacebook(Context context, IThirdLoginCompleteListener listener);

    void loginGoogle(Context context, IThirdLoginCompleteListener listener);

    void loginQQ(Context context, IThirdLoginCompleteListener listener);

    void loginWeibo(Context context, IThirdLoginCompleteListener listener);

}
