/*
 * A serializable record that ties a request URL to its local cache path and a download flag.
 */
package com.velviria.sdk.resourceget.bean

import java.io.Serializable

data class CacheBean(
        val requestUrl: String,
        var cachePath: String?,
        var isDownloadSuccess: Boolean? = false
) : Serializable
