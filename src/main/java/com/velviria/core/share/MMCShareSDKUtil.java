/*
 * Builds an ACTION_SEND intent from an MMCShareParams and opens the system chooser. A bitmap, when
 * present, is written as a PNG into the activity's cache and passed on as a content URI with read
 * permission. initSDK stores the application context on the single instance, but showShareDialog
 * works from the activity it is given. The listener learns whether the chooser was started.
 */
package com.velviria.core.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.velviria.core.log.LG;
import com.velviria.core.share.model.MMCShareParams;

import java.io.File;
import java.io.FileOutputStream;

/** Shares through the system share sheet (the image through the app's share FileProvider). */
public class MMCShareSDKUtil {

    private static final MMCShareSDKUtil INSTANCE = new MMCShareSDKUtil();
    private Context appContext;

    public interface OnShareListener {
        void onShareStarted(boolean started);
    }

    public static void initSDK(Context context) {
        INSTANCE.appContext = context.getApplicationContext();
    }

    public static MMCShareSDKUtil getInstance() {
        return INSTANCE;
    }

    public void showShareDialog(Activity activity, MMCShareParams params, OnShareListener listener) {
        Intent send = new Intent(Intent.ACTION_SEND);
        // Text and link are joined with a space, so text "Hi" and url "x" give "Hi x". With text
        // null the result starts with a space, which the trim below removes.
        String text = (params.text == null ? "" : params.text) + (params.url == null ? "" : " " + params.url);
        if (params.title != null) {
            send.putExtra(Intent.EXTRA_SUBJECT, params.title);
        }
        send.putExtra(Intent.EXTRA_TEXT, text.trim());
        send.setType("text/plain");
        boolean started = true;
        try {
            if (params.bitmap != null) {
                // The same file name is used for every share, so each new image overwrites the
                // previous one.
                File file = new File(activity.getCacheDir(), "share/share.png");
                file.getParentFile().mkdirs();
                try (FileOutputStream out = new FileOutputStream(file)) {
                    params.bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                // The authority must match a FileProvider declared for this package with that
                // suffix. If it does not, getUriForFile throws, and the catch reports the share as
                // not started.
                Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".mmc.sdk.share.provider", file);
                send.putExtra(Intent.EXTRA_STREAM, uri);
                // The type changes to image/png once a stream is attached, while the subject and
                // text extras stay on the intent.
                send.setType("image/png");
                send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            activity.startActivity(Intent.createChooser(send, params.title));
        } catch (Exception e) {
            LG.e("MMCShareSDKUtil", "share failed", e);
            started = false;
        }
        if (listener != null) {
            listener.onShareStarted(started);
        }
    }
}
