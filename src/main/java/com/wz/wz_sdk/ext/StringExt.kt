/*
 * Reads one key from a string holding a JSON object, falling back to the default when the string
 * is empty or fails to parse.
 */
package com.wz.wz_sdk.ext

import org.json.JSONObject

fun String.optJsonString(key:String ,defaultValue:String = ""):String{
    if (this.isEmpty()) return defaultValue;
    return try {
        JSONObject(this).optString(key,defaultValue)
    }catch (error:Exception){
        defaultValue
    }
}

fun String.optJsonDouble(key:String ,def:Double):Double{
    if (this.isEmpty()) return def;
    return try {
        JSONObject(this).optDouble(key,def)
    }catch (error:Exception){
        def
    }
}

fun String.optJsonValue(key:String ,def:Any? = null):Any? {
    if (this.isEmpty()) return def;
    return try {
        // An absent key makes opt return null, so def is returned instead.
        JSONObject(this).opt(key)?:def
    }catch (error:Exception){
        def
    }
}
