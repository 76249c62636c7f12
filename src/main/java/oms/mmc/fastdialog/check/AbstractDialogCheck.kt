/*
 * Runs popups one after another as a chain: each check lazily builds its popup through
 * createPopupView, shows it, and when it is dismissed hands control to the next linked check. A
 * check whose factory returns null is skipped at once, and a blocked activity or an already
 * showing popup makes show return without effect. The finish callback runs after each handover, so
 * links and callbacks must be set before the chain starts.
 */
package oms.mmc.fastdialog.check

import androidx.fragment.app.FragmentActivity
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.enums.PopupStatus
import oms.mmc.fastdialog.util.DialogUtils

abstract class AbstractDialogCheck(
    private var activity: FragmentActivity?
) {
    private var popupView: BasePopupView? = null
    private var nextCheck: AbstractDialogCheck? = null
    private var chainHead: AbstractDialogCheck? = null
    private var finishCallback: (() -> Unit)? = null

    private fun isShowing(view: BasePopupView?): Boolean {
        return view != null && view.popupStatus == PopupStatus.Showing
    }

    private fun isBlocked(activity: FragmentActivity?): Boolean {
        return DialogUtils.isBlocked(activity)
    }

    private fun onViewDismissed(activity: FragmentActivity) {
        showNext(activity)
    }

    fun show(context: FragmentActivity?) {
        if (isBlocked(context)) return
        if (isShowing(popupView)) return

        // The popup and its dismiss listener are created only on the first call, and later calls
        // reuse that instance, so showing again does not stack listeners.
        if (popupView == null) {
            popupView = createPopupView(context!!)
            attachDismissListener(context, popupView)
        }

        // Without a popup this check is skipped and the chain moves on
        popupView?.let {
            showPopup(it)
        } ?: run {
            showNext(context)
        }
    }

    protected open fun attachDismissListener(context: FragmentActivity, popupView: BasePopupView?) {
        popupView?.setOnDismissListener {
            onViewDismissed(context)
        }
    }

    // Hands over to the next check in the chain, then runs the finish callback
    protected open fun showNext(context: FragmentActivity?) {
        nextCheck?.let {
            it.setAsChainHead()
            chainHead = null
            // The next check's show returns first, with its popup displayed or skipped onward, and
            // only then does this check's finish callback fire.
            nextCheck?.show(context)
        }
        finishCallback?.invoke()
    }

    protected open fun showPopup(dialog: BasePopupView) {
        dialog.show()
    }

    protected abstract fun createPopupView(activity: FragmentActivity): BasePopupView?

    fun setNextCheck(next: AbstractDialogCheck?) {
        nextCheck = next
    }

    fun setAsChainHead() {
        chainHead = this
    }

    fun setFinishCallback(listener: (() -> Unit)?) {
        finishCallback = listener
    }
}
