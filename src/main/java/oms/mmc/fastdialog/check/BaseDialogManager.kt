/*
 * Starts the chain the subclass builds under the fixed key "fast", replacing whatever builder that
 * key held before.
 */
package oms.mmc.fastdialog.check

import androidx.fragment.app.FragmentActivity

abstract class BaseDialogManager : BaseMultiDialogManager() {

    fun show(activity: FragmentActivity?) {
        showChain(activity, "fast") {
            createBuilder(activity)
        }
    }

    protected abstract fun createBuilder(activity: FragmentActivity?): Builder
}
