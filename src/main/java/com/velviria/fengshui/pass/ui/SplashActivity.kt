/*
 * Runs the launch screen: it first queues three remote resources for download. When the intent
 * carries an actioncontent extra it goes straight to the main screen; otherwise it tries a
 * full-screen launch ad. The ad path moves on to the main screen when the ad config is off, when
 * the user is subscribed, when the ad fails or is closed, or when six seconds pass without the ad
 * being shown. Every exit goes through navigateAndFinish, whose isFinishing check keeps a second
 * trigger from starting the main screen again.
 */
package com.velviria.fengshui.pass.ui

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import androidx.appcompat.app.AppCompatActivity
import com.velviria.fengshui.lib_base.utils.GMAdDataSourceManager
import com.velviria.fengshui.lib_base.utils.SubscribeRequestManager
import com.velviria.fengshui.pass.utils.IntentHelper
import com.velviria.sdk.resourceget.ResourceGetManager
import oms.mmc.gmad.ad.view.base.BaseAdInfo
import oms.mmc.gmad.ad.view.base.BaseAdView
import oms.mmc.gmad.ad.view.fullscreen.FullScreenAdView

class SplashActivity : AppCompatActivity() {

    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * 6000 ms; only onAdShow or onDestroy cancels the timeout, so a slow or unanswered ad request
     * still ends in navigation.
     */
    private val adTimeoutMillis = 6000L
    // 广告未展示时超时跳转
    private val timeoutRunnable = Runnable { finishOnTimeout() }
    private var adView: FullScreenAdView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val action = intent.getStringExtra("actioncontent")
        requestResources()
        // isEmpty treats null and empty alike, so a missing extra takes the ad path.
        if (TextUtils.isEmpty(action)) {
            initAd()
            // Posted even when initAd has already navigated; the isFinishing guard then turns the
            // later timeout into a no-op.
            mainHandler.postDelayed(timeoutRunnable, adTimeoutMillis)
        } else {
            navigateAndFinish()
        }
    }

    override fun onDestroy() {
        adView?.destroy()
        super.onDestroy()
        // Removing the callback keeps the timeout from firing after the activity is destroyed.
        mainHandler.removeCallbacks(timeoutRunnable)
    }

    private fun navigateAndFinish() {
        if (!isFinishing) {
            IntentHelper.startMainWithAction(this)
            finish()
        }
    }

    private fun finishOnTimeout() {
        navigateAndFinish()
    }

    private fun initAd() {
        if (!GMAdDataSourceManager.getInstance().isConfigEnabled("is_launcher_app_ad_show")) {
            navigateAndFinish()
            return
        }

        if (SubscribeRequestManager.isSubscribed()) {
            SubscribeRequestManager.isNoAdsMonth()
            SubscribeRequestManager.isVip()
            navigateAndFinish()
            return
        }
        // The ad view is built only after the launcher id arrives in this callback; until then
        // only the timeout can move the screen on.
        GMAdDataSourceManager.getInstance().requestLauncherId { googleId ->
            setUpAdView(googleId)
        }
    }

    private fun setUpAdView(googleId: String) {
        val fullScreenAdView = FullScreenAdView(this).also {
            adView = it
        }
        fullScreenAdView.addLifecycleObserver(this)
        fullScreenAdView.addOnAdViewListener(object : BaseAdView.AdViewListener() {
            override fun onAdFailed(i: Int) {
                super.onAdFailed(i)
                navigateAndFinish()
            }

            override fun onAdShow(adInfo: BaseAdInfo) {
                super.onAdShow(adInfo)
                // Once the ad is visible the six-second limit is dropped, and the screen waits for
                // onCloseAd instead.
                mainHandler.removeCallbacks(timeoutRunnable)
            }

            override fun onCloseAd() {
                super.onCloseAd()
                navigateAndFinish()
            }
        })
        fullScreenAdView.setUpSettings(googleId, null)
        fullScreenAdView.start()
    }

    /**
     * Called before any branching in onCreate, so the font and the two JSON files are queued on
     * every launch, including the actioncontent path.
     */
    private fun requestResources() {
        val resourceList: MutableList<String> = ArrayList()
        resourceList.add("https://downloads.example/fengshuiluopan/mingchaoti.otf")
        resourceList.add("https://resources.example/fengshuiluopan/bangongshi.json")
        resourceList.add("https://resources.example/fengshuiluopan/bangongshiHK.json")
        ResourceGetManager.getResourceListManager().addResources(resourceList)
        ResourceGetManager.getInstance().startDownloadService()
    }
}
