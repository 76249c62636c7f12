/*
 * A lazily created singleton that caches the MobileService found through the router, keyed by the
 * interface's class name.
 */
package com.velviria.fengshui.pass

import com.alibaba.android.arouter.facade.template.IProvider
import com.velviria.fengshui.lib_base.router.Router
import com.velviria.fengshui.pass.mobile.MobileService

class ServiceManager private constructor() {

    private val providers = HashMap<String, IProvider?>()

    fun getMobileService(): MobileService? {
        val name = MobileService::class.java.name
        // It checks containsKey rather than null, so a lookup that returned null is cached too and
        // the router is not asked again.
        if (providers.containsKey(name)) {
            return providers[name] as MobileService?
        }
        val provider = Router.navigateTo("/mobiles/main") as MobileService?
        providers[name] = provider
        return provider
    }

    companion object {
        private val lazyInstance = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            ServiceManager()
        }

        fun getInstance(): ServiceManager {
            return lazyInstance.value
        }
    }
}
