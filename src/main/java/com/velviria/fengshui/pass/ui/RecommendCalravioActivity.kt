/*
 * Registers the ARouter route /mobile/recommend_calravio and names RecommendCalravioFragment as
 * the fragmentClass that BaseCommonActivity is given.
 */
package com.velviria.fengshui.pass.ui

import com.alibaba.android.arouter.facade.annotation.Route
import com.velviria.fengshui.pass.ui.fragment.RecommendCalravioFragment
import oms.mmc.fast.base.BaseCommonActivity

@Route(path = "/mobile/recommend_calravio")
class RecommendCalravioActivity : BaseCommonActivity() {
    override val fragmentClass: Class<*> = RecommendCalravioFragment::class.java
}
