/*
 * Shows a refreshable list of compass and background choices, some of which must be unlocked by
 * watching an ad, by a subscription or by the monthly no-ads purchase. The view model loads the
 * list and passes it through listCallback to onListLoaded, which swaps the adapter data.
 * Pull-to-refresh and login broadcasts both trigger another load. The item binders ask
 * handleIsUnlock whether an item is open and call handleWatchVideo to request an unlock.
 * handleWatchVideo first caches adId, adTag and dismissCallback on the view model, so that
 * handleRewardVideoCallback, which is reached later from an ad or from onActivityResult, can
 * record the watch and release the item.
 */
package oms.mmc.fslp.compass.ui.fragment

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import androidx.fragment.app.viewModels
import com.google.android.gms.ads.rewarded.RewardItem
import com.talvavan.pay.ToastUtil
import com.velviria.fengshui.lib_base.utils.EventHandler
import com.velviria.fengshui.lib_base.utils.GMAdDataSourceManager
import com.velviria.fengshui.lib_base.utils.SharedPreferencesUtils
import com.velviria.fengshui.lib_base.utils.SubscribeRequestManager
import com.velviria.fengshui.pass.settlement.SettlementManager
import com.velviria.fengshui.pass.utils.TimeUtils
import com.scwang.smart.refresh.layout.api.RefreshLayout
import oms.mmc.fast.base.BaseFastFragment
import oms.mmc.fast.base.top.runIfAllNotNull
import oms.mmc.fast.base.top.runIfBothNotNull
import oms.mmc.fast.multitype.RAdapter
import oms.mmc.fslp.compass.R
import oms.mmc.fslp.compass.databinding.FragmentChooseCompassBinding
import oms.mmc.fslp.compass.entiy.CompassChooseBackgroundBean
import oms.mmc.fslp.compass.entiy.CompassChooseHdBean
import oms.mmc.fslp.compass.entiy.CompassChooseNormalBean
import oms.mmc.fslp.compass.entiy.CompassChooseTitleBean
import oms.mmc.fslp.compass.ui.adapter.CompassChooseBackgroundItemBinder
import oms.mmc.fslp.compass.ui.adapter.CompassChooseHdCompassItemBinder
import oms.mmc.fslp.compass.ui.adapter.CompassChooseNormalCompassItemBinder
import oms.mmc.fslp.compass.ui.adapter.CompassChooseTitleItemBinder
import oms.mmc.fslp.compass.ui.dialog.UseCompassAdDialog
import oms.mmc.fslp.compass.viewmodel.ChooseCompassViewModel
import oms.mmc.tools.OnlineData
import oms.mmc.util.Android14Helper
import org.json.JSONObject

class ChooseCompassFragment : BaseFastFragment<FragmentChooseCompassBinding>() {
    private var adapter: RAdapter = RAdapter()

    private val viewModel: ChooseCompassViewModel by viewModels()

    private var broadcastReceiver: BroadcastReceiver? = null

    private val mainHandler = Handler(Looper.getMainLooper())

    private var useAdDialog: UseCompassAdDialog? = null

    override fun inflateBinding(): FragmentChooseCompassBinding = FragmentChooseCompassBinding.inflate(layoutInflater)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        EventHandler.onEvent("V163_newluopanxuanze_people|V163_新罗盘选择页_人数")

        // If arguments exist but lack "type", the value is "1"; if there are no arguments at all,
        // the elvis operator gives "0".
        viewModel.compassType = arguments?.getString("type", "1") ?: "0"
        // 注册登录事件
        registerLoginReceiver()
        // 监听免广告状态
        SettlementManager.instance.observeUnlockState("no_ads_month", this) { isUnlocked ->
            onNoAdsChanged(isUnlocked)
        }

    }

    override fun onLazyInitView() {
        // The callback is set before reloadData so the loaded list reaches the adapter. A login
        // broadcast calls this method again, which reassigns the callback and reloads.
        viewModel.listCallback = { list -> onListLoaded(list) }
        reloadData()
    }

    override fun onBackPressedSupport(): Boolean {
        return super.onBackPressedSupport()
    }

    override fun onDestroy() {
        super.onDestroy()
        // This pairs with the registration in registerLoginReceiver during onCreate.
        broadcastReceiver?.let { receiver ->
            activity?.unregisterReceiver(receiver)
        }
    }

    override fun loadData() {
        if (viewModel.isBackgroundOnly()) {
            viewBinding.topBarView.setTitle(R.string.compass_my_background)
        } else {
            viewBinding.topBarView.setTitle(R.string.compass_my_compass)
        }
        viewBinding.refreshLayout.setOnRefreshListener(::onRefresh)

        // getData delivers the whole list at once, so only refresh is enabled.
        viewBinding.refreshLayout.setEnableLoadMore(false)
        initAdapter()

        // This must run before showUnlockDialog because it sets viewModel.autoLoad, which the
        // dialog action reads to choose between the reward ad and the interstitial.
        initRewardVideoAd()

        showUnlockDialog()
        initPlaceholder()
        // 监听广告位置
        observeAdLayout()
    }

    private fun initPlaceholder() {
    }

    private fun initAdapter() {
        // Each bean class maps to its own binder. The binders get handleIsUnlock and
        // handleWatchVideo as callbacks, and the HD binder also gets cacheChoose.
        adapter.register(
            CompassChooseTitleBean::class.java,
            CompassChooseTitleItemBinder()
        )
        adapter.register(
            CompassChooseHdBean::class.java,
            CompassChooseHdCompassItemBinder(_mActivity, ::handleIsUnlock, ::cacheChoose, ::handleWatchVideo)
        )
        adapter.register(
            CompassChooseNormalBean::class.java,
            CompassChooseNormalCompassItemBinder(_mActivity, ::handleIsUnlock, ::handleWatchVideo)
        )
        adapter.register(
            CompassChooseBackgroundBean::class.java,
            CompassChooseBackgroundItemBinder(_mActivity, ::handleIsUnlock, ::handleWatchVideo)
        )
        viewBinding.luoPanRecyclerView.adapter = adapter
    }

    private fun observeAdLayout() {
        GMAdDataSourceManager.getInstance().getLocationType { adType ->
            showAdInLayout(adType)
        }
    }

    private fun showAdInLayout(adType: String) {
        // Only the value "1" uses the top banner; any other value falls back to the bottom banner.
        val adContainer = if (adType == "1") {
            viewBinding.topBannerView
        } else {
            viewBinding.bottomBannerView
        }
        GMAdDataSourceManager.getInstance().loadBanner(_mActivity, adContainer)
    }

    private fun onRefresh(it: RefreshLayout) {
        reloadData()
    }

    // region 免广告监听
    private fun onNoAdsChanged(isNoAds: Boolean) {
        // 切换到主线程，更新 UI
        mainHandler.post {
            // A full redraw makes every binder call handleIsUnlock again, which rereads the
            // no_ads_month state.
            notifyAdapter()
        }
    }

    private fun notifyAdapter() {
        with(adapter) {
            notifyDataSetChanged()
        }
    }
    // endregion

    private fun showUnlockDialog() {
        if (_mActivity != null) {
            // Subscribers get no dialog, so useAdDialog stays null. handleWatchVideo then unlocks
            // them directly in both of its branches.
            val isSub = SubscribeRequestManager.isSubscribed()
            if (!isSub) {
                val title = if (viewModel.isBackgroundOnly()) {
                    getString(R.string.compass_bg_look_ad_unlock)
                } else {
                    getString(R.string.compass_look_ad_unlock)
                }
                // With autoLoad on, the preloaded reward ad is shown, and its reward reaches
                // handleRewardVideoCallback through loadRewardVideo. With autoLoad off, the
                // interstitial callback unlocks no matter what it returns. The empty bgUrl means
                // the dialog is built here but not shown.
                useAdDialog = createUnlockDialog(_mActivity, title, "") { onAction ->
                    if (viewModel.autoLoad){
                        viewModel.adLifeCallback?.showRewardAd()
                    }else{
                        viewModel.showInterstitialAd(_mActivity){ _ ->
                            handleRewardVideoCallback(null)
                        }
                    }
                }

            }
        }
    }

    // region 登录事件监听
    private fun registerLoginReceiver() {
        broadcastReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                runIfBothNotNull(context, intent) { context, intent ->
                    if (context.packageName.isNullOrEmpty()) return@runIfBothNotNull
                    // Broadcasts without this extra, or from another package, are ignored.
                    val packageName = intent.getStringExtra("talvavan_login_pkg")
                    if (!TextUtils.isEmpty(packageName)) {
                        //是自己的广播
                        if (packageName == context.packageName) {
                            val logEvent = intent.getIntExtra("talvavan_login_type", 0)
                            // Only login types 1 and 3 trigger a reload.
                            if (logEvent == 1 || logEvent == 3) {
                                onLazyInitView()
                            }
                        }
                    }
                }
            }
        }

        val intentFilter = IntentFilter()
        intentFilter.addAction("mmc.talvavan.login.action")
        Android14Helper.registerReceiver(
            activity, broadcastReceiver, intentFilter
        )
    }
    // endregion

    private fun initRewardVideoAd() {
        // When no online value exists, this default sets compassUseReward to false. In that case
        // autoLoad is false and no reward video is preloaded.
        val config = OnlineData.getInstance().getString(
            "gm_ad_manager_config",
            "{\"default_launcher_id\":\"YOUR_LAUNCHER_AD_UNIT_ID\",\"default_native_id\":\"YOUR_NATIVE_AD_UNIT_ID\",\"default_video_id\":\"YOUR_VIDEO_AD_UNIT_ID\",\"default_banner_id\":\"YOUR_BANNER_AD_UNIT_ID\",\"compassUseReward\":false}"
        )
        // The optBoolean fallback of true applies only when the key is missing from the config.
        val optBoolean = JSONObject(config).optBoolean("compassUseReward", true)
        viewModel.autoLoad = optBoolean
        if (!viewModel.autoLoad) return
        // The returned adLifeCallback is stored so that handleWatchVideo can check whether a
        // reward ad is ready.
        GMAdDataSourceManager.getInstance().loadRewardVideo(
            _mActivity,
            { callback ->
                viewModel.adLifeCallback = callback
            },
            ::handleRewardVideoCallback
        )
    }

    private fun reloadData() {
        viewModel.getData()
    }

    private fun onListLoaded(list: List<Any>) {
        adapter.swapData(list)
        // Initial loads and login reloads are not refreshes, so finishRefresh is called only after
        // a pull.
        if (viewBinding.refreshLayout.isRefreshing) {
            viewBinding.refreshLayout.finishRefresh()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // For request 1005, result 10093 finishes the activity with result 10091. Result 10094
        // replays handleWatchVideo using the cached fields, but only when all three are non-null.
        if (requestCode == 1005 && resultCode == 10093) {
            activity?.setResult(10091)
            activity?.finish()
        } else if (requestCode == 1005 && resultCode == 10094) {
            runIfAllNotNull(viewModel.adId, viewModel.adTag, viewModel.dismissCallback, ::handleWatchVideo)
        }

    }

    private fun handleWatchVideo(adId: String, adTag: String, dismissCallback: () -> Unit) {
        // Caching comes first, because every path below that unlocks depends on adId and
        // dismissCallback being set.
        cacheChoose(adId, adTag, dismissCallback)

        // The request proceeds when a reward ad is ready or when ads are not preloaded. For
        // example, with autoLoad true, no callback yet and no subscription, the user only sees the
        // loading toast.
        if ((viewModel.autoLoad && viewModel.adLifeCallback != null) || !viewModel.autoLoad) {
            if (useAdDialog == null) {
                handleRewardVideoCallback(null)
            } else {
                // The dialog is reopened with adTag as its image, and its action then plays the
                // ad.
                useAdDialog?.setImgAndShow(adTag)
            }
        } else {
            if (SubscribeRequestManager.isSubscribed()) {
                handleRewardVideoCallback(null)
            } else {
                ToastUtil.showTextToast(_mActivity, "广告加载中，请稍后")
            }
        }
    }

    /**
     * The dialog is returned unshown unless bgUrl is non-empty. The caller keeps it for later use
     * in handleWatchVideo.
     */
    private fun createUnlockDialog(activity: Activity, adTitle: String, bgUrl: String, action: (String) -> Unit): UseCompassAdDialog {
        val dialog = UseCompassAdDialog(activity, adTitle, action)

        val title = if (viewModel.isBackgroundOnly()) {
            getString(R.string.compass_bg_confirm_to_use)
        } else {
            getString(R.string.compass_confirm_to_use)
        }

        dialog.title = title
        if (bgUrl.isNotEmpty()) dialog.setImgAndShow(bgUrl)
        return dialog
    }

    // 先设置罗盘  然后监听事件onActivityResult
    private fun cacheChoose(adId: String, adTag: String, dismissCallback: () -> Unit) {
        // These are kept on the view model so they are still available when the ad finishes or
        // when onActivityResult replays the request.
        viewModel.adId = adId
        viewModel.adTag = adTag
        viewModel.dismissCallback = dismissCallback
    }

    private fun handleIsUnlock(adId: String): Boolean {
        // An item is open if its stored watch time falls on today or if no_ads_month is unlocked.
        // For example, a watch made yesterday locks the item again.
        val millis = SharedPreferencesUtils.getCompassWatchVideoTime(context, adId)
        val isNoAdsPurchased = SettlementManager.instance.isUnlocked("no_ads_month")
        return TimeUtils.isMillisToday(millis) || isNoAdsPurchased
    }

    private fun handleRewardVideoCallback(rewardItem: RewardItem?) {
        // rewardItem is not used. The unlock goes ahead only when cacheChoose has already stored
        // adId and dismissCallback.
        runIfBothNotNull(viewModel.adId, viewModel.dismissCallback) { adId, dismissCallback ->
            onUnlockConfirmed(adId, dismissCallback)
        }
    }

    private fun onUnlockConfirmed(adId: String, dismissCallback: () -> Unit) {
        // Saving now makes handleIsUnlock return true for this adId for the rest of today, and the
        // callback then lets the binder continue.
        SharedPreferencesUtils.saveCompassWatchVideoTime(context, adId)
        dismissCallback.invoke()
    }
}
