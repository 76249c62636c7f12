package oms.mmc.actresult.launcher

import android.content.Context
import androidx.activity.result.ActivityResultCaller
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import androidx.fragment.app.Fragment

/**
 * Registers the contract on the caller when built (so it must be built before the caller is
 * started) and hands each result to the callback of the latest request.
 */
open class BaseActivityResultLauncher<I, O>(
    caller: ActivityResultCaller?,
    contract: ActivityResultContract<I, O>?
) {
    protected var resultCaller: ActivityResultCaller? = caller
    private var callback: ((O?) -> Unit)? = null
    private val launcher: ActivityResultLauncher<I>? =
        if (caller != null && contract != null) caller.registerForActivityResult(contract) { callback?.invoke(it) } else null

    protected val context: Context?
        get() = when (val c = resultCaller) {
            is Context -> c
            is Fragment -> c.context
            else -> null
        }

    fun launchRequest(input: I, callback: (O?) -> Unit) {
        this.callback = callback
        launcher?.launch(input)
    }
}
