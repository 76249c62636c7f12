/*
 * Keeps the application and sets up the key-value store, the HTTP client and a download folder
 * under the app cache directory. It then lets callers start the download service. getInstance
 * returns one shared manager, and two more accessors return the cache and resource-list
 * singletons. init must run before startDownloadService, which needs the stored application.
 */
package com.velviria.sdk.resourceget

import android.app.Application
import com.lzy.okgo.MMCHttp
import com.lzy.okserver.OkDownload
import com.velviria.sdk.resourceget.work.CacheManager
import com.velviria.sdk.resourceget.work.DownloadService
import com.velviria.sdk.resourceget.work.ResourceListManager
import com.tencent.mmkv.MMKV
import java.io.File
import kotlin.jvm.JvmStatic

class ResourceGetManager {

    /**
     * Stays null until init runs, and while it is null startDownloadService does nothing.
     */
    private var application: Application? = null

    /**
     * 初始化
     */
    fun init(application: Application) {
        this.application = application
        MMKV.initialize(application)
        MMCHttp.getInstance().init(application)
        val cacheDirPath = application.cacheDir.absolutePath + File.separator + "resource_get_file_cache"
        // Every OkDownload task saves into this folder, for example
        // "<cacheDir>/resource_get_file_cache".
        OkDownload.getInstance().setFolder(cacheDirPath)
    }

    /**
     * 开启下载服务
     */
    fun startDownloadService() {
        this.application?.let {
            DownloadService.enqueue(it)
        }
    }

    companion object {
        private val lazyInstance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { ResourceGetManager() }

        @JvmStatic
        fun getInstance(): ResourceGetManager {
            return lazyInstance
        }

        @JvmStatic
        fun getCacheManager(): CacheManager {
            return CacheManager.instance
        }

        @JvmStatic
        fun getResourceListManager(): ResourceListManager {
            return ResourceListManager.instance
        }
    }
}
