/*
 * Keeps one process-wide login state. init reads the saved token and user JSON back into memory.
 * The save methods write both the database and these fields, and clearLoginInfo empties both. The
 * token and user getters read only the in-memory copies and return an empty string when nothing is
 * loaded.
 */
package com.velviria.talvavan.login.core;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.velviria.talvavan.login.helper.LoginDatabase;
import com.velviria.talvavan.login.helper.LoginUIHelper;
import com.velviria.talvavan.login.http.HttpParamsManager;
import com.velviria.talvavan.login.http.JsonResolveUtil;
import com.velviria.talvavan.login.http.TalvavanUserInFo;
import com.velviria.talvavan.login.http.TokenModel;

import java.io.File;

/**
 * The login state of the app: the token and user saved in LoginDatabase, loaded at start (init) and
 * kept here, and the click handler that opens the login screens.
 */
public class LoginMsgHandler {
    private static LoginMsgHandler instance;

    /** Told whether a token refresh succeeded. */
    public interface IRefresh {
        void onRefresh(boolean success);
    }

    /** The login library's settings. */
    public static class Config {
        private String appId;

        public String getAppId() {
            return appId;
        }
    }

    private final Config config = new Config();
    /**
     * Set only by init, so getImageDir needs init to have run first.
     */
    private Context context;
    /**
     * logout calls this without a null check, so setMsgClick must not be given null.
     */
    private ILoginMsgClick msgClick = new DefaultLoginMsgClickImpl();
    private TokenModel tokenModel;
    private TalvavanUserInFo userInfo;

    /**
     * Created lazily on the first call; synchronized so two threads cannot make two instances.
     */
    public static synchronized LoginMsgHandler getInstance() {
        if (instance == null) {
            instance = new LoginMsgHandler();
        }
        return instance;
    }

    public static LoginMsgHandler getMsgHandler() {
        return getInstance();
    }

    public static LoginMsgHandler b() {
        return getInstance();
    }

    /** Starts the handler: the saved token and user are read back; the request headers follow each login broadcast. */
    public void init(Application app) {
        // Keeps the application context, which lives as long as the process, rather than the
        // caller's context.
        context = app.getApplicationContext();
        tokenModel = JsonResolveUtil.parseToken(LoginDatabase.getLoginKey(context));
        String user = LoginDatabase.getLoginUserKey(context);
        // An empty saved string, as clearLoginInfo leaves behind, means no user is loaded.
        userInfo = TextUtils.isEmpty(user) ? null : JsonResolveUtil.parseUserInfo(user);
        new HttpParamsManager(context);
    }

    public void setMsgClick(ILoginMsgClick click) {
        msgClick = click;
    }

    public ILoginMsgClick getMsgClick() {
        return msgClick;
    }

    public Config getConfig() {
        return config;
    }

    /**
     * Logged in means a token is loaded and its access token is non-empty; user info is not
     * needed.
     */
    public boolean isLogin() {
        return tokenModel != null && !TextUtils.isEmpty(tokenModel.getAccessToken());
    }

    public boolean o() {
        return isLogin();
    }

    public boolean isLoggedIn() {
        return isLogin();
    }

    public boolean isLoadedUserInfo() {
        return userInfo != null;
    }

    public TalvavanUserInFo getUserInfo() {
        return userInfo;
    }

    public TalvavanUserInFo getUserInFo() {
        return userInfo;
    }

    public TalvavanUserInFo i() {
        return userInfo;
    }

    /**
     * Returns "" rather than null when no user is loaded.
     */
    public String getUserId() {
        return userInfo == null ? "" : userInfo.getUserId();
    }

    public String getPhone() {
        return userInfo == null ? "" : userInfo.getPhone();
    }

    public String getAccount() {
        return userInfo == null ? "" : userInfo.getAccount();
    }

    public TokenModel getTokenModel() {
        return tokenModel;
    }

    public String getToken() {
        return tokenModel == null ? "" : tokenModel.getAccessToken();
    }

    public String getAccessToken() {
        return getToken();
    }

    /**
     * Reads the saved JSON from the database, not from the in-memory user.
     */
    public String getLoginUserJson(Context ctx) {
        return LoginDatabase.getLoginUserKey(ctx);
    }

    /** Where cropped avatars are written. */
    public File getImageDir() {
        // mkdirs returns false when the folder already exists. Its result is ignored, and the
        // folder is returned either way.
        File dir = new File(context.getCacheDir(), "talvavan_login_img");
        dir.mkdirs();
        return dir;
    }

    public void saveTokenInfo(Context ctx, String json, TokenModel token) {
        // The JSON is what init parses on the next start, so it should describe the same token as
        // the object.
        LoginDatabase.saveLoginKey(ctx, json);
        tokenModel = token;
    }

    public void saveUserInfo(Context ctx, String json, TalvavanUserInFo user) {
        LoginDatabase.saveLoginUserKey(ctx, json);
        userInfo = user;
    }

    public void clearLoginInfo(Context ctx) {
        LoginDatabase.saveLoginKey(ctx, "");
        LoginDatabase.saveLoginUserKey(ctx, "");
        tokenModel = null;
        userInfo = null;
    }

    /** Announces the logout (broadcast type 2, server), then forgets the saved login. */
    public void logout(Context ctx) {
        LoginUIHelper.logout(ctx);
        // State is cleared before onLogout runs, so the listener already sees isLogin() return
        // false.
        clearLoginInfo(ctx);
        msgClick.onLogout(ctx);
    }
}
