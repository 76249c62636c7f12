/*
 * Result callback that ignores both the result code and the returned intent.
 */
package oms.mmc.actresult.router

import android.content.Intent

internal object InnerNavigationNoOp : (Int, Intent?) -> Unit {
    override fun invoke(resultCode: Int, data: Intent?) {
    }
}
