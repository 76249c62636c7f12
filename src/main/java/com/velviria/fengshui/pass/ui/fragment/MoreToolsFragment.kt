/*
 * Shows a configurable list page and handles taps on its blocks. bindBCPageViewModel hands the
 * view model the host activity and the config from getPageConfig. That config supplies a lazily
 * read login token and a click listener that sends each tap to handleBlockClick. handleBlockClick
 * picks which click model applies, and handleAction logs a tracking event, then either shows a
 * full-screen ad before opening the target or opens it at once.
 */
package com.velviria.fengshui.pass.ui.fragment

import android.os.Bundle
import androidx.fragment.app.viewModels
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
import oms.mmc.repository.dto.model.AdBlockModel
import oms.mmc.repository.dto.model.AdClickModel
import oms.mmc.repository.dto.model.AdContentModel

class MoreToolsFragment : BaseBCPageFragment() {

    override fun bindBCPageViewModel(): BaseBCPageViewModel {
        // The viewModels() delegate scopes the instance to this fragment, but the activity and a
        // freshly built config are pushed into it every time this method runs.
        val viewModel: BaseBCPageViewModel by viewModels()
        viewModel.setActivity(activity)
        viewModel.setPageConfig(getPageConfig())
        return viewModel
    }

    override fun configure(config: FastListConfig) {
        config.key = "更多工具"
        config.isAutoRefresh = true
        // Load-more is off, so the page is fetched as a single list and refreshed automatically.
        config.isLoadMoreEnabled = false
    }

    private fun handleAction(title: String?, index: Int, adClickModel: AdClickModel?) {
        // Comparing with true also filters a null model, so a null model or a disabled click does
        // nothing at all.
        if (adClickModel?.isEnableClick == true) {
            adClickModel.trackPoint?.let { trackPoint ->
                if (trackPoint.isNotEmpty()) {
                    // The event is logged only for a non-null, non-empty trackPoint, which goes
                    // into the bundle under the key "trackPoint".
                    val bundle = Bundle().apply { putString("trackPoint", trackPoint) }
                    EventHandler.logEventWithAppContext("V163_calravio_tuijian_click|V163_推荐测算_推荐_点击", bundle)
                }
            }
            // 如果是全屏广告
            if (adClickModel is AdContentModel && adClickModel.extend == "needShowAd") {
                // Navigation waits on the ad: with a null ad it opens immediately, otherwise only
                // when the ad reports close or still-loading.
                GMAdDataSourceManager.getInstance().loadFullScreenAd(
                    _mActivity
                ) { fullScreenAdView: FullScreenAdView? ->
                    if (fullScreenAdView != null) {
                        fullScreenAdView.addOnAdViewListener(object : BaseAdView.AdViewListener() {
                            override fun onCloseAd() {
                                super.onCloseAd()
                                PluginAppController.getInstance().handleAdClick(
                                    this@MoreToolsFragment.activity, adClickModel
                                )
                            }

                            // If the ad is still loading when shown, the target opens without
                            // waiting for the user to close it.
                            override fun onFullScreenAdViewStillLoading() {
                                super.onFullScreenAdViewStillLoading()
                                PluginAppController.getInstance().handleAdClick(
                                    this@MoreToolsFragment.activity, adClickModel
                                )
                            }
                        })
                        fullScreenAdView.showAd()
                    } else {
                        PluginAppController.getInstance().handleAdClick(
                            this@MoreToolsFragment.activity, adClickModel
                        )
                    }
                }
            } else {
                // 正常跳转
                PluginAppController.getInstance().handleAdClick(this.activity, adClickModel)
            }
        }
    }

    override fun getPageConfig(): BCPageConfig {
        return BCPageConfig().apply {
            tag = "143"
            isShowAd = !BCPageConfig.enabled
            // A lambda rather than a value, so the token is read whenever the page asks and
            // reflects the current login state.
            tokenProvider = {
                getLoginToken()
            }
            listener = OnAdClickListener { block, blockIndex, adClickModel ->
                handleBlockClick(block, blockIndex, adClickModel)
            }
        }
    }

    private fun getLoginToken(): String {
        return LoginMsgHandler.getInstance().getToken()
    }

    private fun handleBlockClick(block: AdBlockModel, blockIndex: Int, adClickModel: AdContentModel?) {
        // 索引为-1时处理广告位本身
        if (blockIndex == -1) {
            handleAction(block.title, blockIndex, block)
        } else {
            handleAction(block.title, blockIndex, adClickModel)
        }
    }

}
