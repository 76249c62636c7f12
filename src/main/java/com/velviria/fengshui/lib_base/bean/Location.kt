/*
 * Holds a location's type and text, mapped from snake_case JSON keys by Gson.
 */
package com.velviria.fengshui.lib_base.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Location(
    @SerializedName("location_type")
    val locationType: String,
    @SerializedName("location_text")
    val locationText: String
) : Serializable
