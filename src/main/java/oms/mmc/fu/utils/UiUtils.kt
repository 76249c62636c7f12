/*
 * Resolves a color resource through the host application's resources, applying its current theme
 * to themed colors.
 */
package oms.mmc.fu.utils

import oms.mmc.fu.DadePlugin

object UiUtils {
    fun getColor(resId: Int): Int {
        return DadePlugin.getInstance().application.resources
            .getColor(
                resId,
                DadePlugin.getInstance().application.theme
            )
    }
}
