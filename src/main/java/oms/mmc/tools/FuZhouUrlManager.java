/*
 * Builds underlined link spans that start an activity found by intent category. The constructor
 * scans installed activities in that category and sorts them into a static route map. When a span
 * is clicked, it picks the best route, fills a Bundle from its numeric id and label, logs an
 * analytics event and starts the activity. Every span reads the map built by the most recent
 * manager, so a manager must exist before any click. A failure during a click opens a store
 * listing instead.
 */
package oms.mmc.tools;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oms.mmc.R;
import oms.mmc.util.MMCUtil;
import oms.mmc.util.Util;

public class FuZhouUrlManager extends BaseUrlManager {

    private Context context;
    private PackageManager packageManager;
    /**
     * Shared by all instances: the keys selfIntent, gmIntent, mmIntent and plugIntent each hold at
     * most one explicit intent, and each constructor call replaces the whole map.
     */
    private static Map<String, Intent> routeIntents;

    public FuZhouUrlManager(Context context) {
        packageManager = context.getPackageManager();
        this.context = context;
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory("oms.mmc.intent.category.QINGFU");
        List<ResolveInfo> resolveInfos = packageManager.queryIntentActivities(intent, 0);
        routeIntents = new HashMap<>();
        for (ResolveInfo info : resolveInfos) {
            String packageName = info.activityInfo.packageName;
            info.loadLabel(packageManager).toString();
            String name = info.activityInfo.name;

            String contextPN = context.getPackageName();
            // An activity in this app's own package with one of the three listed class names
            // becomes selfIntent, which onClick prefers over every other route; when several
            // match, the last one scanned wins.
            if (packageName.equals(contextPN) && (name.equals("oms.mmc.fu.QingActivity")
                || name.equals("oms.mmc.fu.core.ui.FyLingFuActivity")
                || name.equals("oms.mmc.fu.ui.FyLingFuActivity"))) {
                Intent realIntent = new Intent();
                realIntent.setClassName(packageName, name);
                routeIntents.put("selfIntent", realIntent);
            }

            // Separately from the check above, every candidate also lands in exactly one of the
            // other three keys. The gm test looks only at the context's language, not at the
            // candidate, so when it holds every candidate goes to gmIntent and the last one wins.
            // Otherwise both package names containing mmpay selects mmIntent, and anything else
            // becomes plugIntent.
            if (isGmPayEnabled(context)) {
                Intent realIntent = new Intent();
                realIntent.setClassName(packageName, name);
                routeIntents.put("gmIntent", realIntent);
            } else if (packageName.contains("mmpay") && (contextPN.contains("mmpay"))) {
                Intent realIntent = new Intent();
                realIntent.setClassName(packageName, name);
                routeIntents.put("mmIntent", realIntent);
            } else {
                Intent realIntent = new Intent();
                realIntent.setClassName(packageName, name);
                routeIntents.put("plugIntent", realIntent);
            }
        }
    }

    static Map getRouteIntents() {
        return routeIntents;
    }

    static boolean isGmPayEnabled(Context context) {
        return hasGmPayment(context);
    }

    private static boolean hasGmPayment(Context context) {
        return MMCUtil.getLanguageType(context) != 0;
    }

    @Override
    public Object createSpan(String id, String label) {
        return new FuTextClickSpan(id, label, context);
    }

    private static class FuTextClickSpan extends ClickableSpan {
        String id;
        Context context;
        String label;

        public FuTextClickSpan(String id, String label, Context context) {
            this.id = id;
            this.label = label;
            this.context = context;
        }

        /**
         * Maps an id to {tab, code}, with code counted from the start of the id's range: 1-10 is
         * tab 1, 11-17 tab 2, 18-20 tab 3, 21-26 tab 4, 27-34 tab 5, 35-36 tab 6, 37 tab 7, 38-39
         * tab 8 and 40-51 tab 9. Id 52 gives tab 7 with code 1, and any other value keeps tab 1
         * with code 0. For example, 13 gives {2, 2}.
         */
        private int[] splitSection(int typeInt) {
            int code = 0;
            int tab = 1;
            if (typeInt >= 1 && typeInt <= 10) {
                code = typeInt - 1;
            }
            if (typeInt >= 11 && typeInt <= 17) {
                tab = 2;
                code = typeInt - 11;
            }
            if (typeInt >= 18 && typeInt <= 20) {
                tab = 3;
                code = typeInt - 18;
            }
            if (typeInt >= 21 && typeInt <= 26) {
                tab = 4;
                code = typeInt - 21;
            }
            if (typeInt >= 27 && typeInt <= 34) {
                tab = 5;
                code = typeInt - 27;
            }
            if (typeInt >= 35 && typeInt <= 36) {
                tab = 6;
                code = typeInt - 35;
            }
            if (typeInt == 37) {
                tab = 7;
                code = typeInt - 37;
            }
            if (typeInt >= 38 && typeInt <= 39) {
                tab = 8;
                code = typeInt - 38;
            }
            if (typeInt >= 40 && typeInt <= 51) {
                tab = 9;
                code = typeInt - 40;
            }
            if (typeInt == 52) {
                tab = 7;
                code = 1;
            }
            return new int[]{tab, code};
        }

        public void onClick(View view) {
            Context context = view.getContext();
            try {
                if (context != null) {

                    // With no self route, an app whose package contains .gm or _gm, or that has
                    // the gm route enabled, is sent to the store listing instead of a plugin
                    // activity.
                    Intent selfRealIntent = (Intent) getRouteIntents().get("selfIntent");
                    if (selfRealIntent == null) {
                        if (context.getPackageName().contains(".gm") || isGmPayEnabled(context)) {
                            MMCUtil.openGooglePlayStore(context, "oms.mmc.fortunetelling.gmpay.fu");
                            return;
                        } else if (context.getPackageName().contains("_gm") || isGmPayEnabled(context)) {
                            MMCUtil.openGooglePlayStore(context, "oms.mmc.fortunetelling.gmpay.fu");
                            return;
                        }
                    }


                    // Route priority is selfIntent, then mmIntent, gmIntent and plugIntent. If
                    // none exists, intent stays null, putExtras throws, and the catch opens the
                    // store listing.
                    Intent intent = (Intent) getRouteIntents().get("selfIntent");
                    if (intent == null) {
                        intent = (Intent) getRouteIntents().get("mmIntent");
                    }
                    if (intent == null) {
                        intent = (Intent) getRouteIntents().get("gmIntent");
                    }
                    if (intent == null) {
                        intent = (Intent) getRouteIntents().get("plugIntent");
                    }

                    PackageManager pm = context.getPackageManager();
                    ApplicationInfo inf;
                    String appname = null;
                    inf = pm.getApplicationInfo(context.getPackageName(), 0);
                    appname = pm.getApplicationLabel(inf).toString();

                    Bundle bundle = new Bundle();
                    bundle.putString("appname", appname);
                    bundle.putString("title", label);
                    String jiluID = id;
                    // The id must be a decimal integer; otherwise parseInt throws and the click
                    // falls back to the store listing.
                    int posi = Integer.parseInt(jiluID);
                    int[] ints = splitSection(posi);
                    boolean type = true;
                    // Ids above 30 are shifted down by 30 and marked as not istianshi, but tab and
                    // code were already taken from the unshifted id. For example, id 35 gives tab
                    // 6, code 0, position 4 and istianshi false, while id 12 gives tab 2, code 1,
                    // position 11 and istianshi true.
                    if (posi > 30) {
                        posi = posi - 30;
                        type = false;
                    }
                    bundle.putInt("ext_data", ints[0]);
                    bundle.putInt("ext_data_1", ints[1]);
                    bundle.putInt("ext_flag", 1);
                    bundle.putString("appsource", context.getClass().getName());
                    bundle.putInt("position", posi - 1);
                    bundle.putInt("hushenposition", posi - 1);
                    bundle.putString("subject", label);
                    bundle.putBoolean("istianshi", type);

                    intent.putExtras(bundle);

                    // An empty label is logged as SDK, but the title and subject extras already
                    // hold the empty value.
                    if (Util.isEmpty(label)) {
                        label = "SDK";
                    }
                    MobclickAgent.onEvent(context, "kaiyun_qingfu", label);

                    context.startActivity(intent);
                }
            } catch (Exception e) {
                MMCUtil.openGooglePlayStore(context, "oms.mmc.fortunetelling.gmpay.fu");
            }
        }

        public void updateDrawState(TextPaint ds) {
            // Links use the library's link colour and an underline, read through the context given
            // at construction.
            ds.setColor(context.getResources().getColor(R.color.oms_mmc_link_color));
            ds.setUnderlineText(true);
        }
    }

    public String getCode() {
        return "F";
    }
}
