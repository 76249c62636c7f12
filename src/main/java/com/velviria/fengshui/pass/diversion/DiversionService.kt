package com.velviria.fengshui.pass.diversion

import com.alibaba.android.arouter.facade.template.IProvider

/**
 * 描述:分流模块
 */
interface DiversionService : IProvider {
}
