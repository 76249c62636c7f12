/*
 * Turns a charm code and title from a text link into a launch Intent. createSpan wraps them in
 * FuTextClickSpan, which takes a prepared Intent from the shared static intentMap and fills its
 * extras. It first tries "selfIntent", then diverts Google-channel builds to the Play Store, then
 * tries "mmIntent", "gmIntent" and "plugIntent" in that order. The numeric code is mapped to a tab
 * category and an index within it, plus position fields for the target screen. Any exception on
 * the way yields null.
 */
package oms.mmc.fu.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.Map;

import oms.mmc.fu.core.Settings;
import oms.mmc.tools.BaseUrlManager;
import oms.mmc.util.MMCUtil;
import oms.mmc.util.Util;

public class MyFuZhouUrlManager extends BaseUrlManager {

    private Context context;

    @Override
    public Intent createSpan(String id, String value) {
        // The intent may be null, either after a Play Store redirect or after any exception while
        // building it.
        return new FuTextClickSpan(id, value, context).buildIntent();
    }

    /**
     * 符class 点击事件
     */
    private static class FuTextClickSpan {
        String code;
        String title;
        Context context;

        public FuTextClickSpan(String code, String title, Context context) {
            this.code = code;
            this.title = title;
            this.context = context;
        }

        /**
         * 根据符Id,取得符所在的标签页和位置
         */
        private int[] getCategoryAndIndex(int fuid) {
            int index = 0;// 标签页下的Index,
            int category = 1;// 符的标签，按项目自己分的

            if (fuid >= 1 && fuid <= 10) {
                category = 1;
                index = fuid - 1;
            }
            if (fuid >= 11 && fuid <= 17) {
                category = 2;
                index = fuid - 11;
            }
            if (fuid >= 18 && fuid <= 20) {
                category = 3;
                index = fuid - 18;
            }
            if (fuid >= 21 && fuid <= 26) {
                category = 4;
                index = fuid - 21;
            }
            if (fuid >= 27 && fuid <= 34) {
                category = 5;
                index = fuid - 27;
            }
            if (fuid >= 35 && fuid <= 36) {
                category = 6;
                index = fuid - 35;
            }
            if (fuid == 37) {
                category = 7;
                index = fuid - 37;
            }
            if (fuid >= 38 && fuid <= 39) {
                category = 8;
                index = fuid - 38;
            }
            if (fuid >= 40 && fuid <= 51) {
                category = 9;
                index = fuid - 40;
            }
            if (fuid == 52) {
                category = 7;
                index = 1;
            }
            return new int[]{category, index};
        }

        public Intent buildIntent() {
            try {
                Intent intent = (Intent) getIntentMap().get("selfIntent");

                // The Play Store check runs only when no "selfIntent" exists. A match returns
                // null, so the caller gets no Intent to start.
                if (intent == null) {
                    // 优先判断是不是谷歌版本
                    if (context.getPackageName().contains(".gm") || isGmMode(context)) {
                        MMCUtil.openGooglePlayStore(context, "oms.mmc.fortunetelling.gmpay.fu");
                        return null;
                    }
                    // Same check as the block above, but for package names containing "_gm".
                    if (context.getPackageName().contains("_gm") || isGmMode(context)) {
                        MMCUtil.openGooglePlayStore(context, "oms.mmc.fortunetelling.gmpay.fu");
                        return null;
                    }
                }

                if (intent == null) {
                    intent = (Intent) getIntentMap().get("mmIntent");
                }

                if (intent == null) {
                    intent = (Intent) getIntentMap().get("gmIntent");
                }

                if (intent == null) {
                    // 最后判断是插件
                    intent = (Intent) getIntentMap().get("plugIntent");
                }

                PackageManager pm = context.getPackageManager();
                ApplicationInfo ai = pm.getApplicationInfo(context.getPackageName(), 0);
                String appName = pm.getApplicationLabel(ai).toString();

                Bundle b = new Bundle();
                b.putString("appname", appName);
                b.putString("title", title);

                // A non-numeric code throws NumberFormatException, which the catch below turns
                // into null.
                int fuid = Integer.parseInt(code);

                int[] temp = getCategoryAndIndex(fuid);

                // The position fields count from the charm's own group. Ids up to 30 are flagged
                // istianshi and keep their value, while larger ids drop 30. For example, 35 gives
                // fuid 5, position 4 and istianshi false.
                boolean istianshi = fuid <= 30;
                fuid = fuid > 30 ? fuid - 30 : fuid;

                b.putInt("ext_data", temp[0]);//符标签
                b.putInt("ext_data_1", temp[1]);//标签页的索引位置
                b.putInt("ext_flag", 1);
                b.putString("appsource", context.getClass().getName());
                b.putInt("position", fuid - 1);
                b.putInt("hushenposition", fuid - 1);
                b.putString("subject", title);
                b.putBoolean("istianshi", istianshi);
                b.putInt("fuzhouId", fuid);


                // putExtras adds these values to the stored Intent itself and overwrites keys of
                // the same name from earlier calls.
                intent.putExtras(b);

                if (Util.isEmpty(title)) {
                    title = "SDK";
                }
                return intent;
            } catch (Exception e) {
                return null;
            }
        }
    }

    static Map getIntentMap() {
        return intentMap;
    }

    private static Map<String, Intent> intentMap;

    /**
     * True only when the configured channel equals "lingji_beforePay_must_login"'s companion value
     * "lingjimiaosuan_gm" exactly.
     */
    static boolean isGmMode(Context context) {
        return checkGmChannel(context);
    }

    private static boolean checkGmChannel(Context context) {
        String chan = Settings.getInstance().getChannel();
        if (chan.equals("lingjimiaosuan_gm")) {
            return true;
        }
        return false;
    }

}
