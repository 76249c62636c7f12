/*
 * Requests the permissions once, runs onAllGranted on a full grant, sends other denials to the
 * default denial handler and hands denials that need rationale to LaunchByDialogDenied.
 */
package oms.mmc.actresult.launcher

internal class LaunchByDialogAction(
    private val launcher: RequestMultiplePermissionsLauncher,
    private val permissions: Array<String>,
    private val onAllGranted: () -> Unit,
    private val msg: String
) : () -> Unit {
    override fun invoke() {
        launcher.launch(*permissions, onAllGranted = LaunchByDialogAllGranted(onAllGranted),
            onDenied = launcher.defaultDeniedHandler(),
            onNext = LaunchByDialogDenied(launcher, permissions, msg, onAllGranted))
    }
}
