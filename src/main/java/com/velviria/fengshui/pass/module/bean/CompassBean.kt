/*
 * Holds one compass entry whose tag string decides which kind of compass it is, plus an optional
 * JSON content string that is parsed each time a helper reads it. Entries sort by their type
 * parsed as an integer.
 */
package com.velviria.fengshui.pass.module.bean

import java.io.Serializable
import org.json.JSONObject

data class CompassBean(
    var id: Int,
    var title: String,
    var type: String,
    var img: String,
    var tag: String,
    var thumbnail: String,
    var sort: Int,
    var content: String?
) : Serializable, Comparable<CompassBean> {
    override fun compareTo(other: CompassBean): Int {
        // Throws NumberFormatException if either type is not an integer string, so sorting needs
        // numeric types.
        return this.type.toInt().compareTo(other.type.toInt())
    }

    fun isBaGuaLuoPan(): Boolean {
        return "bagualuopan" == tag
    }
    fun isNormalFreeCompass(): Boolean {
        return "putongluopan" == tag
    }
    /**
     * 是否是VIP付费的指南针
     */
    fun isVipPan(): Boolean {
        return tag.contains("vip") || tag.contains("VIP")
    }
    fun getHdCompassColorType(): Int {
        // A null content gives -1, unparsable JSON also gives -1, but valid JSON without colorType
        // gives 0.
        var colorType = -1
        if (content != null) {
            try {
                val contentJSON = JSONObject(content)
                colorType = contentJSON.optInt("colorType", 0)
            } catch (e: Exception) {
                return -1
            }

        }
        return colorType
    }

    fun isHasDetailIntroduce(): Boolean {
        var isHaveDetail = 0
        if (content != null) {
            try {
                val contentJSON = JSONObject(content)
                // Only a value of exactly 1 returns true; a missing key, any other value or a
                // parse failure falls through to false.
                isHaveDetail = contentJSON.optInt("isHaveDetail", 0)
                if (isHaveDetail == 1) {
                    return true;
                }
            } catch (e: Exception) {
            }

        }
        return false

    }

    fun isHdFreeCompass(): Boolean {
        return "hdCompasss1" == tag
    }
}
