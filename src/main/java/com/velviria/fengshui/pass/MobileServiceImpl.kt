/*
 * Registered under the router path that ServiceManager navigates to, it supplies the three
 * settlement objects of MobileService. Each getter builds a new instance on every call, so no
 * state is shared between calls.
 */
package com.velviria.fengshui.pass

import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.velviria.fengshui.pass.mobile.MobileService
import com.velviria.fengshui.pass.settlement.JiaJvSettlement
import com.velviria.fengshui.pass.settlement.NoAdsSettlement
import com.velviria.fengshui.pass.settlement.XuanKongSettlement
import com.velviria.fengshui.pass.settlement.impl.ISettlement

@Route(path = "/mobiles/main")
class MobileServiceImpl : MobileService {
    /**
     * Needs no setup, and the context is ignored.
     */
    override fun init(context: Context?) {
    }

    override fun getPrimarySettlement(): ISettlement {
        return NoAdsSettlement()
    }

    override fun getSecondarySettlement(): ISettlement {
        return JiaJvSettlement()
    }

    override fun getTertiarySettlement(): ISettlement {
        return XuanKongSettlement()
    }
}
