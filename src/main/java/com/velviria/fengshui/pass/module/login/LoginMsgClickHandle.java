/*
 * Adapts DefaultLoginMsgClickImpl. A shows a long toast telling the user the login has expired and
 * then passes the context on through LoginMsgHandler. c returns a fixed code, f and w always
 * answer false, and the other overrides keep the parent's behaviour.
 */
package com.velviria.fengshui.pass.module.login;

import android.content.Context;
import android.widget.Toast;

import androidx.collection.ArrayMap;

import com.velviria.talvavan.login.core.DefaultLoginMsgClickImpl;
import com.velviria.talvavan.login.core.LoginMsgHandler;

public class LoginMsgClickHandle extends DefaultLoginMsgClickImpl {
    @Override
    public void A(Context context) {
        Toast.makeText(context,"登录已过期，请重新登录",Toast.LENGTH_LONG).show();
        LoginMsgHandler.getInstance().a().t(context);
    }

    @Override
    public String c() {
        return "10202";
    }

    @Override
    public boolean f(Context context) {
        return false;
    }

    /**
     * j, o and getAllPacks only call super, so removing these overrides would not change
     * behaviour.
     */
    @Override
    public void j(Context context) {
        super.j(context);
    }

    @Override
    public void o(Context context) {
        super.o(context);
    }

    @Override
    public boolean w(Context context) {
        return false;
    }

    @Override
    public ArrayMap<String, String> getAllPacks(Context context) {
        return super.getAllPacks(context);
    }
}
