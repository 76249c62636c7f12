/*
 * Acts as a normal state list drawable while also keeping the drawable added under the single-zero
 * state set as its default.
 */
package oms.mmc.fast.nodrawable

import android.graphics.drawable.Drawable
import android.graphics.drawable.StateListDrawable

class ProxyDrawable : StateListDrawable() {
    /**
     * A later default entry overwrites an earlier one.
     */
    private var defaultDrawable: Drawable? = null

    override fun addState(stateSet: IntArray?, drawable: Drawable) {
        // A state set holding only 0 marks the default drawable
        if (stateSet != null && stateSet.size == 1 && stateSet[0] == 0) {
            defaultDrawable = drawable
        }
        // Forwarded in every case, including the default, so the parent keeps the full state list.
        super.addState(stateSet, drawable)
    }
}
