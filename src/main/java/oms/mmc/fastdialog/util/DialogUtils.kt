package oms.mmc.fastdialog.util

import androidx.fragment.app.FragmentActivity

object DialogUtils {
    /** No dialog may be shown on a missing, finishing or destroyed screen. */
    @JvmStatic
    fun isBlocked(activity: FragmentActivity?): Boolean =
        activity == null || activity.isFinishing || activity.isDestroyed
}
