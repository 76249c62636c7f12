/*
 * Mutable, serializable result holding a code, an optional message and nested data with an expiry.
 */
package com.velviria.fengshui.lib_base.bean

import java.io.Serializable

class SubscribeResultBean : Serializable {
    var code = 0
    var msg: String? = null
    var data: DataBean? = null

    class DataBean : Serializable {
        /**
         * Stays 0 when the source omits expired_at.
         */
        var expired_at: Long = 0
    }
}
