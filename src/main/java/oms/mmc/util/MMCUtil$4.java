package oms.mmc.util;

import android.content.DialogInterface;
import android.widget.CheckBox;

/**
 * Adapts a plain dialog click into OnDialogListener calls, adding the checkbox state.
 */
class MMCUtil$4 implements DialogInterface.OnClickListener {
    MMCUtil.OnDialogListener dialogListener;
    CheckBox checkBox;

    @Override
    public void onClick(DialogInterface dialog, int which) {

        if (dialogListener != null) {
            // A missing checkbox counts as unchecked.
            boolean more = checkBox != null && checkBox.isChecked();

            // Neutral and other button values are ignored.
            if (which == DialogInterface.BUTTON_POSITIVE) {
                dialogListener.onPositiveClick(dialog, more);
            } else if (which == DialogInterface.BUTTON_NEGATIVE) {
                dialogListener.onNegativeClick(dialog, more);
            }
        }

    }
}
