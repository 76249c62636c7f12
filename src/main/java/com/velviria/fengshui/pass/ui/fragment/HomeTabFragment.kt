/*
 * Sets up a block-based home page with page tag 12 and routes taps on its ad blocks. getPageConfig
 * gives the base page a token supplier and a click listener. Each click goes through
 * handleBlockClick, which chooses either the whole block or one of its items, and then through
 * handleAction, which drops disabled or missing models, logs a track point and passes the model to
 * PluginAppController. Items marked needShowAd first load a full-screen ad and are routed when
 * that ad closes or reports it is still loading, or at once if no ad loads.
 */
package com.velviria.fengshui.pass.ui.fragment

import android.view.View

import androidx.core.os.bundleOf

import com.velviria.fengshui.R
import com.velviria.fengshui.lib_base.utils.EventHandler
import com.velviria.fengshui.lib_base.utils.GMAdDataSourceManager
import com.velviria.fengshui.pass.lingji.utils.PluginAppController
import com.velviria.fengshui.pass.utils.IntentHelper
import com.velviria.talvavan.login.core.LoginMsgHandler

import oms.mmc.bcpage.base.BaseBCPageFragment
import oms.mmc.bcpage.config.BCPageConfig
import oms.mmc.bcpage.config.OnAdClickListener
import oms.mmc.fast.base.ext.getColor
import oms.mmc.fast.base.ext.setClickAction
import oms.mmc.fastlist.config.FastListConfig
import oms.mmc.gmad.ad.view.base.BaseAdView
import oms.mmc.gmad.ad.view.fullscreen.FullScreenAdView
import oms.mmc.repository.dto.model.AdBlockModel
import oms.mmc.repository.dto.model.AdClickModel
import oms.mmc.repository.dto.model.AdContentModel

/**
 * 首页标签页片段
 *
 * - 牌位点击路由和埋点
 * - 头像点击进入个人中心
 *
 * 页面标签：12（首页）
 */
class HomeTabFragment : BaseBCPageFragment() {

    override fun getPageConfig(): BCPageConfig = BCPageConfig().apply {
        tag = "12"
        // Ads are shown exactly when BCPageConfig.enabled is false.
        isShowAd = !BCPageConfig.enabled
        // This is a lambda rather than a stored value, so the base page reads the current login
        // token each time it asks for one.
        tokenProvider = { loginToken }
        listener = OnAdClickListener { block, position, content ->
            handleBlockClick(block, position, content)
        }
    }

    override fun configure(config: FastListConfig) {
        config.layout = R.layout.fragment_home_tab
        config.isLoadMoreEnabled = false
    }

    override fun refreshList() {
        super.refreshList()
        fastListView?.setBackgroundColor(getColor(oms.mmc.R.color.oms_mmc_white))
        // Rebound on every refresh; if the layout has no vHeadIconView, the safe call skips it.
        view?.findViewById<View>(R.id.vHeadIconView)?.setClickAction {
            openProfileFromHeadIcon(it)
        }
    }
    /**
     * 从首页头像按钮进入个人中心
     */
    private fun openProfileFromHeadIcon(view: View) {
        IntentHelper.startUserCenter(activity)
    }

    /**
     * 获取登录 Token（供基座框架使用）
     */
    private val loginToken
        get() = LoginMsgHandler.getInstance().token

    /**
     * 处理牌位点击事件（Listener）
     */
    private fun handleBlockClick(
        contentModel: AdBlockModel,
        itemPosition: Int,
        contentItemModel: AdContentModel?
    ) {
        // Position -1 marks a tap on the fixed block itself, so the block model is routed. Any
        // other position routes the tapped item, and handleAction drops that item if it is null.
        if (itemPosition == -1) {
            // 固定牌位区域点击
            handleAction(contentModel.title, itemPosition, contentModel)
        } else {
            // 滑动牌位区域点击
            handleAction(contentModel.title, itemPosition, contentItemModel)
        }
    }

    /**
     * 处理广告点击
     */
    private fun handleAction(title: String?, position: Int, model: AdClickModel?) {
        // Disabled or null models are rejected before any tracking, so they neither log an event
        // nor open anything.
        if (model == null || !model.isEnableClick()) {
            return
        }
        // 埋点
        model.getTrackPoint()?.takeIf { it.isNotEmpty() }?.let { trackPoint ->
            val bundle = bundleOf("trackPoint" to trackPoint)
            // Logged only when the track point is non-null and non-empty; it is sent under the
            // bundle key trackPoint.
            EventHandler
                .logEventWithAppContext("V163_home_tab_click|V163_首页_TAB_点击", bundle)
        }
        // 特殊处理：需要先展示全屏广告的牌位
        if (model is AdContentModel && model.extend == "needShowAd") {
            // Only AdContentModel instances whose extend equals needShowAd take this path; every
            // other model goes straight to the plugin controller below.
            val gmAnalytics = GMAdDataSourceManager.getInstance()
            gmAnalytics.loadFullScreenAd(_mActivity) { ad ->
                showFullScreenAdOrFallback(model, ad)
            }
            // Returns here so the model is routed only from the ad callback and not a second time
            // below.
            return
        }
        // 使用插件控制器处理
        PluginAppController.getInstance().handleAdClick(activity, model)
    }

    /**
     * 显示全屏广告或回退到插件处理
     */
    private fun showFullScreenAdOrFallback(
        adClickModel: AdClickModel,
        ad: FullScreenAdView?
    ) {
        // With an ad, routing waits for its close or still-loading callback. Without one, the
        // model is routed at once so the tap still leads somewhere.
        if (ad != null) {
            ad.addOnAdViewListener(object : BaseAdView.AdViewListener() {
                override fun onCloseAd() {
                    super.onCloseAd()
                    PluginAppController.getInstance().handleAdClick(activity, adClickModel)
                }

                override fun onFullScreenAdViewStillLoading() {
                    super.onFullScreenAdViewStillLoading()
                    PluginAppController.getInstance().handleAdClick(activity, adClickModel)
                }
            })
            ad.showAd()
            return
        }
        PluginAppController.getInstance().handleAdClick(activity, adClickModel)
    }
}
