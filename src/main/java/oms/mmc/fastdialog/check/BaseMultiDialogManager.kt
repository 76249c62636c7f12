/*
 * Links checks into a chain and starts it from the first entry, keeping each builder in a shared
 * map under the caller's key, so a newer chain with the same key replaces the older one.
 */
package oms.mmc.fastdialog.check

import androidx.fragment.app.FragmentActivity

abstract class BaseMultiDialogManager {
    class Builder {
        private val checks = mutableListOf<AbstractDialogCheck>()

        fun addDialogCheck(
            dialog: AbstractDialogCheck,
            isFinish: Boolean = false
        ): Builder {
            // The first check becomes head, and each later one is linked as the successor of the
            // previous last check.
            if (checks.isEmpty()) {
                dialog.setAsChainHead()
            } else {
                checks.lastOrNull()?.setNextCheck(dialog)
            }
            if (isFinish) {
                // Drops this check from the list once showNext hands over from it.
                dialog.setFinishCallback { checks.remove(dialog) }
            }
            checks.add(dialog)
            return this
        }

        fun getChecks() = checks
    }

    companion object {
        private val builders = hashMapOf<String, Builder>()

        @JvmStatic
        fun showChain(
            activity: FragmentActivity?,
            key: String,
            block: () -> Builder
        ) {
            val builder = block().also { builders[key] = it }
            builder.getChecks().firstOrNull()?.show(activity)
        }
    }
}
