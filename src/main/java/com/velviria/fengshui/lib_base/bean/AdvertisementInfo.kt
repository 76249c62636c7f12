/*
 * Describes one ad entry by id, name and type, with two snake_case JSON keys renamed through Gson.
 */
package com.velviria.fengshui.lib_base.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class AdvertisementInfo(
    val id: String,
    val name: String,
    val type: String,
    @SerializedName("google_id")
    val googleId: String,
    @SerializedName("type_text")
    val typeText: String
) : Serializable
