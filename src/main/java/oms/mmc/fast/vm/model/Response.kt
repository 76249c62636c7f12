/*
 * Result holder pairing data with a throwable; it counts as successful only when no throwable is
 * set, whatever the data.
 */
package oms.mmc.fast.vm.model

import java.io.Serializable

class Response<T> constructor (var data: T?,

                               var throwable: Throwable?) : Serializable {
    var core: Int = 0
    var msg: String = ""
    val isSuccessful: Boolean
        get() = throwable == null
}
