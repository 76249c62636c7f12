/*
 * Takes a picture into a Uri supplied by the caller, then reports that Uri on success or null
 * otherwise. Each of the two private function classes captures a launcher, a Uri and a callback.
 * When invoked, each goes through the companion's dispatchTakePicture into launchCamera, so a
 * launch can be stored and run later as a no-argument function.
 */
package oms.mmc.actresult.launcher

import android.net.Uri
import androidx.activity.result.ActivityResultCallback

class TakePictureLauncher : BaseCameraPermissionLauncher<Uri, Boolean>() {

    private fun launchCamera(uri: Uri, callback: ActivityResultCallback<Uri>?) {
        launchRequest(uri) { granted -> deliverPictureResult(callback, uri, granted) }
    }

    private class LaunchForMediaImage(
            private val launcher: TakePictureLauncher,
            private val uri: Uri,
            private val callback: ActivityResultCallback<Uri>
    ) : () -> Unit {
        override fun invoke() {
            dispatchTakePicture(launcher, uri, callback)
        }
    }

    private class LaunchTakePicture(
            private val launcher: TakePictureLauncher,
            private val uri: Uri,
            private val callback: ActivityResultCallback<Uri>
    ) : () -> Unit {
        override fun invoke() {
            dispatchTakePicture(launcher, uri, callback)
        }
    }

    companion object {
        private fun dispatchTakePicture(
                launcher: TakePictureLauncher,
                uri: Uri,
                callback: ActivityResultCallback<Uri>?
        ) {
            launcher.launchCamera(uri, callback)
        }

        private fun deliverPictureResult(callback: ActivityResultCallback<Uri>?, uri: Uri, granted: Boolean?) {
            // Only an explicit true delivers the Uri. False and null both deliver null, so callers
            // must check the value they receive.
            if (granted == true) {
                callback?.onActivityResult(uri)
            } else {
                callback?.onActivityResult(null)
            }
        }
    }
}
