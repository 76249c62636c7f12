/*
 * Reads this app's own channel name from the manifest meta-data key ljms_channel, and returns
 * "unKnow" when it cannot.
 */
package oms.mmc.fu.utils

import android.content.pm.PackageManager
import oms.mmc.fu.DadePlugin

/**
 * 获取渠道信息
 */
object ChannelUtil {

    /**
     * 获取渠道信息
     */
    fun getChannel(): String {
        try {
            val packageManager = DadePlugin.getInstance().application.packageManager
            val info = packageManager.getApplicationInfo(
                DadePlugin.getInstance().application.packageName,
                PackageManager.GET_META_DATA
            )
            val basicData = info.metaData
            // Missing meta-data, a missing key and any thrown lookup error all give the same
            // "unKnow" fallback.
            return basicData?.getString("ljms_channel") ?: "unKnow"
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return "unKnow"
    }
}
