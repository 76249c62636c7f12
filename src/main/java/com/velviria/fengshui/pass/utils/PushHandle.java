/*
 * Turns push messages into navigation. The overridden MessageHandlerImpl callbacks each handle one
 * message kind, such as web links, module launches or store links. dispatchPushAction maps a push
 * type string, plus optional data, to a screen opened from the given activity. Links open through
 * IntentHelper.openWeb and modules through IntentHelper.startModule. Most type branches log a
 * MobclickAgent event first, unknown types show a toast, and a few known types fall into empty
 * branches and do nothing.
 */
package com.velviria.fengshui.pass.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.talvavan.mingdeng.MDManager;
import com.velviria.core.action.messagehandle.MessageHandlerImpl;
import com.velviria.fengshui.pass.lingji.utils.PluginAppController;
import com.velviria.fengshui.pass.ui.FslpBaseActivity;
import com.velviria.lib.jieyizhuanqu.Util.JieYiIntentHelper;
import com.umeng.analytics.MobclickAgent;

import oms.mmc.util.MMCUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推送消息处理
 *
 */
public class PushHandle extends MessageHandlerImpl {
    @Override
    public void handleMiniProgram(Context ctx, String message) {
        try {
            JSONObject json = new JSONObject(message);
            json.getString("id");
            json.getString("path");
            json.getString("type").equals("wechat");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void handleUrl(Context ctx, String message) {
        IntentHelper.openWeb(ctx, message);
    }

    /**
     * Web URLs and plain URLs take the same IntentHelper.openWeb path.
     */
    @Override
    public void handleWebUrl(Context ctx, String message) {
        IntentHelper.openWeb(ctx, message);
    }

    /**
     * Expects JSON with "modulename" and an optional "data". Empty input is ignored, and invalid
     * JSON only gets its exception logged.
     */
    @Override
    public void handleModule(Context ctx, String message) {
        if (!TextUtils.isEmpty(message)) {
            try {
                // Every backslash is removed before parsing, so escaped input such as
                // {\"modulename\":\"x\"} becomes parseable. Backslashes inside values are removed
                // as well.
                message = message.replace("\\", "");
                JSONObject json = new JSONObject(message);
                // optString returns "" for a missing key instead of throwing, so a missing module
                // name still reaches startModule as "".
                String jsonString = json.optString("modulename");
                String jsonData = json.optString("data");
                // An absent or empty "data" is passed on as null.
                if (TextUtils.isEmpty(jsonData)) {
                    IntentHelper.startModule(ctx, jsonString, null);
                } else {
                    IntentHelper.startModule(ctx, jsonString, jsonData);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void handleMarket(Context ctx, String message) {
        // A GM build opens the Google Play page for the package named in message. Other builds
        // ignore message and use the inherited default market handling.
        if (OnLineConfigUtil.isGmVersion(ctx)) {
            MMCUtil.openGooglePlayForPackage(ctx, message);
        } else {
            handleDefaultMarket(ctx);
        }
    }

    /**
     * 根据推送消息打开相应的界面
     */
    public static void dispatchPushAction(Activity activity, String pushType, String pushData) {
        // A null or empty type does nothing.
        if (TextUtils.isEmpty(pushType)) {
            return;
        }

        // Some types share a branch, such as "bazipaipan" and "open_bazi". "luopan_jiaju_fenxi",
        // "open_luopan" and "luopan_super_luopan" do nothing.
        switch (pushType) {
            case "bazipaipan":
            case "open_bazi":
                MobclickAgent.onEvent(activity, "首页", "八字排盘");
                IntentHelper.startMainActivity(activity);
                break;
            case "luopan_jiaju_fenxi":
                break;
            case "online":
                MobclickAgent.onEvent(activity, "首页", "命理测算");
                // Only opens the page when the activity is an FslpBaseActivity; otherwise only the
                // event is logged.
                if (activity instanceof FslpBaseActivity) {
                    if (TextUtils.isEmpty(pushData)) {
                        IntentHelper.openDefaultWeb(activity, null);
                    } else {
                        IntentHelper.openDefaultWeb(activity, pushData);
                    }
                }
                break;
            case "open_dade":
                if (TextUtils.isEmpty(pushData)) {
                    oms.mmc.fu.utils.IntentHelper.startHome(activity);
                } else {
                    // -1 means "no category", so both non-numeric data and the literal "-1" open
                    // the plain home screen. For example, "3" calls startHomeWithData with 3,
                    // while "abc" calls startHome.
                    int catagory = -1;
                    try {
                        catagory = Integer.parseInt(pushData);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    if (catagory == -1) {
                        oms.mmc.fu.utils.IntentHelper.startHome(activity);
                    } else {
                        oms.mmc.fu.utils.IntentHelper.startHomeWithData(activity, catagory);
                    }
                }
                break;
            case "open_luopan":
                break;
            case "open_zhuzhai":
                MobclickAgent.onEvent(activity, "首页", "住宅分析");
                PluginAppController.getInstance().openModule(activity, "huxing_fenxi", null);
                break;
            case "open_ziwei":
            case "ziweidoushu":
                MobclickAgent.onEvent(activity, "首页", "紫微斗数");
                IntentHelper.startZiwei(activity);
                break;
            case "none_qfmd":
            case "oms.mmc.fortunetelling.qifumingdeng.QiFuMainActivity":
                // Null data is passed to startMDActivity as "".
                if (TextUtils.isEmpty(pushData)) {
                    pushData = "";
                }
                MDManager.getInstance().startMDActivity(activity, pushData);
                break;
            case "open_jieyi":
                // A failure to open the screen is only logged.
                try {
                    JieYiIntentHelper.startHomeActivity(activity);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "luopan_super_luopan":
                break;
            default:
                // Unknown types show a short "not yet supported" toast.
                Toast.makeText(activity, "暂未支持此功能，敬请期待！", Toast.LENGTH_SHORT).show();
                break;
        }


    }
}
