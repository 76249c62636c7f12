/*
 * Extends BaseStorage and builds one private instance when the companion object loads.
 */
package oms.mmc.fslp.compass

import com.velviria.fengshui.lib_base.utils.BaseStorage

class CompassStorage : BaseStorage() {
    companion object {
        private val instance = CompassStorage()
    }
}
