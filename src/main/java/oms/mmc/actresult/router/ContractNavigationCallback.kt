/*
 * Continues an ARouter navigation once the interceptors let it pass. For activity routes it builds
 * an Intent from the postcard's extras, flags and action. It then applies any transition on the UI
 * thread and launches the Intent through the result contract from getContract. The activity and
 * postcard fields must be set before ARouter calls back, and the optional callback is told of
 * arrival or interruption.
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

class ContractNavigationCallback : InterceptorCallback {
    /**
     * Must be assigned before onContinue runs; reading it unset throws
     * UninitializedPropertyAccessException.
     */
    lateinit var activity: FragmentActivity
    /**
     * Read only by onInterrupt, which reports this field rather than any postcard passed to
     * onContinue.
     */
    lateinit var postcard: Postcard
    var callback: NavigationCallback? = null
    override fun onContinue(postcard: Postcard?) {
        // A null postcard ends here without notifying the callback.
        if (postcard == null) {
            return
        }
        val activity = activity
        // Copying the mutable property into a local val lets the null check below smart-cast it.
        val callback = callback
        when (postcard.type) {
            RouteType.ACTIVITY -> {
                val intent = Intent(activity, postcard.destination).apply {
                    postcard.extras?.let {
                        this.putExtras(it)
                    }
                    // Zero means no flags were requested, so the Intent keeps its defaults.
                    if (postcard.flags != 0) {
                        this.flags = postcard.flags
                    }
                    postcard.action?.let {
                        this.action = postcard.action
                    }
                }
                val runnable = object : Runnable {
                    override fun run() {
                        // -1 marks an unset animation, so the transition is overridden only when
                        // both are given.
                        if (postcard.enterAnim != -1 && postcard.exitAnim != -1) {
                            activity.overridePendingTransition(postcard.enterAnim, postcard.exitAnim)
                        }
                        // If getContract returns null, nothing is launched and no error is raised.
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
                // Off the UI thread this only posts the launch, so onArrival below can fire before
                // the activity starts.
                activity.runOnUiThread(runnable)
                if (callback != null) {
                    callback.onArrival(postcard)
                }
            }
            RouteType.PROVIDER -> {
                postcard.provider
            }
            RouteType.FRAGMENT, RouteType.BOARDCAST, RouteType.CONTENT_PROVIDER -> {
                val clazz = postcard.destination
                try {
                    // Needs a public no-argument constructor; any failure is printed, not
                    // rethrown.
                    val fragment = clazz.getConstructor().newInstance()
                    if (fragment is Fragment) {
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

    override fun onInterrupt(exception: Throwable?) {
        // The exception is dropped; only the stored postcard reaches the callback.
        callback?.onInterrupt(postcard)
    }

    /**
     * Repeats the launch steps of the inline runnable, taking its inputs from the three fields
     * below, which must all be set before run.
     */
    class LaunchRunnable : Runnable {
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
