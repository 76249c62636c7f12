/*
 * Maps a service name to a settlement held by ServiceManager's mobile service. "no_ads_month"
 * gives the primary settlement, "fengshui_jiajv" the secondary and "fengshui_xuankong" the
 * tertiary. Any other name, or a missing mobile service, gives null.
 */
package com.velviria.fengshui.pass.settlement

import com.velviria.fengshui.pass.ServiceManager
import com.velviria.fengshui.pass.settlement.impl.ISettlement

class SettlementFactory {
    fun createSettlement(serviceName: String): ISettlement? {
        return when (serviceName) {
            "no_ads_month" -> ServiceManager.getInstance().getMobileService()?.getPrimarySettlement()
            "fengshui_jiajv" -> ServiceManager.getInstance().getMobileService()?.getSecondarySettlement()
            "fengshui_xuankong" -> ServiceManager.getInstance().getMobileService()?.getTertiarySettlement()
            else -> {
                return null
            }
        }

    }
}
