/*
 * Tracks the app's live activities in a stack. When the eager singleton is built, it registers
 * lifecycle callbacks on the Application that push each activity when it is created and remove it
 * when it is destroyed. Activities created before that registration are never recorded.
 */
package oms.mmc.activityprovider

import android.app.Activity
import android.app.Application
import android.os.Bundle
import oms.mmc.fast.base.util.ContextProvider
import java.util.Stack

class ActivityProvider {
    companion object {
        /**
         * Built when the companion loads, so ContextProvider must already hold a context at that
         * point.
         */
        private val instance = ActivityProvider()

        @JvmStatic
        fun getInstance() = instance
    }

    private val activities: Stack<Activity?> = Stack()

    init {
        (ContextProvider.getInstance().context.applicationContext as Application?)
            ?.registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacksAdapter() {
                override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                    super.onActivityCreated(activity, savedInstanceState)
                    addActivity(activity)
                }

                override fun onActivityDestroyed(activity: Activity) {
                    super.onActivityDestroyed(activity)
                    removeActivity(activity)
                }
            })
    }

    fun addActivity(activity: Activity?) {
        activities.add(activity)
    }

    fun removeActivity(activity: Activity?) {
        if (activity != null) {
            // Removes one equal entry per call; null entries stay in the stack.
            activities.remove(activity)
        }
    }
}
