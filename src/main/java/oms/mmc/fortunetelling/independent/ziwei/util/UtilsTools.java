/*
 * Builds guide dialogs on a PingJiaDialog and routes their buttons to chart screens for a given
 * Person's contact id. showLiuNianPanDialog offers two choices: the yearly chart and the monthly
 * chart for the current date. showMingPanDialog offers only the menu screen. Each button dismisses
 * the dialog before starting the next activity, and the nested listener classes rely on
 * package-visible fields being set before a click.
 */
package oms.mmc.fortunetelling.independent.ziwei.util;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import java.util.Calendar;

import oms.mmc.fortunetelling.fate.ziwei2014.library.R;
import oms.mmc.fortunetelling.independent.ziwei.LiuNianActivity;
import oms.mmc.fortunetelling.independent.ziwei.LiuYuePanActivity;
import oms.mmc.fortunetelling.independent.ziwei.MenuActivity;
import oms.mmc.fortunetelling.independent.ziwei.provider.Person;
import oms.mmc.fortunetelling.independent.ziwei.view.PingJiaDialog;
import oms.mmc.fortunetelling.independent.ziwei.MainActivityNew;
import oms.mmc.fortunetelling.independent.ziwei.commpent.ZiWeiBaseInfoLisntener;
import oms.mmc.util.MMCUtil;

public class UtilsTools {

    public static void showLiuNianPanDialog(final Activity activity, final Person person) {
        final PingJiaDialog dialog = new PingJiaDialog(activity);
        dialog.setCancelText(activity.getString(R.string.ziwei_plug_liunian_title));
        dialog.setOkText(activity.getString(R.string.ziwei_plug_pay_liuyue_dialog_shop_name));
        dialog.setTipText(activity.getString(R.string.guide_ming_liu));
        dialog.setCloseVisible(false);
        // The cancel button serves here as a second action, not a way to back out: it opens the
        // yearly chart.
        dialog.setCancelListener(new View.OnClickListener () {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(activity, LiuNianActivity.class);
                // The year is read when the button is pressed, not when the dialog was built.
                intent.putExtras(LiuNianActivity.createArgs(person.getContactId(),Calendar.getInstance().get(Calendar.YEAR)));
                activity.startActivity(intent);
            }
        });

        dialog.setOkListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(activity, LiuYuePanActivity.class);
                // A fresh Calendar is taken at click time, so the monthly chart opens on the
                // current moment.
                intent.putExtras(LiuYuePanActivity.buildArguments(person.getContactId(), Calendar.getInstance()));
                activity.startActivity(intent);
            }
        });
        dialog.show();
    }

    public static void showMingPanDialog(final Activity activity, final Person person) {
        final PingJiaDialog dialog = new PingJiaDialog(activity);
        dialog.setOkText(activity.getString(R.string.ziwei_plug_mingpan_fenxi));
        // Only the OK button remains visible, making the menu the single way forward.
        dialog.setCancelVisible(false);
        dialog.setCloseVisible(false);
        dialog.setTipText(activity.getString(R.string.guide_ming_pan));
        dialog.setOkListener(new View.OnClickListener () {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(activity, MenuActivity.class);
                // This extra is added before putExtras merges in the createArgs bundle, so a
                // createArgs entry under the same key would replace it.
                intent.putExtra("key_main_to_menu_id", 0);
                intent.putExtras(MenuActivity.createArgs(person.getContactId()));
                activity.startActivity(intent);
            }
        });
        dialog.show();
    }

    static class CancelDialogClickListener implements View.OnClickListener {
        /**
         * Must be assigned before the view is clicked, since onClick calls cancel on it directly.
         */
        PingJiaDialog dialog;

        CancelDialogClickListener() {
        }

        @Override
        public void onClick(View v) {
            this.dialog.cancel();
        }
    }

    static class OpenStoreClickListener implements View.OnClickListener {
        /**
         * All four fields must be set before onClick runs.
         */
        ZiWeiBaseInfoLisntener baseInfoListener;
        MainActivityNew activity;
        String shareContent;
        PingJiaDialog dialog;

        OpenStoreClickListener() {
        }

        @Override
        public void onClick(View v) {
            // When the info listener reports ready, the store is opened for shareContent through
            // the activity's getActivity(). Otherwise the general store method is called with the
            // activity itself.
            if (this.baseInfoListener.isInfoReady()) {
                MMCUtil.openGooglePlayForPackage(this.activity.getActivity(), this.shareContent);
            } else {
                MMCUtil.openGooglePlayStore(this.activity, this.shareContent);
            }

            // Dismissed after the store call in both branches.
            this.dialog.dismiss();
        }
    }
}
