/*
 * Sends named events to Firebase Analytics through one lazily created instance, built from the
 * first context passed in and reused on every later call; the two-argument overload sends an empty
 * Bundle.
 */
package oms.mmc.gmad.event

import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics

/**
 *  description : 广告上报火神事件
 */
object FireBaseEventUpload {

    private var analytics: FirebaseAnalytics? = null

    private fun initAnalytics(context: Context) {
        if (analytics == null) {
            analytics = FirebaseAnalytics.getInstance(context)
        }
    }

    /**
     *  上传事件
     */
    fun uploadEvent(context: Context, eventName: String) {
        uploadEvent(context, eventName, Bundle())
    }

    fun uploadEvent(context: Context, eventName: String, params: Bundle) {
        initAnalytics(context)

        analytics!!.logEvent(eventName, params)

    }
}
