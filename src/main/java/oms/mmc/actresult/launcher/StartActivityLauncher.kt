/*
 * Starts an activity from an Intent and unpacks the ActivityResult into a result code and an
 * optional data Intent for a two-argument callback.
 */
package oms.mmc.actresult.launcher

import android.content.Intent
import androidx.activity.result.ActivityResult

@Deprecated("")
class StartActivityLauncher protected constructor() : BaseActivityResultLauncher<Intent, ActivityResult>(null, null) {

    fun launchIntent(intent: Intent, onActivityResult: (resultCode: Int, data: Intent?) -> Unit) {
        launchRequest(intent) { result -> dispatchActivityResult(onActivityResult, result) }
    }

    companion object {
        private fun dispatchActivityResult(
            onActivityResult: (resultCode: Int, data: Intent?) -> Unit,
            result: ActivityResult?
        ) {
            // A null result skips the callback entirely.
            result?.let { onActivityResult(it.getResultCode(), it.getData()) }
        }
    }
}
