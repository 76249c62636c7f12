/*
 * Suspends on the given block within the receiver scope and returns whatever it produces.
 */
package oms.mmc.fast.vm.util

import kotlinx.coroutines.CoroutineScope

private suspend fun CoroutineScope.doIOLaunchBlock(block: suspend CoroutineScope.() -> Any?): Any? {
    return block()
}
