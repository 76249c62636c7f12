/*
 * Requests one runtime permission and maps its Boolean result onto a granted, denied or rationale
 * callback. launchWithCallbacks does this mapping, and requestPermission, launchByTip and
 * launchByDialog all end in it. launchByTip and launchByDialog wrap the callbacks with the base
 * class's tip and dialog actions. One AppDetailsSettingsLauncher, built from the same caller, is
 * handed to every denial callback. Running the dialog's callback after a rationale re-enters
 * launchByTip for another round.
 */
package oms.mmc.actresult.launcher

import androidx.activity.result.ActivityResultCaller
import androidx.activity.result.contract.ActivityResultContracts

class RequestPermissionLauncher(private val caller: ActivityResultCaller) : BaseRequestPermissionLauncher<String, Boolean>(caller, ActivityResultContracts.RequestPermission()) {
    private val settingsLauncher = AppDetailsSettingsLauncher(caller)

    @JvmOverloads
    fun requestPermission(permission: String, onGranted: () -> Unit) {
        launchWithCallbacks(permission, onGranted)
    }

    @JvmOverloads
    fun launchWithCallbacks(
            permission: String,
            onGranted: () -> Unit,
            onDenied: ((AppDetailsSettingsLauncher) -> Unit)? = null,
            onRationale: (() -> Unit)? = null
    ) {
        // A null or false result counts as denied. When showRationale is true, onRationale is
        // preferred and onDenied is the fallback. Otherwise only onDenied runs, and if neither
        // callback is set the denial is silent.
        launchRequest(permission) { granted ->
            if (granted == true) {
                onGranted()
            } else {
                if (caller.showRationale(permission)) {
                    if (onRationale != null) {
                        onRationale()
                    } else if (onDenied != null) {
                        onDenied(settingsLauncher)
                    }
                } else {
                    onDenied?.invoke(settingsLauncher)
                }
            }
        }
    }

    fun launchByTip(permission: String, msg: String, onGranted: () -> Unit) {
        // A permission that is already granted skips both the tip and the request.
        if (isPermissionGranted(permission)) {
            onGranted()
            return
        }

        showTip(arrayOf(permission), msg)

        // Each of the three outcomes dismisses the tip before running its own handler.
        launchWithCallbacks(
                permission,
                onGranted = {
                    dismissTip()
                    onGranted()
                },
                onDenied = { settingsLauncher ->
                    dismissTip()
                    tipAction()(listOf(permission), settingsLauncher)
                },
                onRationale = {
                    dismissTip()
                    dialogAction()(
                            listOf(permission),
                            {
                                // The dialog's callback restarts launchByTip, which checks the
                                // grant again and shows the tip again before requesting.
                                launchByTip(permission, msg) {
                                    onGranted()
                                    dismissTip()
                                }
                            }
                    )
                }
        )
    }

    fun launchByDialog(permission: String, msg: String, onGranted: () -> Unit) {
        // Nothing is requested until the dialog action runs the callback passed to it. A later
        // rationale shows the dialog again, and its callback continues with launchByTip.
        dialogAction()(
                listOf(permission),
                {
                    launchWithCallbacks(
                            permission,
                            onGranted,
                            onDenied = { tipAction()(listOf(permission), it) },
                            onRationale = {
                                dialogAction()(
                                        listOf(permission),
                                        {
                                            launchByTip(permission, msg) {
                                                onGranted()
                                            }
                                        }
                                )
                            }
                    )
                }
        )
    }
}
