package com.velviria.fengshui.lib_base.bean

import java.io.Serializable

/**
 * A server reply whose payload is under "data".
 */
open class HttpBodyBean<T> : Serializable {
    var data: T? = null
}
