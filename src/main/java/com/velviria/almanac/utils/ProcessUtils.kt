package com.velviria.almanac.utils

import com.velviria.fengshui.lib_base.utils.Utils

object ProcessUtils {

    // True when running in the process named after the application package
    @JvmStatic
    fun isMainProcess(): Boolean {
        // Compares the app package name with the current process name, so any secondary process
        // with a suffixed name gives false.
        return Utils.getApp().packageName == Utils.getCurrentProcessName()
    }
}
