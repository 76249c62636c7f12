/*
 * Contract through which the login module asks its host how to behave. It covers boolean switches
 * for GM, overseas, auto-login, quick-login and agreement handling, and methods that open each
 * screen, from login and registration to profile, cancellation and orders. It also has lifecycle
 * hooks for before login, login failure, logout and activity binding, plus a factory for the
 * third-party login listener. DefaultLoginMsgClickImpl supplies the domestic answers, and
 * GMLoginMsgClickImpl overrides a few of them. LoginCallback reaches onLoginFailed through
 * LoginMsgHandler.getMsgClick after checking that it is non-null.
 */
package com.velviria.talvavan.login.core;

import android.app.Activity;
import android.content.Context;

import androidx.collection.ArrayMap;

import com.velviria.talvavan.login.fragment.CancellationConfirmAgreementFragment;
import com.velviria.talvavan.login.fragment.CancellationConfirmFragment;
import com.velviria.talvavan.login.helper.IThirdLoginListener;

/**
 * Methods that take a requestCode expect an Activity context when a result is wanted. In the
 * default implementation openCancellationConfirm casts to Activity unconditionally, while
 * openPhoneLogin starts for a result only when given one. getAllPacks maps package names to
 * display names.
 */
public interface ILoginMsgClick {
    /**
     * 登录接口失败时调用，用来告诉上层登录失败
     */
    void onLoginFailed(Context ctx);

    /**
     * 是否是 GM 版
     */
    boolean isGmMode();

    /**
     * 是否需要提示用户的协议
     */
    boolean shouldShowAgreement(Context mContext);

    /**
     * 登录类型
     */
    String getLoginType();

    /**
     * 打开注销确认页面
     */
    void openCancellationConfirm(Context mContext, String account, int requestCode, CancellationConfirmAgreementFragment defaultCancellationConfirmAgreementFragment, CancellationConfirmFragment defaultCancellationConfirmFragment);

    /**
     * 跳转到个人信息页面
     */
    void openProfile(Context mContext, boolean logout);

    /**
     * 是否可 登录一次后下次自动登录
     */
    boolean isAutoLoginEnabled(Context ctx);

    /**
     * 是否启用快速登录
     */
    boolean isQuickLoginEnabled(Context context);

    /**
     * 查看隐私协议
     */
    void openPrivacy(Activity activity, int requestCode);

    /**
     * 裁剪图片
     */
    void openImageCrop(Activity activity, String currentImage, int requestCode);

    /**
     * 登录前回调
     */
    void onPreLogin(Context ctx);

    /**
     * 打开注册页面
     */
    void openRegister(Context context);

    /**
     * 打开登录页面
     */
    void openLogin(Context context);

    /**
     * 打开修改密码页面
     */
    void openModifyPassword(Context context);

    /**
     * 打开忘记密码页面
     */
    void openForgetPassword(Context context);

    /**
     * 打开手机登录页面
     */
    void openPhoneLogin(Context context, boolean clearLogin, int requestCode);

    /**
     * 登陆后 退出操作
     */
    void onLogout(Context context);

    /**
     * 是否是海外版
     */
    boolean isOverseas(Context ctx);

    /**
     * 绑定 activity
     */
    void onBindActivity(Activity activity);

    /**
     * 第三方登陆实现
     */
    IThirdLoginListener createThirdLoginListener();

    /**
     * 附加信息
     */
    String getExtraInfo(Context ctx);

    /**
     * 打开快速登陆页面
     */
    void openQuickLogin(Context mContext);

    /**
     * 打开邮件找回页面
     */
    void openEmailForget(Context mContext);

    /**
     * 打开网页需求
     */
    void openWebPage(Context mContext, String url);

    /**
     * 是否需要同意用户协议
     */
    boolean isAgreementRequired(Context mContext);

    /**
     * 打开客户服务
     */
    void openCustomerService(Context mContext);

    /**
     * 打开我的订单
     */
    void goOrder(Context context);

    /**
     * 返回需要登录的其它客户端
     */
    ArrayMap<String, String> getAllPacks(Context ctx);
}
