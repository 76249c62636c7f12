/*
 * Starts or resumes the download of one resource URL through OkDownload, reusing the stored
 * download record when its file still has bytes on disk. A missing or empty file clears the
 * record's path. The record's status then decides whether to hand back the finished file, restore
 * the earlier task or request a new one. A listener registered under the caller's tag reports the
 * file, or null on error, and then removes itself.
 */
package com.velviria.sdk.resourceget.util

import android.text.TextUtils
import com.lzy.okgo.MMCHttp
import com.lzy.okgo.db.DownloadManager
import com.lzy.okgo.model.Progress
import com.lzy.okserver.OkDownload
import com.lzy.okserver.download.DownloadListener
import com.lzy.okserver.download.DownloadTask
import com.velviria.sdk.resourceget.bean.ResourceBean
import java.io.File

object DownloadHelper {

    /**
     * Returns the started task, or null when the finished file goes straight to the callback. The
     * tag also keys the listener for unRegister.
     */
    fun loadFileFromUrl(tag: String, resourceBean: ResourceBean, function: ((File?) -> Unit)?): DownloadTask? {
        var downloadTask: DownloadTask? = null
        val resourceUrl = resourceBean.resourceUrl

        /**
         * 先查询是否缓存过
         */
        val progress = DownloadManager.getInstance().get(resourceUrl)
        if (progress != null) {
            // 这里先做一层处理，如果数据库存了，但是本地哪里被干掉了，文件不存在了，当数据清掉，重新下载
            if (progress.filePath != null) {
                val tempFile = File(progress.filePath)
                // A record whose file is gone or zero bytes is treated as never downloaded: its
                // path is cleared and its status set to 0, so it reaches the new-request branch
                // below.
                if (!tempFile.exists() || tempFile.length() <= 0) {
                    progress.filePath = null
                    progress.status = 0
                }
            } else {
                progress.status = 0
                progress.filePath = null
            }
            // Statuses 1, 2 and 3 take the restore branch; every other value, including the 0 set
            // above, lands here.
            if (progress.status != 3 && progress.status != 1 && progress.status != 2) {
                /**
                 * 如果不存在，则需要开启
                 */
                val originFile = progress.filePath // 获取当前缓存路径
                if (TextUtils.isEmpty(originFile)) {
                    downloadTask = OkDownload.request(resourceUrl, MMCHttp.get(resourceUrl))
                } else {
                    originFile?.let {
                        val tempFile = File(originFile)
                        // Only status 5 with a non-empty file counts as already done, and with a
                        // callback the file is returned at once and no task is created.
                        if (tempFile.exists() && tempFile.length() > 0 && progress.status == 5) {
                            downloadTask = null
                            // without a callback the finished file is fetched again
                            function?.invoke(tempFile) ?: run {
                                downloadTask = OkDownload.request(resourceUrl, MMCHttp.get(resourceUrl))
                            }
                        } else {
                            downloadTask = OkDownload.request(resourceUrl, MMCHttp.get(resourceUrl))
                        }
                    } ?: run {
                        downloadTask = OkDownload.request(resourceUrl, MMCHttp.get(resourceUrl))
                    }
                }
            } else {
                /**
                 * 如果在请求等待中，则需要判断当前文件有没有缓存，有就不再重新下
                 */
                downloadTask = if (progress.filePath != null) {
                    val file = File(progress.filePath)
                    if (file.exists() && file.length() > 0) {
                        // Builds the task from the stored record rather than a new request,
                        // because the file already has bytes on disk.
                        OkDownload.restore(progress)
                    } else {
                        OkDownload.request(resourceUrl, MMCHttp.get(resourceUrl))
                    }
                } else {
                    OkDownload.request(resourceUrl, MMCHttp.get(resourceUrl))
                }
            }
        }
        // With no record at all, the URL was never requested, so a new task is created.
        if (progress == null) {
            downloadTask = OkDownload.request(resourceUrl, MMCHttp.get(resourceUrl))
        }
        downloadTask?.register(object : DownloadListener(tag) {
            override fun onStart(progress: Progress?) {
                downloadTask?.start()
            }

            override fun onProgress(progress: Progress?) {
            }

            override fun onError(progress: Progress?) {
                function?.invoke(null)
                downloadTask?.unRegister(tag)
            }

            // An empty finished file never reaches the callback, but the listener is still
            // removed.
            override fun onFinish(t: File?, progress: Progress?) {
                t?.let {
                    if (it.length() > 0) {
                        function?.invoke(File(it.absolutePath))
                    }
                }
                downloadTask?.unRegister(tag)
            }

            override fun onRemove(progress: Progress?) {

            }
        })
        downloadTask?.start()
        return downloadTask
    }
}
