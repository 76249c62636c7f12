/*
 * Background WorkManager job that walks every stored resource record and starts downloads, split
 * by resourceType into images and files. Images go through Glide's downloadOnly and files through
 * DownloadHelper plus OkDownload. Both report a finished file to CacheManager.markDownloadSuccess
 * via saveDownloadedPath. doWork only issues these requests and does not wait for them, so
 * Result.success means the requests were issued, not that the files arrived.
 */
package com.velviria.sdk.resourceget.work

import android.content.Context
import android.text.TextUtils
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.lzy.okserver.OkDownload
import com.velviria.sdk.resourceget.ResourceGetManager
import com.velviria.sdk.resourceget.bean.ResourceBean
import com.velviria.sdk.resourceget.constant.ResourceType
import com.velviria.sdk.resourceget.util.DownloadHelper
import java.io.File

/**
 * 功能：后台执行下载任务
 */
class DownloadService(private val context: Context ,workerParameters: WorkerParameters)
    : Worker(context, workerParameters) {

    companion object {
        /**
         * Each call enqueues a new one-time request with no constraints or unique name, so
         * repeated calls can run the job more than once.
         */
        fun enqueue(context: Context){
            // 构建WorkRequest
            val bugWorkRequest = OneTimeWorkRequest.Builder(DownloadService::class.java)
                .build()
            WorkManager.getInstance(context).enqueue(bugWorkRequest)
        }
    }

    override fun doWork(): Result {
        try {
            ResourceGetManager.getResourceListManager()
                .getAllResources()
                .groupBy {
                    it.resourceType
                }.let { groupList ->
                    // 下载图片
                    downloadImages(groupList[ResourceType.IMAGE])
                    // 下载文件
                    downloadFiles(groupList[ResourceType.FILE])
                }
        }catch (e :Exception){
            // Any exception while reading records or issuing requests makes the whole run fail;
            // errors inside the asynchronous downloads do not reach here.
            return Result.failure()
        }
        return Result.success()
    }

    private fun downloadImages(bean :List<ResourceBean>?) {
       // Records already marked downloaded with a path are skipped, and the rest are requested
       // again on every run.
       bean?.let { beans ->
           // 处理图片类型资源
           beans.forEach { bean ->
               if(bean.isDownloadSuccess
                   && !TextUtils.isEmpty(bean.cachePath)
               ){
                   // 跳过本地已缓存资源，仅下载资源列表中本地未缓存的资源
                   return@forEach
               }
               // 使用 Glide 下载图片
               Glide.with(context)
                   .downloadOnly()
                   .load(bean.resourceUrl)
                   .listener(object : RequestListener<File> {
                       override fun onResourceReady(
                           resource: File?,
                           model: Any?,
                           target: Target<File>?,
                           dataSource: DataSource?,
                           isFirstResource: Boolean
                       ): Boolean {
                           // 资源下载成功，保存下载路径
                           resource?.let {
                               saveDownloadedPath(
                                   resourceBean = bean,
                                   cachePath = resource.absolutePath
                               )
                           }
                           // Returning false lets Glide pass the result on to the request's target
                           // as usual.
                           return false
                       }

                       override fun onLoadFailed(
                           e: GlideException?,
                           model: Any?,
                           target: Target<File>?,
                           isFirstResource: Boolean
                       ): Boolean {
                           // A failed image is only logged and its record stays unmarked, so the
                           // next run requests it again.
                           e?.printStackTrace()
                           return false
                       }
                   }).submit()
           }
       }
    }

    private fun downloadFiles(beans: List<ResourceBean>?) {
        beans?.let { list ->
            list.forEach { bean ->
                // 使用 DownloadHelper 下载文件
                val tag = DownloadService::class.java.simpleName
                // No downloaded check is made here, so every FILE record is passed to
                // DownloadHelper on each run.
                DownloadHelper.loadFileFromUrl(tag,bean){
                    // 资源下载成功，更新资源状态
                    val isSuccess = it != null
                    if (isSuccess) {
                        saveDownloadedPath(
                            resourceBean = bean,
                            cachePath = it.absolutePath
                        )
                    }
                }
            }
        }
        // Runs even when there are no file records, starting whatever tasks OkDownload holds.
        OkDownload.getInstance().startAll()
    }

    /**
     * 保存下载路径到本地
     */
    private fun saveDownloadedPath(resourceBean: ResourceBean, cachePath :String) {
        // markDownloadSuccess keeps a path already stored, so downloading a record again does not
        // overwrite it.
        ResourceGetManager.getCacheManager().markDownloadSuccess(resourceBean,cachePath)
    }

    /**
     * pauseAll pauses every task in the OkDownload instance, not only the ones this run added.
     */
    override fun onStopped() {
        // 当 Worker 被停止时，取消所有下载任务
        OkDownload.getInstance().pauseAll()
        super.onStopped()
    }

}
