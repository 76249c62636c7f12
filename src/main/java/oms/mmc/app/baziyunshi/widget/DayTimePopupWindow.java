/*
 * Forwards a time picked in a DayTimeView to a held OnTimeSetListener, and dismisses its
 * PopupWindow when the cancel button is clicked.
 */
package oms.mmc.app.baziyunshi.widget;

import android.view.View;
import android.widget.PopupWindow;

import oms.mmc.app.baziyunshi.R;

public class DayTimePopupWindow implements DayTimeView.OnTimeSetListener, View.OnClickListener {

    DayTimeView.OnTimeSetListener timeSetListener;
    PopupWindow popupWindow;
    boolean autoDismiss;

    @Override
    public void onTimeSet(DayTimeView dayTimeView, int hours, int minutes) {
        // The popup is closed here only when autoDismiss is false.
        if (!autoDismiss) {
            dismiss();
        }
        if (timeSetListener != null) {
            timeSetListener.onTimeSet(dayTimeView, hours, minutes);
        }
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Clicks on any other view id are ignored.
        if (id == R.id.time_cancel_btn) {
            popupWindow.dismiss();
        }
    }
}
