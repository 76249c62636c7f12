package oms.mmc.widget;

import android.content.Context;

/** Remembers which new features the user has seen (by key), so their "new" marks can go. */
public class NewController {

    private static final String FILE = "mmc_new_controller";

    public static void markSeen(Context context, String key) {
        context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit().putBoolean(key, true).apply();
    }
}
