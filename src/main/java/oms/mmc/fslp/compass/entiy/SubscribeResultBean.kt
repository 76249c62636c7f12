/*
 * Serializable response model holding a code, a message and nested data with expired_at.
 */
package oms.mmc.fslp.compass.entiy

import java.io.Serializable

class SubscribeResultBean : Serializable {
    var code: Int = 0
    var msg: String? = null
    var data: DataBean? = null

    class DataBean : Serializable {
        var expired_at: Long = 0
    }
}
