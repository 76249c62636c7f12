/*
 * Requests several runtime permissions together and sorts the result map into a full grant, a
 * denial needing rationale or another denial. launch does the sorting and hands denial lists to
 * onDenied along with a shared settings launcher. launchByTip wraps launch with a tip shown during
 * the request and calls itself again when the rationale handler retries.
 */
package oms.mmc.actresult.launcher

import androidx.activity.result.ActivityResultCaller
import androidx.activity.result.contract.ActivityResultContracts

class RequestMultiplePermissionsLauncher(private val activityResultCaller: ActivityResultCaller) : BaseRequestPermissionLauncher<Array<String>, Map<String, Boolean>>(activityResultCaller, ActivityResultContracts.RequestMultiplePermissions()) {
    /**
     * One settings launcher, passed to every onDenied call.
     */
    private val settingsLauncher = AppDetailsSettingsLauncher(activityResultCaller)

    fun launchByTip(
        vararg permissions: String,
        msg: String,
        onAllGranted: () -> Unit
    ) {
        // If everything is already granted, onAllGranted runs at once with no tip and no request.
        if (isAllGranted(*permissions)) {
            onAllGranted()
        } else {
            showTip(*permissions, msg = msg)
            launch(*permissions, onAllGranted = {
                dismissTip()
                onAllGranted()
            }, onDenied = defaultDeniedHandler(), onNext = {
                dismissTip()
                rationaleHandler().invoke(it) {
                    // Each retry calls launchByTip again, so the grant check and the tip are
                    // repeated.
                    launchByTip(*permissions, msg = msg) { onAllGranted() }
                }
            })
        }
    }

    @JvmOverloads
    fun launch(
        vararg permissions: String,
        onAllGranted: () -> Unit,
        onDenied: (List<String>, AppDetailsSettingsLauncher) -> Unit,
        onNext: ((List<String>) -> Unit)? = null
    ) {
        launchForResult(permissions as Array<String>) {
            // A null or empty result is checked against the current grant state; an explicit
            // false value or a missing grant reaches the denial branches.
            if (it != null && it.containsValue(false)) {
                val denied = it.filterValues { v -> !v }.map { entry -> entry.key }
                // Denied permissions that go to onNext when it is given
                val needRationale = denied.filter { p -> activityResultCaller.showRationale(p) }
                // Example: {CAMERA=true, RECORD_AUDIO=false} with rationale due for RECORD_AUDIO
                // gives onNext([RECORD_AUDIO]). Without rationale, it goes to
                // onDenied([RECORD_AUDIO]).
                if (needRationale.isNotEmpty()) {
                    if (onNext != null) {
                        onNext(needRationale)
                    } else {
                        onDenied(needRationale, settingsLauncher)
                    }
                } else {
                    onDenied(denied, settingsLauncher)
                }
            } else if (!it.isNullOrEmpty() || isAllGranted(*permissions)) {
                onAllGranted()
            } else {
                // Lists only the permissions that are not granted when each is checked on its own,
                // for a null or empty result map.
                onDenied(permissions.filter { p -> !isAllGranted(p) }, settingsLauncher)
            }
        }
    }
}
