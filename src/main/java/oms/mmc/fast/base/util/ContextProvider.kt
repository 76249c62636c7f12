/*
 * Process-wide holder for one Context, set by ContextInitializer at startup; reading context
 * before it is set throws.
 */
package oms.mmc.fast.base.util

import android.content.Context

class ContextProvider {
    lateinit var context: Context

    companion object {
        private val instance = ContextProvider()

        @JvmStatic
        fun getInstance(): ContextProvider {
            return instance
        }
    }
}
