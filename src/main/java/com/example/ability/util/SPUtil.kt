package com.example.ability.util

import android.content.Context
import oms.mmc.fast.base.util.ContextProvider

/**
 * Small key-value store of the billing helpers (the last purchase token), in the app's preferences.
 */
object SPUtil {

    private fun prefs() = ContextProvider.getInstance().context.getSharedPreferences("ability_pay", Context.MODE_PRIVATE)

    fun getString(key: String, def: String): String = prefs().getString(key, def) ?: def

    fun saveString(key: String, value: String?) {
        prefs().edit().putString(key, value).apply()
    }
}
