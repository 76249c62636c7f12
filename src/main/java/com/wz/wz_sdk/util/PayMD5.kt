package com.wz.wz_sdk.util

/**
 * MD5 of a string (upper-case hex), the same digest the app's pay library computes.
 */
class PayMD5 private constructor() {
    fun md5(str: String): String? = oms.mmc.pay.PayMD5.md5HexOfString(str)

    companion object {
        val instance = PayMD5()
    }
}
