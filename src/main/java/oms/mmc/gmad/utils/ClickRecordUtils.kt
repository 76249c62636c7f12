/*
 * Keeps the type of the last clicked ad as an int in the private preferences file gmad_sp_info; a
 * read before any save returns -1.
 */
package oms.mmc.gmad.utils

import android.content.Context

object ClickRecordUtils {
    /**
     * 获取上次所点击广告的类型
     */
    fun getLastClickType(context: Context) = context.getSharedPreferences("gmad_sp_info", Context.MODE_PRIVATE)
        .getInt("key_last_click_ad_type", -1)

    /**
     * 存储广告的点击类型
     */
    fun saveLastClickType(context: Context, type: Int) {
        context.getSharedPreferences("gmad_sp_info", Context.MODE_PRIVATE)
            .edit().putInt("key_last_click_ad_type", type).apply()
    }
}
