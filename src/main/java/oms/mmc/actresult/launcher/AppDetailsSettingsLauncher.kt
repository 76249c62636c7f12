package oms.mmc.actresult.launcher

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCaller
import androidx.activity.result.contract.ActivityResultContracts

/** Opens this app's details page in the system settings, where the user can grant permissions. */
class AppDetailsSettingsLauncher(caller: ActivityResultCaller) :
    BaseActivityResultLauncher<Intent, ActivityResult>(caller, ActivityResultContracts.StartActivityForResult()) {

    @JvmOverloads
    fun launch(onResult: (ActivityResult?) -> Unit = {}) {
        val ctx = context ?: return
        launchRequest(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", ctx.packageName, null)), onResult)
    }
}
