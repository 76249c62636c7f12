/*
 * Holds one advertisement record that Gson fills by the SerializedName keys, and derives display
 * values from its raw fields. Width and height strings become pixel sizes with a fallback. The
 * extend string is parsed on first lookup into a JSONObject cached in json and reused by later
 * lookups. Content and close types become boolean checks.
 */
package oms.mmc.repository.dto.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import oms.mmc.fast.base.ext.dpToPxInt
import oms.mmc.repository.dto.util.JSON
import org.json.JSONObject

data class BCData(
    var id: Int,
    var title: String,
    var flag: String,
    var products: String,
    @SerializedName("app_id")
    var appId: Int,
    @SerializedName("app_name")
    var appName: String,
    var version: String,
    @SerializedName("version_tag")
    var versionTag: String,
    @SerializedName("timing_id")
    var timingId: Int,
    var type: String,
    /** 页面id */
    @SerializedName("page_id") var pageId: String?,
    var content: String,
    @SerializedName("content_type")
    var contentType: String,
    @SerializedName("open_type")
    var openType: Int,
    @SerializedName("customer_type") var customerType: Int,
    @SerializedName("close_type")
    var closeType: Int,//关闭广告
    var img: String,
    var height: String?,
    var width: String?,
    var sort: Int,
    @SerializedName("daily_max_count") var dailyMaxCount: Int,
    var channel: Int,
    @SerializedName("track_point")
    var trackPoint: String?,//广告统计标识
    /**是否显示关闭按钮	1 显示 0不显示*/
    @SerializedName("show_close_button") var showCloseButton: Int,
    @SerializedName("start_time")
    var startTime: String,
    @SerializedName("end_time")
    var endTime: String,
    @SerializedName("created_at")
    var createdAt: String,
    @SerializedName("updated_at")
    var updatedAt: String,
    /**扩展字段*/
    @SerializedName("extend") var extendStr: String,
) : Serializable {
    /**
     * Created and filled only by getExtendValue. Once the extend object is cached here, later
     * changes to extendStr are not parsed again.
     */
    var json: JSON? = null

    // 将整数 dp 字符串转换为 px，不是整数时返回 def
    private fun changeSize(size: String?, def: Int = 345.dpToPxInt()): Int {
        val sizeNum = when {
            // For example, "40" becomes 40 and then its pixel value, while null, "" or "40.5" give
            // -1. A literal "-1" also falls back to def.
            size != null && size.toIntOrNull() != null -> size.toInt()
            else -> -1
        }
        return when (sizeNum) {
            -1 -> def
            else -> sizeNum.dpToPxInt()
        }
    }

    /**
     * Both return pixels, not dp. When the stored string is missing or not an integer, they return
     * def, which defaults to 345 dp in pixels.
     */
    fun getHeightDp(def: Int = 345.dpToPxInt()) = changeSize(height, def)
    fun getWidthDp(def: Int = 345.dpToPxInt()) = changeSize(width, def)


    /**
     * Returns null when extendStr is empty or parsing throws.
     */
    inline fun <reified T> getExtendValue(key: String): T? {
        if (json == null) json = JSON()
        json?.let { j ->
            if (extendStr.isEmpty()) return null
            try {
                if (j.jsonObject == null) {
                    j.jsonObject = JSONObject(extendStr)
                }
                val jsonObject = j.jsonObject ?: return null
                return when (T::class) {
                    // For a missing key, the typed opt calls give defaults rather than null: "",
                    // 0, NaN, 0 and false. Only the untyped opt branch gives null.
                    String::class -> jsonObject.optString(key) as T?
                    Int::class -> jsonObject.optInt(key) as T?
                    Double::class -> jsonObject.optDouble(key) as T?
                    Long::class -> jsonObject.optLong(key) as T?
                    Boolean::class -> jsonObject.optBoolean(key) as T?
                    else -> jsonObject.opt(key) as T?
                }
            } catch (e: Exception) {
                // Any exception is dropped here, and control falls through to return null.
                e.message
            }
        }
        return null
    }

    fun isModel() = contentType == "model"

    fun isInternalUrl() = contentType == "internal-url"

    fun isCoupon() = contentType == "coupon"

    /**
     * 关闭类型 1:点击背景关闭,2:点按钮关闭，3：点按钮关闭及点背景关闭
     * 点击触摸外侧、退出弹窗是否关闭弹窗
     */
    fun isDismissOnBackPressed(): Boolean = closeType ==2 || closeType ==3

    /**
     * With closeType 1, only a touch outside closes. With 2, only back press closes. With 3, both
     * do.
     */
    fun isDismissOnTouchOutside(): Boolean = closeType ==1 || closeType ==3
    fun isCloseButtonShow() = showCloseButton == 1
}
