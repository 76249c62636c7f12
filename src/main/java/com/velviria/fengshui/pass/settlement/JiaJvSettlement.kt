/*
 * Settlement that keeps all BaseSettlement behaviour and only names its service "fengshui_jiajv".
 */
package com.velviria.fengshui.pass.settlement

import com.velviria.fengshui.pass.settlement.impl.BaseSettlement

class JiaJvSettlement : BaseSettlement() {

    override fun getServiceName(): String {
        return "fengshui_jiajv"
    }

}
