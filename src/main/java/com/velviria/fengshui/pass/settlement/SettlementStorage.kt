/*
 * Persists the order record list as one JSON string under a fixed key in BaseStorage, reached
 * through a shared instance.
 */
package com.velviria.fengshui.pass.settlement

import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.talvavan.pay.model.RecordModel
import com.velviria.fengshui.lib_base.utils.BaseStorage
import java.util.ArrayList

/**
 * 记录的本地存储
 */
class SettlementStorage : BaseStorage() {

    var recordModelListCache: List<RecordModel>
        get() {
            val json = getString("record_model_list_cache", "")
            val lastResult: MutableList<RecordModel> = ArrayList()
            // Reading gives an empty list when the stored string is empty or Gson throws while
            // parsing it. Otherwise Gson builds the list from the TypeToken.
            try {
                if (!TextUtils.isEmpty(json)) {
                    return Gson().fromJson(json, object : TypeToken<List<RecordModel>>() {}.type)
                }
            } catch (ignored: Exception) {
            }
            return lastResult
        }
        set(list) {
            putString("record_model_list_cache", Gson().toJson(list))
        }

    companion object {
        /**
         * 获得单例
         */
        @JvmStatic
        val instance: SettlementStorage = SettlementStorage()
    }
}
