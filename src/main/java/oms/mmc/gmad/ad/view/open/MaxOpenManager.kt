/*
 * Wraps an AppLovin MAX app open ad that is shown when the process comes to the foreground.
 * Construction starts a load, makes this object the ad's listener and then observes process
 * lifecycle, so each start event runs showOrLoadAd. That method does nothing until the AppLovin
 * SDK reports it is initialized, then shows a ready ad or starts another load. Hiding or failing
 * to display also reloads, and load results go to mCallback.
 */
package oms.mmc.gmad.ad.view.open

import android.content.Context

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxAppOpenAd
import com.applovin.sdk.AppLovinSdk

import oms.mmc.gmad.ad.view.base.BaseAdInfo
import oms.mmc.gmad.utils.GMLog

class MaxOpenManager(context: Context?, openAdId: String) : BaseAdInfo(), LifecycleObserver, MaxAdListener {
    private val tag = "MaxOpenManager"
    private lateinit var context: Context
    private lateinit var appOpenAd: MaxAppOpenAd
    init {
        // The context must be non-null, because the !! below throws when it is null.
        context?.let {
            this.context = it
        }
        appOpenAd = MaxAppOpenAd(openAdId, context!!)
        appOpenAd.setListener(this)
        appOpenAd.loadAd()
        // Added last: a process that is already started replays its start at once, and showOrLoadAd reads the fields above.
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    }
    /**
     * Passed as the type argument of onAdLoadFailed.
     */
    override fun getCurrentType(): Int = 31

    override fun onAdClicked(ad: MaxAd) {
        GMLog.i(tag, "onAdClicked")
    }

    override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
        // Starts a new load so that the next start has a ready ad.
        appOpenAd.loadAd()
        GMLog.i(tag,"errorCode"+error.code+"  errorMessage:"+error.message)
    }

    override fun onAdDisplayed(ad: MaxAd) {
        GMLog.i(tag, "onAdDisplayed")
    }

    override fun onAdHidden(ad: MaxAd) {
        appOpenAd.loadAd()
        GMLog.i(tag, "onAdHidden")
    }

    override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
        GMLog.i(tag,"errorCode"+error.code+"  errorMessage:"+error.message)

        // Nothing retries here; the next load comes from the next start or requestAd.
        mCallback?.onAdLoadFailed(this@MaxOpenManager, getCurrentType(), error.code, error.message)

    }

    override fun onAdLoaded(ad: MaxAd) {
        mCallback?.onLoadSuccess(this@MaxOpenManager)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStart() {
        showOrLoadAd()
        GMLog.i(tag, "onStart")
    }

    override fun requestAd() {
        showOrLoadAd()
    }

    private fun showOrLoadAd() {
        // Before the SDK is initialized, neither a show nor a load is attempted.
        if (!AppLovinSdk.getInstance(context).isInitialized) {
            return
        }
        if (appOpenAd.isReady) {
             appOpenAd.showAd("YOUR_TEST_PLACEMENT_HERE")
        } else {
            appOpenAd.loadAd()
        }
    }

}
