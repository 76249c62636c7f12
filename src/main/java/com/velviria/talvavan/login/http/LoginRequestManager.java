/*
 * Builds and sends the account service's HTTP calls for login, registration, verification codes,
 * password and profile changes, third-party sign-in and device reporting, all as static methods
 * over the MMCHttp request builders. Each call takes its URL from getUrl and its auth headers from
 * PayRequest.buildAuthHeaders with the same path string, so the shared sSandbox flag sets scheme
 * and host for every request. Most calls that carry an identity have a short overload that passes
 * showActionStr as true. That packs phone, email, account and password into one encrypted
 * ciphertext parameter instead of plain fields. Responses are never parsed here; each one goes to
 * the caller's StringCallback, except where a method chains a second call or skips the request.
 */
package com.velviria.talvavan.login.http;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.talvavan.pay.ToastUtil;
import com.talvavan.pay.http.PayRequest;
import com.lzy.okgo.MMCHttp;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.PutRequest;
import com.lzy.okgo.utils.HttpErrorUtil;
import com.velviria.talvavan.login.core.LoginMsgHandler;
import com.velviria.talvavan.login.helper.EncryptionUtil;
import com.velviria.talvavan.login.helper.PhoneUtil;
import com.velviria.push.core.util.UmengPushUtil;

import oms.mmc.util.LtvUtil;

/**
 * Holds no instance state; the only shared state is the static sandbox flag, which every method
 * reads through getUrl and getHost.
 */
public class LoginRequestManager {
    /**
     * Read at the moment each request is built, so changing it affects only requests created
     * afterwards. When true, requests use the sandbox host over plain http.
     */
    public static boolean sSandbox;

    public static void registerThirdParty(final Context context, ThirdUserInFo thirdUserInFo, final String mobile, final String emailCode, final boolean isQuickLogin, StringCallback callback) {
        PostRequest request = MMCHttp.post(getUrl("/auth/user/third"));
        request.headers(PayRequest.buildAuthHeaders(getHost(), request.getMethod().toString(), "/auth/user/third"));
        // Platform codes map as 1 wechat, 2 qq, 3 sina, 4 facebook and 5 google. Any other code
        // sends no register_type at all, but the request still goes out.
        if (thirdUserInFo.getPlatform() == 2) {
            request.params("register_type","qq",new boolean[0]);
        } else if (thirdUserInFo.getPlatform() == 1) {
            request.params("register_type","wechat",new boolean[0]);
            // Only WeChat also sends union_id; loginByThird sends it for no platform.
            request.params("union_id",thirdUserInFo.getUnionid(),new boolean[0]);
        } else if (thirdUserInFo.getPlatform() == 3) {
            request.params("register_type","sina",new boolean[0]);
        } else if (thirdUserInFo.getPlatform() == 4) {
            request.params("register_type","facebook",new boolean[0]);
        } else if (thirdUserInFo.getPlatform() == 5) {
            request.params("register_type","google",new boolean[0]);
        }
        // open_id, nickname, avatar and gender are added for every platform, whatever their
        // values.
        request.params("open_id",thirdUserInFo.getOpenid(),new boolean[0]);
        request.params("nickname",thirdUserInFo.getNickName(),new boolean[0]);
        request.params("avatar",thirdUserInFo.getAvatar(),new boolean[0]);
        request.params("gender",thirdUserInFo.getGender(),new boolean[0]);

        if (!isQuickLogin) {
            // The isEmpty check comes before contains, so a null or empty mobile is skipped rather
            // than throwing.
            if (!TextUtils.isEmpty(mobile)) {
                if (mobile.contains("@")) {
                    request.params("email", mobile, new boolean[0]);
                } else {
                    request.params("phone", mobile, new boolean[0]);
                }
            }
            // The third-party profile's email is added after any email taken from mobile, under
            // the same email key.
            if (!TextUtils.isEmpty(thirdUserInFo.getEmail())) {
                request.params("email", thirdUserInFo.getEmail(), new boolean[0]);
            }
        } else {
            // Quick-login mode feeds the same phone/email choice into the builder. With neither
            // mobile nor a profile email, the builder is built with nothing set and is still sent
            // as ciphertext.
            EncryptSecretUtil.Builder builder = new EncryptSecretUtil.Builder();
            if (!TextUtils.isEmpty(mobile)) {
                if (mobile.contains("@")) {
                    builder.email(mobile);
                } else {
                    builder.phone(mobile);
                }
            }
            if (!TextUtils.isEmpty(thirdUserInFo.getEmail())) {
                builder.email(thirdUserInFo.getEmail());
            }
            request.params("ciphertext", EncryptSecretUtil.encrypt(builder.build()), new boolean[0]);
        }

        // The code is optional and stays outside the ciphertext in both modes.
        if (!TextUtils.isEmpty(emailCode)) {
            request.params("code",emailCode,new boolean[0]);
        }

        // visitor_id and product_id come from LtvUtil and are sent only when non-empty. Each is
        // read twice, once for the check and once for the value; login and register repeat this
        // pattern.
        if (!TextUtils.isEmpty(LtvUtil.getInstance().getVisitorId(context))) {
            request.params("visitor_id",LtvUtil.getInstance().getVisitorId(context),new boolean[0]);
        }
        if (!TextUtils.isEmpty(LtvUtil.getInstance().getLtvId(context))) {
            request.params("product_id",LtvUtil.getInstance().getLtvId(context),new boolean[0]);
        }
        request.execute(callback);
    }

    /**
     * Looks up an existing third-party binding with a GET to the path that registerThirdParty
     * posts to. Only register_type and open_id identify the user, and an unknown platform code
     * leaves out register_type.
     */
    public static void loginByThird(Context context, ThirdUserInFo thirdUserInFo,StringCallback callback) {
        GetRequest request = MMCHttp.get(getUrl("/auth/user/third"));
        request.headers(PayRequest.buildAuthHeaders(getHost(), request.getMethod().toString(), "/auth/user/third"));
        if (thirdUserInFo.getPlatform() == 2) {
            request.params("register_type","qq",new boolean[0]);
        } else if (thirdUserInFo.getPlatform() == 1) {
            request.params("register_type","wechat",new boolean[0]);
        } else if (thirdUserInFo.getPlatform() == 3) {
            request.params("register_type","sina",new boolean[0]);
        } else if (thirdUserInFo.getPlatform() == 4) {
            request.params("register_type","facebook",new boolean[0]);
        } else if (thirdUserInFo.getPlatform() == 5) {
            request.params("register_type","google",new boolean[0]);
        }
        request.params("open_id",thirdUserInFo.getOpenid(),new boolean[0]);

        if (!TextUtils.isEmpty(LtvUtil.getInstance().getVisitorId(context))) {
            request.params("visitor_id",LtvUtil.getInstance().getVisitorId(context),new boolean[0]);
        }
        if (!TextUtils.isEmpty(LtvUtil.getInstance().getLtvId(context))) {
            request.params("product_id",LtvUtil.getInstance().getLtvId(context),new boolean[0]);
        }
        request.execute(callback);
    }

    /**
     * Fetches the profile for the given token. The token goes in an access_token header next to
     * the signed auth headers, not as a parameter.
     */
    public static void getUserInfo(Context context, String token,StringCallback callback) {
        GetRequest request = MMCHttp.get(getUrl("/auth/user/info"));
        request.headers(PayRequest.buildAuthHeaders(getHost(), request.getMethod().toString(), "/auth/user/info"));
        request.headers("access_token",token);
        request.execute(callback);
    }

    /**
     * Requests /auth/uuid with only the auth headers and no parameters. The reply reaches the
     * callback unparsed.
     */
    public static void getUuid(Context context, StringCallback callback) {
        GetRequest request = MMCHttp.get(getUrl("/auth/uuid"));
        request.headers(PayRequest.buildAuthHeaders(getHost(), request.getMethod().toString(), "/auth/uuid"));
        request.execute(callback);
    }

    /**
     * Short overload that always encrypts the phone number.
     */
    public static void sendSmsCode(Context context, String uuid, String verifyCode, String mobile, boolean isCnMobile, StringCallback callback) {
        sendSmsCode(context, uuid, verifyCode, mobile, isCnMobile, true, callback);
    }

    /**
     * Requests an SMS code. phone_type is mainland when isCnMobile is true and oversea otherwise.
     * uuid and verify_code are each sent only when non-empty, so passing null or empty for both
     * sends just the phone and phone_type.
     */
    public static void sendSmsCode(Context context, String uuid, String verifyCode, String mobile, boolean isCnMobile, boolean showActionStr, StringCallback callback) {
        PostRequest request = MMCHttp.post(getUrl("/auth/sms"));
        request.headers(PayRequest.buildAuthHeaders(getHost(), request.getMethod().toString(), "/auth/sms"));
        if (!showActionStr) {
            request.params("phone",mobile,new boolean[0]);
        } else {
            request.params("ciphertext", EncryptSecretUtil.encrypt(new EncryptSecretUtil.Builder().phone(mobile).build()), new boolean[0]);
        }
        request.params("phone_type", isCnMobile ? "mainland" : "oversea", new boolean[0]);
        if (!TextUtils.isEmpty(uuid)) {
            request.params("uuid",uuid,new boolean[0]);
        }
        if (!TextUtils.isEmpty(verifyCode)) {
            request.params("verify_code", verifyCode, new boolean[0]);
        }
        request.execute(callback);
    }

    /**
     * Short overload that always encrypts the email.
     */
    public static void sendEmailCode(String email, final StringCallback callback) {
        sendEmailCode(email, true, callback);
    }

    /**
     * Requests an email code; the email is the only field and goes plain or in ciphertext
     * depending on showActionStr.
     */
    public static void sendEmailCode(String email, boolean showActionStr, final StringCallback callback) {
        PostRequest request = MMCHttp.post(getUrl("/auth/email"));
        request.headers(PayRequest.buildAuthHeaders(getHost(), request.getMethod().toString(), "/auth/email"));
        if (!showActionStr) {
            request.params("email", email, new boolean[0]);
        } else {
            request.params("ciphertext", EncryptSecretUtil.encrypt(new EncryptSecretUtil.Builder().email(email).build()), new boolean[0]);
        }
        request.execute(callback);
    }

    /**
     * Short overload that always encrypts the phone number.
     */
    public static void applyWork(final Context context, final String mobile, final String remark, final ThirdUserInFo thirdUserInFo, final StringCallback callback) {
        applyWork(context, mobile, remark, thirdUserInFo, true, callback);
    }

    /**
     * Posts phone, remark and optional extra info to /auth/work. info comes from LoginMsgHandler's
     * click handler and is added only when non-empty.
     */
    public static void applyWork(final Context context, final String mobile, final String remark, final ThirdUserInFo thirdUserInFo, boolean showActionStr, final StringCallback callback) {
        PostRequest request = MMCHttp.post(getUrl("/auth/work"));
        request.headers(PayRequest.buildAuthHeaders(getHost(), request.getMethod().toString(), "/auth/work"));
        if (!showActionStr) {
            request.params("phone",mobile,new boolean[0]);
        } else {
            request.params("ciphertext", EncryptSecretUtil.encrypt(new EncryptSecretUtil.Builder().phone(mobile).build()), new boolean[0]);
        }
        request.params("remark",remark,new boolean[0]);

        String infoStr = LoginMsgHandler.getInstance().getMsgClick().getExtraInfo(context);
        if (!TextUtils.isEmpty(infoStr)) {
            request.params("info",infoStr,new boolean[0]);
        }
        // thirdUserInFo may be null. With null, or any platform code other than 1 to 3, type
        // becomes other and no open_id is sent. Unlike registerThirdParty, codes 4 and 5 also fall
        // to other here.
        if (thirdUserInFo != null && thirdUserInFo.getPlatform() == 2) {
            request.params("open_id",thirdUserInFo.getOpenid(),new boolean[0]);
            request.params("type","qq",new boolean[0]);
        } else if (thirdUserInFo != null && thirdUserInFo.getPlatform() == 1) {
            request.params("open_id",thirdUserInFo.getOpenid(),new boolean[0]);
            request.params("union_id",thirdUserInFo.getUnionid(),new boolean[0]);
            request.params("type","wechat",new boolean[0]);
        } else if (thirdUserInFo != null && thirdUserInFo.getPlatform() == 3) {
            request.params("open_id",thirdUserInFo.getOpenid(),new boolean[0]);
            request.params("type","sina",new boolean[0]);
        } else {
            request.params("type","other",new boolean[0]);
        }
        request.execute(callback);
    }

    /**
     * Call this before building requests; requests already created keep the URL and headers they
     * were built with.
     */
    public static void setSandbox(boolean sandbox) {
        sSandbox = sandbox;
    }

    /**
     * Fires the push-token report and the order query one after the other without waiting; neither
     * depends on the other's result.
     */
    public static void reportDeviceInfo(Context context) {
        // 上报结果无需处理
        collectPushToken(context, CacheMode.NO_CACHE, 2, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {

            }
        });
        // queryOrder sends nothing when no login token is stored, so this second report can be
        // skipped silently.
        queryOrder(context, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {

            }
        });
    }

    /**
     * Posts the push device token with the stored login token as the access_token header.
     * cacheMode and time go straight into the request's cache settings; reportDeviceInfo passes
     * NO_CACHE and 2.
     */
    public static void collectPushToken(final Context context, CacheMode cacheMode, int time, StringCallback callback) {
        PostRequest request = MMCHttp.post(getUrl("/auth/push/collect/v2"));
        request.headers(PayRequest.buildAuthHeaders(getHost(), request.getMethod().toString(), "/auth/push/collect/v2"));
        String device_token = UmengPushUtil.getDeviceToken(context);
        request.headers("access_token", LoginMsgHandler.getInstance().getToken());
        request.params("push_type", "umeng", new boolean[0]);
        // An empty Umeng device token leaves out token, while the rest of the report is still
        // posted.
        if (!TextUtils.isEmpty(device_token)) {
            request.params("token", device_token, new boolean[0]);
        }
        // is_install_sim is 1 when PhoneUtil reports a SIM card and 0 otherwise. device_name is
        // the Build.MODEL string.
        request.params("is_install_sim", PhoneUtil.hasSimCard(context) ? 1 : 0, new boolean[0]);
        request.params("device_name", Build.MODEL,new boolean[0]);
        request.cacheMode(cacheMode);
        request.cacheTime(time);
        request.execute(callback);
    }

    /**
     * Always encrypts the account; there is no plain variant. The account is split into email or
     * phone by "@", and a null account throws NullPointerException at contains.
     */
    public static void cancelAccount(final String account, String code, StringCallback callback) {
        PostRequest request = MMCHttp.post(getUrl("/auth/user/cancellation"));
        request.headers(PayRequest.buildAuthHeaders(getHost(), request.getMethod().toString(), "/auth/user/cancellation"));
        EncryptSecretUtil.Builder builder;
        if (account.contains("@")) {
            builder = new EncryptSecretUtil.Builder().email(account);
        } else {
            builder = new EncryptSecretUtil.Builder().phone(account);
        }
        request.params("ciphertext", EncryptSecretUtil.encrypt(builder.build()), new boolean[0]);
        // The code is sent in plain form next to the ciphertext.
        request.params("code", code, new boolean[0]);
        request.execute(callback);
    }

    /**
     * Short overload that always encrypts the new email.
     */
    public static void updateEmail(String email, String code, final StringCallback callback) {
        updateEmail(email, code, true, callback);
    }

    /**
     * The token is taken from LoginMsgHandler rather than a parameter, so this only acts for the
     * stored session. The code stays plain in both modes.
     */
    public static void updateEmail(String email, String code, boolean showActionStr, StringCallback callback) {
        PostRequest request = MMCHttp.post(getUrl("/auth/user/email"));
        request.headers(PayRequest.buildAuthHeaders(getHost(), request.getMethod().toString(), "/auth/user/email"));
        request.headers("access_token", LoginMsgHandler.getInstance().getToken());
        if (!showActionStr) {
            request.params("email", email, new boolean[0]);
        } else {
            request.params("ciphertext", EncryptSecretUtil.encrypt(new EncryptSecretUtil.Builder().email(email).build()), new boolean[0]);
        }
        request.params("code", code, new boolean[0]);
        request.execute(callback);
    }

    public static String getUrl(String path) {
        return buildUrl(path, getHost());
    }

    /**
     * Joins scheme, host and path with no separator, so path must start with "/". The scheme
     * follows sSandbox, not the host given, so a custom host still switches to http when sSandbox
     * is true.
     */
    public static String buildUrl(String path, String host) {
        return (sSandbox ? "http://" : "https://") + host + path;
    }

    /**
     * The same host is passed to buildAuthHeaders, so for one sSandbox value the signed host and
     * the URL host always match.
     */
    public static String getHost() {
        if (sSandbox)
            return "sandbox-api.service.example";
        else
            return "api.service.example";
    }

    /**
     * Fetches the agreement text with a GET, using type=cancel as the only parameter.
     */
    public static void fetchCancelAgreement(Context context, StringCallback callback) {
        GetRequest request = MMCHttp.get(getUrl("/auth/common/agreement"));
        request.headers(PayRequest.buildAuthHeaders(getHost(), request.getMethod().toString(), "/auth/common/agreement"));
        request.params("type", "cancel", new boolean[0]);
        request.execute(callback);
    }

    /**
     * Posts only when a login token is stored. With an empty token no request is made and
     * stringCallback is never called.
     */
    public static void queryOrder(Context context, StringCallback stringCallback) {
        PostRequest request = MMCHttp.post(getUrl("/auth/order"));
        request.headers(PayRequest.buildAuthHeaders(getHost(), request.getMethod().toString(), "/auth/order"));
        String token = LoginMsgHandler.getInstance().getToken();
        if (!TextUtils.isEmpty(token)) {
            request.headers("access_token", token);
            // The cache settings are applied only on this path, just before execute.
            request.cacheMode(CacheMode.VALID_FOR_TODAY);
            request.cacheTime(2);
            request.execute(stringCallback);
        }
    }

    /**
     * Short overload that always encrypts the account.
     */
    public static void checkAccountState(Context context, String account, StringCallback callback) {
        checkAccountState(context, account, true, callback);
    }

    /**
     * Checks an account with a GET to /auth/user/account/state. The account goes as a plain query
     * parameter or inside ciphertext.
     */
    public static void checkAccountState(Context context, String account, boolean showActionStr, StringCallback callback) {
        GetRequest request = MMCHttp.get(getUrl("/auth/user/account/state"));
        request.headers(PayRequest.buildAuthHeaders(getHost(), request.getMethod().toString(), "/auth/user/account/state"));
        if (!showActionStr) {
            request.params("account", account, new boolean[0]);
        } else {
            request.params("ciphertext", EncryptSecretUtil.encrypt(new EncryptSecretUtil.Builder().account(account).build()), new boolean[0]);
        }
        request.execute(callback);
    }

    /**
     * Short overload that always encrypts the account and password.
     */
    public static void resetPasswordByPhone(Context context, final String account, final boolean isEmail, final String code, final String password1, StringCallback callback) {
        resetPasswordByPhone(context, account, isEmail, code, password1, true, callback);
    }

    /**
     * type is always phone here. The account and new password are the fields packed into
     * ciphertext, while code stays plain.
     */
    public static void resetPasswordByPhone(Context context, final String account, final boolean isEmail, final String code, final String password1, boolean showActionStr, StringCallback callback) {
        PostRequest request = MMCHttp.post(getUrl("/auth/user/password/forget"));
        request.headers(PayRequest.buildAuthHeaders(getHost(), request.getMethod().toString(), "/auth/user/password/forget"));
        if (!showActionStr) {
            request.params("account", account, new boolean[0]);
            request.params("password", password1, new boolean[0]);
        } else {
            request.params("ciphertext", EncryptSecretUtil.encrypt(new EncryptSecretUtil.Builder().account(account).password(password1).build()), new boolean[0]);
        }
        request.params("type", "phone", new boolean[0]);
        request.params("code", code, new boolean[0]);
        request.execute(callback);
    }

    public static void resetPasswordByEmail(final Context context, final String email, final String password, final String code, final StringCallback callback) {
        resetPasswordByEmail(context, email, password, code, true, callback);
    }

    /**
     * Chains two calls, and the state check always uses the encrypted form whatever showActionStr
     * is. The reset POST is built inside onSuccess, so it takes the sSandbox value in force when
     * the check answers.
     */
    public static void resetPasswordByEmail(final Context context, final String account, final String password, final String code, final boolean showActionStr, final StringCallback callback) {
        // 先校验账号状态，通过后再提交重置密码
        checkAccountState(context, account, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // Same endpoint as resetPasswordByPhone, told apart only by type=email.
                PostRequest request = MMCHttp.post(getUrl("/auth/user/password/forget"));
                request.headers(PayRequest.buildAuthHeaders(getHost(), request.getMethod().toString(), "/auth/user/password/forget"));
                if (!showActionStr) {
                    request.params("account", account, new boolean[0]);
                    request.params("password", password, new boolean[0]);
                } else {
                    request.params("ciphertext", EncryptSecretUtil.encrypt(new EncryptSecretUtil.Builder().account(account).password(password).build()), new boolean[0]);
                }
                request.params("type", "email", new boolean[0]);
                request.params("code", code, new boolean[0]);
                request.execute(callback);
            }

            // A failed state check only shows the parsed error as a toast. The caller's callback
            // is not invoked in that case, so callers see nothing from it for that failure.
            @Override
            public void onError(Response<String> response) {
                ToastUtil.showTextToast(context, HttpErrorUtil.parseError(response).getMessage());
            }
        });
    }

    /**
     * Short overload that always encrypts credentials.
     */
    public static void login(Context context, boolean isQuickLogin, String mobile, String codeOrPassword, StringCallback callback) {
        login(context, isQuickLogin, mobile, codeOrPassword, true, callback);
    }

    /**
     * Quick login posts to /auth/user/quick with an SMS code; otherwise it posts to
     * /auth/user/password with a password. Example: isQuickLogin true with showActionStr true
     * sends ciphertext of the phone plus code as a plain field. Password login with encryption
     * packs both account and password into ciphertext.
     */
    public static void login(Context context, boolean isQuickLogin, String mobile, String codeOrPassword, boolean showActionStr, StringCallback callback) {
        String url = "/auth/user/password";
        if (isQuickLogin) {
            url = "/auth/user/quick";
        }
        PostRequest request = MMCHttp.post(getUrl(url));
        // url is passed as the path here too, so the signed path always matches the chosen
        // endpoint.
        request.headers(PayRequest.buildAuthHeaders(getHost(), request.getMethod().toString(), url));
        if (!showActionStr) {
            if (isQuickLogin) {
                request.params("phone", mobile, new boolean[0]);
                request.params("code", codeOrPassword, new boolean[0]);
            } else {
                request.params("account", mobile, new boolean[0]);
                request.params("password", codeOrPassword, new boolean[0]);
            }
        } else {
            if (isQuickLogin) {
                request.params("ciphertext", EncryptSecretUtil.encrypt(new EncryptSecretUtil.Builder().phone(mobile).build()), new boolean[0]);
                request.params("code", codeOrPassword, new boolean[0]);
            } else {
                request.params("ciphertext", EncryptSecretUtil.encrypt(new EncryptSecretUtil.Builder().account(mobile).password(codeOrPassword).build()), new boolean[0]);
            }
        }

        if (!TextUtils.isEmpty(LtvUtil.getInstance().getVisitorId(context))) {
            request.params("visitor_id",LtvUtil.getInstance().getVisitorId(context),new boolean[0]);
        }
        if (!TextUtils.isEmpty(LtvUtil.getInstance().getLtvId(context))) {
            request.params("product_id",LtvUtil.getInstance().getLtvId(context),new boolean[0]);
        }

        request.execute(callback);
    }

    public static void clearSession(Context context, String session) {
    }

    /**
     * Short overload that always encrypts the new password.
     */
    public static void resetPassword(Context context, String accessToken, String code, final String password, final StringCallback callback) {
        resetPassword(context, accessToken, code, password, true, callback);
    }

    /**
     * Sets a new password for the session given by accessToken, which goes in the access_token
     * header. The same password fills both password and password_confirmation, so the two always
     * match.
     */
    public static void resetPassword(Context context, String accessToken, String code, final String password, final boolean showActionStr, final StringCallback callback) {
        PostRequest request = MMCHttp.post(getUrl("/auth/user/password/reset"));
        request.headers(PayRequest.buildAuthHeaders(getHost(), request.getMethod().toString(), "/auth/user/password/reset"));
        request.headers("access_token",accessToken);
        if (!showActionStr) {
            request.params("password", password, new boolean[0]);
            request.params("password_confirmation", password, new boolean[0]);
        } else {
            request.params("ciphertext", EncryptSecretUtil.encrypt(new EncryptSecretUtil.Builder()
                    .password(password).passwordConfirmation(password).build()), new boolean[0]);
        }
        // The code is sent in plain form in both modes.
        request.params("code", code, new boolean[0]);
        request.execute(callback);
    }

    /**
     * Updates the profile with a PUT to /auth/user/info. The fields are collected in a separate
     * HttpParams and encrypted as a whole through EncryptionUtil, rather than through the
     * ciphertext builder used elsewhere. data must be non-null.
     */
    public static void updateUserInfo(Context context, final String accessToken, TalvavanUserInFo data, final StringCallback callback) {

        PutRequest request = MMCHttp.put(getUrl("/auth/user/info"));
        request.headers(PayRequest.buildAuthHeaders(getHost(), request.getMethod().toString(), "/auth/user/info"));
        request.headers("access_token", accessToken);
        HttpParams params = new HttpParams();
        // An empty or null nickname is replaced with a fixed placeholder name.
        if (TextUtils.isEmpty(data.getNickName())) {
            params.put("nickname", "示例用户", new boolean[0]);
        } else {
            params.put("nickname", data.getNickName(), new boolean[0]);
        }
        params.put("gender", data.getGender(), new boolean[0]);
        params.put("birthday", data.getBirthday(), new boolean[0]);

        // realname always mirrors nickname, including the placeholder when nickname is empty.
        if (TextUtils.isEmpty(data.getNickName())) {
            params.put("realname", "示例用户", new boolean[0]);
        } else {
            params.put("realname", data.getNickName(), new boolean[0]);
        }
        // marriage, job and the location fields are added whatever their values, with no emptiness
        // check.
        params.put("marriage", data.getMarried(), new boolean[0]);
        params.put("job", data.getWorkStatus(), new boolean[0]);

        params.put("province", data.getProvince(), new boolean[0]);
        params.put("city", data.getCity(), new boolean[0]);
        params.put("area", data.getArea(), new boolean[0]);
        // The avatar is the only optional field; an empty one is left out so the request carries
        // no avatar key.
        if (!TextUtils.isEmpty(data.getAvatar())) {
            params.put("avatar", data.getAvatar(), new boolean[0]);
        }
        // Birth location fields are added unchecked, like the current location above.
        params.put("birth_province", data.getBirthProvince(), new boolean[0]);
        params.put("birth_city", data.getBirthCity(), new boolean[0]);
        params.put("birth_area", data.getBirthArea(), new boolean[0]);
        //数据加密
        request.params(EncryptionUtil.encryptParams(params, true));
        request.execute(callback);
    }

    /**
     * Short overload that always encrypts the phone.
     */
    public static void bindPhone(Context context, final String accessToken, String code, StringCallback callback) {
        bindPhone(context, accessToken, code, true, callback);
    }

    /**
     * The access_token header comes from LoginMsgHandler. The argument named accessToken is the
     * value sent as phone or packed as phone into ciphertext.
     */
    public static void bindPhone(Context context, final String accessToken, String code, boolean showActionStr, StringCallback callback) {
        PostRequest request = MMCHttp.post(getUrl("/auth/user/phone"));
        request.headers(PayRequest.buildAuthHeaders(getHost(), request.getMethod().toString(), "/auth/user/phone"));
        request.headers("access_token", LoginMsgHandler.getInstance().getToken());
        if (!showActionStr) {
            request.params("phone",accessToken,new boolean[0]);
        } else {
            request.params("ciphertext", EncryptSecretUtil.encrypt(new EncryptSecretUtil.Builder().phone(accessToken).build()), new boolean[0]);
        }
        request.params("code",code,new boolean[0]);
        request.execute(callback);
    }

    /**
     * The value passed as verifyCodeUrl is sent as the uuid query parameter. The response goes to
     * the callback named code.
     */
    public static void verifyCode(Context context, final String verifyCodeUrl, StringCallback code) {
        GetRequest request = MMCHttp.get(getUrl("/auth/verify/code"));
        request.headers(PayRequest.buildAuthHeaders(getHost(), request.getMethod().toString(), "/auth/verify/code"));
        request.params("uuid", verifyCodeUrl, new boolean[0]);
        request.execute(code);
    }

    /**
     * Short overload that always encrypts credentials.
     */
    public static void register(final Context context, String account, String code, String password, boolean isEmail, StringCallback callback) {
        register(context, account, code, password, isEmail, true, callback);
    }

    /**
     * Email registration posts to /auth/user with password confirmation. Phone registration posts
     * to /auth/user/quick, the quick-login path, adding a password and no confirmation.
     */
    public static void register(final Context context, String account, String code, String password, boolean isEmail, boolean showActionStr, StringCallback callback) {
        if (isEmail) {
            PostRequest request = MMCHttp.post(getUrl("/auth/user"));
            request.headers(PayRequest.buildAuthHeaders(getHost(), request.getMethod().toString(), "/auth/user"));
            if (!showActionStr) {
                request.params("email", account, new boolean[0]);
                request.params("password", password, new boolean[0]);
                request.params("password_confirmation", password, new boolean[0]);
            } else {
                request.params("ciphertext", EncryptSecretUtil.encrypt(new EncryptSecretUtil.Builder()
                        .email(account)
                        .password(password)
                        .passwordConfirmation(password)
                        .build()), new boolean[0]);
            }
            // The verification code stays plain in both encryption modes.
            request.params("code", code, new boolean[0]);

            if (!TextUtils.isEmpty(LtvUtil.getInstance().getVisitorId(context))) {
                request.params("visitor_id",LtvUtil.getInstance().getVisitorId(context),new boolean[0]);
            }
            if (!TextUtils.isEmpty(LtvUtil.getInstance().getLtvId(context))) {
                request.params("product_id",LtvUtil.getInstance().getLtvId(context),new boolean[0]);
            }

            request.execute(callback);
        } else {
            // This branch differs from quick login by also sending the password, plain or inside
            // ciphertext.
            PostRequest request = MMCHttp.post(getUrl("/auth/user/quick"));
            request.headers(PayRequest.buildAuthHeaders(getHost(), request.getMethod().toString(), "/auth/user/quick"));
            if (!showActionStr) {
                request.params("phone", account, new boolean[0]);
                request.params("password", password, new boolean[0]);
            } else {
                request.params("ciphertext", EncryptSecretUtil.encrypt(new EncryptSecretUtil.Builder().phone(account).password(password).build()), new boolean[0]);
            }
            // The code is sent in plain form next to the phone fields or ciphertext.
            request.params("code", code, new boolean[0]);

            if (!TextUtils.isEmpty(LtvUtil.getInstance().getVisitorId(context))) {
                request.params("visitor_id",LtvUtil.getInstance().getVisitorId(context),new boolean[0]);
            }
            if (!TextUtils.isEmpty(LtvUtil.getInstance().getLtvId(context))) {
                request.params("product_id",LtvUtil.getInstance().getLtvId(context),new boolean[0]);
            }
            request.execute(callback);
        }
    }

    /**
     * Passes true into the isQuickLogin slot, so the linked phone or email always goes as
     * encrypted ciphertext.
     */
    public static void registerThirdParty(final Context context, ThirdUserInFo thirdUserInFo, final String mobile, final String emailCode, StringCallback callback) {
        registerThirdParty(context, thirdUserInFo, mobile, emailCode, true, callback);
    }
}
