/*
 * Checks each permission and collects the missing ones; with none missing, onGranted is called at
 * once. Otherwise it may first show a rationale dialog, then asks through the fragment or the
 * activity under the stored request code. The screen must forward onRequestPermissionsResult,
 * which matches that code and reports onGranted, or onDenied with the refused permissions. Only
 * one request code is kept, so a new request replaces the one before.
 */
package oms.mmc.permissionshelper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for runtime permissions from an activity or a fragment and tells the listener whether all
 * were granted. Permissions already held are granted at once; the screen passes its
 * onRequestPermissionsResult on to this object.
 */
public class PermissionsUtils {

    private PermissionsListener listener;
    private Activity activity;
    /**
     * Only the latest request's code; results under any other code are ignored.
     */
    private int requestCode = -1;

    public PermissionsUtils setPermissionsListener(PermissionsListener listener) {
        this.listener = listener;
        return this;
    }

    public PermissionsUtils setActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    /** host is the Activity or androidx Fragment that receives the result. */
    public void requestPermissions(Object host, int requestCode, String... permissions) {
        requestPermissions(host, requestCode, null, permissions);
    }

    /** With reasons, a permission refused before is explained in a dialog before it is asked again. */
    public void requestPermissions(final Object host, final int requestCode, String[] reasons, final String... permissions) {
        this.requestCode = requestCode;
        // The fragment's activity, an Activity host itself, or else the activity given to
        // setActivity.
        Activity act = host instanceof Fragment ? ((Fragment) host).requireActivity() : host instanceof Activity ? (Activity) host : activity;
        final List<String> missing = new ArrayList<>();
        boolean explain = false;
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(act, p) != PackageManager.PERMISSION_GRANTED) {
                missing.add(p);
                // The rationale dialog is wanted if any missing permission is one the system says
                // needs an explanation.
                explain |= ActivityCompat.shouldShowRequestPermissionRationale(act, p);
            }
        }
        if (missing.isEmpty()) {
            if (listener != null) {
                listener.onGranted();
            }
            return;
        }
        final String[] ask = missing.toArray(new String[0]);
        // Example: reasons ["Camera for scanning"] with CAMERA refused before shows that text; OK
        // asks, while cancel reports onDenied with all missing permissions without asking.
        if (explain && reasons != null && reasons.length > 0) {
            new AlertDialog.Builder(act)
                    .setMessage(TextUtils.join("\n", reasons))
                    .setPositiveButton(android.R.string.ok, (d, w) -> ask(host, act, ask))
                    .setNegativeButton(android.R.string.cancel, (d, w) -> {
                        if (listener != null) {
                            listener.onDenied(ask);
                        }
                    })
                    .show();
        } else {
            ask(host, act, ask);
        }
    }

    private void ask(Object host, Activity act, String[] permissions) {
        // Asking through the fragment sends the result to the fragment's
        // onRequestPermissionsResult, which must forward it here.
        if (host instanceof Fragment) {
            ((Fragment) host).requestPermissions(permissions, requestCode);
        } else {
            ActivityCompat.requestPermissions(act, permissions, requestCode);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != this.requestCode || listener == null) {
            return;
        }
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            // A grant array shorter than the permissions counts the rest as denied. Example:
            // [CAMERA, RECORD_AUDIO] with [GRANTED, DENIED] gives onDenied([RECORD_AUDIO]).
            if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        if (denied.isEmpty()) {
            listener.onGranted();
        } else {
            listener.onDenied(denied.toArray(new String[0]));
        }
    }
}
