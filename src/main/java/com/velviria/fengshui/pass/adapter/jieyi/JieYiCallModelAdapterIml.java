/*
 * Supplies the settings the jieyi library asks for: fixed channel, app, title and id strings and
 * feature flags. The current user id and token are read from LoginMsgHandler on each call. Client
 * data is rebuilt from the person record stored as JSON in the default shared preferences, with a
 * fixed fallback profile when none is stored.
 */
package com.velviria.fengshui.pass.adapter.jieyi;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.velviria.fengshui.lib_base.bean.FengShuiZhaizhuModel;
import com.velviria.fengshui.pass.order.core.Dataupgrade;
import com.velviria.lib.jieyizhuanqu.Interface.JieYiBaseCallModel;
import com.velviria.lib.jieyizhuanqu.bean.JieYiClientData;
import com.velviria.talvavan.login.core.LoginMsgHandler;

import java.text.SimpleDateFormat;

public class JieYiCallModelAdapterIml implements JieYiBaseCallModel {

    private SharedPreferences sharedPreferences;

    public JieYiCallModelAdapterIml(Context ctx) {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(ctx);
    }

    @Override
    public String getChannelId() {
        return "10202";
    }

    @Override
    public String getAppKey() {
        return "fengshuiluopan";
    }

    @Override
    public String getUserId() {
        return LoginMsgHandler.getMsgHandler().getUserId();
    }

    @Override
    public boolean isSyncEnabled() {
        return true;
    }

    @Override
    public String getPageTag() {
        return LoginMsgHandler.getMsgHandler().getToken();
    }

    @Override
    public JieYiClientData getClientData() {
        // Reads the whole record saved under KEY_PERSON. An absent key yields the empty default,
        // which skips parsing and returns the fallback below.
        String json = sharedPreferences.getString("KEY_PERSON", "");
        if (!"".equals(json)) {
            FengShuiZhaizhuModel model = new Gson().fromJson(json, FengShuiZhaizhuModel.class);
            if (model != null) {
                // The birthday is parsed by Dataupgrade.parseDateTime and rewritten as a 14-digit
                // yyyyMMddHHmmss string. The fourth argument is true only when defaultHour equals
                // no. The fifth argument is false for stored data and true for the fallback.
                String birth = new SimpleDateFormat("yyyyMMddHHmmss").format(Dataupgrade.parseDateTime(model.getBirthday()));
                return new JieYiClientData(model.getName(), model.getGender(), birth, "no".equals(model.getDefaultHour()), false);
            }
        }
        return new JieYiClientData("李四", 1, "19850715000000", false, true);
    }


    @Override
    public boolean isLoginRequired() {
        return true;
    }

    @Override
    public boolean isAutoPay() {
        return true;
    }

    @Override
    public boolean isShowAd() {
        return false;
    }

    @Override
    public String getTitle() {
        return "app_az_1003_jieyi";
    }

    @Override
    public boolean isDebugMode() {
        return false;
    }

    @Override
    public String getAppId() {
        return "1003";
    }
}
