/*
 * Turns promotional material, ad clicks and module keys into navigation to screens of the app. A
 * single shared controller is created lazily from the application context by getInstance, or set
 * directly by init. handleAdClick wraps an ad's content type and content in a MaterialBean and
 * passes it to handleMaterial. handleMaterial either opens a web page, sends a JSON-described
 * module key to openModule, or starts an activity by class name. openModule compares the key
 * against constants and literal names, checks purchase or VIP state for some keys, and then starts
 * the matching activity or router path.
 */
package com.velviria.fengshui.pass.lingji.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.StringRes;

import calravio.talvavan.com.lib.model.CalraVioEntity;

import com.talvavan.mingdeng.MDManager;
import com.talvavan.pay.ToastUtil;
import com.velviria.fengshui.R;
import com.velviria.fengshui.lib_base.FslpBaseApplication;
import com.velviria.fengshui.lib_base.core.PluginService;
import com.velviria.fengshui.lib_base.pay.BaZhaiNewOrderHelper;
import com.velviria.fengshui.lib_base.router.Router;
import com.velviria.fengshui.lib_base.ui.BaseDisPlayActivity;
import com.velviria.fengshui.lib_base.utils.BaseIntenHelper;
import com.velviria.fengshui.lib_base.utils.BaseViewUtils;
import com.velviria.fengshui.pass.lingji.constants.ActionConfig;
import com.velviria.fengshui.pass.ui.ChangeLuoPanActivity;
import com.velviria.fengshui.pass.ui.FslpHouseActivity;
import com.velviria.fengshui.pass.ui.FslpToolListActivity;
import com.velviria.fengshui.pass.ui.JiajvResultActivity;
import com.velviria.fengshui.pass.ui.JiajvbazhaiActivity;
import com.velviria.fengshui.pass.ui.MaiLingLingActivity;
import com.velviria.fengshui.pass.ui.NewMeiriYunshiActivity;
import com.velviria.fengshui.pass.ui.OfficeFengshuiActivity;
import com.velviria.fengshui.pass.ui.TakeFangweiActivity;
import com.velviria.fengshui.pass.ui.WatchWaterWindActivity;
import com.velviria.fengshui.pass.ui.WebBrowserActivity;
import com.velviria.fengshui.pass.ui.XuankongXinaoActivity;
import com.velviria.fengshui.pass.ui.fragment.FslpCouponFragment;
import com.velviria.fengshui.pass.utils.DataUtilss;
import com.velviria.fengshui.pass.utils.IntentHelper;
import com.velviria.fengshui.pass.utils.XuanKonFeiXingUtils;
import com.velviria.huangli.activity.BuyLuoPanActivity;
import com.velviria.huangli.activity.HuangliActivity;
import com.velviria.huangli.activity.LuoFeiActivity;
import com.velviria.huangli.util.HuangliNewOrderHelper;
import com.velviria.talvavan.login.core.LoginMsgHandler;

import oms.mmc.repository.dto.model.AdClickModel;
import oms.mmc.web.WebIntentParams;

import org.json.JSONObject;

/**
 * Kept as one shared instance; callers reach the non-static routing methods through getInstance.
 */
public class PluginAppController implements PluginService {
    /**
     * Context given to init; when getInstance creates the controller this is the application
     * context, and openModule uses it for tracking and for building or starting some intents.
     */
    protected Context context;
    /**
     * Written by init without holding the class lock; volatile makes a newly set instance visible
     * to other threads.
     */
    private static volatile PluginAppController instance;

    private PluginAppController(Context context) {
        this.context = context;
    }

    /**
     * The first call creates the controller from FslpBaseApplication.appContext; the null check
     * after init only throws if init left the field unset. Every call takes the class lock,
     * including calls after the instance exists.
     */
    public static PluginAppController getInstance() {
        synchronized (PluginAppController.class) {
            if (instance == null) {
                init(FslpBaseApplication.appContext);
                if (instance == null) {
                    throw new NullPointerException("please fist init PluginAppController");
                }
            }
            return instance;
        }
    }

    /**
     * Uses the application context directly rather than the instance's context, so it works before
     * any controller has been created.
     */
    public static Resources getResources() {
        return FslpBaseApplication.appContext.getResources();
    }

    public static String getString(@StringRes int id) {
        return getResources().getString(id);
    }

    /**
     * Static, so it can be used without the controller; the url goes through buildWebIntentParams,
     * which rejects null.
     */
    public static void openWebBrowser(Context activity, String url) {
        WebBrowserActivity.goBrowser(activity, buildWebIntentParams(url));
    }

    /**
     * Replaces any existing instance unconditionally, so a later init call swaps the context that
     * openModule uses for tracking and some intents.
     */
    public static void init(Context context) {
        instance = new PluginAppController(context);
    }


    /**
     * The url must be non-null because contains is called on it; only urls that contain the
     * substring "yiqiwen" get the fixed callback text, and all other urls keep the base
     * parameters.
     */
    public static WebIntentParams buildWebIntentParams(String url) {
        WebIntentParams params = BaseIntenHelper.buildWebIntentParams(true);
        if (url.contains("yiqiwen")) {
            params.setCallbackUrl("东方智慧语音咨询平台");
        }
        params.setUrl(url);
        return params;
    }

    /**
     * content_type is compared by calling equals on it, so a null type throws before any branch
     * runs. An unknown type shows a "not supported in this version" toast. JSON and class-loading
     * failures are caught and only printed, so the user sees nothing when those fail.
     */
    public void handleMaterial(Activity activity, CalraVioEntity.MaterialBean material) {
        if (material.getContent_type().equals("internal-url")) {
            openWebBrowser(activity, material.getContent());
        } else if (material.getContent_type().equals("model")) {
            try {
                // For content such as {"modulename":"zeri"}, openModule receives "zeri" with data
                // "" because optString returns an empty string for a missing key; JSON without
                // "modulename" does nothing.
                JSONObject jsonObject = new JSONObject(material.getContent());
                if (jsonObject.has("modulename")) {
                    openModule(activity, jsonObject.getString("modulename"), jsonObject.optString("data"));

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (material.getContent_type().equals("app")) {
            try {
                // Loading the class first means a name that cannot be found throws
                // ClassNotFoundException and skips startActivity; the loaded class itself is not
                // used.
                Class.forName(material.getContent());
                Intent aIntent = new Intent();
                aIntent.setClassName(activity, material.getContent());
                activity.startActivity(aIntent);

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(activity, "当前版本不支持此功能", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Ads whose content type or content is null are silently ignored, since handleMaterial would
     * fail on a null type.
     */
    public void handleAdClick(Activity activity, AdClickModel model) {

        String contentType = model.getContentType();
        String content = model.getContent();

        if (contentType != null && content != null) {
            CalraVioEntity.MaterialBean bean = new CalraVioEntity.MaterialBean();
            bean.setContent_type(contentType);
            bean.setContent(content);
            handleMaterial(activity, bean);
        }

    }

    /**
     * The branches are tested in order and the first match wins; module must be non-null because
     * equals is called on it first. Several branches parse data, so for those keys data must hold
     * a number or comma-separated values. Branches with empty bodies match their keys and
     * deliberately do nothing.
     */
    public void openModule(Context activity, String module, String data) {

        if (module.equals(ActionConfig.wanziWeidoushuAction)) {
            IntentHelper.startZiwei(activity);
            // Tracking uses the controller's stored context, not the activity passed in.
            BaseViewUtils.trackEvent(context, "main_module_open", "ziwei");
        } else if (module.equals(ActionConfig.luyunFuzhouAction)) {
            oms.mmc.fu.utils.IntentHelper.startHomeWithData(activity, 1);
        } else if (module.equals(ActionConfig.bazipaipanAction)) {
            IntentHelper.startMainActivity(activity);
            BaseViewUtils.trackEvent(context, "main_module_open", "paipan");
        } else if (module.equals(ActionConfig.newGiftCouponAction)) {
            // Coupons need a logged-in user; otherwise the login screen opens instead. The cast
            // requires activity to be an Activity here.
            if (LoginMsgHandler.getMsgHandler().getUserInfo() != null) {
                final String title = getString(R.string.fslp_mine_coupons);
                BaseDisPlayActivity.startWithFragment((Activity) activity, title, FslpCouponFragment.class, null);

            } else {
                LoginMsgHandler.getMsgHandler().getMsgClick().openLogin(activity);
            }
        } else if (module.equals(ActionConfig.qfmdNoneAction) || module.equals("qifumingdeng")) {
            // 起福明灯模块
            MDManager.getInstance().startMDActivity(activity, data);
        } else if (module.equals(ActionConfig.cbgNoneAction) || module.equals("cangbaoge") ||
                module.equals(ActionConfig.moreTestNoneAction)  || module.equals(ActionConfig.getCouponApiAction) ||
                ActionConfig.ljVipAction.equals(module)) {
            // 这些模块不做处理
        }
        // 财位罗盘
        else if ("caiweiLuopan".equals(module)||"caiweiluopan".equals(module)) {
            // Any one of the three checks (a jishen purchase in either order helper, or VIP) opens
            // LuoFeiActivity; otherwise the purchase screen opens. FLAG_ACTIVITY_SINGLE_TOP keeps
            // a second copy from stacking when the screen is already on top.
            BaZhaiNewOrderHelper mOrderHelper = new BaZhaiNewOrderHelper(activity);
            HuangliNewOrderHelper orderHelper = new HuangliNewOrderHelper(activity);
            if (mOrderHelper.hasJishen() || DataUtilss.isVip2() || orderHelper.isJishenFlag()) {
                Intent intent = new Intent(activity, LuoFeiActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                activity.startActivity(intent);
            } else {
                Intent intent = new Intent(activity, BuyLuoPanActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                activity.startActivity(intent);
            }
        }
        else if ("gaojiLuopan".equals(module) || "luopan".equals(module) || "superLuopan".equals(module)) {
            // 罗盘模块
            BaZhaiNewOrderHelper mOrderHelper = new BaZhaiNewOrderHelper(activity);
            // VIP is checked first, so the PC-service purchase is queried only for non-VIP users;
            // both of these paths lead to the same activity.
            if (DataUtilss.isVip2()) {
                Intent intent = new Intent(activity, TakeFangweiActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                activity.startActivity(intent);
            } else if (mOrderHelper.hasPcService()) {
                Intent intent = new Intent(activity, TakeFangweiActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                activity.startActivity(intent);
            } else {
                Intent intent = new Intent(activity, ChangeLuoPanActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                activity.startActivity(intent);
            }
        } else if ("mll".equals(module)) {
            // 埋灵灵模块
            BaZhaiNewOrderHelper mOrderHelper = new BaZhaiNewOrderHelper(activity);
            // data must be a decimal integer string, because both paths call parseInt: for
            // example, "12" becomes extra_data 12 on the router path or year 12 on the purchase
            // screen, while a non-numeric value throws NumberFormatException.
            if (mOrderHelper.hasAnalytics(data)||DataUtilss.isVip2()) {
                Bundle bundle = new Bundle();
                bundle.putInt("extra_data", Integer.parseInt(data));
                Router.navigateToWithBundle("/fortune/mll_fortune", bundle);

            } else {
                Intent intent = new Intent(activity, MaiLingLingActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("year", Integer.parseInt(data));
                activity.startActivity(intent);
            }
        } else if ("zeri".equals(module)) {
            // 择日模块
            activity.startActivity(new Intent(activity, HuangliActivity.class));
        } else if ("xuankong".equals(module)) {
            // 玄空模块
            BaZhaiNewOrderHelper mOrderHelper = new BaZhaiNewOrderHelper(activity);
            if (mOrderHelper.hasXuankongFlag()||DataUtilss.isVip2()) {
                Intent intent = new Intent(activity, WatchWaterWindActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                activity.startActivity(intent);
            } else {
                Intent intent = new Intent(activity, XuankongXinaoActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                activity.startActivity(intent);
            }
        } else if ("jiajiv_fenghsui".equals(module)) {
            // 家居风水
            Intent intent = new Intent(activity, TakeFangweiActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("openJiajv", true);
            activity.startActivity(intent);
        } else if ("huxing_fenxi".equals(module)) {
            // 户型分析
            Intent intent = new Intent(activity, FslpHouseActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            activity.startActivity(intent);
        } else if ("jiajv".equals(module)) {
            // 家居风水布局
            if (data == null || data.isEmpty()) {
                Intent intent = new Intent(activity, TakeFangweiActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                activity.startActivity(intent);

            } else {
                Intent intent = new Intent(activity, JiajvResultActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                // At least two fields are required, or indexing the split array throws.
                // Boolean.valueOf yields false for any third field other than "true" in any case.
                intent.putExtra("dress", Float.parseFloat(data.split(",")[0]));
                intent.putExtra("pageIndex", Integer.parseInt(data.split(",")[1]));
                if (data.split(",").length > 2) {
                    intent.putExtra("isShijing", Boolean.valueOf(data.split(",")[2]));
                }
                if (data.split(",").length > 3) {
                    intent.putExtra("doorPosition", data.split(",")[3]);
                }
                activity.startActivity(intent);
            }
        } else if ("bazhai".equals(module)) {
            // 家居风水八宅
            Intent intent = new Intent(activity, JiajvbazhaiActivity.class);
            // data is parsed as a float twice: once to look up a localized direction label and
            // once as the raw value. A null or non-numeric value throws, and activity must be an
            // Activity for the cast.
            intent.putExtra("dress", XuanKonFeiXingUtils.create().getLocalizedDirection(Float.valueOf(data).floatValue(), (Activity) activity));
            intent.putExtra("dressValue", Float.parseFloat(data));
            activity.startActivity(intent);
        } else if ("fengshui_utils".equals(module)) {

        } else if ("shijing".equals(module)) {
            // 实景风水

            if (data == null || data.isEmpty()) {
                Intent intent = new Intent(activity, TakeFangweiActivity.class);
                intent.putExtra("isHome", true);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                activity.startActivity(intent);
            } else {
                // A non-empty data is parsed as a float, so it must be numeric; an empty or null
                // value falls back to the direction-taking screen marked with isHome.
                IntentHelper.startShiJing(activity, 10, Float.parseFloat(data), null, Boolean.FALSE, "看风水");
            }
        } else if ("office".equals(module)) {
            // 公司风水
            Intent intent = new Intent(activity, OfficeFengshuiActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            activity.startActivity(intent);
        } else if ("yunshi".equals(module)) {
            // 运势
            Intent intent = new Intent(context, NewMeiriYunshiActivity.class);
            intent.putExtra("data", data);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            activity.startActivity(intent);
        } else if ("privaty".equals(module)) {

        } else if ("luo_pan_list".equals(module)) {
            //罗盘列表页面
            Intent intent = new Intent(context, FslpToolListActivity.class);
            intent.putExtra("data", data);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else if ("liunianfengshui".equals(module)) {
            // 流年风水
            Router.navigateTo("/fortune/fengshui_liunian");
        } else if ("buy_compass".equals(module)) {
            //罗盘页面
            Intent intent = new Intent(activity, ChangeLuoPanActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            activity.startActivity(intent);
        } else {
            // 不支持
            ToastUtil.showTextToast(activity, activity.getString(R.string.fslp_version_not_support));
        }
    }

    /**
     * Delegates to the static browser helper, so the same non-null url requirement applies.
     */
    public void openInternalUrl(Context activity, String url) {
        openWebBrowser(activity, url);
    }
}
