/*
 * Hosts one root fragment in the shared container layout. loadRootFragment creates the class named
 * by fragmentClass by reflection, passes it the launching intent's extras as arguments and places
 * it in base_container. The same instance is kept in currentFragment so that activity results can
 * be forwarded to it.
 */
package oms.mmc.fast.base

import android.content.Intent
import me.yokeyword.fragmentation.SupportFragment
import oms.mmc.fast.R
import oms.mmc.fast.databinding.BaseContainerBinding

/** 以单个 Fragment 作为根页面的 Activity 基类 */
abstract class BaseCommonActivity : BaseFastActivity<BaseContainerBinding>() {

    protected var currentFragment: SupportFragment? = null

    /** 作为根 Fragment 加载的类 */
    abstract val fragmentClass: Class<*>

    override fun loadRootFragment() {
        // The class needs a public no-argument constructor, or newInstance throws.
        val fragment = fragmentClass.newInstance()
        // If the class is not a SupportFragment, nothing is loaded and currentFragment stays null.
        if (fragment is SupportFragment) {
            currentFragment = fragment
            fragment.arguments = intent.extras
            loadRootFragment(R.id.base_container, fragment)
        }
    }

    override fun inflateBinding(): BaseContainerBinding {
        return BaseContainerBinding.inflate(layoutInflater)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results delivered to the activity also reach the root fragment; nothing is forwarded
        // while currentFragment is null.
        currentFragment?.onActivityResult(requestCode, resultCode, data)
    }
}
