/*
 * Gives each Application.ActivityLifecycleCallbacks method an empty body, so subclasses override
 * only the events they need, as ActivityProvider does for activity creation and destruction.
 */
package oms.mmc.activityprovider

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * Open so anonymous objects and other classes can extend it.
 */
open class ActivityLifecycleCallbacksAdapter : Application.ActivityLifecycleCallbacks {
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }

    override fun onActivityStarted(activity: Activity) {
    }

    override fun onActivityResumed(activity: Activity) {
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
    }
}
