package com.velviria.fengshui.pass;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.preference.PreferenceManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.talvavan.basesdkplug.AppConfig;
import com.talvavan.basesdkplug.SdkPlugin;
import com.talvavan.pay.PayHelper;
import com.velviria.fengshui.lib_base.FslpBaseApplication;
import com.velviria.fengshui.lib_base.utils.FastConfigUtil;
import com.velviria.fengshui.lib_base.utils.FslpGlideImageLoader;
import com.velviria.fengshui.pass.utils.IntentHelper;
import com.velviria.fengshui.pass.utils.PushHandle;
import com.velviria.fengshui.pass.adapter.jieyi.JieYiCallModelAdapterIml;
import com.velviria.fengshui.pass.adapter.jieyi.JieYiClickAdapterIml;
import com.velviria.lib.jieyizhuanqu.model.JieYiConfigure;
import com.velviria.talvavan.login.core.LoginMsgHandler;
import com.velviria.sdk.resourceget.ResourceGetManager;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.android.billingclient.api.Purchase;
import com.talvavan.pay.bean.GmProductDetails;
import com.talvavan.pay.gm.GmPayCallback;
import com.talvavan.pay.gm.MMCGmPay;
import com.talvavan.pay.model.PayParams;
import com.umeng.analytics.MobclickAgent;

import java.util.Arrays;

import calravio.talvavan.com.lib.CalraVioController;
import kotlin.Unit;
import mmc.image.MMCImageLoader;
import kotlin.jvm.functions.Function2;
import oms.mmc.fu.DadePlugin;
import oms.mmc.fu.DadePluginConfig;
import oms.mmc.fu.impl.IDadePayClick;
import oms.mmc.fu.module.order.PPoint;
import oms.mmc.fu.utils.DadePayCallBack;
import java.util.HashSet;

import oms.mmc.fast.base.util.ContextProvider;
import oms.mmc.fast.base.util.AutoScreenAdaptUtil;
import com.velviria.fengshui.pass.pay.ziwei.ZiWeiPayVersionManager;
import oms.mmc.fortunetelling.independent.ziwei.commpent.ZiWeiBaseInfoLisntener;
import oms.mmc.fortunetelling.independent.ziwei.plugin.ZiWeiBasePriceHelper;
import oms.mmc.fortunetelling.independent.ziwei.plugin.ZiWeiPluginHelper;
import oms.mmc.fortunetelling.independent.ziwei.provider.BaseZiWeiPayVersionManager;
import oms.mmc.fortunetelling.independent.ziwei.provider.BaseZiWeiMainUiManager;
import oms.mmc.gmad.AdManager;
import oms.mmc.gmad.FireBaseManager;
import oms.mmc.tools.OnlineData;
import oms.mmc.util.KeFuUtil;

/**
 * The application: FslpBaseApplication (MMKV, push, crash, statistics, version helper) plus the parts that nothing
 * else starts: the context holder, the screen adaptation of each activity, the router, the almanac's date-selection
 * module, the ads, Firebase messaging and the resource cache (its downloads start at the splash).
 */
public class FslpApplication extends FslpBaseApplication implements ZiWeiBaseInfoLisntener, androidx.work.Configuration.Provider {

    /** The route tables of this app and of ARouter itself (com.alibaba.android.arouter.routes). */
    private static final String[] ROUTE_TABLES = {"ARouter$$Root$$fengshui", "ARouter$$Providers$$fengshui",
            "ARouter$$Root$$arouterapi", "ARouter$$Providers$$arouterapi"};

    /** This app's id on the app's servers (mmc_appid). */
    public static final String APP_ID = "1003";
    /** The HMAC user and secret that pay and operations-list requests are signed with; the server is started with the same pair. */
    public static final String HMAC_USER = "fslp-gm";
    public static final String HMAC_SECRET = "fslp-gm-secret";

    @Override
    public void onCreate() {
        super.onCreate();
        ContextProvider.getInstance().setContext(this);
        AutoScreenAdaptUtil.init(this);
        FastConfigUtil.initTopBar();
        MMCImageLoader.getInstance().setImageLoader(new FslpGlideImageLoader());
        oms.mmc.fast.base.imageloader.FastImageLoader.getInstance().setImageLoader(new com.velviria.fengshui.lib_base.utils.FastGlideImageLoader());
        initRouter();
        PayHelper.init(false, HMAC_USER, HMAC_SECRET, null);
        CalraVioController.getInstance().init(HMAC_USER, HMAC_SECRET, false);
        OnlineData.getInstance().setAppId(APP_ID);
        SdkPlugin.getInstance().setConfig(new AppConfig().setAppId(APP_ID).setChannel("google").setDebug(false)
                .setMessageHandler(new PushHandle()));
        SdkPlugin.getInstance().init(this);
        JieYiConfigure.getInstance().init(this, false).setCallModel(new JieYiCallModelAdapterIml(this)).setClickListener(new JieYiClickAdapterIml());
        AdManager.Companion.getInstance().initAd(this);
        FireBaseManager.Companion.getInstance().init(this);
        ResourceGetManager.getInstance().init(this);
        initDade();
        KeFuUtil.setJumpWebHandler((context, url) -> {
            IntentHelper.openWeb(context, url);
            return Unit.INSTANCE;
        });
        ZiWeiPluginHelper.setUpVersion(this, getVersionHelper(), BaseZiWeiPayVersionManager.version, ZiWeiPayVersionManager.class,
                ZiWeiBasePriceHelper.class, BaseZiWeiMainUiManager.Default.class, null);
    }

    /**
     * ARouter finds its tables by scanning the installed dex files, or, for a version it has seen, reads the list
     * it cached then: the list is handed over in that cache so that it also loads where no dex file exists.
     */
    private void initRouter() {
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            HashSet<String> tables = new HashSet<>();
            for (String table : Arrays.asList(ROUTE_TABLES)) tables.add("com.alibaba.android.arouter.routes." + table);
            getSharedPreferences("SP_AROUTER_CACHE", MODE_PRIVATE).edit().putStringSet("ROUTER_MAP", tables)
                    .putString("LAST_VERSION_NAME", info.versionName).putInt("LAST_VERSION_CODE", info.versionCode).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
        ARouter.init(this);
    }

    /** The talisman module: its app id, payments through the app's Google Play billing, pay results to statistics. */
    private void initDade() {
        DadePluginConfig config = new DadePluginConfig();
        config.setAppId(APP_ID);
        config.setSingleProductNames(PPoint.huafuIds); // the merit offerings after 化符, by amount
        DadePlugin.getInstance().setConfig(config);
        DadePlugin.getInstance().setPayClick(new IDadePayClick() {
            @Override
            public void pay(FragmentActivity activity, PayParams params, GmPayCallback callback, Function2<Integer, Intent, Unit> onResult) {
                MMCGmPay.getInstance().start(activity, params, callback);
            }

            @Override
            public void startPay(Activity activity, PayParams params, GmPayCallback callback, Function2<Integer, Intent, Unit> onResult) {
                MMCGmPay.getInstance().start(activity, params, callback);
            }
        });
        DadePlugin.getInstance().setPayCallBack(new DadePayCallBack() {
            @Override
            public void onPaySuccess(String orderData, Purchase purchase, GmProductDetails productDetails) {
                MobclickAgent.onEvent(FslpApplication.this, "dade_pay", "success");
            }

            @Override
            public void onPayFailed(String msg) {
                MobclickAgent.onEvent(FslpApplication.this, "dade_pay", "failed");
            }

            @Override
            public void onCancel() {
                MobclickAgent.onEvent(FslpApplication.this, "dade_pay", "cancel");
            }
        });
        DadePlugin.getInstance().init(this);
    }

    /** A page a module asks the app to open (BaseIntenHelper.openWebPage): the in-app browser on its url. */
    @Override
    public void onActivityEventWithTag(Activity activity, String tag) {
        IntentHelper.openWeb(activity, tag);
    }

    /**
     * WorkManager's settings (the resource cache's downloads run as work): the app's own process, named as the package,
     * runs work at once. Where no startup provider has started WorkManager, it starts with these on first use.
     */
    @Override
    public androidx.work.Configuration getWorkManagerConfiguration() {
        return new androidx.work.Configuration.Builder().setDefaultProcessName(getPackageName()).build();
    }

    /** The app's own settings. */
    public SharedPreferences getSettings() {
        return PreferenceManager.getDefaultSharedPreferences(this);
    }

    /** The user's info is ready once a signed-in user's info is loaded. */
    @Override
    public boolean isInfoReady() {
        LoginMsgHandler handler = LoginMsgHandler.getMsgHandler();
        return handler.isLogin() && handler.isLoadedUserInfo();
    }

    @Override
    public void showInfo(Activity activity) {
    }
}
