/*
 * Records a video into a Uri supplied by the caller. It reports that Uri when the recorded file is
 * non-empty, or null otherwise. Small function classes capture a launcher, a Uri and a callback
 * and call dispatchTakeVideo, which calls launchTakeVideo. On completion, deliverVideoResult reads
 * the file size through getVideoSize, so the host context's content resolver must still be
 * reachable when the result arrives.
 */
package oms.mmc.actresult.launcher

import android.database.Cursor
import android.net.Uri
import android.provider.MediaStore
import androidx.activity.result.ActivityResultCallback

class TakeVideoLauncher : BaseCameraPermissionLauncher<Uri, Boolean>() {

    /**
     * 返回指定URI路径的文件字节长度
     *
     * @param uri 文件URI
     * @return 返回指定文件字节长度
     */
    private fun getVideoSize(uri: Uri): Long {
        val cursor: Cursor? = hostContext().contentResolver.query(
                uri,
                arrayOf(MediaStore.Video.VideoColumns.SIZE),
                null,
                null,
                null
        )
        // A null cursor counts as size 0, which later leads to a null result.
        cursor ?: return 0L
        // use closes the cursor on every path, including the branches that return 0.
        return cursor.use {
            if (!it.moveToFirst()) 0L else {
                val columnIndex = it.getColumnIndex(MediaStore.Video.VideoColumns.SIZE)
                // getColumnIndex returns -1 when the SIZE column is absent, and that case also
                // reads as 0 instead of throwing.
                if (columnIndex >= 0) {
                    it.getLong(columnIndex)
                } else {
                    0L
                }
            }
        }
    }

    private fun launchTakeVideo(uri: Uri, callback: ActivityResultCallback<Uri>?) {
        launchRequest(uri) { granted -> deliverVideoResult(uri, this, callback, granted) }
    }

    private class LaunchForMediaImage(
            private val launcher: TakeVideoLauncher,
            private val uri: Uri,
            private val callback: ActivityResultCallback<Uri>
    ) : () -> Unit {
        override fun invoke() {
            dispatchTakeVideo(launcher, uri, callback)
        }
    }

    private class LaunchTakeVideo(
            private val launcher: TakeVideoLauncher,
            private val uri: Uri,
            private val callback: ActivityResultCallback<Uri>
    ) : () -> Unit {
        override fun invoke() {
            dispatchTakeVideo(launcher, uri, callback)
        }
    }

    companion object {
        private fun dispatchTakeVideo(
                launcher: TakeVideoLauncher,
                uri: Uri,
                callback: ActivityResultCallback<Uri>?
        ) {
            launcher.launchTakeVideo(uri, callback)
        }

        // Success is judged by the size of the recorded file, not by the returned flag
        private fun deliverVideoResult(
                uri: Uri?,
                launcher: TakeVideoLauncher,
                callback: ActivityResultCallback<Uri>?,
                granted: Boolean?
        ) {
            val size = if (uri != null) launcher.getVideoSize(uri) else 0L
            // For example, a provider that reports SIZE 0 for the Uri is treated as a failure and
            // delivers null.
            if (size > 0L) {
                callback?.onActivityResult(uri)
            } else {
                callback?.onActivityResult(null)
            }
        }
    }
}
