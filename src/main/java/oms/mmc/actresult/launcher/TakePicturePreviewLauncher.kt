/*
 * Captures a camera preview and forwards the resulting Bitmap, which may be null, to an optional
 * callback. LaunchTakePicturePreview wraps the launcher and callback as a no-argument function. It
 * calls launchTakePicturePreview through the companion, so the launch can be kept and run later.
 */
package oms.mmc.actresult.launcher

import android.graphics.Bitmap
import androidx.activity.result.ActivityResultCallback

/**
 * 拍摄单个照片（低分辨率版本）并将结果返回为将每个像素表示为 ARGB_8888 格式的位图
 */
class TakePicturePreviewLauncher : BaseCameraPermissionLauncher<Void, Bitmap>() {

    private fun launchTakePicturePreview(callback: ActivityResultCallback<Bitmap>?) {
        launchPreview { bitmap -> deliverBitmapResult(callback, bitmap) }
    }

    private class LaunchTakePicturePreview(
            private val launcher: TakePicturePreviewLauncher,
            private val callback: ActivityResultCallback<Bitmap>
    ) : () -> Unit {
        override fun invoke() {
            dispatchTakePicturePreview(launcher, callback)
        }
    }

    companion object {
        private fun dispatchTakePicturePreview(
                launcher: TakePicturePreviewLauncher,
                callback: ActivityResultCallback<Bitmap>?
        ) {
            launcher.launchTakePicturePreview(callback)
        }

        private fun deliverBitmapResult(callback: ActivityResultCallback<Bitmap>?, bitmap: Bitmap?) {
            // A null callback drops the result without error.
            callback?.onActivityResult(bitmap)
        }
    }
}
