/*
 * Runs the given suspend block in the receiver scope and returns its result.
 */
package oms.mmc.fast.vm.util

import kotlinx.coroutines.CoroutineScope

private suspend fun CoroutineScope.doAsyncBlock(block: suspend CoroutineScope.() -> Any?): Any? {
    return block()
}
