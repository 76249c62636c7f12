/*
 * Activity that shows HomeMeFragment as its content through BaseCommonActivity's fragmentClass.
 */
package com.velviria.fengshui.pass.ui

import com.velviria.fengshui.pass.ui.fragment.HomeMeFragment
import oms.mmc.fast.base.BaseCommonActivity

class FslpUserCenterActivity : BaseCommonActivity() {
    override val fragmentClass: Class<*> = HomeMeFragment::class.java
}
