/*
 * Shows a non-cancelable dialog with cancel, OK and four reason options, and reports what the user
 * picked as analytics events tagged with fuIndex. A single listener handles every button, and the
 * reason views are collected in checkables so they act as one single-choice group.
 */
package oms.mmc.fu.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Checkable;

import java.util.ArrayList;
import java.util.List;

import oms.mmc.fu.R;
import oms.mmc.fu.utils.EventHelper;
import oms.mmc.util.ViewUtils;
import oms.mmc.widget.MMCAlertDialog;

public class CancelCountDialog extends MMCAlertDialog { 

	public CancelCountDialog(final Context context, final int fuIndex) {
		super(context, R.style.FyCountDialog);
		inflateContent(R.layout.fy_layout_fu_dialog_cancelcount);
		
		View v = getContentLayout();
		// The listener reads this list only when a view is clicked, and by then the four reason
		// views have been added below.
		final List<View> checkables = new ArrayList<View>();
		View.OnClickListener l = new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				if (view.getId() == R.id.fy_fu_dialog_count_cancel) {
					dismiss();
					
					EventHelper.trackCloseButton(context, fuIndex);
				} else if (view.getId() == R.id.fy_fu_dialog_count_ok) {
					dismiss();
					// Because of the break, only the first checked reason is tracked. With none
					// checked, OK just closes the dialog.
					for (View checked : checkables) {
						if (((Checkable)checked).isChecked()) {
							if (checked.getId() == R.id.fy_fu_dialog_count_price) {
								EventHelper.trackPriceReasonButton(context, fuIndex);
							} else if (checked.getId() == R.id.fy_fu_dialog_count_soft) {
								EventHelper.trackNoPhonePaymentButton(context, fuIndex);
							} else if (checked.getId() == R.id.fy_fu_dialog_count_mistake) {
								EventHelper.trackMisoperationButton(context, fuIndex);
							} else if (checked.getId() == R.id.fy_fu_dialog_count_other) {
								EventHelper.trackOtherButton(context, fuIndex);
							}
							break;
						}
					}
				} else {
					// Tapping a reason unchecks all the others and leaves the tapped view's own
					// state alone. The cast requires each reason view to implement Checkable.
					for (View checkable : checkables) {
						if (checkable != view) {
							((Checkable)checkable).setChecked(false);						
						}
					}
				}
			}
		};
		
		ViewUtils.setOnClickListener(v, R.id.fy_fu_dialog_count_cancel, l);
		ViewUtils.setOnClickListener(v, R.id.fy_fu_dialog_count_ok, l);
		// The view returned by ViewUtils.setOnClickListener is what gets collected as a reason
		// option.
		checkables.add(ViewUtils.setOnClickListener(v, R.id.fy_fu_dialog_count_price, l));
		checkables.add(ViewUtils.setOnClickListener(v, R.id.fy_fu_dialog_count_soft, l));
		checkables.add(ViewUtils.setOnClickListener(v, R.id.fy_fu_dialog_count_mistake, l));
		checkables.add(ViewUtils.setOnClickListener(v, R.id.fy_fu_dialog_count_other, l));
		
		// The back key cannot dismiss the dialog, so it closes only through cancel or OK.
		setCancelable(false);
	}

}
