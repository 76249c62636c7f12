/*
 * Base view model that runs coroutines on the main thread through its own CoroutineUtil and sends
 * their uncaught errors to an overridable hook.
 */
package oms.mmc.fast.vm

import android.content.Context
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import oms.mmc.fast.vm.util.CoroutineUtil

open class BaseViewModel : ViewModel() {

    var context: Context? = null

    private val coroutineUtil: CoroutineUtil = CoroutineUtil()

    init {
        // Failures caught by the default exception handler are forwarded to onError, so subclasses
        // see them.
        coroutineUtil.errorHandler = {
            onError(it)
        }
    }

    override fun onCleared() {
        super.onCleared()
        coroutineUtil.cancel()
        context = null
    }

    /**
     * Passing a custom handler replaces the default one, so onError is not called for that launch.
     */
    fun doUILaunch(
        handler: CoroutineExceptionHandler = coroutineUtil.exceptionHandler,
        block: suspend CoroutineScope.() -> Unit
    ) = coroutineUtil.doUILaunch(handler, block)

    /**
     * When [doUILaunch] catch error ,call this.
     */
    open fun onError(e: Throwable) {
    }
}
