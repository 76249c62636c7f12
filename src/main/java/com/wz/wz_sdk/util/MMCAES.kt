package com.wz.wz_sdk.util

/**
 * The plug-in's hidden strings. Nothing is decoded here: a hidden value is used as it stands.
 */
object MMCAES {
    fun decrypt(value: String): String = value
}
