package oms.mmc.fortunetelling.independent.ziwei.util;

import android.view.View;

import oms.mmc.fortunetelling.independent.ziwei.view.PingJiaDialog;

/**
 * Cancels its dialog, which also fires any cancel listener. The dialog field must be set before a
 * click.
 */
class UtilsTools$4 implements View.OnClickListener {
    PingJiaDialog dialog;

    UtilsTools$4() {
    }

    @Override
    public void onClick(View v) {
        this.dialog.cancel();
    }
}
