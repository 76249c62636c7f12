/*
 * Settlement identified by the service name below; all other behaviour is inherited from
 * BaseSettlement.
 */
package com.velviria.fengshui.pass.settlement

import com.velviria.fengshui.pass.settlement.impl.BaseSettlement

/**
 * 玄空结算类
 */
class XuanKongSettlement : BaseSettlement() {

    override fun getServiceName(): String {
        return "fengshui_xuankong"
    }
}
