/*
 * Answers cache lookups for resource URLs from the records kept by LocalDataUtil, and starts
 * downloads when a lookup misses. A record counts as a hit when it is marked downloaded and has a
 * non-empty cachePath. isCached and getCachedFile also require that file to exist with a non-zero
 * length; otherwise they reset the record, store it and delete the URL's entry from OkGo's
 * DownloadManager. Finished downloads come back through markDownloadSuccess, which writes the path
 * into the stored record. One shared instance is created lazily under a lock.
 */
package com.velviria.sdk.resourceget.work

import android.content.Context
import android.graphics.Bitmap
import android.text.TextUtils
import com.lzy.okgo.db.DownloadManager
import com.velviria.sdk.resourceget.ResourceGetManager
import com.velviria.sdk.resourceget.bean.ResourceBean
import com.velviria.sdk.resourceget.util.DownloadHelper
import com.velviria.sdk.resourceget.util.GlideHelper
import com.velviria.sdk.resourceget.util.LocalDataUtil
import java.io.File

/**
 * 功能：缓存管理类
 */
class CacheManager private constructor() {

    companion object {
        val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { CacheManager() }
    }

    // 当前资源请求列表
    private val localDataUtil = LocalDataUtil()

    /**
     * 从网络获取资源并缓存
     */
    private fun downloadFileFromNet(resourceBean: ResourceBean, callback: ((File?) -> Unit)? = null) {
        // The record is updated before callback runs, so a caller reading the store inside it sees
        // the new path; a null file is passed on without touching the record. save() is called
        // only when loadFileFromUrl returns non-null.
        DownloadHelper.loadFileFromUrl(resourceBean.resourceUrl ?: "",resourceBean){ file ->
            // 资源下载成功，更新资源状态
            val isSuccess = file != null
            if (isSuccess) {
                markDownloadSuccess(resourceBean, file.absolutePath)
            }
            // 结果回调
            callback?.invoke(file)
        }?.save()
    }

    /**
     * 标记为已经下载成功的
     */
    fun markDownloadSuccess(resourceBean: ResourceBean,cachePath :String) {
        // Writes only when the bean is not yet marked downloaded or lacks a path; a bean already
        // holding a path keeps it, and the new cachePath is ignored.
        if (!resourceBean.isDownloadSuccess || TextUtils.isEmpty(resourceBean.cachePath)) {
            // 当前资源已经缓存
            resourceBean.cachePath = cachePath
            resourceBean.isDownloadSuccess = true
            localDataUtil.updateResource(resourceBean)
        }
    }

    /**
     * 检查是否已经缓存
    */
    fun isCached(resourceUrl : String?) : Boolean {
        // Returns false at once for a null URL, an unknown URL or a record not marked downloaded,
        // and those cases change nothing.
        resourceUrl?.let { url ->
            localDataUtil.findByResourceUrl(url)?.let { resourceBean ->
                if (resourceBean.isDownloadSuccess) {
                    // 已经缓存成功
                    if (!TextUtils.isEmpty(resourceBean.cachePath)) {
                        val cachedFile = resourceBean.cachePath?.let { File(it) }
                        // Only an existing file longer than zero bytes counts. Otherwise the
                        // record is marked not downloaded and its download entry is dropped, so
                        // the next lookup misses.
                        if (cachedFile?.exists() == true && cachedFile.length() > 0) {
                            return true
                        }
                    }
                    // 删除缓存的
                    resourceBean.cachePath = null
                    resourceBean.isDownloadSuccess = false
                    localDataUtil.updateResource(resourceBean)
                    DownloadManager.getInstance().delete(url)
                }
            }
        }
        return false
    }

    /**
     * 加载图片
     */
    fun loadBitmap(context: Context, resourceUrl: String?, callback: (Bitmap) -> Unit) {
        // A null URL does nothing and the callback is never called; it is also skipped when Glide
        // yields a null bitmap. A record without the success mark falls back to the network, as an
        // unknown URL does.
        resourceUrl?.let { url ->
            localDataUtil.findByResourceUrl(url)?.let { resourceBean ->
                // 命中缓存
                if(resourceBean.isDownloadSuccess && !TextUtils.isEmpty(resourceBean.cachePath)){
                    // 命中缓存，直接使用本地缓存
                    GlideHelper.loadBitmapFromFile(context,resourceBean.cachePath!!) { it?.let(callback) }
                }else{
                    // 未命中缓存
                    GlideHelper.loadBitmapFromUrl(context, url) { it?.let(callback) }
                }
            } ?: run {
                // 无资源记录，直接从网络加载
                GlideHelper.loadBitmapFromUrl(context, url) { it?.let(callback) }
            }
        }
    }

    /**
     * 获取文件缓存,返回异步回调
     * 如果返回的是false 则未命中缓存，反之，命中缓存
     */
    fun getFileAsync(resourceUrl: String?, callback: ((File?) -> Unit)?): Boolean {
        // On a hit the callback runs synchronously before true is returned. On a miss false is
        // returned, and the callback runs later from the download, with null if it fails. A null
        // URL returns false and never calls back.
        resourceUrl?.let { url ->
            localDataUtil.findByResourceUrl(url)?.let { resourceBean ->
                if(resourceBean.isDownloadSuccess && !TextUtils.isEmpty(resourceBean.cachePath)){
                    // 命中缓存，直接使用本地缓存
                    callback?.invoke(File(resourceBean.cachePath!!))
                    return true
                }else{
                    // 未命中缓存
                    downloadFileFromNet(resourceBean, callback)
                }
            } ?: run {
                // 未缓存，请求放入列表中
                val newResourceBean = ResourceGetManager.getResourceListManager().addResource(url)
                // An unknown URL is first stored as a new record, so the download result has a
                // record to update.
                downloadFileFromNet(newResourceBean, callback)
            }
        }
        // 返回是否命中缓存
        return false
    }

    /**
     *  同步返回缓存
     */
    fun getCachedFile(resourceUrl: String?): File? {
        resourceUrl?.let { url ->
            localDataUtil.findByResourceUrl(url)?.let { resourceBean ->
                // 命中缓存
                if(resourceBean.isDownloadSuccess){
                    if(!TextUtils.isEmpty(resourceBean.cachePath)){
                        // 命中缓存，直接使用本地缓存
                        val cachedFile = resourceBean.cachePath?.let { File(it) }
                        if(cachedFile?.exists() == true && cachedFile.length() > 0){
                            return cachedFile
                        }
                    }
                    // 删除缓存的
                    resourceBean.cachePath = null
                    resourceBean.isDownloadSuccess = false
                    localDataUtil.updateResource(resourceBean)
                    DownloadManager.getInstance().delete(url)
                    // Starts a fresh download with no callback, so this call still returns null
                    // and a later call can find the file.
                    downloadFileFromNet(resourceBean)
                }
            }
        }
        // 若未命中，返回 null
        return null
    }
}
