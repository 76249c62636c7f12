/*
 * Has androidx.startup hand back the ActivityProvider singleton; depending on ContextInitializer
 * makes that initializer run first, so ContextProvider holds a context when the provider's init
 * block reads it.
 */
package oms.mmc.activityprovider.startup

import android.content.Context
import androidx.startup.Initializer
import oms.mmc.activityprovider.ActivityProvider
import oms.mmc.fast.base.startup.ContextInitializer

class ActivityProviderInitializer : Initializer<ActivityProvider> {
    override fun create(context: Context): ActivityProvider {
        return ActivityProvider.getInstance()
    }

    override fun dependencies(): MutableList<Class<out Initializer<*>>> {
        return mutableListOf(
            ContextInitializer::class.java
        )
    }
}
