/*
 * Keeps one Google app open ad for the whole process and shows it when the app returns to the
 * foreground. Construction registers the object for per-activity callbacks, which track the
 * activity to show on, and for process lifecycle, whose start event calls requestAd. requestAd
 * goes through showAdIfAvailable, which shows a cached ad loaded under four hours ago or else
 * calls fetchAd. fetchAd stores the loaded ad and its load time, and replays requestAd once if
 * autoShow is set. Results reach mCallback from BaseAdInfo, and the ad unit id lives in the
 * companion, shared by every instance.
 */
package oms.mmc.gmad.ad.view.open

import android.app.Activity
import android.app.Application
import android.os.Bundle

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.ads.appopen.AppOpenAd

import java.util.Date

import oms.mmc.app.MMCApplication
import oms.mmc.gmad.ad.view.base.BaseAdInfo

/**
 * 谷歌启动页的加载。
 */
class GoogleOpenManager(mApplication: MMCApplication, openAdId: String) : BaseAdInfo(), LifecycleObserver, Application.ActivityLifecycleCallbacks {
    private var appOpenAd: AppOpenAd? = null
    private var loadCallback: AppOpenAd.AppOpenAdLoadCallback? = null
    private var application: MMCApplication
    private var currentActivity: Activity? = null
    /**
     * Epoch milliseconds of the last successful load; it stays 0 until then, and isAdAvailable
     * also needs appOpenAd to be non-null.
     */
    private var loadTime: Long = 0
    private var autoShow = false

    companion object {
        /**
         * Only getInstance sets this; calling the constructor directly does not.
         */
        private var instance: GoogleOpenManager? = null
        /**
         * Set true in onAdShowedFullScreenContent and false only on dismissal, so a failed show
         * leaves it unchanged.
         */
        private var showingAd = false
        private var openAdId: String = ""
        /**
         * Later calls return the first instance and ignore the openAdId argument; updateOpenAdId
         * changes the id.
         */
        fun getInstance(myApplication: MMCApplication, openAdId: String): GoogleOpenManager? {
            return if (instance == null) {
                GoogleOpenManager(myApplication, openAdId).also { instance = it }
            } else {
                instance
            }
        }
    }

    init {
        application = mApplication
        application.registerActivityLifecycleCallbacks(this)
        GoogleOpenManager.openAdId = openAdId
        // When the process is already started, adding the observer delivers ON_START at once,
        // which reaches fetchAd, so openAdId must already be set.
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    }

    /**
     * Shorthand method to build AdRequest.
     */
    private fun buildAdRequest(): AdRequest {
        val adRequest: AdRequest = AdRequest.Builder().build()
        return adRequest
    }

    /**
     * Passed as the type argument of onAdLoadFailed.
     */
    override fun getCurrentType(): Int = 30

    override fun onActivityCreated(activity: Activity, bundle: Bundle?) {}
    override fun onActivityDestroyed(activity: Activity) {
        // The identity check keeps the recorded activity when some other activity is destroyed.
        if (currentActivity === activity) {
            currentActivity = null
        }
    }

    override fun onActivityPaused(activity: Activity) {}
    /**
     * Both resumed and started record the activity that show() will use; destroying that same
     * activity clears it.
     */
    override fun onActivityResumed(activity: Activity) {
        currentActivity = activity
    }

    override fun onActivitySaveInstanceState(activity: Activity, bundle: Bundle) {}
    override fun onActivityStarted(activity: Activity) {
        currentActivity = activity
    }

    override fun onActivityStopped(activity: Activity) {}

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStart() {
        requestAd()
    }


    /**
     * Check if an ad exists and is less than 4 hours old.
     */
    private val isAdAvailable: Boolean
        get() = appOpenAd != null && isLoadedWithinHours(4)

    /**
     * Utility method to check if the ad was loaded within the last n hours.
     */
    private fun isLoadedWithinHours(numHours: Long): Boolean {
        // Example: with numHours 4 the limit is 14,400,000 ms, so an ad loaded 3h59m ago passes
        // and one loaded exactly 4h ago fails, because the test is strict.
        val dateDifference: Long = Date().time - loadTime
        val numMilliSecondsPerHour: Long = (3600000 * numHours).toLong()
        return dateDifference < numMilliSecondsPerHour
    }

    fun setAutoShow(autoShow: Boolean) {
        this.autoShow = autoShow
    }

    /**
     * Show the ad if one isn't already showing.
     */
    private fun showAdIfAvailable() {
        // When an ad is showing it is still cached and fresh, so the fetchAd call returns at once
        // and nothing new loads.
        if (showingAd || !isAdAvailable) {
            fetchAd()
            return
        }
        val fullScreenContentCallback: FullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdDismissedFullScreenContent() {
                // Clearing the ad first makes isAdAvailable false, so the following fetchAd really
                // starts a load.
                appOpenAd = null
                showingAd = false
                fetchAd()
                mCallback?.onAdFinish(this@GoogleOpenManager, true)
            }

            // The ad stays cached here, so a later request tries to show it again.
            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                mCallback?.onAdLoadFailed(this@GoogleOpenManager, getCurrentType(), adError.code, adError.message)
                adError.code
                adError.message
            }

            override fun onAdShowedFullScreenContent() {
                showingAd = true
                mCallback?.onAdShow(this@GoogleOpenManager)
            }
        }
        // The callback is attached before show so that the shown and dismissed events reach this
        // object.
        appOpenAd?.apply {
            setFullScreenContentCallback(fullScreenContentCallback)
            show(currentActivity!!)
        }
    }

    /**
     * Begin fetching an ad if one isn't already loaded or loading.
     */
    fun fetchAd() {
        // Don't fetch another ad if one is already available.
        if (isAdAvailable) {
            return
        }
        // Each call makes a new callback and overwrites the previous one in loadCallback.
        loadCallback = object : AppOpenAd.AppOpenAdLoadCallback() {
            /**
             * Called when an app open ad has loaded.
             * @param ad the loaded app open ad.
             */
            override fun onAdLoaded(ad: AppOpenAd) {
                appOpenAd = ad
                loadTime = Date().time
                // The flag is consumed once, and appOpenAd and loadTime are already set, so
                // requestAd finds a fresh ad and shows it.
                if (autoShow) {
                    autoShow = false
                    requestAd()
                }
                mCallback?.onLoadSuccess(this@GoogleOpenManager)

                // 自动上报广告收益
                appOpenAd?.onPaidEventListener = OnPaidEventListener { adValue ->
                    mCallback?.onPaidEvent(this@GoogleOpenManager, appOpenAd?.responseInfo?.loadedAdapterResponseInfo, adValue)
                }
            }

            /**
             * Called when an app open ad has failed to load.
             * @param loadAdError the error.
             */
            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                loadAdError.message
                // appOpenAd is left as it was, so no ad is cached until a later fetch succeeds.
                mCallback?.onAdLoadFailed(this@GoogleOpenManager, getCurrentType(), loadAdError.code, loadAdError.message)
            }
        }
        /**
         * Request an ad.
         */
        val request: AdRequest = buildAdRequest()
        // The companion openAdId is read at the moment of the call, so updateOpenAdId affects only
        // later loads.
        AppOpenAd.load(
                application, openAdId, request,
                loadCallback!!)
    }

    /**
     * A freshly loaded ad is shown only when autoShow was set before the load finished.
     */
    override fun requestAd() {
        showAdIfAvailable()
    }

    fun updateOpenAdId(openAdId: String) {
        GoogleOpenManager.openAdId = openAdId
    }

}
