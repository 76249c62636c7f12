/*
 * Keeps a set of promotion settings in the default SharedPreferences. There are two groups, "cn"
 * and "gm", and each has a show flag, package name, name, link and two tips. loadConfig first
 * writes a built-in JSON default. If the remote parameter "dialog_data" is non-empty, it then
 * writes that JSON over the defaults through the same saveOnlineConfig. isGmVersion decides the
 * build flavour from the "version" string resource.
 */
package com.velviria.fengshui.pass.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.velviria.fengshui.R;

import java.io.UnsupportedEncodingException;

import oms.mmc.util.UmengParamHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class OnLineConfigUtil {


        /**
         * All twelve keys are required and read in order, and each value is applied as soon as it
         * is read. A missing key throws JSONException, which is caught, so earlier keys stay
         * written and later ones keep their old values. For example, a remote object without
         * "cnTip" updates isCnShow, cnPN, cnName and cnUrl, while cnTip and every gm key keep
         * their defaults.
         */
        public static void saveOnlineConfig(Context context, JSONObject json) {
            try {
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
                SharedPreferences.Editor editor = prefs.edit();
                // Values are read with getString, so a JSON boolean or number is stored as its
                // string form; for example true becomes "true".
                editor.putString("isCnShow", json.getString("isCnShow")).apply();

                JSONObject cnData = json.getJSONObject("cnData");
                editor.putString("cnPN", cnData.getString("cnPN")).apply();
                editor.putString("cnName", cnData.getString("cnName")).apply();
                editor.putString("cnUrl", cnData.getString("cnUrl")).apply();
                editor.putString("cnTip", cnData.getString("cnTip")).apply();
                editor.putString("cnLiuNianTip", cnData.getString("cnLiuNianTip")).apply();


                editor.putString("isGmShow", json.getString("isGmShow")).apply();

                JSONObject gmData = json.getJSONObject("gmData");
                editor.putString("gmPN", gmData.getString("gmPN")).apply();
                editor.putString("gmName", gmData.getString("gmName")).apply();
                editor.putString("gmUrl", gmData.getString("gmUrl")).apply();
                editor.putString("gmTip", gmData.getString("gmTip")).apply();
                editor.putString("gmLiuNianTip", gmData.getString("gmLiuNianTip")).apply();

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        /**
         * Must run before the stored keys are read, because it is what writes them. The defaults
         * are written on every call, even when a remote value then replaces them.
         */
        public static void loadConfig(Context context) {

            try {
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(" {\n");
                stringBuilder.append("    \"isCnShow\": \"true\",\n");
                stringBuilder.append("    \"cnData\": {\n");
                stringBuilder.append("        \"cnPN\": \"oms.mmc.fortunetelling\",\n");
                stringBuilder.append("        \"cnName\": \"星云测算\",\n");
                stringBuilder.append("        \"cnUrl\": \"http://apps.download.example?id=78\",\n");
                stringBuilder.append("        \"cnTip\": \"更多风水案例分析可下载星云测算app，更有机会获得风水大师亲测住宅风水名额！\",\n");
                stringBuilder.append("        \"cnLiuNianTip\": \"下载星云测算app可以查看完整的2017年风水分析，更有机会获得风水大师亲测住宅风水名额！\"\n");
                stringBuilder.append("    },\n");
                stringBuilder.append("    \"isGmShow\": \"true\",\n");
                stringBuilder.append("    \"gmData\": {\n");
                stringBuilder.append("        \"gmPN\": \"oms.mmc.fortunetelling_gm2\",\n");
                stringBuilder.append("        \"gmName\": \"星云测算GM\",\n");
                stringBuilder.append("        \"gmUrl\": \"http://openbox.mobilem.360.cn/index/d/sid/1578\",\n");
                stringBuilder.append("        \"gmTip\": \"更多风水案例分析可下载星云测算app，更有机会获得风水大师亲测住宅风水名额！\",\n");
                stringBuilder.append("        \"gmLiuNianTip\": \"下载星云测算app可以查看完整的2017年风水分析，更有机会获得风水大师亲测住宅风水名额！\"\n");
                stringBuilder.append("    }\n");
                stringBuilder.append("}");

                // Naming the charset as the string "UTF-8" makes this constructor declare
                // UnsupportedEncodingException, which is why there is a catch for it below.
                JSONObject json = new JSONObject(new String(stringBuilder.toString().getBytes(), "UTF-8"));
                saveOnlineConfig(context, json);

                // A missing or empty remote value keeps the defaults just saved. Malformed remote
                // JSON makes the constructor throw JSONException, which also leaves the defaults
                // in place.
                String onlineCoinfig = UmengParamHelper.getParam(context, "dialog_data");
                if (!TextUtils.isEmpty(onlineCoinfig)) {
                    json = new JSONObject(onlineCoinfig);
                    saveOnlineConfig(context, json);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        /**
         * True only when the resource equals "gm" exactly. An empty value or any other value,
         * including "GM", gives false.
         */
        public static boolean isGmVersion(Context context) {
            String resources = context.getResources().getString(R.string.version);

            if (!TextUtils.isEmpty(resources)) {
                return resources.equals("gm");
            }
            return false;
        }

}
