package oms.mmc.util;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * WeChat follow dialog handler, mirroring the rating handler but opening WeChat instead.
 */
class MMCUtil$2 implements MMCUtil.OnDialogListener {
    DialogInterface.OnClickListener clickListener;
    Activity activity;

    @Override
    public void onPositiveClick(DialogInterface dialog, boolean more) {
        // The follow flag is saved even if WeChat fails to open.
        MMCUtil.followWeixin(activity);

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
