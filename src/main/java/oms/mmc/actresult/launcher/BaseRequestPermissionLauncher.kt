package oms.mmc.actresult.launcher

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.pm.PackageManager
import android.widget.Toast
import androidx.activity.result.ActivityResultCaller
import androidx.activity.result.contract.ActivityResultContract
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/** Whether the system asks to explain the permission before requesting it again. */
fun ActivityResultCaller.showRationale(permission: String): Boolean = when (this) {
    is Activity -> ActivityCompat.shouldShowRequestPermissionRationale(this, permission)
    is Fragment -> shouldShowRequestPermissionRationale(permission)
    else -> false
}

fun FragmentActivity.resultCaller(): Context = this

/**
 * Permission requests with a tip shown while the system prompt is up, an explanation dialog before
 * a retry, and a denial dialog that leads to the app's settings page.
 */
open class BaseRequestPermissionLauncher<I, O>(
    caller: ActivityResultCaller?,
    contract: ActivityResultContract<I, O>?
) : BaseActivityResultLauncher<I, O>(caller, contract) {

    private var tip: Toast? = null

    fun launchForResult(input: I, callback: (O?) -> Unit) = launchRequest(input, callback)

    fun isPermissionGranted(permission: String): Boolean {
        val ctx = context ?: return false
        return ContextCompat.checkSelfPermission(ctx, permission) == PackageManager.PERMISSION_GRANTED
    }

    fun isAllGranted(vararg permissions: String): Boolean = permissions.all { isPermissionGranted(it) }

    @JvmName("showTipArray")
    fun showTip(permissions: Array<String>, msg: String) = showTip(*permissions, msg = msg)

    fun showTip(vararg permissions: String, msg: String) {
        val ctx = context ?: return
        tip?.cancel()
        tip = Toast.makeText(ctx, msg, Toast.LENGTH_LONG).also { it.show() }
    }

    fun dismissTip() {
        tip?.cancel()
        tip = null
    }

    /** After a final denial: tells which permissions are missing and offers the settings page. */
    fun tipAction(): (List<String>, AppDetailsSettingsLauncher) -> Unit = { permissions, settings ->
        context?.let {
            AlertDialog.Builder(it).setMessage(permissions.joinToString("\n"))
                .setPositiveButton(android.R.string.ok) { _, _ -> settings.launch() }
                .setNegativeButton(android.R.string.cancel, null).show()
        }
    }

    /** Explains the permissions; confirming runs the request. */
    fun dialogAction(): (List<String>, () -> Unit) -> Unit = { permissions, onConfirm ->
        context?.let {
            AlertDialog.Builder(it).setMessage(permissions.joinToString("\n"))
                .setPositiveButton(android.R.string.ok) { _, _ -> onConfirm() }
                .setNegativeButton(android.R.string.cancel, null).show()
        }
    }

    fun defaultDeniedHandler(): (List<String>, AppDetailsSettingsLauncher) -> Unit = tipAction()

    fun rationaleHandler(): (List<String>, () -> Unit) -> Unit = dialogAction()
}
