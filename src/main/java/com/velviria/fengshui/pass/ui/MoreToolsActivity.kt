/*
 * Screen reachable by the /mobile/more_tools route that shows MoreToolsFragment through the base
 * activity's fragmentClass property.
 */
package com.velviria.fengshui.pass.ui

import com.alibaba.android.arouter.facade.annotation.Route
import com.velviria.fengshui.pass.ui.fragment.MoreToolsFragment
import oms.mmc.fast.base.BaseCommonActivity

@Route(path = "/mobile/more_tools")
class MoreToolsActivity : BaseCommonActivity() {

    override val fragmentClass: Class<*> = MoreToolsFragment::class.java
}
