package oms.mmc.util;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Rate-app dialog handler: positive opens the store, negative finishes the activity unless a click
 * listener takes over.
 */
class MMCUtil$1 implements MMCUtil.OnDialogListener {
    DialogInterface.OnClickListener clickListener;
    Activity activity;

    @Override
    public void onPositiveClick(DialogInterface dialog, boolean more) {
        // The rating flag is recorded before the caller's listener runs.
        MMCUtil.rateApp(activity);

        if (clickListener != null) {
            clickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
        }
    }

    @Override
    public void onNegativeClick(DialogInterface dialog, boolean more) {
        if (clickListener != null) {
            clickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);

        } else {
            // With no listener, declining closes the activity that showed the dialog.
            activity.finish();
        }
    }
}
