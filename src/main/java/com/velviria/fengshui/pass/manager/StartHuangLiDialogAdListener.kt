/*
 * An ad listener that runs the optional callback once an ad load succeeds.
 */
package com.velviria.fengshui.pass.manager

import oms.mmc.gmad.ad.view.base.BaseAdView

class StartHuangLiDialogAdListener: BaseAdView.AdViewListener() {

    var callback : (() -> Unit)? = null
    override fun onLoadSuccess() {
        super.onLoadSuccess()
        callback?.invoke()
    }

}
