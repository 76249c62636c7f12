/*
 * Turns a postcard that has passed ARouter's interceptors into a navigation on the stored
 * activity. For an activity route, onContinue builds an explicit intent from the postcard, posts a
 * launch through the activity's result contract to the UI thread, and then reports arrival to the
 * optional NavigationCallback. Fragment, BOARDCAST and content-provider routes only get an
 * instance built by reflection, and provider routes only read the provider. The activity field
 * must be assigned before onContinue and the postcard field before onInterrupt. The nested
 * LaunchRunnable repeats the launch step from fields set beforehand.
 */
package oms.mmc.actresult.router

import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.InterceptorCallback
import com.alibaba.android.arouter.facade.callback.NavigationCallback
import com.alibaba.android.arouter.facade.enums.RouteType
import oms.mmc.actresult.core.getContract

/**
 * Same behaviour as ContractNavigationCallback.
 */
class ContractNavigationCallbackCopy : InterceptorCallback {
    /**
     * Read on every call with a non-null postcard, so it must be assigned before ARouter continues
     * the chain.
     */
    lateinit var activity: FragmentActivity
    /**
     * onContinue's parameter shadows this field, so the two can hold different postcards.
     */
    lateinit var postcard: Postcard
    /**
     * When null, both the arrival report and the interrupt report are skipped.
     */
    var callback: NavigationCallback? = null
    /**
     * A null postcard ends the call with no navigation and no callback.
     */
    override fun onContinue(postcard: Postcard?) {
        if (postcard == null) {
            return
        }
        // Local snapshots bind the posted runnable and the arrival call to the values held at call
        // time.
        val activity = activity
        val callback = callback
        when (postcard.type) {
            RouteType.ACTIVITY -> {
                // The intent is explicit: it names the route's destination class and uses the
                // stored activity as its context.
                val intent = Intent(activity, postcard.destination).apply {
                    postcard.extras?.let {
                        this.putExtras(it)
                    }
                    if (postcard.flags != 0) {
                        this.flags = postcard.flags
                    }
                    postcard.action?.let {
                        this.action = postcard.action
                    }
                }
                val runnable = object : Runnable {
                    override fun run() {
                        // Only a pair of real animation ids changes the transition; -1 on either
                        // side leaves the default.
                        if (postcard.enterAnim != -1 && postcard.exitAnim != -1) {
                            activity.overridePendingTransition(postcard.enterAnim, postcard.exitAnim)
                        }
                        // The launch uses a callback that drops the outcome, so callers of this
                        // path never see result data.
                        getContract(activity)?.launch(
                            intent,
                            object : ActivityResultCallback<ActivityResult> {
                                override fun onActivityResult(result: ActivityResult) {
                                    // The default result callback ignores the result.
                                    result.resultCode
                                    result.data
                                }
                            }
                        )
                    }
                }
                // onArrival fires right after posting, so it can run before the launch.
                activity.runOnUiThread(runnable)
                // Arrival is reported once the launch is queued, not once it has happened.
                if (callback != null) {
                    callback.onArrival(postcard)
                }
            }
            RouteType.PROVIDER -> {
                // The provider is read for its effect only; nothing is returned to the caller.
                postcard.provider
            }
            RouteType.FRAGMENT, RouteType.BOARDCAST, RouteType.CONTENT_PROVIDER -> {
                val clazz = postcard.destination
                try {
                    // Needs a public no-argument constructor; if there is none, getConstructor
                    // throws and the catch below prints it.
                    val fragment = clazz.getConstructor().newInstance()
                    if (fragment is Fragment) {
                        // The fragment gets the postcard extras as arguments, but it is a local
                        // that is never attached or returned.
                        fragment.arguments = postcard.extras
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            else -> {
            }
        }
    }

    /**
     * Passes the stored postcard field, not the exception, to the callback.
     */
    override fun onInterrupt(exception: Throwable?) {
        // The thrown exception is not passed on; the listener only learns which postcard stopped.
        callback?.onInterrupt(postcard)
    }

    /**
     * Same as ContractNavigationCallback.LaunchRunnable; set all fields before run.
     */
    class LaunchRunnable : Runnable {
        /**
         * Reads all three lateinit fields, so any field left unset throws when the runnable runs.
         */
        override fun run() {
            if (postcard.enterAnim != -1 && postcard.exitAnim != -1) {
                activity.overridePendingTransition(postcard.enterAnim, postcard.exitAnim)
            }
            getContract(activity)?.launch(
                intent,
                object : ActivityResultCallback<ActivityResult> {
                    override fun onActivityResult(result: ActivityResult) {
                        // The default result callback ignores the result.
                        result.resultCode
                        result.data
                    }
                }
            )
        }

        lateinit var postcard: Postcard
        lateinit var activity: FragmentActivity
        lateinit var intent: Intent
    }
}
