/*
 * Registers an empty FortuneService implementation under a router path; init ignores its context.
 */
package oms.mmc.fortune

import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.velviria.fengshui.pass.fortune.FortuneService

@Route(path = "/fortunes/main",name = "运势服务")
class FortuneServiceImpl:FortuneService {
    override fun init(context: Context?) {

    }
}
