package oms.mmc.fortunetelling.independent.ziwei.util;

import android.view.View;

import oms.mmc.fortunetelling.independent.ziwei.MainActivityNew;
import oms.mmc.fortunetelling.independent.ziwei.commpent.ZiWeiBaseInfoLisntener;
import oms.mmc.fortunetelling.independent.ziwei.view.PingJiaDialog;
import oms.mmc.util.MMCUtil;

/**
 * The fields must be set before a click. When info is ready, this opens the package page via
 * activity.getActivity(); otherwise it opens the store via the activity. The dialog is dismissed
 * in both cases.
 */
class UtilsTools$5 implements View.OnClickListener {
    ZiWeiBaseInfoLisntener baseInfoListener;
    MainActivityNew activity;
    String shareContent;
    PingJiaDialog dialog;

    UtilsTools$5() {
    }

    @Override
    public void onClick(View v) {
        if (this.baseInfoListener.isInfoReady()) {
            MMCUtil.openGooglePlayForPackage(this.activity.getActivity(), this.shareContent);
        } else {
            MMCUtil.openGooglePlayStore(this.activity, this.shareContent);
        }

        this.dialog.dismiss();
    }
}
