/*
 * A process-wide singleton over BaseStorage that keeps the compass selection: a type number, a
 * picture tag and a background URL, each read and written under its own fixed key.
 */
package com.velviria.fengshui.pass

import com.velviria.fengshui.lib_base.utils.BaseStorage

class MobileStorage : BaseStorage() {

    companion object {
        private val instance = MobileStorage()

        @JvmStatic
        fun getInstance() = instance

        private const val SELECTED_TYPE = "compass_selected_type"
        private const val DEFAULT_PICTURE = "compass_default_picture"
        private const val SELECTED_BACKGROUND = "compass_selected_background"
    }

    /**
     * Falls back to 1 when no type has been stored yet.
     */
    fun getSelectedType() =
        getInt(SELECTED_TYPE, 1)

    fun setSelectedType(type: Int) {
        putInt(SELECTED_TYPE, type)
    }

    fun getDefaultPicture(): String = getString(DEFAULT_PICTURE, "")
    fun setDefaultPicture(pictureTag: String) {
        putString(DEFAULT_PICTURE, pictureTag)
    }

    fun getSelectedBackground(): String = getString(SELECTED_BACKGROUND, "")
    fun setSelectedBackground(bgUrl: String) {
        putString(SELECTED_BACKGROUND, bgUrl)
    }
}
