/*
 * Registers resource URLs in the stored list and reads it back through one shared, lazily created
 * instance. This list is what DownloadService walks and what CacheManager checks. It can also
 * record a URL and fetch it at once through Glide, marking the record downloaded when the file is
 * ready.
 */
package com.velviria.sdk.resourceget.work

import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.velviria.sdk.resourceget.ResourceGetManager
import com.velviria.sdk.resourceget.bean.ResourceBean
import com.velviria.sdk.resourceget.util.LocalDataUtil
import java.io.File

/**
 * 功能：添加资源管理类
 */
class ResourceListManager private constructor() {
    companion object{
        val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { ResourceListManager() }
    }

    // 当前资源请求列表
    private val localDataUtil = LocalDataUtil()

    /**
     * 添加资源
     */
    fun addResource(resourceUrl : String?): ResourceBean {
        // The returned bean is the newly built one even when the URL was already stored, in which
        // case the stored record is left as it was.
        val resourceBean = ResourceBean(resourceUrl = resourceUrl)
        localDataUtil.saveResource(resourceBean)
        return resourceBean
    }

    /**
     * 添加资源
    */
    fun addResources(resourceUrls : List<String>?) {
        // A null list stores nothing; URLs already present are skipped by saveResources.
        if (resourceUrls != null) {
            val resources = resourceUrls.map { url -> ResourceBean(resourceUrl = url) }
            localDataUtil.saveResources(resources)
        }
    }

    /**
     * 下载图片
    */
    fun downloadImage(context: Context, resourceUrl: String, successCallback: () -> Unit) {
        // The record is written before the request starts, so markDownloadSuccess has an entry to
        // update.
        val savedResourceBean = addResource(resourceUrl)
        Glide.with(context)
            .downloadOnly()
            .load(resourceUrl)
            .listener(object : RequestListener<File> {
                override fun onResourceReady(
                    resource: File?,
                    model: Any?,
                    target: Target<File>?,
                    dataSource: DataSource?,
                    isFirstResource: Boolean
                ): Boolean {
                    resource?.let { file ->
                        ResourceGetManager.getCacheManager().markDownloadSuccess(savedResourceBean, file.absolutePath)
                        // successCallback runs only when Glide hands back a file; on failure it is
                        // never called.
                        successCallback.invoke()
                    }
                    return false
                }

                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<File>?,
                    isFirstResource: Boolean
                ): Boolean {
                    e?.printStackTrace()
                    return false
                }
            }).submit()
    }

    /**
     * 获取所有资源
    */
    fun getAllResources(): List<ResourceBean> {
        // The stored list is parsed again on each call, so edits to the returned beans are not
        // saved.
        return localDataUtil.getAllResourceRequestList()
    }
}
