/*
 * A marker router provider interface for the fortune module, with no methods.
 */
package com.velviria.fengshui.pass.fortune

import com.alibaba.android.arouter.facade.template.IProvider

interface FortuneService : IProvider {
}
