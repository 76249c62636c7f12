package com.velviria.fengshui.pass.compass

import com.alibaba.android.arouter.facade.template.IProvider

/**
 * 描述:罗盘模块
 */
interface CompassService : IProvider {
}
