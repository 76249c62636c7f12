/*
 * Interceptor callback that completes an ARouter navigation itself so that activity routes are
 * launched for a result. Its activity, callback and postcard fields are lateinit and must be
 * assigned before ARouter calls onInterrupt or onContinue. If navigationCallback is set, it is
 * told about interruption and arrival.
 */
package oms.mmc.actresult.router

import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.InterceptorCallback
import com.alibaba.android.arouter.facade.callback.NavigationCallback
import com.alibaba.android.arouter.facade.enums.RouteType
import oms.mmc.actresult.core.registerForActivityResult

internal class NavigationInterceptor : InterceptorCallback {

    lateinit var activity: FragmentActivity
    var navigationCallback: NavigationCallback? = null
    lateinit var callback: (Int, Intent?) -> Unit
    lateinit var postcard: Postcard

    /**
     * Reports the stored postcard, not the throwable, to the navigation callback.
     */
    override fun onInterrupt(e: Throwable?) {
        navigationCallback?.onInterrupt(postcard)
    }

    override fun onContinue(postcard: Postcard?) {
        postcard ?: return
        // Fields are copied into locals so the posted UI runnable uses the values held when
        // onContinue ran.
        val activity = activity
        val callback = navigationCallback
        val onActivityResult = this.callback
        when (postcard.type) {
            // 处理Activity的情况
            RouteType.ACTIVITY -> {
                // Build intent
                val intent = Intent(activity, postcard.destination)
                postcard.extras?.let {
                    intent.putExtras(it)
                }

                // Set flags.
                val flags = postcard.flags
                // Zero flags leave the intent's default flags untouched.
                if (0 != flags) {
                    intent.flags = flags
                }

                // Set Action
                val action = postcard.action
                if (action != null) {
                    intent.action = postcard.action
                }

                // Navigation in main looper.
                activity.runOnUiThread {
                    // A value of -1 marks an unset animation, so the transition is applied only
                    // when both animations are set.
                    if (postcard.enterAnim != -1 && postcard.exitAnim != -1) {
                        activity.overridePendingTransition(postcard.enterAnim, postcard.exitAnim)
                    }
                    activity.registerForActivityResult(intent, onActivityResult)
                }

                // Arrival is reported right after the launch is posted, before any result comes
                // back.
                callback?.onArrival(postcard)
            }

            RouteType.PROVIDER -> {
                postcard.provider
            }

            // 以下三种类型先实例化目标类,若为Fragment则设置参数
            RouteType.BOARDCAST, RouteType.CONTENT_PROVIDER, RouteType.FRAGMENT -> {
                val fragmentMeta = postcard.destination
                try {
                    // Targets need a public no-argument constructor; a failure is printed and
                    // otherwise ignored.
                    val instance = fragmentMeta.getConstructor().newInstance()
                    if (instance is Fragment) {
                        instance.arguments = postcard.extras
                    }
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }

            else -> {
                // other cases
            }
        }
    }

}
