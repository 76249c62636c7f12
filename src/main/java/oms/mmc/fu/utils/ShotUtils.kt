/*
 * Captures views as bitmaps and saves them to a file in a given or app-specific pictures folder,
 * optionally adding a copy to the shared image collection through MediaStore. saveView captures
 * the view through ScreenshotUtil and passes the result to saveScreenshot. saveScreenshot calls
 * onStart on the caller's thread and hands saveToFile to ThreadPoolManage. saveToFile writes the
 * file, then posts success or error, and finally completion, through
 * ThreadPoolManage.runOnUiThread. On success it may call saveToGallery, which inserts a JPEG copy
 * on the cached pool. A listener therefore sees onStart, then either onSaveSuccess or onSaveError,
 * then onComplete.
 */
package oms.mmc.fu.utils

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.view.View
import oms.mmc.fu.DadePlugin
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStream

object ShotUtils {

    /**
     * 外部存储是否已挂载
     */

    private fun isExternalStorageMounted(): Boolean {
        return Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()
    }

    /**
     * 通过 MediaStore 将图片写入系统相册
     */
    private fun saveBitmapToMediaStore(fileName: String, bitmap: Bitmap) {
        val values = ContentValues()
        try {
            values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName)
            values.put(MediaStore.Images.Media.DESCRIPTION, fileName)
            // RELATIVE_PATH is only set from Android Q on, which puts the image under Pictures; on
            // older versions the provider picks the location.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)
            }
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
            val uri =
                DadePlugin.getInstance().application.contentResolver?.insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    values
                )
            // If the insert returns null, nothing is written and no error is reported; callers get
            // no signal either way.
            if (uri != null) {
                var os: OutputStream? = null
                os =
                    DadePlugin.getInstance().application.contentResolver?.openOutputStream(uri)
                if (os != null) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, os)
                    os.flush()
                    os.close()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // savePath 保存的文件夹路径
    private fun saveToFile(
        savePath: String?,
        context: Context?,
        saveName: String?,
        bitmap: Bitmap,
        saveGallery: Boolean,
        mSaveImageListener: SaveImageListener
    ) {
        try {
            // A null or empty savePath falls back to getSavePath, which is the app's external
            // Pictures folder when storage is mounted and a context is given.
            val path = if (savePath.isNullOrEmpty()) {
                getSavePath(context)
            } else {
                savePath
            }
            val dir = File(path)
            // Only one directory level is created, so a savePath whose parent folders are missing
            // will fail at createNewFile and end up in the error path.
            if (!dir.exists() && !dir.isDirectory) {
                dir.mkdir()
            }
            // saveName "card" becomes "card.jpg". A null or empty name becomes the current time in
            // milliseconds plus ".jpg", so two saves in the same millisecond share a name.
            val fileName = if (saveName.isNullOrEmpty()) {
                "${System.currentTimeMillis()}.jpg"
            } else "$saveName.jpg"
            val file = File(dir, fileName)
            // An existing file with the same name is replaced, not kept beside the new one.
            if (file.exists()) {
                file.delete()
            }
            file.createNewFile()
            val fOut = FileOutputStream(file)
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, fOut)
            fOut.flush()
            fOut.close()
            // The path reported to onSaveSuccess is this file's absolute path. The album copy,
            // when requested, is written separately and is not reflected in that path.
            ThreadPoolManage.runOnUiThread(context) {
                notifySaveSuccess(
                    saveGallery,
                    fileName,
                    bitmap,
                    mSaveImageListener,
                    file
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
            ThreadPoolManage.runOnUiThread(context) { notifySaveError(mSaveImageListener, e) }
        } finally {
            // The finally block posts completion after the success or error post, so onComplete
            // follows either outcome and is not skipped when writing throws.
            ThreadPoolManage.runOnUiThread(context) { notifySaveFinished(mSaveImageListener) }
        }
    }

    private fun notifySaveSuccess(
        saveGallery: Boolean,
        fileName: String,
        bitmap: Bitmap,
        mSaveImageListener: SaveImageListener,
        file: File
    ) {
        // Called from the posted success block, this only queues the MediaStore insert on the
        // cached pool, so onSaveSuccess can arrive before the album copy exists.
        if (saveGallery) {
            ShotUtils.saveToGallery(fileName, bitmap)
        }
        mSaveImageListener.onSaveSuccess(file.absolutePath)
    }

    private fun notifySaveError(mSaveImageListener: SaveImageListener, e: Exception) {
        mSaveImageListener.onSaveError(e.message.toString())
    }

    private fun notifySaveFinished(mSaveImageListener: SaveImageListener) {
        mSaveImageListener.onComplete()
    }

    fun getSavePath(context: Context?): String {
        return if (isExternalStorageMounted() && context != null) {
            context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)?.absolutePath ?: ""
        } else {
            ""
        }
    }

    /**
     * 在线程池中将图片保存到相册
     */
    fun saveToGallery(fileName: String, bitmap: Bitmap?) {
        // A null bitmap is silently ignored.
        if (bitmap != null) {
            ThreadPoolManage.getInstance().cachedPool.execute {
                saveBitmapToMediaStore(fileName, bitmap)
            }
        }
    }


    /**
     * 保存截屏
     * savePath: 根据savePath路径创建文件目录
     * saveName: 保存图片的名称
     *
     */
    fun saveScreenshot(
        context: Context?,
        bitmap: Bitmap?,
        mSaveImageListener: SaveImageListener,
        savePath: String?,
        saveName: String?,
        saveGallery: Boolean
    ) {
        // onStart runs synchronously on the calling thread before any work is scheduled.
        mSaveImageListener.onStart()
        try {
            if (bitmap != null) {
                // The file write runs through ThreadPoolManage instead of the calling thread, so
                // saveScreenshot returns before the file exists.
                ThreadPoolManage.getInstance()
                    .execute(3) {
                        saveToFile(
                            savePath,
                            context,
                            saveName,
                            bitmap,
                            saveGallery,
                            mSaveImageListener
                        )
                    }
            } else {
                // With no bitmap, such as a null view or one with zero size, error and completion
                // are reported at once on the calling thread, and onSaveSuccess is never called.
                mSaveImageListener.onSaveError("图片保存失败")
                mSaveImageListener.onComplete()
            }
        } catch (e: Exception) {
            mSaveImageListener.onSaveError("图片保存失败")
            mSaveImageListener.onComplete()
            e.printStackTrace()
        }
    }

    /**
     * 多屏幕截屏
     */
    fun shotMultiView(view: View?): Bitmap? {
        // Only captured: saveScreenshot saves it, to the album as well when its saveGallery is set.
        return if (view == null) null else ScreenshotUtil.captureView(
            view, null
        )
    }


    /**
     * 保存任意view至内置存储卡
     */
    fun saveView(
        context: Context?,
        shotView: View?,
        savePath: String?,
        saveImageListener: SaveImageListener,
        fileName: String?
    ) {
        // A null savePath saves only to the app folder. Any non-null savePath, even an empty one,
        // also adds a copy to the album.
        if (savePath == null) {
            saveScreenshot(
                context,
                shotMultiView(shotView),
                saveImageListener,
                savePath,
                fileName,
                false
            )
        } else {
            saveScreenshot(
                context,
                shotMultiView(shotView),
                saveImageListener,
                savePath,
                fileName,
                true
            )
        }

    }

    /**
     * Callbacks for one save request: onStart comes first, then exactly one of onSaveSuccess or
     * onSaveError, then onComplete.
     */
    interface SaveImageListener {
        // 保存开始前回调
        fun onStart()

        // UI线程执行保存后回调
        fun onSaveSuccess(path: String)

        // UI线程执行保存失败回调
        fun onSaveError(message: String)

        // UI线程执行保存操作结束后回调
        fun onComplete()
    }
}
