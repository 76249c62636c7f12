/*
 * Domestic implementation of ILoginMsgClick: it answers the feature-flag queries with fixed values
 * and opens each login screen by handing a fragment class, and sometimes a Bundle of extras, to
 * LoginDisplayActivity. It also gathers the configured sibling app packages into a map. Its two
 * OkGo string callbacks parse a login or token-refresh response, stamp a login time into its data,
 * turn it into a TokenModel and save it through LoginMsgHandler. Failures go out either through
 * the current ILoginMsgClick.onLoginFailed or through an IRefresh listener with false.
 */
package com.velviria.talvavan.login.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.widget.Toast;

import androidx.collection.ArrayMap;
import androidx.collection.SimpleArrayMap;

import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.velviria.fengshui.pass.order.myorder.FslpOrderActivity;
import com.velviria.talvavan.login.R;
import com.velviria.talvavan.login.fragment.CancellationConfirmAgreementFragment;
import com.velviria.talvavan.login.fragment.CancellationConfirmFragment;
import com.velviria.talvavan.login.fragment.EmailForgetFragment;
import com.velviria.talvavan.login.fragment.ForgetFragment;
import com.velviria.talvavan.login.fragment.ImgCropFragment;
import com.velviria.talvavan.login.fragment.LoginFragment;
import com.velviria.talvavan.login.fragment.ModifiedFragment;
import com.velviria.talvavan.login.fragment.PhoneFragment;
import com.velviria.talvavan.login.fragment.PrivacyFragment;
import com.velviria.talvavan.login.fragment.ProfileFragment;
import com.velviria.talvavan.login.fragment.QuickLoginFragment;
import com.velviria.talvavan.login.fragment.RegisterFragment;
import com.velviria.talvavan.login.helper.CNThirdLoginHelper;
import com.velviria.talvavan.login.helper.IThirdLoginListener;
import com.velviria.talvavan.login.http.JsonResolveUtil;
import com.velviria.talvavan.login.http.TokenModel;
import com.velviria.talvavan.login.ui.LoginDisplayActivity;

import oms.mmc.util.MMCUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 默认实现（国内版）
 */
public class DefaultLoginMsgClickImpl implements ILoginMsgClick {
    /**
     * Shared result map for getAllPacks: entries added on one call stay for later calls, and the
     * same instance is returned each time.
     */
    protected ArrayMap<String, String> otherPacks = new ArrayMap<>();

    /**
     * 返回其它客户端
     */
    public SimpleArrayMap<String, String> getOtherPacks(Context ctx) {
        SimpleArrayMap<String, String> defaultProducts = new ArrayMap<>();
        String pkg = ctx.getPackageName();
        Resources res = ctx.getResources();
        String[] packages = res.getStringArray(R.array.talvavan_login_other_packs);
        String[] packagesName = res.getStringArray(R.array.talvavan_login_other_packs_name);
        // The two resource arrays are paired by index, and the running app's own package is
        // skipped, e.g. packs {a, b} with names {A, B} inside app b give {a=A}. The names array
        // must be at least as long as the packs array or the loop throws.
        for (int i = 0; i < packages.length; i++) {
            String p = packages[i];
            String name = packagesName[i];
            if (!p.equals(pkg)) {
                defaultProducts.put(p, name);
            }
        }
        return defaultProducts;
    }

    /**
     * 是否是 GM 版
     */
    @Override
    public boolean isGmMode() {
        // The default build reports non-GM, not overseas and no agreement prompt;
        // GMLoginMsgClickImpl overrides these three to return true.
        return false;
    }

    /**
     * 是否需要提示用户的协议
     */
    @Override
    public boolean shouldShowAgreement(Context mContext) {
        return false;
    }

    @Override
    public String getLoginType() {
        // A constant value that neither subclass in this document overrides.
        return "1";
    }

    /**
     * 打开注销确认页面
     */
    @Override
    public void openCancellationConfirm(Context mContext, String account, int requestCode, CancellationConfirmAgreementFragment defaultCancellationConfirmAgreementFragment, CancellationConfirmFragment defaultCancellationConfirmFragment) {
        Bundle bundle = new Bundle();
        bundle.putString("LOGOUT_ACCOUNT", account);
        // Only the classes of the supplied fragments are used: the confirm fragment's class name
        // goes into the Bundle under CANCELLATION_CONFIRM_FRAGMENT, and it is left out when that
        // fragment is null.
        if (defaultCancellationConfirmFragment != null) {
            bundle.putString("CANCELLATION_CONFIRM_FRAGMENT", defaultCancellationConfirmFragment.getClass().getName());
        }
        // mContext is cast to Activity so a result can come back under requestCode, so a
        // non-Activity context throws ClassCastException here. A null agreement fragment falls
        // back to the built-in CancellationConfirmAgreementFragment class.
        LoginDisplayActivity.startForResult((Activity) mContext, defaultCancellationConfirmAgreementFragment != null ? defaultCancellationConfirmAgreementFragment.getClass() : CancellationConfirmAgreementFragment.class, bundle, requestCode);
    }

    @Override
    public void openProfile(Context mContext, boolean logout) {
        Bundle parms = new Bundle();
        // The logout flag reaches ProfileFragment under the ext_data key, the same key
        // openPhoneLogin uses.
        parms.putBoolean("ext_data", logout);
        LoginDisplayActivity.startWithBundle(mContext, ProfileFragment.class, parms);
    }

    @Override
    public boolean isAutoLoginEnabled(Context ctx) {
        return true;
    }

    @Override
    public boolean isQuickLoginEnabled(Context ctx) {
        return false;
    }

    @Override
    public void openPrivacy(Activity activity, int requestCode) {
        LoginDisplayActivity.start(activity, PrivacyFragment.class);
    }

    @Override
    public void openImageCrop(Activity activity, String currentImage, int requestCode) {
        Bundle parms = new Bundle();
        // The current image string is passed as it is under ext_uri, and the crop page is started
        // for a result with requestCode.
        parms.putString("ext_uri", currentImage);
        LoginDisplayActivity.startForResult(activity, ImgCropFragment.class, parms, requestCode);
    }

    @Override
    public void onPreLogin(Context ctx) {

    }

    @Override
    public void onLoginFailed(Context ctx) {

    }

    @Override
    public void openRegister(Context mContext) {
        LoginDisplayActivity.start(mContext, RegisterFragment.class);
    }

    @Override
    public void openLogin(Context mContext) {
        Bundle parms = new Bundle();
        // Marks the display as a login page; openLogin is the only method here that sets this
        // flag.
        parms.putBoolean("display_fragment_is_login", true);
        LoginDisplayActivity.startWithBundle(mContext, LoginFragment.class, parms);
    }

    @Override
    public void openModifyPassword(Context mContext) {
        LoginDisplayActivity.start(mContext, ModifiedFragment.class);
    }

    @Override
    public void openForgetPassword(Context mContext) {
        LoginDisplayActivity.start(mContext, ForgetFragment.class);
    }

    @Override
    public void onLogout(Context mContext) {

    }

    @Override
    public boolean isOverseas(Context ctx) {
        return false;
    }

    @Override
    public void onBindActivity(Activity mActivity) {

    }

    @Override
    public IThirdLoginListener createThirdLoginListener() {
        // Creates a new helper on each call; GMLoginMsgClickImpl returns GMThirdLoginHelper
        // instead.
        return new CNThirdLoginHelper();
    }

    @Override
    public String getExtraInfo(Context ctx) {
        return "";
    }

    @Override
    public void openQuickLogin(Context mContext) {
        LoginDisplayActivity.start(mContext, QuickLoginFragment.class);
    }

    @Override
    public void openEmailForget(Context mContext) {
        LoginDisplayActivity.start(mContext, EmailForgetFragment.class);
    }

    @Override
    public void openWebPage(Context mContext, String url) {
        Toast.makeText(mContext, "打开网页", Toast.LENGTH_LONG).show();
    }

    @Override
    public boolean isAgreementRequired(Context mContext) {
        // Consent is required here even though shouldShowAgreement returns false in this class.
        return true;
    }

    @Override
    public void openCustomerService(Context mContext) {
        Toast.makeText(mContext, "打开客服", Toast.LENGTH_LONG).show();
    }

    /** The app's orders, as its own page of orders opens them. */
    @Override
    public void goOrder(Context mContext) {
        Intent intent = new Intent(mContext, FslpOrderActivity.class);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-Activity
        // context such as the application, or startActivity throws.
        if (!(mContext instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    @Override
    public void openPhoneLogin(Context mContext, boolean logout, int requestCode) {
        Bundle parms = new Bundle();
        parms.putBoolean("ext_data", logout);
        // Only an Activity can receive a result, so any other context gets a plain start and no
        // result comes back.
        if (mContext instanceof Activity) {
            LoginDisplayActivity.startForResult((Activity) mContext, PhoneFragment.class, parms, requestCode);
        } else {
            LoginDisplayActivity.startWithBundle(mContext, PhoneFragment.class, parms);
        }
    }

    @Override
    public ArrayMap<String, String> getAllPacks(Context ctx) {
        // Merges the current sibling packs into otherPacks: a package seen again has its name
        // replaced, and packages from earlier calls are kept.
        otherPacks.putAll(getOtherPacks(ctx));
        return otherPacks;
    }

    /**
     * The context and loginMsgHandler fields are not set in this class and must be assigned before
     * the request completes, because onError uses loginMsgHandler without a null check.
     */
    static class LoginCallback extends StringCallback {
        Context context;
        LoginMsgHandler loginMsgHandler;
        
        @Override
        public void onError(Response<String> response) {
            if (loginMsgHandler.getMsgClick() != null) {
                loginMsgHandler.getMsgClick().onLoginFailed(context);
            }
        }

        @Override
        public void onSuccess(Response<String> response) {
            // When the context is no longer valid the response is dropped with no failure
            // callback, unlike RefreshTokenCallback, which reports false.
            if (!MMCUtil.isContextInvalid(context)) {
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    // getString throws JSONException when the body has no data field, which leads
                    // to the failure branch below.
                    String data = jsonObject.getString("data");

                    // The login time is stamped into the data before parsing, so the string saved
                    // below is the stamped one.
                    data = JsonResolveUtil.addLoginTime(data);

                    TokenModel token = JsonResolveUtil.parseToken(data);
                    // A null token counts as a failed login and is reported the same way as a
                    // parse error.
                    if (token != null) {
                        loginMsgHandler.saveTokenInfo(context, data, token);
                    } else {
                        if (loginMsgHandler.getMsgClick() != null) {
                            loginMsgHandler.getMsgClick().onLoginFailed(context);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    if (loginMsgHandler.getMsgClick() != null) {
                        loginMsgHandler.getMsgClick().onLoginFailed(context);
                    }
                }
            }
        }
    }

    /**
     * Works like LoginCallback, but it saves through the LoginMsgHandler singleton and reports to
     * an optional IRefresh listener. Each branch below calls onRefresh once, with true only after
     * a token has been saved.
     */
    static class RefreshTokenCallback extends StringCallback {

        Context context;
        LoginMsgHandler.IRefresh refreshCallback;

        @Override
        public void onError(Response<String> response) {
            if (refreshCallback != null) {
                refreshCallback.onRefresh(false);
            }
        }

        @Override
        public void onSuccess(Response<String> response) {
            // An invalid context still reports false, so a waiting listener always gets an answer
            // on this path.
            if (MMCUtil.isContextInvalid(context)) {
                if (refreshCallback != null) {
                    refreshCallback.onRefresh(false);
                }
                return;
            }

            try {
                JSONObject jsonObject = new JSONObject(response.body());
                String data = jsonObject.getString("data");

                data = JsonResolveUtil.addLoginTime(data);

                TokenModel token = JsonResolveUtil.parseToken(data);
                if (token != null) {
                    LoginMsgHandler.getInstance().saveTokenInfo(context, data, token);
                    if (refreshCallback != null) {
                        refreshCallback.onRefresh(true);
                    }
                } else {
                    if (refreshCallback != null) {
                        refreshCallback.onRefresh(false);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                if (refreshCallback != null) {
                    refreshCallback.onRefresh(false);
                }
            }
        }
    }
}
