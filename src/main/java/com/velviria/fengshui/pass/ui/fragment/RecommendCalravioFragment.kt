/*
 * Sets up a list page of recommendations on top of the BC page base fragment: it auto-refreshes,
 * has no load-more, shows ads according to a config flag, and takes its auth token from the login
 * handler. Every ad or block click is sent to handleAction. handleAction logs a tracking event
 * when a track point is present, then opens the target through the plugin controller, sometimes
 * only after a full-screen ad. getPageConfig builds a new config on each call, and
 * bindBCPageViewModel gives one of those configs to the view model along with the activity.
 */
package com.velviria.fengshui.pass.ui.fragment

import android.os.Bundle
import androidx.fragment.app.viewModels
import com.kanyun.kace.AndroidExtensions
import com.kanyun.kace.AndroidExtensionsImpl
import com.velviria.fengshui.lib_base.utils.EventHandler
import com.velviria.fengshui.lib_base.utils.GMAdDataSourceManager
import com.velviria.fengshui.pass.lingji.utils.PluginAppController
import com.velviria.talvavan.login.core.LoginMsgHandler
import oms.mmc.bcpage.base.BaseBCPageFragment
import oms.mmc.bcpage.config.BCPageConfig
import oms.mmc.bcpage.config.OnAdClickListener
import oms.mmc.bcpage.viewmodel.BaseBCPageViewModel
import oms.mmc.fastlist.config.FastListConfig
import oms.mmc.gmad.ad.view.base.BaseAdView
import oms.mmc.gmad.ad.view.fullscreen.FullScreenAdView
import oms.mmc.repository.dto.model.AdClickModel
import oms.mmc.repository.dto.model.AdContentModel

class RecommendCalravioFragment : BaseBCPageFragment(), AndroidExtensions by AndroidExtensionsImpl() {

    override fun configure(config: FastListConfig) {
        config.key = "推荐测算"
        config.isAutoRefresh = true
        config.isLoadMoreEnabled = false
    }

    override fun getPageConfig(): BCPageConfig {
        return BCPageConfig().apply {
            tag = "142"
            // Ads are shown only when BCPageConfig.enabled is false.
            isShowAd = BCPageConfig.enabled.not()
            tokenProvider = {
                LoginMsgHandler.getMsgHandler().getToken()
            }
            listener = OnAdClickListener { block, position, adContentModel ->
                val title = block.title
                // A position of -1 makes the block itself the click model; any other position uses
                // the clicked item's content model.
                if (position == -1) {
                    handleAction(title, position, block);
                } else {
                    handleAction(title, position, adContentModel);
                }
            }
        }
    }

    override fun bindBCPageViewModel(): BaseBCPageViewModel {
        val viewModel: BaseBCPageViewModel by viewModels()
        viewModel.setActivity(activity)
        viewModel.setPageConfig(getPageConfig())
        return viewModel
    }

    private fun handleAction(title: String?, position: Int, adClickModel: AdClickModel?) {
        // A null model or one that is not click-enabled is ignored completely, with no tracking
        // and no navigation.
        if (adClickModel?.isEnableClick == true) {
            adClickModel.trackPoint?.let {
                // An empty track point only skips the analytics event; the target still opens
                // below.
                if (it.isNotEmpty()) {
                    val bundle = Bundle()
                    bundle.putString("trackPoint", it)
                    EventHandler.logEventWithAppContext("V163_calravio_tuijian_click|V163_推荐测算_推荐_点击", bundle)
                }
            }
            // Only content models whose extend is exactly "needShowAd" are gated behind a
            // full-screen ad.
            if (adClickModel is AdContentModel && adClickModel.extend == "needShowAd") {
                // Show a full-screen ad first and open the target once it is closed
                GMAdDataSourceManager.getInstance().loadFullScreenAd(_mActivity) { fullScreenAd: FullScreenAdView? ->
                    fullScreenAd?.let {
                        fullScreenAd.addOnAdViewListener(object : BaseAdView.AdViewListener() {
                            override fun onFullScreenAdViewStillLoading() {
                                super.onFullScreenAdViewStillLoading()
                                // The target opens here as well when the ad reports it is still
                                // loading, without waiting for a close.
                                PluginAppController.getInstance().handleAdClick(activity, adClickModel)
                            }

                            override fun onCloseAd() {
                                super.onCloseAd()
                                PluginAppController.getInstance().handleAdClick(activity, adClickModel)
                            }
                        })
                        it.showAd()
                    } ?: run {
                        PluginAppController.getInstance().handleAdClick(activity, adClickModel)
                    }
                }
            } else {
                PluginAppController.getInstance().handleAdClick(activity, adClickModel)
            }
        }
    }
}
