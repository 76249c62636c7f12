/*
 * Extensions that fill a NavigationParamsOptions from key/value pairs and start an ARouterApi
 * navigation with a request code from an Activity, a Fragment, or a path string with a
 * FragmentManager. Each navigation call creates the route and attaches its launching context. It
 * then copies the pairs through withInParams and runs the caller's init block on the options
 * before navigating.
 */
package oms.mmc.actresult.router

import android.app.Activity
import android.os.Parcelable
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

inline fun <reified T : Any> NavigationParamsOptions.withInParams(vararg params: Pair<String, T?>): NavigationParamsOptions =
    apply {
        // Null values are dropped, so their keys never reach the options. All pairs share one T,
        // so mixed pairs such as "id" to 5 and "name" to "x" infer T as Any. Each value is still
        // routed by its runtime type: 5 goes to withInt and "x" to withCharSequence.
        params.forEach { (key, value) ->
            value ?: return@forEach

            when (value) {
                is Byte -> {
                    withByte(key, value)
                }

                is Short -> {
                    withShort(key, value)
                }

                is Int -> {
                    withInt(key, value)
                }

                is Boolean -> {
                    withBoolean(key, value)
                }

                is Char -> {
                    withChar(key, value)
                }

                is Long -> {
                    withLong(key, value)
                }

                is Float -> {
                    withFloat(key, value)
                }

                is Double -> {
                    withDouble(key, value)
                }

                is CharSequence -> {
                    withCharSequence(key, value)
                }

                is Parcelable -> {
                    withParcelable(key, value)
                }

                else -> {
                    withSerializable(key, value)
                }
            }
        }
    }

inline fun <reified T : Any> Activity.navigation(
    path: String,
    requestCode: Int,
    vararg params: Pair<String, T?>,
    init: NavigationParamsOptions.() -> Unit = {}
) {
    ARouterApi.getInstance()
        .create(path)
        .appendIntent(this)
        .withInParams(*params)
        .navigation(requestCode) {
            init()
        }
}

inline fun <reified T : Any> Fragment.navigation(
    path: String,
    requestCode: Int,
    vararg params: Pair<String, T?>,
    init: NavigationParamsOptions.() -> Unit = {}
) {
    ARouterApi.getInstance()
        .create(path)
        .appendFragment(this)
        .withInParams(*params)
        .navigation(requestCode) {
            init()
        }
}

inline fun <reified T : Any> String.navigation(
    fm: FragmentManager,
    requestCode: Int,
    vararg params: Pair<String, T?>,
    init: NavigationParamsOptions.() -> Unit = {}
) {
    ARouterApi.getInstance()
        .create(this)
        .appendFragmentManager(fm)
        .withInParams(*params)
        .navigation(requestCode) {
            init()
        }
}
