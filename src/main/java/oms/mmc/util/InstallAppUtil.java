/*
 * Starts the system package installer on an apk file by exposing the file as a FileProvider
 * content URI and sending a view intent that lets the installer read it.
 */
package oms.mmc.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

/** Hands a downloaded apk to the system installer (shared through the app's FileProvider). */
public class InstallAppUtil {

    public static void installApk(Context context, File file) {
        // The authority is the package name plus a fixed suffix, so it must match a provider
        // declared by the app.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".mmc.sdk.share.provider", file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }
}
