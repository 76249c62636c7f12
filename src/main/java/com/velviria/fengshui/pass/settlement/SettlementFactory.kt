package com.velviria.fengshui.pass.settlement

import com.velviria.fengshui.pass.ServiceManager
import com.velviria.fengshui.pass.settlement.impl.ISettlement

class SettlementFactory {
    fun createSettlement(serviceName: String): ISettlement? {
        return when (serviceName) {
            "no_ads_month" -> ServiceManager.getInstance().mobileService?.primarySettlement
            "fengshui_jiajv" -> ServiceManager.getInstance().mobileService?.secondarySettlement
            "fengshui_xuankong" -> ServiceManager.getInstance().mobileService?.tertiarySettlement
            else -> {
                return null
            }
        }

    }
}
