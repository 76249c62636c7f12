/*
 * Retries through launchByTip, which shows the msg tip during the request unless all are already
 * granted, and repeats itself after further rationale.
 */
package oms.mmc.actresult.launcher

internal class LaunchByDialogRetry(
    private val launcher: RequestMultiplePermissionsLauncher,
    private val permissions: Array<String>,
    private val msg: String,
    private val onAllGranted: () -> Unit
) : () -> Unit {
    override fun invoke() {
        launcher.launchByTip(
            *permissions, msg = msg,
            onAllGranted = LaunchByDialogRetryAllGranted(onAllGranted)
        )
    }
}
