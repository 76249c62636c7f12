/*
 * Shows the pay page's dialogs over one activity. Alert dialogs go through show, which dismisses
 * the previous one and keeps only the latest in the dialog field. Progress dialogs are not
 * tracked, so the caller keeps the returned one and passes it to dismissProgressDialog. Nothing is
 * shown once the activity is finishing.
 */
package oms.mmc.pay.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;

import oms.mmc.R;

/**
 * The dialogs of the legacy pay page: progress while talking to the order server, retry of the
 * product information, failure and the missing phone-state permission.
 */
public class PayDialogManager {

    public interface OnClickListener {
        void onRetry();
    }

    private final Activity activity;
    /**
     * The alert shown now, or null; progress dialogs are never stored here.
     */
    private Dialog dialog;

    public PayDialogManager(Activity activity) {
        this.activity = activity;
    }

    public ProgressDialog showProgressDialog(int messageRes) {
        ProgressDialog progress = new ProgressDialog(activity);
        progress.setMessage(activity.getString(messageRes));
        // The back key can't close it, so only dismissProgressDialog does.
        progress.setCancelable(false);
        // It is returned even when not shown, which is why dismissProgressDialog checks isShowing.
        if (!activity.isFinishing()) progress.show();
        return progress;
    }

    public void dismissProgressDialog(Dialog progress) {
        if (progress != null && progress.isShowing()) progress.dismiss();
    }

    private void show(AlertDialog.Builder builder) {
        dismissDialog();
        if (!activity.isFinishing()) dialog = builder.show();
    }

    public void showRetryDialog(final OnClickListener listener) {
        // Confirm hands control back through onRetry; cancel finishes the activity and so leaves
        // the pay page.
        show(new AlertDialog.Builder(activity).setMessage(R.string.com_velviria_pay_cannot_connect_message)
                .setPositiveButton(R.string.com_velviria_pay_confirm, (d, which) -> listener.onRetry())
                .setNegativeButton(R.string.com_velviria_pay_cancel, (d, which) -> activity.finish()));
    }

    public void showFailDialog() {
        show(new AlertDialog.Builder(activity).setMessage(R.string.com_velviria_pay_cannot_pay_error)
                .setPositiveButton(R.string.com_velviria_pay_confirm, null));
    }

    public void showPermissionDialog() {
        show(new AlertDialog.Builder(activity).setMessage(R.string.com_velviria_pay_persmission_read_phone_state)
                .setPositiveButton(R.string.com_velviria_pay_confirm, null));
    }

    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
        // Cleared even when the dialog was no longer showing, so the field never holds a closed
        // dialog.
        dialog = null;
    }
}
