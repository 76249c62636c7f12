/*
 * Runs the block and resumes the continuation with a Response that holds either the result or the
 * caught error.
 */
package oms.mmc.fast.vm.util

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import oms.mmc.fast.vm.model.Response

private suspend fun CoroutineScope.doIOSuspendBlock(continuation: Continuation<Response<Any?>>, block: suspend CoroutineScope.() -> Any?) {
    try {
        var result = block()
        continuation.resumeWith(Result.success(Response(result, null)))
    } catch (e: Throwable) {
        e.printStackTrace()
        // Failures are also resumed as success, so callers check isSuccessful instead of catching.
        continuation.resumeWith(Result.success(Response(null, e)))
    }
}
