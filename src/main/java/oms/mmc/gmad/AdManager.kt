/*
 * Sets up several ad SDKs from one entry point. initAd always starts Audience Network and Mobile
 * Ads, then starts Pangle only for a non-empty key and AppLovin MAX only when asked. Given the
 * Application context, it also registers lifecycle callbacks that add each created activity to
 * ActivityRecordManager and remove it on destroy. The test-device methods and Pangle logging
 * depend on GMLog.isDebug, so setLogOn must run before them for debug behaviour to apply. One
 * shared instance comes from getInstance.
 */
package oms.mmc.gmad

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import com.applovin.sdk.AppLovinMediationProvider
import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkConfiguration
import com.bytedance.sdk.openadsdk.api.init.PAGConfig
import com.bytedance.sdk.openadsdk.api.init.PAGSdk
import com.facebook.ads.AdSettings
import com.facebook.ads.AudienceNetworkAds
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration
import com.google.android.gms.ads.initialization.InitializationStatus
import java.util.Arrays
import oms.mmc.gmad.utils.GMLog

class AdManager private constructor() {

    /**
     * Builds the Pangle config from the app id key, a stock system icon, debug logging tied to
     * GMLog.isDebug, and single-process mode.
     */
    private fun buildPagConfig(context: Context, ttAdKey: String): PAGConfig {
        return PAGConfig.Builder()
            .appId(ttAdKey)
            .appIcon(android.R.drawable.sym_def_app_icon)
            .debugLog(GMLog.isDebug)
            .supportMultiProcess(false)
            .build()
    }

    /**
     * 添加admob测试设备
     */
    fun addAdmobTestDevice(testDevice: String) {
        // Only in debug mode: the id is wrapped in a one-element list and set as the global Mobile
        // Ads request configuration.
        if (GMLog.isDebug) {
            val testDevices = Arrays.asList(testDevice)
            val configuration = RequestConfiguration.Builder()
                .setTestDeviceIds(testDevices)
                .build()
            MobileAds.setRequestConfiguration(configuration)
        }
    }

    /**
     * 添加facebook测试设备
     */
    fun addFbTestDevice(testDevice: String) {
        if (GMLog.isDebug) {
            AdSettings.addTestDevice(testDevice)
        }
    }

    fun initAd(context: Context) {
        // Passing an empty key and false skips both Pangle and AppLovin MAX.
        initAd(context, "", false)
    }

    fun initAd(
        context: Context,
        ttAd: String,
        useMax: Boolean,
    ) {
        AudienceNetworkAds.initialize(context)
        MobileAds.initialize(context) { initializationStatus: InitializationStatus -> onMobileAdsInitialized(initializationStatus) }

        if (ttAd != "") {
            initTTAd(context, ttAd)
        }

        if (useMax) {
            initMax(context)
        }

        // Activity tracking is set up only when an Application is passed; with an Activity context
        // no callbacks are registered, so currentActivity stays null unless activities are added
        // some other way.
        if (context is Application) {
            context.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
                override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                    ActivityRecordManager.instance.addActivity(activity)
                }

                override fun onActivityStarted(activity: Activity) {}
                override fun onActivityResumed(activity: Activity) {}
                override fun onActivityPaused(activity: Activity) {}
                override fun onActivityStopped(activity: Activity) {}
                override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
                override fun onActivityDestroyed(activity: Activity) {
                    ActivityRecordManager.instance.removeActivity(activity)
                }
            })
        }
    }

    fun initMax(context: Context) {
        // MAX is set as the mediation provider on the SDK instance before initializeSdk, so the
        // setting is already in place when initialization starts.
        AppLovinSdk.getInstance(context).setMediationProvider(AppLovinMediationProvider.MAX)
        AppLovinSdk.initializeSdk(context) { configuration -> onAppLovinInitialized(configuration) }
    }

    fun initTTAd(context: Context, ttAd: String) {
        PAGSdk.init(context, buildPagConfig(context, ttAd), object : PAGSdk.PAGInitCallback {
            override fun success() {
                GMLog.i("pangle init success: ")
            }

            // A failure is logged with its code only; the message is dropped and nothing retries.
            override fun fail(code: Int, msg: String) {
                GMLog.i("pangle init fail: $code")
            }
        })
    }

    fun setLogOn(isDebug: Boolean) {
        GMLog.isDebug = isDebug
    }

    companion object {
        @SuppressLint("StaticFieldLeak")
        private var instance: AdManager? = null
        private val lock = Any()
        private fun onMobileAdsInitialized(initializationStatus: InitializationStatus) {
        }

        private fun onAppLovinInitialized(configuration: AppLovinSdkConfiguration) {
            GMLog.i("AppLovinSdk-MAX init success: ")
        }

        @SuppressLint("StaticFieldLeak")
        fun getInstance(): AdManager {
            // Double-checked locking: the outer check avoids locking once the instance exists, and
            // the inner check stops two threads that both saw null from each creating one.
            if (instance == null) {
                synchronized(lock) {
                    if (instance == null) {
                        instance = AdManager()
                    }
                }
            }
            return instance!!
        }
    }
}
