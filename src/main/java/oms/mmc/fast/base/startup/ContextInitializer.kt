/*
 * Runs as an androidx.startup initializer with no dependencies. It stores the given Context into
 * the shared ContextProvider and returns that same provider, so later reads of
 * ContextProvider.context find it set.
 */
package oms.mmc.fast.base.startup

import android.content.Context
import androidx.startup.Initializer
import oms.mmc.fast.base.util.ContextProvider

class ContextInitializer : Initializer<ContextProvider> {
    override fun dependencies(): MutableList<Class<out Initializer<*>>> {
        return mutableListOf()
    }

    override fun create(context: Context): ContextProvider {
        ContextProvider.getInstance().context = context
        return ContextProvider.getInstance()
    }
}
