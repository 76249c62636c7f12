/*
 * Gson-mapped serializable payload: the click_intercept key fills clickIntercept, alongside a
 * nullable BCData list.
 */
package oms.mmc.repository.dto.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class BCTimingModel(@SerializedName("click_intercept")
                         var clickIntercept: Int,
                         var list: List<BCData>?) : Serializable {

    /**
     * True only when clickIntercept is 0; any nonzero value gives false.
     */
    val isClickIntercept: Boolean
        get() = clickIntercept == 0
}
