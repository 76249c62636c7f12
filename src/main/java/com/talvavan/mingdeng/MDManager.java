/*
 * Holds settings and host callbacks for the lamp screens in a lazily created singleton. The host
 * sets the user id, token, channel, flags and handlers through setters, some of them chainable,
 * then opens MDMainActivity through startMDActivity. The screens read the values back through the
 * getters. Fields are plain and unsynchronized; only creation of the instance is guarded.
 */
package com.talvavan.mingdeng;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.talvavan.mingdeng.contant.ApiUrl;
import com.talvavan.mingdeng.model.GroupLampDetailData;
import com.talvavan.mingdeng.model.LampDetailData;
import com.talvavan.mingdeng.util.HttpManager;
import com.talvavan.pay.model.PayParams;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

public class MDManager {
    /**
     * Created on the first getInstance call.
     */
    private static MDManager instance;
    private String uid;
    private String token;
    private String moduleType = "4";
    private String lampType = "0";
    /**
     * Null until set; MDMainActivity checks for null before each use, so without a handler no web
     * page opens.
     */
    private MDClickHandler clickHandler;
    /**
     * True by default; MDMainActivity shows the online right-hand button on page 1 only while this
     * is true.
     */
    private boolean backEnabled = true;
    private boolean vipEnabled = true;
    private boolean tipsShown = false;
    private boolean lampTypeChanged = false;
    private String channel;
    /**
     * When non-null, MDMainActivity sets backAction in initView so that the first back press calls
     * onBack instead of closing.
     */
    private OnBackHandler backHandler;
    private boolean shareEnabled = true;
    private boolean loginEnabled = true;
    private boolean gongfengEnabled;
    /**
     * Called by MDMainActivity on every update broadcast if set.
     */
    private OnPaySuccess paySuccessListener;

    private MDManager() {
    }

    /**
     * Synchronized, so concurrent first calls still create one shared instance.
     */
    public static synchronized MDManager getInstance() {
        if (instance == null) {
            instance = new MDManager();
        }
        return instance;
    }

    public String getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }

    public String getChannel() {
        return channel;
    }

    public String getModuleType() {
        return moduleType;
    }

    public MDClickHandler getClickHandler() {
        return clickHandler;
    }

    public String getLampType() {
        return lampType;
    }

    public OnBackHandler getBackHandler() {
        return backHandler;
    }

    public OnPaySuccess getPaySuccessListener() {
        return paySuccessListener;
    }

    /**
     * 启动明灯页面
     *
     * @param context 上下文
     * @param data    页面数据
     */
    public void startMDActivity(Context context, String data) {
        Intent intent = new Intent(context, MDMainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);//必须有，不然在非Activity里调用startActivity时会闪退，提示 flag NEW_TASK
        // Read in MDMainActivity.onCreate; a null data keeps the screen's empty default.
        intent.putExtra("data", data);
        context.startActivity(intent);
    }

    /**
     * 配置接口数据
     *
     * @param uid   用户唯一标识
     */
    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Only true switches ApiUrl to the test environment; false leaves ApiUrl as it is and does not
     * switch back.
     */
    public MDManager enableApiUrl(boolean isDebug) {
        if (isDebug) {
            ApiUrl.useTestEnvironment();
        }

        return this;
    }

    /**
     * 设置点击事件回调
     */
    public void setClickHandler(MDClickHandler clickHandler) {
        this.clickHandler = clickHandler;
    }


    /**
     * Returns this for chaining, like setBackEnabled and setTipsShown, unlike the void setters.
     */
    public MDManager setVipEnabled(boolean vipEnabled) {
        this.vipEnabled = vipEnabled;
        return this;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public MDManager setBackEnabled(boolean backEnabled) {
        this.backEnabled = backEnabled;
        return this;
    }

    public MDManager setTipsShown(boolean tipsShown) {
        this.tipsShown = tipsShown;
        return this;
    }

    public boolean isLampTypeChanged() {
        return lampTypeChanged;
    }

    public void setLoginEnabled(boolean loginEnabled) {
        this.loginEnabled = loginEnabled;
    }

    /**
     * 加载数据
     */
    public void loadData(Context context) {
        // Sends the user-id sync request through HttpManager; the reply is not read here.
        HttpManager.syncUserId(context, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {

            }
        });

    }


    public boolean isShareEnabled() {
        return shareEnabled;
    }

    public boolean isVipEnabled() {
        return vipEnabled;
    }

    public boolean isBackEnabled() {
        return backEnabled;
    }

    public boolean isTipsShown() {
        return tipsShown;
    }

    public boolean isGongfengEnabled() {
        return gongfengEnabled;
    }

    public boolean isLoginEnabled() {
        return loginEnabled;
    }


    /**
     * Implemented by the host to handle payment, lamp detail pages, web and in-app URLs, sharing
     * and login for the lamp screens.
     */
    public interface MDClickHandler {
        /**
         * @param handlerCreator 创建订单的接口
         */
        void startPay(Activity activity, PayParams model, OnGmOrderCreateListener handlerCreator, OnGetLampDateUpdateListener updateListener);

        /**
         * 打开明灯详情
         *
         * @param groupItem  灯组详情
         * @param singleItem 单个灯
         * @param index      单灯在灯组中的index
         */
        void openLampDetail(Activity activity, GroupLampDetailData groupItem, LampDetailData singleItem, int index, String title, String url);

        void openWebPage(Context context, String url);

        void openInAppUrl(Context context, String url);


        /**
         * 打开分享
         *
         * @param context 上下文
         * @param title   标题
         * @param content 内容
         */
        void openShare(Context context, String title, String content);

        /**
         * 打开登录
         *
         * @param context 上下文
         */
        void openLogin(Context context);

        /**
         * 打开明灯页面，参数是单灯信息
         *
         * @param context       上下文
         * @param lampDetilDate 明灯详情数据
         */
        void openLampPage(Context context, LampDetailData lampDetilDate);
    }

    /**
     * Both methods have empty defaults, so an implementer overrides only the ones it needs.
     */
    public interface OnGetLampDateUpdateListener {
        default void onSuccess(String text) {
        }

        default void onFailed(Context context, String reason) {
        }
    }

    /**
     * Empty defaults as well, so a listener may react to only one of the two order-creation
     * events.
     */
    public interface OnGmOrderCreateListener {
        default void onBeforeOrderCreate(Context context) {
        }

        default void onOrderCreateFailed(Context context, String reason) {
        }
    }

    public interface OnBackHandler {
        /**
         * 离开明灯列表以返回code
         */
        void onBack(Activity activity);
    }

    /**
     * MDMainActivity calls this after an update broadcast, passing itself as the activity.
     */
    public interface OnPaySuccess {
        /**
         * 支付成功
         */
        void onPaySuccess(Activity activity);
    }
}
