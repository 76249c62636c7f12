/*
 * Groups four AdvertisementInfo records, one per ad kind, into a serializable value that Gson can
 * map from JSON.
 */
package com.velviria.fengshui.lib_base.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Advertisement(
    val screenshots: AdvertisementInfo,
    val original: AdvertisementInfo,
    @SerializedName("screenshots_award")
    val screenshotsAward: AdvertisementInfo,
    val banner: AdvertisementInfo
) : Serializable
