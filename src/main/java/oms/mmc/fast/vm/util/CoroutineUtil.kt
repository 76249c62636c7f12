/*
 * Owns a main-thread coroutine scope backed by a supervisor job and launches blocks in it.
 * Uncaught failures go to the default handler, which reports them through an optional callback.
 * Set errorHandler before launching so that failures reach the caller; cancel ends all launched
 * children.
 */
package oms.mmc.fast.vm.util

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlin.Lazy
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class CoroutineUtil {

    companion object {
        private val lazyInstance: Lazy<CoroutineUtil> = lazy {
            CoroutineUtil()
        }
    }

    /**
     * A supervisor job keeps one child's failure from cancelling its siblings or the scope.
     */
    private val job: CompletableJob = SupervisorJob()
    private val scope: CoroutineScope

    init {
        scope = CoroutineScope(Dispatchers.Main + job)
    }

    val exceptionHandler: CoroutineExceptionHandler = object :
        AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {

        override fun handleException(context: CoroutineContext, exception: Throwable) {
            // The callback runs first, then the trace is printed; with no callback set, the error
            // is only printed.
            errorHandler?.invoke(exception)
            exception.printStackTrace()
        }
    }

    var errorHandler: ((Throwable) -> Unit)? = null

    fun cancel() = job.cancel()

    fun doUILaunch(
        handler: CoroutineExceptionHandler,
        block: suspend CoroutineScope.() -> Unit
    ): Unit {
        scope.launch(Dispatchers.Main + handler) {
            block()
        }
    }
}
