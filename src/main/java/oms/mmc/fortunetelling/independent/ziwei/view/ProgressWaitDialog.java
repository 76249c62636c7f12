/*
 * Wraps an Android Dialog that shows the wait layout under the plugin's progress dialog style.
 * Callers build it once, can set the cancel flags, then call show and later dismiss, and each of
 * these passes straight through to the single dialog built in the constructor.
 */
package oms.mmc.fortunetelling.independent.ziwei.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import oms.mmc.fortunetelling.fate.ziwei2014.library.R;

public class ProgressWaitDialog {

	TextView messageText;
	Dialog dialog;

	/**
	 * The layout is inflated with no parent, so it takes its layout parameters from the dialog
	 * window once setContentView attaches it.
	 */
	public ProgressWaitDialog(Context context) {
		View view = LayoutInflater.from(context).inflate(R.layout.ziwei_plug_dialog_wait_layout, null);

		dialog = new Dialog(context, R.style.ZiWeiPlugProgressDialogStyle);
		messageText = dialog.findViewById(R.id.dialog_message_text);
		dialog.setContentView(view);
	}

	public void dismiss() {
		dialog.dismiss();
	}

	public void setCancelable(boolean cancelable) {
		dialog.setCancelable(cancelable);
	}

	public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
		dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
	}

	public void show() {
		dialog.show();
	}
}
