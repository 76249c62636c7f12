/*
 * Central launcher for the app's screens. Each static method packs its arguments into Intent
 * extras under fixed keys such as "extra_data" and "extra_data_1" and starts an Activity, hands a
 * Bundle to Router by path, or builds WebIntentParams for WebBrowserActivity. The key names and
 * value types are the contract with the receiving screens, so changing one here means changing
 * where it is read. Only startMainActivity and startModule add FLAG_ACTIVITY_NEW_TASK for a
 * non-Activity context; the other starters that build an Intent here add no flags.
 */
package com.velviria.fengshui.pass.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.velviria.fengshui.R;
import com.velviria.fengshui.lib_base.impl.CommonData;
import com.velviria.fengshui.lib_base.router.Router;
import com.velviria.fengshui.lib_base.utils.BaseIntenHelper;
import com.velviria.fengshui.pass.UrlConstants;
import com.velviria.fengshui.pass.order.record.FengShuiRecordListNewActivity;
import com.velviria.fengshui.pass.order.zhaizhu.ZhaizhuListNewActivity;
import com.velviria.fengshui.pass.ui.FslpHouseBaZhaiActivity;
import com.velviria.fengshui.pass.ui.FslpUserCenterActivity;
import com.velviria.fengshui.pass.ui.JianzhuActivity;
import com.velviria.fengshui.pass.ui.JieYiOrderActivity;
import com.velviria.fengshui.pass.ui.ShiJingActivity;
import com.velviria.fengshui.pass.ui.TakeFangweiActivity;
import com.velviria.fengshui.pass.ui.WebBrowserActivity;

import oms.mmc.app.baziyunshi.activity.MainActivity;
import oms.mmc.fortunetelling.independent.ziwei.MainActivityNew;
import oms.mmc.web.WebIntentParams;

public class IntentHelper extends BaseIntenHelper implements CommonData {

    private static Intent createIntent(Context context, Class<? extends Activity> cls) {
        return new Intent(context, cls);
    }

    public static void startMainActivity(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, MainActivity.class);
        // Android requires FLAG_ACTIVITY_NEW_TASK when starting an Activity from a context that is
        // not an Activity.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void startRecordList(Activity activity) {
        Intent intent = new Intent(activity, FengShuiRecordListNewActivity.class);
        activity.startActivity(intent);
    }

    /**
     * 流年分析页
     *
     * @param context   上下文
     * @param fangwei   风水方位
     * @param liunianId 流年Id
     */
    public static void startLiunianAnalysis(Context context, FangXiang fangwei, int liunianId) {
        // The direction goes in as a Serializable and the year id as an int, under keys read by
        // the screen behind the router path.
        Bundle bundle = new Bundle();
        bundle.putSerializable("extra_data", fangwei);
        bundle.putInt("extra_data_2", liunianId);
        Router.navigateToWithBundle("/fortune/fengshui_liunian_fenxi", bundle);
    }

    /**
     * 启动户型八宅图
     **/
    public static void startHouseBaZhai(Activity activity, String mFrom, String mUrl) {
        Intent intent = createIntent(activity, FslpHouseBaZhaiActivity.class);

        intent.putExtra("extra_oriente", mFrom);
        intent.putExtra("extra_imgurl", mUrl);
        // extra_save is always true on this path.
        intent.putExtra("extra_save", true);
        activity.startActivity(intent);
    }

    /**
     * 携带activity中的actioncontent去打开新的activity
     */
    public static void startMainWithAction(Activity activity) {
        Intent modIntent = new Intent(activity, com.velviria.fengshui.pass.ui.MainActivity.class);
        // The value is null when the current Intent carries no "actioncontent", and it is
        // forwarded as it is.
        String actionContent = activity.getIntent().getStringExtra("actioncontent");
        modIntent.putExtra("actioncontent", actionContent);
        activity.startActivity(modIntent);
    }

    /**
     * 跳转服务转路由
     */
    public static void startModule(Context context, String moduelName, String moduelData) {
        Intent inte = new Intent(context, com.velviria.fengshui.pass.ui.MainActivity.class);
        inte.putExtra("moduleName", moduelName);
        // "moduleData" is only added when present, so the receiver has to treat it as optional.
        if (!TextUtils.isEmpty(moduelData)) {
            inte.putExtra("moduleData", moduelData);
        }
        if (!(context instanceof Activity)) {
            inte.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(inte);
    }


    /**
     * 启动 JianzhuActivity
     *
     * @param angle 角度
     */
    public static void startJianzhu(Context context, float angle) {
        // Same launch as startJianzhuWithSave with saving turned off.
        startJianzhuWithSave(context, angle, false);
    }

    public static void startJianzhuWithComment(Context context, float angle, String path, String tips, boolean mPinglun) {
        // Unlike startJianzhuWithSave, this puts no "extra_save" extra, so the receiver's default
        // applies.
        Intent intent = createIntent(context, JianzhuActivity.class);
        intent.putExtra("extra_data", angle);
        intent.putExtra("extra_data_1", path);
        intent.putExtra("extra_data_2", tips);
        intent.putExtra("extra_pinglun", mPinglun);
        context.startActivity(intent);
    }

    /**
     * 启动 JianzhuActivity
     *
     * @param extra_save 作为 extra_save 传入
     **/
    public static void startJianzhuWithSave(Context context, float angle, boolean extra_save) {
        Intent intent = createIntent(context, JianzhuActivity.class);
        intent.putExtra("extra_data", angle);
        // Empty path and tips, plus pinglun false, so the screen opens with no comment data.
        intent.putExtra("extra_data_1", "");
        intent.putExtra("extra_data_2", "");
        intent.putExtra("extra_pinglun", false);
        intent.putExtra("extra_save", extra_save);
        context.startActivity(intent);
    }

    public static void startJieYiOrder(Activity activity) {
        Intent intent = new Intent(activity, JieYiOrderActivity.class);
        activity.startActivity(intent);
    }

    public static void startUserCenter(Context context) {
        Intent intent = new Intent(context, FslpUserCenterActivity.class);
        context.startActivity(intent);
    }

    public static void openDefaultWeb(Context context, String url) {
        WebIntentParams params = buildWebIntentParams(true);
        url = UrlConstants.ljmsUrl;
        params.setUrl(url);
        WebBrowserActivity.goBrowser(context, params);
    }

    public static void startShiJing(Context context, int type, float angle, FangWei isKanyu, Boolean isBaozun, String comeFrom) {
        Intent intent = createIntent(context, ShiJingActivity.class);
        intent.putExtra("extra_tag", type);
        intent.putExtra("extra_data", angle);
        intent.putExtra("extra_data_1", isKanyu);
        intent.putExtra("extra_pinglun", isBaozun);
        intent.putExtra("extra_come_from", comeFrom);
        context.startActivity(intent);
    }

    public static void openWeb(Context context, String url) {
        // The app name goes in as the third argument (used as the callback URL), and the empty
        // fourth argument means no feature flags are set.
        openWebBrowser(context, url, context.getString(R.string.app_name), "");
    }

    public static void openWebWithTitle(Context context, String url, String title) {
        // The title is passed as the fourth argument, which openWebBrowser sets as the feature
        // flags.
        openWebBrowser(context, url, context.getString(R.string.app_name), title);
    }

    public static void openWebBrowser(Context context, String url, String tax, String token) {
        // Params depend on isGmVersion. The token is always "app_az_1003", and the last argument
        // is set as feature flags only when it is non-empty.
        WebIntentParams params = buildWebIntentParams(OnLineConfigUtil.isGmVersion(context));
        params.setUrl(url);
        params.setToken("app_az_1003");
        params.setCallbackUrl(tax);
        if (!TextUtils.isEmpty(token)) {
            params.setFeatureFlags(token);
        }
        WebBrowserActivity.goBrowser(context, params);

    }

    public static void startZhaizhuList(Activity activity, String fangwei, int gender, String wuxing, String desc) {
        String genderStr = "";
        // Only 0 maps to "female"; every other value, negative ones included, maps to "male".
        if (gender == 0) {
            genderStr = "female";
        } else {
            genderStr = "male";
        }

        Intent intent = new Intent(activity, ZhaizhuListNewActivity.class);
        intent.putExtra("extra_data_1", fangwei);
        intent.putExtra("extra_data_2", genderStr);
        intent.putExtra("extra_data_3", wuxing);
        intent.putExtra("extra_data_4", desc);
        activity.startActivity(intent);
    }

    public static void startTakeFangwei(Context context, String shan, int shanIndex, int shanIndexPos,
                                        int x0, int y0, int x, String xst, boolean isShowDirection) {
        Intent intent = createIntent(context, TakeFangweiActivity.class);
        // Sector name, indices, coordinates and display flags all travel as separate extras under
        // numbered keys.
        intent.putExtra("extra_data", shan);
        intent.putExtra("extra_data_1", shanIndex);
        intent.putExtra("extra_data_2", shanIndexPos);
        intent.putExtra("extra_data_3", x0);
        intent.putExtra("extra_data_4", y0);
        intent.putExtra("extra_data_5", x);
        intent.putExtra("extra_data_7", xst);
        intent.putExtra("extra_data_8", isShowDirection);
        context.startActivity(intent);
    }

    public static void startHelpInfo(Context context) {
        Intent intent = new Intent();
        // Named by a string instead of a class literal, so moving or renaming HelpInfoActivity is
        // not caught at compile time.
        intent.setClassName(context, "com.velviria.fengshui.pass.ui.HelpInfoActivity");
        context.startActivity(intent);
    }

    /**
     * 启动紫微
     */
    public static void startZiwei(Context context) {
        // Opens the Ziwei module's MainActivityNew with no extras.
        Intent intent = createIntent(context, MainActivityNew.class);
        context.startActivity(intent);
    }


}
