/*
 * Builds WebIntentParams for the in-app browser and dispatches JSON goto payloads. createWebParams
 * chooses the token, the parameter list and the navigation and close behaviour from isGm.
 * handleGoto reads gotoType, controller and gotoParams.data, and acts only when gotoType is 1 and
 * data is non-empty. For controller "ziweidoushu", data selects a chart screen to start. For
 * controller "online", data is opened as a URL with parameters built like createWebParams, using
 * the application's isInfoReady instead of isGm.
 */
package oms.mmc.fortunetelling.independent.ziwei.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import oms.mmc.fortunetelling.independent.ziwei.LiuNianActivity;
import oms.mmc.fortunetelling.independent.ziwei.MainActivityNew;
import oms.mmc.fortunetelling.independent.ziwei.MingPanAnalysisDetailActivity;
import oms.mmc.fortunetelling.independent.ziwei.WebBrowserActivity;
import oms.mmc.fortunetelling.independent.ziwei.commpent.ZiWeiBaseInfoLisntener;
import oms.mmc.fortunetelling.independent.ziwei.provider.BaseZiWeiPayVersionManager;
import oms.mmc.fortunetelling.independent.ziwei.provider.Person;
import oms.mmc.web.WebIntentParams;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActWebHelper {

    public static WebIntentParams createWebParams(boolean isGm) {
        WebIntentParams webIntentParams = new WebIntentParams();
        // When true, the 18 parameter keys are set, the token is gm_ziweidoushu and navigation is
        // hidden. When false, no parameters are set and only the cn_ziweidoushu token is used.
        if (isGm) {
            webIntentParams.setParameters(new String[]{
                    "online_bazijingpi_default",
                    "online_xindongbaobei_default",
                    "online_zeye_default",
                    "online_lunhuishu_default",
                    "online_xiangpi_default",
                    "online_ganqingyunshi_default",
                    "online_hehun_default",
                    "online_toushihunyin_default",
                    "online_baziyunshi_default",
                    "online_liunian_default",
                    "online_jiuxing_default",
                    "online_heluoshengua_default",
                    "online_xuyuandiandeng_short",
                    "online_xuyuandiandeng_long", // 许愿
                    "online_liuyueyunshi_default1",
                    "online_liuyueyunshi_default2",
                    "online_liuyueyunshi_default3",
                    "online_new_hehun_default"
            });
            webIntentParams.setToken("gm_ziweidoushu");
            webIntentParams.setHideNavigation(true);
        } else {

            webIntentParams.setToken("cn_ziweidoushu");
        }
        webIntentParams.setSdkName("zwds");
        webIntentParams.setStatusCode("101");
        webIntentParams.setImageUrl(BaseZiWeiPayVersionManager.version);
        webIntentParams.setCloseable(true);
        // The browser closes on finish only in the isGm case.
        webIntentParams.setCloseOnFinish(isGm);
        webIntentParams.setForceRefresh(false);
        return webIntentParams;
    }

    public static void handleGoto(String params, Activity act, Person person) {
        try {
            JSONObject obj = new JSONObject(params);
            // A missing gotoType becomes -1, which falls through to the early return below.
            int gotoType = obj.optInt("gotoType", -1); //推送的gotoType
            String sdkName = obj.optString("controller", null); //服务器推送的sdk模块
            // optString returns "" when gotoParams is absent, and parsing "" throws JSONException,
            // so such payloads end in the catch block.
            JSONObject gotoParams = new JSONObject(obj.optString("gotoParams")); //推送跳转参数
            String data = gotoParams.optString("data", "");
            if (gotoType == 1) {
                if (!data.isEmpty()) {
                    if ("ziweidoushu".equals(sdkName)) {
                        // Non-numeric data throws NumberFormatException. It is not caught here and
                        // reaches the caller.
                        int mpType = Integer.parseInt(data);
                        Bundle bundle=null;
                        // mpType 1 opens the analysis detail with argument 0 for an example person
                        // and 5 otherwise, and mpType 2 opens LiuNianActivity. Any other value
                        // starts nothing.
                        if(mpType==1){
                            if(person.isExample()){
                                bundle = MingPanAnalysisDetailActivity.newArguments(0, person.getContactId(), false);
                            }else{
                                bundle = MingPanAnalysisDetailActivity.newArguments(5, person.getContactId(), false);
                            }
                            // Persons without the jiankang_zhuyi purchase get the show_pay_dialog
                            // flag, so the screen opens with a payment dialog.
                            if (!person.hasPaid("jiankang_zhuyi")) {
                                bundle.putBoolean("show_pay_dialog", true);
                            }
                            Intent intent = new Intent(act, MingPanAnalysisDetailActivity.class);
                            intent.putExtras(bundle);
                            act.startActivity(intent);
                        }else if(mpType==2){
                            bundle = new Bundle();
                            bundle.putString("person_id", person.getContactId());
                            bundle.putBoolean("isGoDetail", true);
                            // The year passed to LiuNianActivity is a fixed constant and does not
                            // depend on the payload.
                            bundle.putInt("key_to_liunina_year", 2017);
                            Intent toMPanAct = new Intent(act, LiuNianActivity.class);
                            toMPanAct.putExtras(bundle);
                            act.startActivity(toMPanAct);
                        }

                    }else if("online".equals(sdkName)){
                        WebIntentParams webIntentParams = new WebIntentParams();
                        // act must be a MainActivityNew whose application implements
                        // ZiWeiBaseInfoLisntener; otherwise the casts throw ClassCastException.
                        ZiWeiBaseInfoLisntener app = (ZiWeiBaseInfoLisntener) ((MainActivityNew) act).getMMCApplication();
                        if(app.isInfoReady()){
                            // This list matches the one in createWebParams except for its last
                            // entry, online_new_hehun_default, which is absent here.
                            webIntentParams.setParameters(new String[]{
                                    "online_bazijingpi_default",
                                    "online_xindongbaobei_default",
                                    "online_zeye_default",
                                    "online_lunhuishu_default",
                                    "online_xiangpi_default",
                                    "online_ganqingyunshi_default",
                                    "online_hehun_default",
                                    "online_toushihunyin_default",
                                    "online_baziyunshi_default",
                                    "online_liunian_default",
                                    "online_jiuxing_default",
                                    "online_heluoshengua_default",
                                    "online_xuyuandiandeng_short",
                                    "online_xuyuandiandeng_long", // 许愿
                                    "online_liuyueyunshi_default1",
                                    "online_liuyueyunshi_default2",
                                    "online_liuyueyunshi_default3"
                            });
                            webIntentParams.setToken("gm_ziweidoushu");
                            webIntentParams.setHideNavigation(true);
                        }else{
                            webIntentParams.setToken("cn_ziweidoushu");
                        }
                        webIntentParams.setSdkName("zwds");
                        webIntentParams.setStatusCode("101");
                        webIntentParams.setImageUrl(BaseZiWeiPayVersionManager.version);
                        webIntentParams.setCloseable(true);
                        webIntentParams.setCloseOnFinish(app.isInfoReady());
                        webIntentParams.setForceRefresh(false);
                        // The payload's data string is used directly as the page URL.
                        webIntentParams.setUrl(data);
                        WebBrowserActivity.goBrowser(act,webIntentParams);
                    }
                }
            } else {
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
