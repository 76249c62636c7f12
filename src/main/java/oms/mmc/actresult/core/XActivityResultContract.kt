/*
 * Wraps a launcher registered at construction: launch stores the given callback, then starts the
 * launcher, and each result goes to whichever callback was stored last.
 */
package oms.mmc.actresult.core

import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultCaller
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract

/**
 * XActivityResultContract非继承类
 */
class XActivityResultContract<I, O>(
    activityResultCaller: ActivityResultCaller,
    activityResultContract: ActivityResultContract<I, O>
) {

    private var callback: ActivityResultCallback<O>? = null

    private val launcher: ActivityResultLauncher<I>? =
        activityResultCaller.registerForActivityResult(activityResultContract) {
            dispatchResult(this, it)
        }

    private fun dispatchResult(owner: XActivityResultContract<I, O>, result: O) {
        owner.callback?.onActivityResult(result)
    }

    @JvmOverloads
    fun launch(input: I, callback: ActivityResultCallback<O>? = null) {
        // A second launch before a result arrives replaces the first callback.
        this.callback = callback
        launcher?.launch(input)
    }

    fun unregister() {
        // Releases the registration; the stored callback is kept.
        launcher?.unregister()
    }
}
