/*
 * Runs the UI side of account flows: it checks input, shows a progress dialog, sends requests
 * through LoginRequestManager, and turns each answer into tips, new screens, stored login state
 * and broadcasts. Most request methods follow the same steps: validate, showLoadingDialog, send
 * the request, then in the callback return early if the context is gone, else dismissDialog and
 * act on the result. Phone or username login, third-party login and third-party binding all end in
 * completeLogin, which stores the token, fetches and stores the profile through fetchUserInfo,
 * logs user data and broadcasts a login event. One helper instance holds one ProgressDialog for
 * all its requests, plus a flag that decides what closes after a login.
 */
package com.velviria.talvavan.login.helper;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.talvavan.pay.ToastUtil;
import com.talvavan.pay.http.GsonUtils;
import com.talvavan.pay.http.PayRequest;
import com.lzy.okgo.MMCHttp;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.utils.HttpErrorUtil;
import com.velviria.base.http.DefaultHttpListener;
import com.velviria.base.http.HttpListener;
import com.velviria.talvavan.login.R;
import com.velviria.talvavan.login.base.TipUtils;
import com.velviria.talvavan.login.common.VerifyUtil;
import com.velviria.talvavan.login.core.ILoginMsgClick;
import com.velviria.talvavan.login.core.LoginMsgHandler;
import com.velviria.talvavan.login.fragment.BingPhoneFragment;
import com.velviria.talvavan.login.fragment.LoginCommonDialogFragment;
import com.velviria.talvavan.login.fragment.SendErrorFragment;
import com.velviria.talvavan.login.http.AgreementInfo;
import com.velviria.talvavan.login.http.JsonResolveUtil;
import com.velviria.talvavan.login.http.TalvavanUserInFo;
import com.velviria.talvavan.login.http.LoginRequestManager;
import com.velviria.talvavan.login.http.ThirdUserInFo;
import com.velviria.talvavan.login.http.TokenModel;
import com.velviria.talvavan.login.ui.LoginDisplayActivity;

import java.io.File;
import java.util.List;

import oms.mmc.tools.OnlineData;
import oms.mmc.tools.Umeng;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 处理请求数据务类
 *
 */
public class LoginUIHelper {

    /**
     * When true, a finished login dismisses the LoginCommonDialogFragment instances on the screen
     * and leaves the activity open; when false, it finishes the activity.
     */
    private boolean dismissFragments;
    /**
     * The no-argument form keeps the default, so a successful login finishes the hosting activity.
     */
    public LoginUIHelper() {
        dismissFragments = false;
    }

    /**
     * One dialog per helper instance, created lazily by showLoadingDialog with the first valid
     * context it gets and reused by every later request, even when a later request passes a
     * different context.
     */
    protected ProgressDialog progressDialog;

    /**
     * 收集用户注册等相关事件信息
     *
     * @param eventName 事件name
     */
    private void collectEvent(String eventName) {
        // loginThirdParty and loginWithPhoneOrUsername use this to tag which login channel was
        // used before the request goes out.
        DataCollectHelper.logEvent(eventName);
    }

    /**
     * loadCaptcha fills in onCaptchaLoaded with the decoded image and the key the code must be
     * sent with; sendCode calls onSendCodeSuccess once the email or SMS code has been sent.
     */
    public interface IReceiveNet {
        // 请求图片和key成功之后的通知
        void onCaptchaLoaded(Bitmap bitmap, String key);

        void onSendCodeSuccess();
    }

    /**
     * fetchUserInfo and updateUserInfo report through this; updateUserInfo passes null to
     * onUserInfoLoaded when there is no token, so implementers must handle a null user.
     */
    public interface IGetUserData{
        void onUserInfoLoaded(TalvavanUserInFo userInFo);

        void onUserInfoFailed();
    }

    /**
     * checkAccountRegistered maps any successful response to true and any error, network failures
     * included, to false.
     */
    public interface IRegistState{
        void onResult(boolean isRegist);
    }


    /**
     * 收集用户信息
     * @param context Context
     * @param isRegiste true 为登录时收集, false 为更新资料时收集
     */
    public static void collectUserInfo(Context context, boolean isRegiste){
        // Logs nothing unless the handler reports a login and holds cached user info; it reads
        // that cached info, not a value passed in.
        LoginMsgHandler handler = LoginMsgHandler.getMsgHandler();
        if (handler.isLogin()) {
            TalvavanUserInFo info = handler.getUserInFo();
            if (info != null) {
                String[] marryArray = context.getResources().getStringArray(R.array.talvavan_login_marry_array);
                int i = info.getMarried();
                // Married values 0 to 2 index the string array; 3 or more give an empty label.
                String marray = i >= 3 ? "" : marryArray[i];
                String[] workArray = context.getResources().getStringArray(com.velviria.talvavan.login.R.array.talvavan_login_work_array);
                // A work status of 0 and of 1 both map to index 0; other values shift down by one,
                // so 3 gives index 2 and 9 gives 8, which is out of range and yields an empty
                // label.
                int wo = info.getWorkStatus() == 0 ? 0:info.getWorkStatus()-1;
                String work = wo > 7 || wo < 0 ? "" : workArray[wo];
                String birthDay = LoginCoreUtil.formatTime(info.getBirthday(), info.getTimezone(), "");
                // 2 maps to unknown gender, 1 to male, and every other value, 0 included, to
                // female.
                String gender = info.getGender() == 2 ? "未知性别" : info.getGender() == 1 ? "男" : "女";
                if (isRegiste) {
                    DataCollectHelper.logUserInfo(info, birthDay, gender, marray, work);
                } else {
                    DataCollectHelper.logUserUpdate(info, birthDay, gender, marray, work);
                }
                // The login event is logged in both modes, after the register or update record.
                DataCollectHelper.logUserLogin(info);
            }
        }
    }

    /**
     * A null context counts as invalid. A non-Activity context is always treated as valid. An
     * Activity is invalid once it is finishing or destroyed. The callbacks use this to avoid
     * touching UI after the screen has closed, and when they return early here the progress dialog
     * is left as it is.
     */
    public static boolean isContextInvalid(Context context) {
        if (context == null) return true;
        if (context instanceof Activity) {
            Activity act = (Activity) context;
            if (act.isFinishing()) { //如果activity finish了
                return true;
            }
            if (act.isDestroyed()) { //如果activity destroyed了
                return true;
            }
        }
        return false;
    }

    public static void logout(Context context) {
        // The token is read before the session is cleared, because clearSession needs it at the
        // end.
        String token = LoginMsgHandler.getMsgHandler().getToken();
        // With no token this returns without sending the logout broadcast or clearing anything.
        if (TextUtils.isEmpty(token)) {
            return;
        }
        //发送登出消息
        Intent intent = new Intent();
        intent.setAction("mmc.talvavan.login.action");
        intent.putExtra("talvavan_login_pkg", context.getPackageName());
        // Type 2 marks a logout; completeLogin sends the same action with type 1 for a login.
        intent.putExtra("talvavan_login_type", 2);
        // setPackage restricts delivery to receivers inside this app.
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
        DataCollectHelper.logLaunch();
        // The session is cleared last, after listeners have already been told about the logout.
        LoginRequestManager.clearSession(context, token);
    }
    /**
     * 第三方登录方法
     *
     * @param context
     * @param userInFo
     */
    public void loginThirdParty(final Context context, final ThirdUserInFo userInFo) {
        // The dialog is shown before the request starts and is dismissed in whichever callback
        // runs.
        showLoadingDialog(context);
        StringCallback callback;

        // Platform codes 1 to 5 each log their own event name; any other value logs nothing but
        // still sends the request.
        if (userInFo.getPlatform() == 1) {
            collectEvent("wechat");
        } else if (userInFo.getPlatform() == 2) {
            collectEvent("qq");
        } else if (userInFo.getPlatform() == 3) {
            collectEvent("weibo");
        } else if (userInFo.getPlatform() == 4) {
            collectEvent("facebook");
        } else if (userInFo.getPlatform() == 5) {
            collectEvent("google");
        }
        callback = new StringCallback() {
            @Override
            public void onError(com.lzy.okgo.model.Response<String> response) {
                // Checked before anything else, so a closed screen gets no dialog change, toast or
                // navigation.
                if (isContextInvalid(context)) {
                    return;
                }
                dismissDialog();
                HttpErrorUtil.ErrorInfo error = HttpErrorUtil.parseError(response);
                // 304026 opens the binding screen in phone mode with the third-party info, shows
                // the server message and finishes the current activity.
                if (error.getCode() == 304026) {
                    //绑定第三方手机号
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("data", userInFo);
                    bundle.putString("type", "phone");
                    LoginDisplayActivity.startWithBundle(context, BingPhoneFragment.class, bundle);
                    ToastUtil.showTextToast(context, error.getMessage());
                    finishActivity(context);
                } else if (error.getCode() == 304017) { //第三方邮箱未绑定
                    // For 304017, an empty third-party email opens the binding screen in email
                    // mode so the user can enter one; otherwise the account is bound right away.
                    if (TextUtils.isEmpty(userInFo.getEmail())) {
                        //绑定第三方信箱
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("data", userInFo);
                        bundle.putString("type", "email");
                        LoginDisplayActivity.startWithBundle(context, BingPhoneFragment.class, bundle);
                        ToastUtil.showTextToast(context, error.getMessage());
                        finishActivity(context);
                        return;
                    }
                    // Empty email and code are passed here because this branch runs only when
                    // userInFo already carries an email.
                    bindThirdParty(context, userInFo, "", "");
                } else if (error.getCode() == 304025) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("data", userInFo);
                    LoginDisplayActivity.startWithBundle(context, SendErrorFragment.class, bundle);
                } else {
                    ToastUtil.showTextToast(context, error.getMessage());
                }
            }

            @Override
            public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                if (isContextInvalid(context)) {
                    return;
                }
                dismissDialog();
                // The account is already bound: the answer holds its token.
                try {
                    // The "data" field is handed to completeLogin as it is; if the body is not
                    // valid JSON, only a stack trace is printed.
                    completeLogin(context, new JSONObject(response.body()).getString("data"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        LoginRequestManager.loginByThird(context, userInFo, callback);
    }

    public void uploadAvatar(Context context, File file, StringCallback cb) {
        // Without a token this returns at once and cb is never called.
        String token = LoginMsgHandler.getMsgHandler().getToken();
        if (TextUtils.isEmpty(token)) {
            return;
        }
        String uri = "/auth/user/avatar";
        PostRequest request = MMCHttp.post(LoginRequestManager.getUrl(uri));
        // The auth headers are built from the same path string that getUrl turns into the request
        // URL, so both must change together.
        request.headers(PayRequest.buildAuthHeaders(LoginRequestManager.getHost(), request.getMethod().toString(), uri));
        request.headers("access_token", token);
        request.params("file", file);
        // No dialog or context check here; cb receives the raw result.
        request.execute(cb);
    }

    /**
     * 用户使用邮箱和密码登入
     */

    public void loginWithPassword(final Context context, String email, String password, final StringCallback listener) {
        final TipUtils tips = TipUtils.getInstance();
        // Validation happens before showLoadingDialog, so a rejected input never leaves a dialog
        // showing.
        if (!VerifyUtil.validateEmail(context, email)) return;
        if (!VerifyUtil.validatePasswordOrCode(context, true, password)) return;
        showLoadingDialog(context);
        LoginRequestManager.login(context, false, email, password, new StringCallback() {
            @Override
            public void onError(com.lzy.okgo.model.Response<String> response) {
                if (isContextInvalid(context)) {
                    return;
                }
                dismissDialog();
                // The caller's listener gets the raw error first, then a generic network-failure
                // tip is shown whatever the server said.
                listener.onError(response);
                tips.showTip(context, R.string.talvavan_login_hint_net_fail);
            }

            @Override
            public void onSuccess(com.lzy.okgo.model.Response<String> response
            ) {
                if (isContextInvalid(context)) {
                    return;
                }
                dismissDialog();
                // The raw response goes to the caller, which has to handle the token itself; this
                // path does not call completeLogin.
                listener.onSuccess(response);
            }
        });
    }

    public void checkVerifyCode(final Context context, String email, String code, final HttpListener<String> listener) {
        showLoadingDialog(context);
        final TipUtils tips = TipUtils.getInstance();
        // Sends the email and code through LoginRequestManager.cancelAccount.
        LoginRequestManager.cancelAccount(email, code, new StringCallback() {
            @Override
            public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                if (isContextInvalid(context)) {
                    return;
                }
                dismissDialog();
                try {
                    JSONObject json = new JSONObject(response.body());
                    // The listener receives an empty string only after the body parses as JSON; a
                    // parse failure leaves the listener uncalled.
                    listener.onSuccess("");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(com.lzy.okgo.model.Response<String> response) {
                if (isContextInvalid(context)) {
                    return;
                }
                dismissDialog();
                HttpErrorUtil.ErrorInfo error = HttpErrorUtil.parseError(response);
                // On error only a tip is shown; the listener is not told.
                tips.showTipText(context, error.getMessage());
            }
        });
    }

    public void dismissDialog() {
        // If the dialog was created on a screen that has since closed, it is left alone rather
        // than dismissed.
        if (progressDialog != null && isContextInvalid(progressDialog.getContext())) {
            return;
        }

        // Dismissing only when showing makes repeated calls harmless, including the nested calls
        // in loadCaptcha.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }


    protected void dismissLoginDialogs(Context context) {
        // Only a FragmentActivity has the support fragment manager needed to find the dialog
        // fragments.
        if (context == null || !(context instanceof FragmentActivity)) {
            return;
        }

        FragmentManager manager = ((FragmentActivity) context).getSupportFragmentManager();
        List<Fragment> fragments = manager.getFragments();
        for (Fragment fragment : fragments) {
            // dismissAllowingStateLoss lets this run from a network callback even after the
            // activity has saved its state.
            if (fragment instanceof LoginCommonDialogFragment) {
                ((LoginCommonDialogFragment) fragment).dismissAllowingStateLoss();
            }
        }
    }

    protected void finishActivity(Context context) {
        // Finishing is skipped for null and non-Activity contexts.
        if (context == null || !(context instanceof Activity)) {
            return;
        }
        ((Activity)context).finish();
    }

    /**
     * 注册的具体请求
     *
     * @param context      上下文
     * @param email        注册邮箱
     * @param password     注册的密码
     * @param code         验证码
     * @param showListener 请求回调
     */
    public void registerAccount(final Context context, String email, String password, String code, final StringCallback showListener) {
        final TipUtils tips = TipUtils.getInstance();
        // Checks the email, then the password rules, then that the code is present; the first
        // failure stops the call.
        if (!VerifyUtil.validateEmail(context, email)) return;
        if (!VerifyUtil.validatePassword(context, password)) return;
        if (!VerifyUtil.validatePasswordOrCode(context, true, code)) return;
        showLoadingDialog(context);
        // The code goes before the password in this call, and true selects email registration.
        LoginRequestManager.register(context, email, code, password, true, new StringCallback() {
            @Override
            public void onError(com.lzy.okgo.model.Response<String> response) {
                if (isContextInvalid(context)) {
                    return;
                }
                dismissDialog();
                showListener.onError(response);
                tips.showTip(context, R.string.talvavan_login_hint_net_fail);
            }

            @Override
            public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                if (isContextInvalid(context)) {
                    return;
                }
                dismissDialog();
                showListener.onSuccess(response);
            }
        });
    }

    /**
     * 忘记密码请求
     *
     * @param context  Context
     * @param phone    手机号
     * @param verifCode 验证码
     * @param password 重置密码
     * @param confirm  重置密码的确认密码
     */
    public void resetPassword(final Context context, String phone, String verifCode, String password, String confirm, boolean isOverSeas) {
        final TipUtils tips = TipUtils.getInstance();
        // The phone is checked first, then that the code is present, then the password rules, then
        // that the confirmation matches, in that order.
        if (!VerifyUtil.validatePhoneNumber(context, isOverSeas, phone)) return;
        if (!VerifyUtil.validatePasswordOrCode(context, true, verifCode)) return;
        if (!VerifyUtil.validatePassword(context, password)) return;
        if (!VerifyUtil.validatePasswordConfirm(context, password, confirm)) return;
        showLoadingDialog(context);
        LoginRequestManager.resetPasswordByPhone(context, phone, isOverSeas, verifCode, password, new StringCallback() {
            @Override
            public void onError(com.lzy.okgo.model.Response<String> response) {
                if (isContextInvalid(context)) {
                    return;
                }
                dismissDialog();
                HttpErrorUtil.ErrorInfo error = HttpErrorUtil.parseError(response);
                tips.showTipText(context, error.getMessage());
            }

            @Override
            public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                if (isContextInvalid(context)) {
                    return;
                }
                dismissDialog();
                // The stored login is cleared, so the user has to sign in again with the new
                // password.
                LoginMsgHandler.getMsgHandler().clearLoginInfo(context);
                tips.showTip(context, R.string.talvavan_login_hint_forgot_succ);
                finishActivity(context);
            }
        });
    }


    /**
     * 获取服务条款的方法
     *
     * @param context
     * @param listener
     */
    public void getAgreement(final Context context, final HttpListener<AgreementInfo> listener) {
        showLoadingDialog(context);
        final TipUtils tips = TipUtils.getInstance();
        // The agreement is fetched through fetchCancelAgreement.
        LoginRequestManager.fetchCancelAgreement(context, new StringCallback() {
            @Override
            public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                if (isContextInvalid(context)) {
                    return;
                }
                dismissDialog();
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    // The "data" field is mapped with Gson into AgreementInfo before it is handed
                    // to the listener.
                    AgreementInfo information = GsonUtils.getGson().fromJson(jsonObject.getString("data"), AgreementInfo.class);
                    listener.onSuccess(information);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(com.lzy.okgo.model.Response<String> response) {
                if (isContextInvalid(context)) {
                    return;
                }
                dismissDialog();
                HttpErrorUtil.ErrorInfo error = HttpErrorUtil.parseError(response);
                tips.showTipText(context, error.getMessage());
            }
        });
    }

    /**
     * 获取用戶信息
     *
     * @param context
     */
    public void fetchUserInfo(final Context context, final IGetUserData callback) {
        String token = LoginMsgHandler.getMsgHandler().getToken();
        // With no token this returns without calling the callback, unlike updateUserInfo, which
        // reports null.
        if (TextUtils.isEmpty(token)) {
            return;
        }
        showLoadingDialog(context);
        LoginRequestManager.getUserInfo(context, token, new StringCallback() {
            @Override
            public void onError(com.lzy.okgo.model.Response<String> response) {
                if (isContextInvalid(context)) {
                    return;
                }
                dismissDialog();
                // The failure callback runs before the error toast, so completeLogin can roll back
                // the token.
                if (callback != null) callback.onUserInfoFailed();
                HttpErrorUtil.ErrorInfo error = HttpErrorUtil.parseError(response);
                ToastUtil.showTextToast(context, error.getMessage());
            }

            @Override
            public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                if (isContextInvalid(context)) {
                    return;
                }
                dismissDialog();
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    TalvavanUserInFo user = JsonResolveUtil.parseUserInfo(jsonObject.getString("data"));

                    // The user is saved before the callback runs, so collectUserInfo, which reads
                    // the handler's cached info, sees the new profile.
                    LoginMsgHandler.getMsgHandler().saveUserInfo(context, jsonObject.getString("data"), user);

                    if (callback != null) {
                        callback.onUserInfoLoaded(user);
                    }

                } catch (JSONException e) {
                    // If the body or its "data" field is not valid JSON, neither callback method
                    // is called.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 使用手机号 密码或手机号 验证码登录
     * @param context Context
     * @param phone 手机号
     * @param verifyCode 验证码 或者 密码
     * @param isOverSeas 是否海外登录
     * @param isPassword 是否使用密码登录
     */
    public void loginWithPhoneOrUsername(final Context context, String phone, String verifyCode, boolean isOverSeas, boolean isPassword) {
        // A full phone number check applies only in password mode; otherwise the account just has
        // to be non-empty.
        if (isPassword) {
            if (!VerifyUtil.validatePhoneNumber(context, isOverSeas, phone)) return;
        } else {
            if (!VerifyUtil.validateNotEmpty(context, phone)) return;
        }
        // isPassword decides whether verifyCode is checked as a password or as a code.
        if (!VerifyUtil.validatePasswordOrCode(context, isPassword, verifyCode)) return;
        showLoadingDialog(context);
        if (isPassword) {
            // Password mode logs "phone" and the other mode logs "username".
            collectEvent("phone");
        } else {
            collectEvent("username");
        }

        LoginRequestManager.login(context, isPassword, phone, verifyCode, new StringCallback() {
            @Override
            public void onError(Response<String> response){
                if (isContextInvalid(context)) {
                    return;
                }
                dismissDialog();
                HttpErrorUtil.ErrorInfo error = HttpErrorUtil.parseError(response);

                // 304025 opens the send-error screen without a bundle, unlike the third-party
                // flow, which attaches the user info.
                if (error.getCode() == 304025) {
                    LoginDisplayActivity.start(context, SendErrorFragment.class);
                } else {
                    ToastUtil.showTextToast(context, error.getMessage());
                }
            }

            @Override
            public void onSuccess(Response<String> response){
                if (isContextInvalid(context)) {
                    return;
                }
                dismissDialog();
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    // The "data" field is passed on to completeLogin, which does the token parsing
                    // and profile loading.
                    completeLogin(context, jsonObject.getString("data"));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The Umeng label and the success event are sent even if completeLogin failed to
                // parse the token.
                if (isPassword) {
                    Umeng.trackEventWithLabel(context, "plug_login_way", "快捷登录");
                } else {
                    Umeng.trackEventWithLabel(context, "plug_login_way", "账号登录");
                }
                Umeng.trackEvent(context, "plug_login_success");
            }
        });
    }


    /**
     * 登录成功后进行处理
     *
     * @param context
     * @param result
     */
    public void completeLogin(Context context, String result) {
        final TipUtils tips = TipUtils.getInstance();

        // The login time is added to the raw result before parsing, and that same augmented string
        // is the one stored.
        String resultWithTime = JsonResolveUtil.addLoginTime(result);
        TokenModel tokenModel = JsonResolveUtil.parseToken(resultWithTime);

        // A result with no parsable token stops here, before any stored login state is touched.
        if (tokenModel == null) {
            tips.showTip(context, R.string.talvavan_login_hint_login_fail);
            return;
        }

        final LoginMsgHandler handler = LoginMsgHandler.getMsgHandler();
        // The old login is cleared before the new token is saved, so no earlier profile survives a
        // login as another account.
        handler.clearLoginInfo(context);
        handler.saveTokenInfo(context, resultWithTime, tokenModel);

        // fetchUserInfo reads the token from the handler, so the token has to be saved first for
        // this fetch to find it.
        fetchUserInfo(context, new LoginUIHelper.IGetUserData() {
            @Override
            public void onUserInfoLoaded(TalvavanUserInFo userInFo) {
                if (isContextInvalid(context)) {
                    return;
                }

                // A null user rolls back the saved token, so the app is not left half logged in.
                if (userInFo == null) {
                    handler.clearLoginInfo(context);
                    tips.showTip(context, R.string.talvavan_login_hint_login_fail);
                    return;
                }

                // An online setting can turn off the profile prompt; any value other than "true"
                // skips it, and "true" is the default.
                String goProfile = OnlineData.getInstance().getStringCompat(context, "login_goProfile", "true");
                if (LoginCoreUtil.isUserInfoIncomplete(userInFo) && goProfile.equals("true")) {
                    handler.getMsgClick().openProfile(context, true);
                }

                // This runs after fetchUserInfo has stored the profile, so the register event logs
                // the fresh data.
                collectUserInfo(context, true);
                uploadPushToken();

                Intent intent = new Intent();
                intent.setAction("mmc.talvavan.login.action");
                if (context != null && context.getPackageName() != null) {
                    intent.putExtra("talvavan_login_pkg", context.getPackageName());
                }
                intent.putExtra("talvavan_login_type", 1);
                intent.setPackage(context.getPackageName());
                context.sendBroadcast(intent);
                // The flag set at construction decides whether the login screen closes as an
                // activity or as dialog fragments.
                if (!dismissFragments) {
                    finishActivity(context);
                } else {
                    dismissLoginDialogs(context);
                }

            }

            @Override
            public void onUserInfoFailed() {
                // A failed fetch (its error already shown) rolls back the token like a missing user.
                handler.clearLoginInfo(context);
            }

            private void uploadPushToken() {
                // The result is ignored: no callback method reacts and nothing is shown to the
                // user.
                LoginRequestManager.collectPushToken(context, CacheMode.NO_CACHE, 2, new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                    }
                });
            }
        });
    }


    /**
     * 修改密码的请求
     *
     * @param context
     * @param oldPassword  原密码
     * @param password     新的密码
     * @param confirmPass  新密码确认密码
     */
    public void modifyPassword(final Context context, String oldPassword, String password, String confirmPass) {
        final TipUtils tips = TipUtils.getInstance();
        String token = LoginMsgHandler.getMsgHandler().getToken();
        // Without a token this returns silently, before any validation message.
        if (TextUtils.isEmpty(token)) {
            return;
        }

        // The old password only has to pass the presence check; the new one must meet the password
        // rules and match its confirmation.
        if (!VerifyUtil.validatePasswordOrCode(context, true, oldPassword)) return;
        if (!VerifyUtil.validatePassword(context, password)) return;
        if (!VerifyUtil.validatePasswordConfirm(context, password, confirmPass)) return;
        showLoadingDialog(context);
        LoginRequestManager.resetPassword(context, token, oldPassword, password, new StringCallback() {
            @Override
            public void onError(Response<String> response) {
                if (isContextInvalid(context)) {
                    return;
                }
                // Here the tip is shown before the dialog is dismissed.
                HttpErrorUtil.ErrorInfo error = HttpErrorUtil.parseError(response);
                tips.showTipText(context, error.getMessage());
                dismissDialog();
            }

            @Override
            public void onSuccess(Response<String> response) {
                if (isContextInvalid(context)) {
                    return;
                }
                dismissDialog();
                // Success shows the same string as a reset but keeps the stored login, unlike
                // resetPassword.
                tips.showTip(context, R.string.talvavan_login_hint_forgot_succ);
                finishActivity(context);
            }
        });
    }

    /**
     * 更新用戶信息
     *
     * @param context
     * @param user
     */
    public void updateUserInfo(final Context context, final TalvavanUserInFo user, final IGetUserData callback) {
        String token = LoginMsgHandler.getMsgHandler().getToken();
        if (TextUtils.isEmpty(token)) {
            // Calls onUserInfoLoaded with null when there is no token, so callers learn the update
            // did not happen.
            if (callback != null) callback.onUserInfoLoaded(null);
            return;
        }
        // Logs the update from the handler's cached profile before the request, not from the user
        // passed in.
        collectUserInfo(context, false);
        showLoadingDialog(context);
        LoginRequestManager.updateUserInfo(context, token, user, new StringCallback() {
            @Override
            public void onError(Response<String> response) {
                if (isContextInvalid(context)) {
                    return;
                }
                dismissDialog();
                if (callback != null) callback.onUserInfoFailed();
                HttpErrorUtil.ErrorInfo error = HttpErrorUtil.parseError(response);
                TipUtils.getInstance().showTipText(context, error.getMessage());
            }

            @Override
            public void onSuccess(Response<String> response) {
                if (isContextInvalid(context)) {
                    return;
                }
                dismissDialog();
                // On success the profile is fetched again, so the stored copy and the callback
                // both get the server's version.
                fetchUserInfo(context, callback);
            }
        });
    }

    /**
     * 请求验证码
     */
    public void sendVerifyCode(final Context context, boolean isOverSeas, String phone, String captcha, StringCallback callback) {
        // No progress dialog here, and the callback gets the raw result.
        if (!VerifyUtil.validatePhoneNumber(context, isOverSeas, phone)) return;
        if (!VerifyUtil.validatePasswordOrCode(context, true, captcha)) return;
        // The captcha key is null and only the captcha text is sent; isOverSeas fills the argument
        // that sendCode uses for isSwitch.
        LoginRequestManager.sendSmsCode(context, null, captcha, phone, isOverSeas, callback);
    }

    /**
     *  注册请求
     *
     * @param context
     * @param verifyCode    验证码
     * @param phone         手机号
     * @param isOverSeas    是否海外登录
     * @param password      密码
     * @param isEmailReg    是否是邮箱注册
     */
    public void register(final Context context, String phone, String verifyCode, String password, boolean isOverSeas, final boolean isEmailReg) {
        final TipUtils tips = TipUtils.getInstance();
        // The click handler is read once, before the request, and may be null; each use below
        // checks for that.
        final ILoginMsgClick msgClick = LoginMsgHandler.getMsgHandler().getMsgClick();

        if (isEmailReg) {
            // In email mode the phone parameter holds the email address.
            if (!VerifyUtil.validateEmail(context, phone)) return;
        } else {
            if (!VerifyUtil.validatePhoneNumber(context, isOverSeas, phone)) return;
        }

        if (!VerifyUtil.validatePasswordOrCode(context, true, verifyCode)) return;
        if (!VerifyUtil.validatePassword(context, password)) return;
        showLoadingDialog(context);
        LoginRequestManager.register(context, phone, verifyCode, password, isEmailReg, new StringCallback() {
            @Override
            public void onError(Response<String> response) {
                if (isContextInvalid(context)) {
                    return;
                }
                dismissDialog();
                tips.showTip(context, R.string.talvavan_login_hint_regist_fail);
            }

            @Override
            public void onSuccess(Response<String> response) {
                if (isContextInvalid(context)) {
                    return;
                }
                dismissDialog();

                // Email sign-up stores no token; it shows success and sends the user to the login
                // screen.
                if (isEmailReg) {
                    tips.showTip(context, R.string.talvavan_login_hint_regist_succ);
                    if (msgClick != null) msgClick.openLogin(context);
                    finishActivity(context);
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject(response.body());
                        // Phone sign-up logs the user in straight from the response: the token is
                        // saved without fetching the profile, then the profile screen opens.
                        String resultWithTime = JsonResolveUtil.addLoginTime(jsonObject.getString("data"));

                        TokenModel tokenModel = JsonResolveUtil.parseToken(resultWithTime);

                        if (tokenModel == null) {
                            tips.showTip(context, R.string.talvavan_login_hint_regist_fail);
                            return;
                        }

                        final LoginMsgHandler handler = LoginMsgHandler.getMsgHandler();
                        handler.clearLoginInfo(context);
                        handler.saveTokenInfo(context, resultWithTime, tokenModel);

                        tips.showTip(context, R.string.talvavan_login_hint_regist_succ);
                        DataCollectHelper.logRegister();
                        if (msgClick != null) msgClick.openProfile(context, true);
                        finishActivity(context);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }
        });
    }

    /**
     * 验证账号是否注册了
     *
     */
    public void checkAccountRegistered(Context context, String account, IRegistState callback){
        showLoadingDialog(context);
        // Only whether the request succeeded matters; the body is not read.
        LoginRequestManager.checkAccountState(context, account, new StringCallback() {
            @Override
            public void onError(Response<String> response) {
                if (isContextInvalid(context)) {
                    return;
                }
                dismissDialog();
                callback.onResult(false);
            }

            @Override
            public void onSuccess(Response<String> response) {
                if (isContextInvalid(context)) {
                    return;
                }
                dismissDialog();
                callback.onResult(true);
            }
        });
    }

    /**
     * 加载验证码
     */

    public void loadCaptcha(final Context context, final IReceiveNet receiver) {
        final TipUtils tips = TipUtils.getInstance();
        // Step one gets a captcha key; step two, inside the listener, fetches the image for that
        // key.
        requestCaptchaKey(context, new DefaultHttpListener<String>() {
            @Override
            public void onSuccess(final String uuid) {
                if (isContextInvalid(context)) {
                    return;
                }
                // requestCaptchaKey has already dismissed the dialog, so it is shown again for the
                // image request.
                showLoadingDialog(context);
                LoginRequestManager.verifyCode(context, uuid, new StringCallback() {
                    @Override
                    public void onError(com.lzy.okgo.model.Response<String> response) {
                        if (isContextInvalid(context)) {
                            return;
                        }
                        dismissDialog();
                        HttpErrorUtil.ErrorInfo error = HttpErrorUtil.parseError(response);
                        tips.showTipText(context, error.getMessage());
                    }

                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                        if (isContextInvalid(context)) {
                            return;
                        }
                        dismissDialog();
                        try {
                            JSONObject json = new JSONObject(response.body());
                            JSONObject data = new JSONObject(json.getString("data"));
                            String original = data.getString("image");
                            // The image field is split at commas and the second part is decoded as
                            // Base64, so a value shaped like "header,payload" decodes its payload.
                            // With no comma, nothing is reported.
                            String[] split = original.split(",");
                            if (split.length > 1) {
                                byte[] base64 = Base64.decode(split[1], Base64.DEFAULT);
                                Bitmap bitmap = BitmapFactory.decodeByteArray(base64, 0, base64.length);
                                // An undecodable image gives a null bitmap, and then the receiver
                                // is not called.
                                if (bitmap != null && receiver != null) {
                                    receiver.onCaptchaLoaded(bitmap, uuid);
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    /**
     * Only a non-empty key reaches the listener; an empty key shows the network-failure tip
     * instead.
     */
    protected void requestCaptchaKey(Context context, final HttpListener<String> listener) {
        showLoadingDialog(context);
        final TipUtils tips = TipUtils.getInstance();
        LoginRequestManager.getUuid(context, new StringCallback() {
            @Override
            public void onError(com.lzy.okgo.model.Response<String> response) {
                if (isContextInvalid(context)) {
                    return;
                }
                dismissDialog();
                HttpErrorUtil.ErrorInfo error = HttpErrorUtil.parseError(response);
                tips.showTipText(context, error.getMessage());
            }

            @Override
            public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                if (isContextInvalid(context)) {
                    return;
                }
                dismissDialog();
                try {
                    JSONObject json = new JSONObject(response.body());
                    String uuid = JsonResolveUtil.parseUuid(json.getString("data"));
                    if (TextUtils.isEmpty(uuid)) {
                        tips.showTip(context, R.string.talvavan_login_hint_net_fail);
                    } else {
                        listener.onSuccess(uuid);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 发送验证码的请求
     *
     * @param context       Context
     * @param captchaKey    图片验证码key
     * @param captcha       图片验证码
     * @param account       手机号或邮箱地址
     * @param isSwitch      是否异常验证码
     * @param receiver      回调
     */
    public void sendCode(final Context context, String captchaKey, String captcha, String account, boolean isSwitch, final IReceiveNet receiver) {
        showLoadingDialog(context);
        final TipUtils tips = TipUtils.getInstance();

        //邮箱账号
        if (account.contains("@")) {
            // An account containing "@" is treated as an email and gets an email code; captchaKey,
            // captcha and isSwitch are not used on that path.
            LoginRequestManager.sendEmailCode(account, new StringCallback() {
                @Override
                public void onError(com.lzy.okgo.model.Response<String> response) {
                    if (isContextInvalid(context)) {
                        return;
                    }
                    dismissDialog();
                    HttpErrorUtil.ErrorInfo error = HttpErrorUtil.parseError(response);
                    // 304072 starts loadCaptcha with the same receiver, so the screen gets
                    // onCaptchaLoaded and can ask for the image code.
                    if (error.getCode() == 304072){
                        loadCaptcha(context, receiver);
                    } else {
                        tips.showTipText(context, error.getMessage());
                    }
                }

                @Override
                public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                    if (isContextInvalid(context)) {
                        return;
                    }
                    dismissDialog();
                    // This handler calls onSendCodeSuccess on the receiver; the receiver may be null.
                    if (receiver != null) receiver.onSendCodeSuccess();
                }
            });
        } else {
            // Any other account gets an SMS code, sent with the captcha key and text the user
            // entered.
            LoginRequestManager.sendSmsCode(context, captchaKey, captcha, account, isSwitch, new StringCallback() {
                @Override
                public void onError(com.lzy.okgo.model.Response<String> response) {
                    if (isContextInvalid(context)) {
                        return;
                    }
                    dismissDialog();
                    HttpErrorUtil.ErrorInfo error = HttpErrorUtil.parseError(response);
                    // The same 304072 rule applies to SMS as to email.
                    if (error.getCode() == 304072){
                        loadCaptcha(context, receiver);
                    } else {
                        tips.showTipText(context, error.getMessage());
                    }
                }

                @Override
                public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                    if (isContextInvalid(context)) {
                        return;
                    }
                    dismissDialog();
                    if (receiver != null) receiver.onSendCodeSuccess();
                }
            });
        }
    }

    /**
     * 展示 弹出框
     *
     * @param context Context
     */
    public void showLoadingDialog(Context context) {
        // A finishing, destroyed or null context gets no dialog.
        if (isContextInvalid(context)) return;
        // The message is set only when the dialog is first created.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
            String string = context.getString(R.string.talvavan_login_waiting_text);
            progressDialog.setMessage(string);
        }
        // Showing only when hidden lets nested requests call this repeatedly without stacking
        // dialogs.
        if (progressDialog.isShowing() == false){
            progressDialog.show();
        }
    }

    /**
     * 绑定第三方账号的具体请求
     *
     * @param context  上下文
     * @param userInFo 第三方注册信息
     * @param email    邮箱地址
     * @param code     验证码
     */
    public void bindThirdParty(final Context context, ThirdUserInFo userInFo, String email, String code) {
        // Called from the third-party error path with empty email and code, and directly with
        // values the user entered.
        showLoadingDialog(context);
        StringCallback callback = new StringCallback() {
            @Override
            public void onError(com.lzy.okgo.model.Response<String> response) {
                if (isContextInvalid(context)) {
                    return;
                }
                dismissDialog();
                HttpErrorUtil.ErrorInfo error = HttpErrorUtil.parseError(response);
                ToastUtil.showTextToast(context, error.getMessage());
            }

            @Override
            public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                if (isContextInvalid(context)) {
                    return;
                }
                dismissDialog();

                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    // A successful binding logs the user in the same way as a direct login,
                    // through completeLogin.
                    completeLogin(context, jsonObject.getString("data"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        LoginRequestManager.registerThirdParty(context, userInFo, email, code, callback);
    }

    /**
     * Passing true makes a finished login dismiss the login dialog fragments and leave the
     * activity open.
     */
    public LoginUIHelper(boolean dismissFragments){
        this.dismissFragments = dismissFragments;
    }
}
