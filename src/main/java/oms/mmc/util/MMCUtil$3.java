package oms.mmc.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.SharedPreferences;

/**
 * Facebook dialog handler; a checked box on decline stores prefKey so the caller can avoid showing
 * it again.
 */
class MMCUtil$3 implements MMCUtil.OnDialogListener {
    String prefKey;
    SharedPreferences preferences;
    DialogInterface.OnClickListener clickListener;
    Activity activity;

    @Override
    public void onPositiveClick(DialogInterface dialog, boolean more) {
        MMCUtil.openFacebook(activity);

        if (clickListener != null) {
            clickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
        }
    }

    @Override
    public void onNegativeClick(DialogInterface dialog, boolean more) {
        if (clickListener != null) {
            clickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);

        } else {
            activity.finish();
        }

        // Saved after the listener or finish runs, and only on decline; accepting records its own
        // flag in openFacebook.
        if (more) {
            // preferences must be set whenever more can be true, or this throws.
            preferences.edit().putBoolean(prefKey, true).commit();
        }
    }
}
