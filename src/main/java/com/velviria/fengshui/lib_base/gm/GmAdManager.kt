/*
 * Holds one lazily created shared GmAdManager, reached through instance, and keeps the
 * AdController passed to setAdController, where a later call replaces the earlier one.
 */
package com.velviria.fengshui.lib_base.gm

class GmAdManager {

    private var adController: AdController? = null

    fun setAdController(adController: AdController) {
        this.adController = adController
    }

    companion object {
        private val lazyInstance: Lazy<GmAdManager> = lazy {
            createInstance()
        }

        private fun createInstance() = GmAdManager()

        val instance: GmAdManager by lazyInstance
    }

}
