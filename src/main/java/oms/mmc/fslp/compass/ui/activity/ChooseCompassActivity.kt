/*
 * Hosts ChooseCompassFragment through the base activity's fragmentClass hook, reached by router
 * path, and passes each back press to the current fragment before the activity acts on it.
 */
package oms.mmc.fslp.compass.ui.activity

import com.alibaba.android.arouter.facade.annotation.Route
import com.kanyun.kace.AndroidExtensions
import com.kanyun.kace.AndroidExtensionsImpl
import oms.mmc.fast.base.BaseCommonActivity
import oms.mmc.fslp.compass.ui.fragment.ChooseCompassFragment

@Route(path = "/compass/my_compasses")
class ChooseCompassActivity : BaseCommonActivity(), AndroidExtensions by AndroidExtensionsImpl() {
    override val fragmentClass: Class<*>
        get() = ChooseCompassFragment::class.java
    override fun onBackPressedSupport() {
        val current = currentFragment
        if (current != null) {
            // The fragment returns true when it handles the back press itself; only on false does
            // the activity go back, and with no current fragment the press is ignored.
            if (!current.onBackPressedSupport()) {
                super.onBackPressedSupport()
            }
        }
    }
}
