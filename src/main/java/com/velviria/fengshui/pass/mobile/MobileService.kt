package com.velviria.fengshui.pass.mobile

import com.alibaba.android.arouter.facade.template.IProvider
import com.velviria.fengshui.pass.settlement.impl.ISettlement

/**
 * 提供结算页实现的服务
 */
interface MobileService: IProvider{
    //默认的第一套结算页
    fun getPrimarySettlement(): ISettlement
    //第二套结算页
    fun getSecondarySettlement(): ISettlement
    //第三套结算页
    fun getTertiarySettlement(): ISettlement
}
