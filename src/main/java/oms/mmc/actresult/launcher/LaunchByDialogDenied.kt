/*
 * Passes denied permissions that need rationale to the launcher's rationale handler, with
 * LaunchByDialogRetry as the callback that starts a retry.
 */
package oms.mmc.actresult.launcher

internal class LaunchByDialogDenied(
    private val launcher: RequestMultiplePermissionsLauncher,
    private val permissions: Array<String>,
    private val msg: String,
    private val onAllGranted: () -> Unit
) : (List<String>) -> Unit {
    override fun invoke(list: List<String>) {
        launcher.rationaleHandler()
            .invoke(list, LaunchByDialogRetry(launcher, permissions, msg, onAllGranted))
    }
}
