/*
 * Builds a loading dialog with a transparent background from the library layout. A tap outside
 * cancels it, and the optional function runs on every dismiss, whether the user or the code closes
 * it.
 */
package oms.mmc.gmad.video

import android.content.Context
import android.view.LayoutInflater
import androidx.appcompat.app.AlertDialog
import oms.mmc.gmad.R

class LoadingDialog(context: Context) : AlertDialog(context) {
    init {
        window?.setBackgroundDrawableResource(android.R.color.transparent)
    }

    companion object {
        fun createLoading(context: Context, function: (() -> Unit)? = null): LoadingDialog {
            return LoadingDialog(context).apply {
                setView(LayoutInflater.from(context).inflate(R.layout.gmlib_loading_dialog, null))
                setCanceledOnTouchOutside(true)
                setOnDismissListener {
                    function?.invoke()
                }
            }
        }
    }
}
