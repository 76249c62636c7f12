/*
 * Result callback that does nothing with the result code or data.
 */
package oms.mmc.actresult.router

import android.content.Intent

internal object NavigationNoOp : (Int, Intent?) -> Unit {
    override fun invoke(resultCode: Int, data: Intent?) {
    }
}
