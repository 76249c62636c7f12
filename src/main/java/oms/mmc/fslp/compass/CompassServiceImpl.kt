/*
 * Registered with ARouter under a path, this implements CompassService by keeping the context that
 * init receives.
 */
package oms.mmc.fslp.compass

import android.content.Context

import com.alibaba.android.arouter.facade.annotation.Route
import com.velviria.fengshui.pass.compass.CompassService

@Route(path = "/compasss/main", name = "罗盘相关服务")
class CompassServiceImpl : CompassService {

    private var context: Context? = null
    override fun init(context: Context?) {
        this.context = context
    }

}
