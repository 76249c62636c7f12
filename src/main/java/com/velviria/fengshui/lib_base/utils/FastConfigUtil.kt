/*
 * Applies one app-wide style to TopBarView through its static setters: back icon, background
 * color, title color and title size, with 20sp converted to pixels by spToPx.
 */
package com.velviria.fengshui.lib_base.utils

import com.velviria.fengshui.lib_base.R
import oms.mmc.fast.base.ext.getColor
import oms.mmc.fast.base.ext.spToPx
import oms.mmc.fastlist.view.TopBarView

object FastConfigUtil {

    /** 初始化顶部 TopBar */
    @JvmStatic
    fun initTopBar() {
        TopBarView.apply {
            setBackBtnRes(R.drawable.fslp_top_back2)
            setBackgroundRes(R.color.fslp_base_top_bg_cor)
            setTitleColor(getColor(R.color.base_top_title_color))
            setTitleSize(20F.spToPx())
        }

    }
}
