/*
 * Shows HdCompassIntroduceFragment inside the common base activity; unlike the other activities
 * here it carries no router path annotation.
 */
package oms.mmc.fslp.compass.ui.activity

import com.kanyun.kace.AndroidExtensions
import com.kanyun.kace.AndroidExtensionsImpl
import oms.mmc.fast.base.BaseCommonActivity
import oms.mmc.fslp.compass.ui.fragment.HdCompassIntroduceFragment

class HdCompassIntroduceActivity : BaseCommonActivity(),
    AndroidExtensions by AndroidExtensionsImpl() {
    override val fragmentClass: Class<*>
        get() = HdCompassIntroduceFragment::class.java

}
