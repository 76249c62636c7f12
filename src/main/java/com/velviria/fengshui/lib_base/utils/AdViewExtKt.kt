/*
 * Adds a showAd call to a nullable BaseAdView; its block shows a fixed loading toast through the
 * app-wide context.
 */
package com.velviria.fengshui.lib_base.utils

import com.talvavan.pay.ToastUtil
import oms.mmc.fast.base.util.ContextProvider
import oms.mmc.gmad.ad.view.base.BaseAdView

fun BaseAdView?.showAdWithLoadingToast() {
    this?.showAd {
        showAdLoadingToast()
    }
}

private fun showAdLoadingToast(){
    ToastUtil.showTextToast(ContextProvider.getInstance().context, "廣告加載中，請稍候")
}
