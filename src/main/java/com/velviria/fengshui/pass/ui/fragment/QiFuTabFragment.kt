/*
 * Shows a list page built on the base page fragment, set up with a layout, a key, a page tag, a
 * login-token provider and a click listener. Clicks on a block or one of its items go through
 * onBlockClicked to handleAction. handleAction logs a tracking event when a track point exists. It
 * then either loads a full-screen ad first or passes the click straight to PluginAppController. On
 * the ad path, the click is forwarded from the ad's callbacks, or at once if no ad view arrives.
 */
package com.velviria.fengshui.pass.ui.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout

import androidx.fragment.app.viewModels

import com.kanyun.kace.AndroidExtensions
import com.kanyun.kace.AndroidExtensionsImpl
import com.velviria.fengshui.R
import com.velviria.fengshui.lib_base.utils.EventHandler
import com.velviria.fengshui.lib_base.utils.GMAdDataSourceManager
import com.velviria.fengshui.pass.lingji.utils.PluginAppController
import com.velviria.fengshui.pass.ui.MainActivity
import com.velviria.fengshui.pass.utils.IntentHelper
import com.velviria.talvavan.login.core.LoginMsgHandler

import oms.mmc.bcpage.base.BaseBCPageFragment
import oms.mmc.bcpage.config.BCPageConfig
import oms.mmc.bcpage.config.OnAdClickListener
import oms.mmc.bcpage.viewmodel.BaseBCPageViewModel
import oms.mmc.fast.base.ext.dpToPxInt
import oms.mmc.fast.base.ext.setClickAction
import oms.mmc.fastlist.config.FastListConfig
import oms.mmc.gmad.ad.view.base.BaseAdView
import oms.mmc.gmad.ad.view.fullscreen.FullScreenAdView
import oms.mmc.repository.dto.model.AdBlockModel
import oms.mmc.repository.dto.model.AdClickModel
import oms.mmc.repository.dto.model.AdContentModel

class QiFuTabFragment : BaseBCPageFragment(), AndroidExtensions by AndroidExtensionsImpl() {

    override fun configure(config: FastListConfig) {
        config.layout = R.layout.fragment_home_tab
        config.key = "祈福转运"
        config.isLoadMoreEnabled = false
    }

    override fun initView(view: View) {
        super.initView(view)

        fastListView?.setBackgroundColor(Color.parseColor("#f7f7f7"))
        view.findViewById<View>(R.id.vHeadIconView)?.setClickAction(::onHeadIconClicked)
    }

    private fun onHeadIconClicked(view: View) {
        IntentHelper.startUserCenter(activity)
    }

    override fun refreshList() {
        super.refreshList()
        // The 50dp bottom margin is applied only when hosted by MainActivity and only if the list
        // uses FrameLayout params; it is set again on every refresh.
        if (activity is MainActivity) {
            (fastListView?.layoutParams as? FrameLayout.LayoutParams)?.let { lp ->
                lp.bottomMargin = 50.dpToPxInt()
            }
        }
    }

    override fun bindBCPageViewModel(): BaseBCPageViewModel {
        // The viewModels delegate scopes the view model to this fragment; activity and page config
        // are set on it before the base class receives it.
        val vm by viewModels<BaseBCPageViewModel>()
        vm.setActivity(activity)
        vm.setPageConfig(getPageConfig())
        return vm
    }

    override fun getPageConfig(): BCPageConfig {
        return BCPageConfig().apply {
            tag = "136"
            // Ads are shown only while the shared BCPageConfig.enabled flag is false.
            isShowAd = !BCPageConfig.enabled
            // A function reference, so the token is read from LoginMsgHandler each time it is
            // requested rather than once here.
            tokenProvider = ::getLoginToken
            listener = OnAdClickListener { block, position, ad -> onBlockClicked(block, position, ad) }
        }
    }

    private fun getLoginToken() = LoginMsgHandler.getInstance().getToken()

    // position -1 means the block itself was clicked rather than one of its items
    private fun onBlockClicked(block: AdBlockModel, position: Int, ad: AdContentModel?) {
        // With -1 the block itself becomes the click model; otherwise the item ad is used, and a
        // null ad is dropped by handleAction.
        if (position == -1) {
            handleAction(block.title, position, block)
        } else {
            handleAction(block.title, position, ad)
        }
    }

    private fun handleAction(title: String?, position: Int, adModel: AdClickModel?) {
        // Null models and models with clicks disabled stop here, before any logging or navigation.
        if (adModel == null || !adModel.isEnableClick) return
        adModel.getTrackPoint()?.let { tp ->
            if (tp.isNotEmpty()) {
                val data = Bundle()
                data.putString("trackPoint", tp)
                EventHandler.logEventWithAppContext(
                    "V163_qifu_tuijian_click|V163_祈福转运_推荐_点击",
                    data
                )
            }
        }

        // Items flagged this way show a full-screen ad before the click is handled
        if (adModel is AdContentModel && "needShowAd" == adModel.extend) {
            // Only content models whose extend equals "needShowAd" take the ad path; every other
            // model is forwarded directly.
            GMAdDataSourceManager.getInstance().loadFullScreenAd(
                _mActivity
            ) { adView -> showFullScreenAd(this, adModel, adView) }
        } else {
            PluginAppController.getInstance().handleAdClick(activity, adModel)
        }
    }

    private fun showFullScreenAd(
        fragment: QiFuTabFragment,
        adModel: AdClickModel,
        adView: FullScreenAdView?
    ) {
        // With no ad view, the click is forwarded at once so it is not lost.
        if (adView != null) {
            // The listener is attached before showAd so its callbacks are in place when the ad
            // starts.
            adView.addOnAdViewListener(object : BaseAdView.AdViewListener() {
                override fun onFullScreenAdViewStillLoading() {
                    super.onFullScreenAdViewStillLoading()
                    // The click is forwarded when the ad reports it is still loading, as well as
                    // when it is closed.
                    PluginAppController.getInstance().handleAdClick(fragment.getActivity(), adModel)
                }

                override fun onCloseAd() {
                    super.onCloseAd()
                    PluginAppController.getInstance().handleAdClick(fragment.getActivity(), adModel)
                }
            })
            adView.showAd()
        } else {
            PluginAppController.getInstance().handleAdClick(fragment.getActivity(), adModel)
        }
    }
}
