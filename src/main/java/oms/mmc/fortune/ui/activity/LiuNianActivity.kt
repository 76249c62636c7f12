/*
 * A routed screen whose only content is LiuNianFsFragment, which the base activity hosts through
 * fragmentClass.
 */
package oms.mmc.fortune.ui.activity

import com.alibaba.android.arouter.facade.annotation.Route
import oms.mmc.fast.base.BaseCommonActivity
import oms.mmc.fortune.ui.fragment.LiuNianFsFragment

@Route(path = "/fortune/fengshui_liunian")
class LiuNianActivity : BaseCommonActivity() {
    override val fragmentClass: Class<*>
        get() = LiuNianFsFragment::class.java
}
