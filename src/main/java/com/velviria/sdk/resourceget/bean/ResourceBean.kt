/*
 * Describes one resource to fetch: its URL, its type, a priority set by the caller, and where and
 * whether it was downloaded.
 */
package com.velviria.sdk.resourceget.bean

import com.velviria.sdk.resourceget.constant.ResourceType
import java.io.Serializable
import java.util.Locale

/**
 * 资源基本信息
 *
 */
data class ResourceBean(
        val resourceUrl: String?, // 资源地址
        var resourceType: ResourceType?,  // 资源类型
        var priority: Int = 0,  // 这里的优先级是自定义的处理优先级的，设定默认值为0
        var cachePath: String? = null,  // 本地地址
        var isDownloadSuccess: Boolean = false // 是否下载了
) : Serializable {
    /**
     * Picks the type from the URL's ending, ignoring case: "a/B.PNG" becomes IMAGE, while
     * "a/b.pdf" or "a/b.png?x=1" becomes FILE; a null URL leaves the type null.
     */
    constructor(resourceUrl: String?) : this(resourceUrl, null) {
        resourceUrl?.let {
            val lowUrl = it.lowercase(Locale.getDefault())
            if (lowUrl.endsWith(".jpg") || lowUrl.endsWith(".png") || lowUrl.endsWith(".jpeg")
                    || lowUrl.endsWith(".gif") || lowUrl.endsWith(".webp")) {
                resourceType = ResourceType.IMAGE
            } else {
                resourceType = ResourceType.FILE
            }
        }
    }
}
