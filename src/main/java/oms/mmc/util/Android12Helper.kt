/*
 * Builds activity and broadcast PendingIntents with flags chosen by API level, so callers need no
 * version checks of their own. Both functions have the same shape. On API 31 and above they pass
 * FLAG_MUTABLE with FLAG_UPDATE_CURRENT, and below that only FLAG_UPDATE_CURRENT. Each returns the
 * result of getActivity or getBroadcast unchanged.
 */
package oms.mmc.util

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build

/**
 * Android 12 (API 31) 兼容性辅助类
 *
 * 提供 Android 12 Pending Intent 兼容性处理
 */
object Android12Helper {

    /**
     * Android 12+ Activity Pending Intent
     * Android 12+ 使用 FLAG_MUTABLE | FLAG_UPDATE_CURRENT，之前的版本使用 FLAG_UPDATE_CURRENT
     */
    @JvmStatic
    fun getActivityPendingIntent(
        context: Context?,
        requestCode: Int,
        intent: Intent
    ): PendingIntent? {
        // From API 31 a mutability flag is mandatory; FLAG_UPDATE_CURRENT still replaces the extras.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // FLAG_MUTABLE lets the holder fill in unset fields of the intent when it sends it.
            PendingIntent.getActivity(
                context,
                requestCode,
                intent,
                PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            )
        } else {
            // Before API 31 a PendingIntent without FLAG_IMMUTABLE is already mutable, so both
            // branches behave alike; the annotation only silences a lint warning.
            @Suppress("DEPRECATION")
            PendingIntent.getActivity(
                context,
                requestCode,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT
            )
        }
    }

    /**
     * Android 12+ BroadcastReceiver Pending Intent
     */
    @JvmStatic
    fun getBroadcastPendingIntent(
        context: Context?,
        requestCode: Int,
        intent: Intent
    ): PendingIntent? {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // Uses the same flags as the activity variant, so a matching existing PendingIntent
            // (same request code and an equal intent) is reused with its extras replaced.
            PendingIntent.getBroadcast(
                context,
                requestCode,
                intent,
                PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            )
        } else {
            @Suppress("DEPRECATION")
            PendingIntent.getBroadcast(
                context,
                requestCode,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT
            )
        }
    }
}
