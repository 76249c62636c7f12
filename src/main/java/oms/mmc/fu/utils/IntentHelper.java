/*
 * Builds and starts the Intents that open the home, charm-detail, restore and "my charms" screens.
 * Each screen gets its arguments through the extras "ext_data", "ext_data_1", "ext_data_2" and
 * "ext_flag", whose meaning depends on the target. The entry points funnel into startLingFuDetail
 * or startHomeWithExtras. startLingFuById looks the charm up first and falls back to the home
 * screen.
 */
package oms.mmc.fu.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import oms.mmc.fu.CommonData;
import oms.mmc.fu.FyHomeActivity;
import oms.mmc.fu.FyLingFuActivity;
import oms.mmc.fu.huafuhuanyuan.HuaFuHuanYuanActivity;
import oms.mmc.fu.module.bean.LingFu;
import oms.mmc.fu.mylingfu.MyLingFuActivity;
import oms.mmc.util.L;

/**
 * Intent辅助类
 *
 */
public class IntentHelper implements CommonData {

    private static Intent createIntent(Context context, Class<?> clazz) {
        return new Intent(context, clazz);
    }

    /**
     * The three extras go to HuaFuHuanYuanActivity. The result comes back to the caller's
     * onActivityResult under request code 333.
     */
    public static void startHuaFuHuanYuan(Activity ctx, int actionTag, int lingfuId, String lingfuName) {
        Intent intent = createIntent(ctx, HuaFuHuanYuanActivity.class);
        intent.putExtra("ext_data", actionTag);
        intent.putExtra("ext_data_1", lingfuId);
        intent.putExtra("ext_data_2", lingfuName);
        ctx.startActivityForResult(intent, 333);
    }

    /**
     * 启动符详情
     *
     * @param lingFuId 符Id
     */
    public static void startLingFuById(Context context, int lingFuId) {
        // An unknown id, for which createLingFu gives null, opens the plain home screen (ext_data
        // 1) instead.
        LingFu lingFu = DataUtils.createLingFu(lingFuId);
        if (lingFu == null) {
            startHome(context);
            return;
        }
        // Only types 1 to 9 open a detail screen. Any other type opens home with ext_data 5. For
        // example, type 4 opens the detail screen and type 12 opens home.
        if (lingFu.getType() >= 1
                && lingFu.getType() <= 9) {
            startLingFuWithType(context, lingFu.getType(), lingFu.getId());
        } else {
            startHomeWithData(context, 5);
        }
    }

    /**
     * 启动指定的符
     *
     * @param fuType   符的类型
     * @param lingfuId 符Id
     */
    public static void startLingFuWithType(Context context, int fuType, int lingfuId) {
        startLingFuDetail(context, fuType, lingfuId, 0, 0);
    }

    /**
     * An Activity starts the detail screen for a result under request code 50. Any other Context
     * needs FLAG_ACTIVITY_NEW_TASK, because it has no task to start into.
     */
    public static void startLingFuDetail(Context context, int fuType, int fuZhouId, int cardId, int extFlag) {
        Intent intent = createIntent(context, FyLingFuActivity.class);
        intent.putExtra("ext_data", fuType);
        intent.putExtra("ext_data_1", fuZhouId);
        intent.putExtra("ext_data_2", cardId);
        intent.putExtra("ext_flag", extFlag);
        try {
            if (context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, 50);
            } else {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        } catch (Exception e) {
            // A failed start, such as a missing activity, is only logged and never reaches the
            // caller.
            L.d(e.getMessage());
        }
    }

    public static void startHome(Context context) {
        startHomeWithData(context, 1);
    }

    public static void startHomeWithData(Context context, int extD) {
        // -1 fills ext_data_1 when the caller gives no second value.
        startHomeWithExtras(context, extD, -1);
    }

    public static void startHomeWithExtras(Context context, int extD, int extD1) {
        Intent intent = createIntent(context, FyHomeActivity.class);
        intent.putExtra("ext_data", extD);
        intent.putExtra("ext_data_1", extD1);
        // NEW_TASK is added for every caller here, so a non-Activity context can start home as
        // well.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            L.d(e.getMessage());
        }
    }

    public static void startLingFuDetailFromHome(Context context, int fuType, int fuId) {
        // Same as startLingFuWithType but with ext_flag 1, which marks the launch as coming from
        // the home screen.
        startLingFuDetail(context, fuType, fuId, 0, 1);
    }

    public static void startMyLingFu(Context context, boolean isComeFromDaDe) {
        Intent intent = createIntent(context, MyLingFuActivity.class);
        intent.putExtra("isComeFromDaDe", isComeFromDaDe);
        try {
            // The two branches differ only in the NEW_TASK flag added for non-Activity contexts.
            if (context instanceof Activity) {
                context.startActivity(intent);
            } else {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        } catch (Exception e) {
            L.d(e.getMessage());
        }
    }
}
