/*
 * Runs the main screen's startup work. It shows a one-time notification, recovers unfinished pay
 * orders, builds Bundles for two web tabs, routes push intents, preloads a full-screen ad, fetches
 * LTV and attribution ids, and configures MDManager. Most entry points return early when the
 * inherited context is null. The ad code loops: initAd loads a view, onFullScreenAdLoaded stores
 * it and reloads when it closes, so showFullScreenAd has a ready ad. onCleared destroys the stored
 * ad. LTV work chains callbacks from initLtvTracking into saveLoginInfo and, for visitors, into
 * saveRandomUserId.
 */
package com.velviria.fengshui.pass.ui.viewmodel

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.RadioButton
import com.adjust.sdk.Adjust
import com.talvavan.mingdeng.MDManager
import com.talvavan.mingdeng.model.GroupLampDetailData
import com.talvavan.mingdeng.model.LampDetailData
import com.talvavan.pay.model.PayParams
import com.lzy.okgo.callback.JsonCallback
import com.lzy.okgo.model.Response
import com.velviria.fengshui.R
import com.velviria.fengshui.lib_base.utils.BaseIntenHelper
import com.velviria.fengshui.lib_base.utils.FslpBaseGmPayManager
import com.velviria.fengshui.lib_base.utils.GMAdDataSourceManager
import com.velviria.fengshui.pass.Constants
import com.velviria.fengshui.pass.UrlConstants
import com.velviria.fengshui.pass.adapter.BaseFragmentAdapter
import com.velviria.fengshui.pass.lingji.utils.PluginAppController
import com.velviria.fengshui.pass.utils.IntentHelper
import com.velviria.fengshui.pass.utils.NotifyManager
import com.velviria.fengshui.pass.utils.OnLineConfigUtil
import com.velviria.fengshui.pass.utils.PrefsUtil
import com.velviria.fengshui.pass.utils.PushHandle
import com.velviria.huangli.util.AlmanacHelper
import com.velviria.lamandys.liba_datapick.sp.LogPickSharePreManager
import com.velviria.talvavan.login.core.LoginMsgHandler
import com.velviria.ziweibazicommon.contact.ContactRepository
import oms.mmc.app.baziyunshi.pay.OrderRecoverHelper
import oms.mmc.fast.vm.BaseViewModel
import oms.mmc.fortunetelling.independent.ziwei.pay.ZiWeiOrderRecoverHelper
import oms.mmc.gmad.ad.view.base.BaseAdView
import oms.mmc.gmad.ad.view.fullscreen.FullScreenAdView
import oms.mmc.model.AttributeIdBean
import oms.mmc.tools.OnlineData
import oms.mmc.util.JsonUtils
import oms.mmc.util.LtvUtil

class MainViewModel : BaseViewModel() {

    /**
     * Null until onFullScreenAdLoaded stores a non-null view; each reload replaces it, and
     * onCleared destroys whatever it holds last.
     */
    private var fullScreenAd: FullScreenAdView? = null

    fun handleNotifyPrefs() {
        val ctx = context ?: return
        // The flag is cleared before the notification is shown, so one enabled flag yields exactly
        // one notification.
        if (PrefsUtil.shouldNotifyOnOpen(ctx)) {
            PrefsUtil.disableNotifyOnOpen(ctx)
            NotifyManager.getInstance(ctx).showBaziNotification()
        }
    }

    fun recoverPayOrders() {
        val ctx = context ?: return
        // Both order helpers run from this callback, so recovery starts only once fetchRecords
        // reports back.
        ContactRepository.fetchRecords { list -> recoverOrders(ctx, list) }
    }

    fun showFullScreenAd() {
        // Does nothing until an ad has been loaded and stored.
        fullScreenAd?.showAd()
    }

    override fun onCleared() {
        super.onCleared()
        fullScreenAd?.destroy()
    }

    fun addCalculationTab(radioButton: RadioButton, callback: (String, Bundle, String) -> Unit) {
        if (context == null) return
        // The literal fallback applies only if the resource lookup chain yields null.
        val title = context?.resources?.getString(R.string.fslp_main_tab_seven) ?: "測算"
        val bundle = Bundle()
        // Both tab builders store their web parameters under this same Bundle key.
        bundle.putParcelable(
            "com_velviria_web_intent_params",
            Constants.createWebIntentParams(UrlConstants.collectHaiWaiUrl, title, true).apply {
                closeOnFinish = true
            }
        )
        // The second argument differs per tab (1 here, 4 for the lingqian tab), so tags stay
        // distinct even for buttons with equal ids.
        val tag = BaseFragmentAdapter.makeFragmentTag(radioButton.id, 1L)
        callback(tag, bundle, title)
    }

    fun addLingqianTab(radioButton: RadioButton, callback: (String, Bundle, String) -> Unit) {
        if (context == null) return
        // The remote value is expected to be a JSON object with url and title fields; the literal
        // default has that shape and is used when no online value exists.
        val configStr = OnlineData.getInstance().getString(
            "fslp_shengpin_tab_url_gm",
            "{\"url\":\"https://tab.fortune.example/caishenlingqian/index?channel=kjyx_app_gm_1003_cskp\",\"title\":\"財神靈簽\"}"
        )
        val configObject = JsonUtils.toJsonObject(configStr)
        val url = configObject.optString("url")
        val title = configObject.optString("title")
        val params = Constants.createWebIntentParams(url, title, true)
        val bundle = Bundle()
        bundle.putParcelable("com_velviria_web_intent_params", params)
        val tag = BaseFragmentAdapter.makeFragmentTag(radioButton.id, 4L)
        callback(tag, bundle, title)
    }

    fun handlePushIntent(intent: Intent) {
        val ctx = context ?: return
        val openFlag = intent.getStringExtra("notify_open_flag")
        // A missing flag is treated as an empty string, so only an exact "bazi" value reopens the
        // main activity and skips push dispatch.
        if ("bazi" == (openFlag ?: "")) {
            IntentHelper.startMainActivity(ctx)
            return
        }
        // Requires context to be an Activity, otherwise the cast throws ClassCastException;
        // missing modulename or data extras become empty strings.
        PushHandle.dispatchPushAction(
            ctx as android.app.Activity,
            intent.getStringExtra("modulename") ?: "",
            intent.getStringExtra("data") ?: ""
        )
    }

    fun initAd() {
        // The remote switch is checked before context, so with the switch off nothing is loaded
        // even when context exists.
        if (GMAdDataSourceManager.getInstance().isConfigEnabled("is_home_exit_app_ad_show")) {
            val ctx = context ?: return
            GMAdDataSourceManager.getInstance().loadFullScreenAd(ctx) { adView ->
                onFullScreenAdLoaded(this, adView)
            }
        }
    }

    /**
     * Only reads the inherited context property and discards the value.
     */
    fun ensureContext() {
        context
    }

    fun updateOnlineConfig() {
        // The elvis return exits updateOnlineConfig itself when context is null.
        OnLineConfigUtil.loadConfig(context ?: return)
    }

    fun initAlmanac() {
        // Unlike most methods here, context is passed on even when null.
        AlmanacHelper.createDataFactory(context)
    }

    fun initLtvTracking() {
        val ctx = context ?: return
        // The attribution request below does not wait for this callback; the two run
        // independently.
        LtvUtil.getInstance().fetchLtvId(ctx) { ltvId -> saveLoginInfo(ctx, ltvId) }
        val adid = Adjust.getAdid()
        // Attribution lookup needs a non-empty Adjust device id.
        if (adid == null || adid.length == 0) return
        LtvUtil.fetchAttributeId(adid, ctx.packageName, object : JsonCallback<AttributeIdBean>() {
            override fun onSuccess(response: Response<AttributeIdBean>) {
                if (response.body() == null) return
                val bean = response.body()
                val data = bean?.data
                // Null when the body or its data is missing; an empty id is ignored just like
                // null.
                val randomUserId = if (bean != null && data != null) data.random_user_id else null
                if (randomUserId == null || randomUserId.length == 0) return
                // Context is read again when the response arrives, not taken from ctx captured at
                // call time.
                LtvUtil.getInstance().saveAttributeId(this@MainViewModel.context, randomUserId)
            }
        })
    }

    /**
     * Applies fixed identity values and switches off the VIP, back, tips, login and API URL
     * features before installing the click handler.
     */
    fun initMDManager() {
        val manager = MDManager.getInstance()
        manager.setUid("1003")
        manager.setToken("10202")
        manager.setChannel("102020037,102020038,102020039,102020040")
        manager.setVipEnabled(false)
        manager.setBackEnabled(false)
        manager.setTipsShown(false)
        manager.setLoginEnabled(false)
        manager.enableApiUrl(false)
        manager.setClickHandler(object : MDManager.MDClickHandler {
            override fun openLogin(context: Context) {
            }

            override fun openShare(context: Context, modulename: String, data: String) {
                PluginAppController.getInstance().openModule(context, modulename, data)
            }

            override fun openWebPage(context: Context, url: String) {
                // Uses the view model's context rather than the handler's argument, so that
                // context must be an Activity or the cast throws.
                BaseIntenHelper.openWebPage(this@MainViewModel.context as android.app.Activity, url)
            }

            override fun startPay(
                activity: android.app.Activity?,
                params: PayParams?,
                createOrderListener: MDManager.OnGmOrderCreateListener?,
                listener2: MDManager.OnGetLampDateUpdateListener
            ) {
                FslpBaseGmPayManager.startGooglePayment(activity, params)
            }

            override fun openLampDetail(
                activity: android.app.Activity?,
                groupData: GroupLampDetailData?,
                groupDefaultOrCurrentData: LampDetailData?,
                page: Int,
                insetInAppId: String?,
                inAppId: String?
            ) {
            }

            override fun openInAppUrl(context: Context, data: String) {
            }

            override fun openLampPage(context: Context?, groupDefaultOrCurrentData: LampDetailData?) {
            }
        })
    }

    private fun recoverOrders(context: Context, list: List<*>?) {
        // Runs the bazi order recovery first, then the ziwei recovery, both with the same context.
        OrderRecoverHelper.instance.recoverOrders(context)
        ZiWeiOrderRecoverHelper.instance.recover(context)
    }

    private fun onFullScreenAdLoaded(viewModel: MainViewModel, adView: FullScreenAdView?) {
        if (adView == null) return
        adView.setIsJustLoadAd(true)
        // When the user closes this ad, initAd runs again and loads a replacement, keeping one ad
        // ready.
        adView.addOnAdViewListener(object : BaseAdView.AdViewListener() {
            override fun onCloseAd() {
                super.onCloseAd()
                viewModel.initAd()
            }
        })
        // Stored only after the listener is attached, so any stored view reloads on close.
        viewModel.fullScreenAd = adView
    }

    private fun saveLoginInfo(context: Context, ltvId: String?) {
        // The LTV id is saved in every case, even when null.
        LogPickSharePreManager.getInstance().setAppLtvId(ltvId)
        // Logged-in users get their user id in both fields; visitors instead request a random id
        // from reportVisitor.
        if (LoginMsgHandler.getInstance().isLogin()) {
            LogPickSharePreManager.getInstance().setAppUserId(LoginMsgHandler.getInstance().getUserId())
            LogPickSharePreManager.getInstance().setUserCenterId(LoginMsgHandler.getInstance().getUserId())
        } else {
            LtvUtil.getInstance().reportVisitor(context) { randomUserId -> saveRandomUserId(randomUserId) }
        }
    }

    private fun saveRandomUserId(randomUserId: String?) {
        // For visitors the app user id is cleared to an empty string and the random id goes into
        // the user-center field only.
        LogPickSharePreManager.getInstance().setAppUserId("")
        LogPickSharePreManager.getInstance().setUserCenterId(randomUserId)
    }
}
