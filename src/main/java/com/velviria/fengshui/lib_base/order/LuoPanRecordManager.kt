/*
 * The private constructor and a synchronized lazy holder mean at most one instance is created, on
 * the first read of lazyInstance.
 */
package com.velviria.fengshui.lib_base.order

internal class LuoPanRecordManager private constructor() {

    companion object {
        private val lazyInstance: Lazy<LuoPanRecordManager> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            createInstance()
        }

        private fun createInstance(): LuoPanRecordManager = LuoPanRecordManager()
    }


}
