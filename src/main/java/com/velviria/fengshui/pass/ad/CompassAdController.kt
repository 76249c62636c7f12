package com.velviria.fengshui.pass.ad

import com.velviria.fengshui.lib_base.gm.AdController

/**
 * 罗盘页面广告管理类
 */
class CompassAdController: AdController() {

}
