package oms.mmc.bcpage.viewmodel

import android.app.Activity
import oms.mmc.bcpage.config.BCPageConfig

/**
 * View model of a BC page: the blocks of config.tag are loaded by the collection model and handed
 * to the list as one page.
 */
open class BaseBCPageViewModel : BaseBCPageCollectionViewModel() {

    init {
        dataCallback = { dispatchData(it, 1) }
    }

    fun setActivity(activity: Activity?) {
        context = activity
    }

    fun setPageConfig(pageConfig: BCPageConfig) {
        config = pageConfig
    }
}
