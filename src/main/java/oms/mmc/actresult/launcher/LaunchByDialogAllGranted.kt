/*
 * Forwards a full grant from the first request to onAllGranted.
 */
package oms.mmc.actresult.launcher

internal class LaunchByDialogAllGranted(
    private val onAllGranted: () -> Unit
) : () -> Unit {
    override fun invoke() {
        onAllGranted()
    }
}
