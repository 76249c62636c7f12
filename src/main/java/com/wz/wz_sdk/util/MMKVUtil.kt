/*
 * Hands out cached MMKV instances per key, and init must run before getMmkv. Only mmcsdk_info gets
 * its own multi-process store; other keys share the default instance.
 */
package com.wz.wz_sdk.util

import android.annotation.SuppressLint
import android.content.Context
import com.tencent.mmkv.MMKV

@SuppressLint("StaticFieldLeak")
object MMKVUtil {
    private val mmkvCache = mutableMapOf<String,MMKV>()
    fun init(context:Context){
        MMKV.initialize(context)
    }
     fun getMmkv(mapKey:String):MMKV {
         // Each key is resolved once, and later calls return the cached instance.
         if (mmkvCache[mapKey]==null){
             if (mapKey=="mmcsdk_info"){
                 mmkvCache[mapKey] = MMKV.mmkvWithID(mapKey,MMKV.MULTI_PROCESS_MODE)
             }else{
                 mmkvCache[mapKey] = MMKV.defaultMMKV()
             }
         }
         return mmkvCache[mapKey]!!
    }
}
