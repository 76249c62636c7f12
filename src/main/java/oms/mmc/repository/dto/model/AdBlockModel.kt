/*
 * Describes one ad block as deserialized under Gson field names, with layout helpers over the raw
 * fields. The comma-separated margin string is split on every read and indexed by position into
 * top, bottom, left, right, title and block spacing values, each defaulting to 0. getExtendValue
 * parses the extend JSON string once into a JSON holder and reads typed values by key. The click
 * fields pass to AdClickModel.
 */
package oms.mmc.repository.dto.model

import android.graphics.drawable.Drawable
import android.text.TextUtils
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import oms.mmc.repository.dto.util.JSON
import org.json.JSONObject

/**
 * Cesuan广告位
 */
open class AdBlockModel(
  var id: Int,
  @SerializedName("app_id")
  var appId: Int,
  var version: String,
  @SerializedName("page_id")
  var pageId: Int,
  var title: String,
  var flag: String,
  var sort: Int,
  var img: String?,
  var width: Int,
  var height: Int,
  @Deprecated("")
  var padding: Int,
  @Deprecated("")
  var border: Int,
  @SerializedName("item_padding")
  @Deprecated("")
  var itemPadding: Int,
  var margin: String?, // 广告间距
  @SerializedName("layout_type")
  var layoutType: Int,
  var status: Int,
  @SerializedName("version_tag")
  var versionTag: String,
  var extend: String,
  @SerializedName("show_title")
  var showTitle: Int,
  @SerializedName("show_title_more_menu")
  var showTitleMoreMenu: Int,
  @SerializedName("calravioList")
  var adList: List<AdContentModel>?,

  clickUrl: String?, clickType: String?, clickParam: String?
) : AdClickModel(clickUrl, clickType, clickParam), Serializable {

  var blockBgDrawable: Drawable? = null

  var ext: Any? = null

  var json: JSON? = null

  /** 获取广告间距 */
  private val margins
    get() = margin?.let { it.split(",") } ?: emptyList()

  /** 获取广告间距 */
  val top get() = margins.getOrNull(0)?.toDoubleOrNull()?.toInt() ?: 0
  /**
   * Each position is parsed as a double and truncated, e.g. margin "12.7,8" gives top 12, bottom
   * 8, and 0 for every missing or non-numeric part.
   */
  val bottom get() = margins.getOrNull(1)?.toDoubleOrNull()?.toInt() ?: 0
  val left get() = margins.getOrNull(2)?.toDoubleOrNull()?.toInt() ?: 0
  val right get() = margins.getOrNull(3)?.toDoubleOrNull()?.toInt() ?: 0
  val titleMargin get() = margins.getOrNull(4)?.toDoubleOrNull()?.toInt() ?: 0
  val blockVerticalMargin get() = margins.getOrNull(5)?.toDoubleOrNull()?.toInt() ?: 0
  val blockHorizontalMargin get() = margins.getOrNull(6)?.toDoubleOrNull()?.toInt() ?: 0
  val blockPaddingLeft get() = margins.getOrNull(7)?.toDoubleOrNull()?.toInt() ?: 0
  val blockPaddingRight get() = margins.getOrNull(8)?.toDoubleOrNull()?.toInt() ?: 0
  val blockPaddingTop get() = margins.getOrNull(9)?.toDoubleOrNull()?.toInt() ?: 0
  val blockPaddingBottom get() = margins.getOrNull(10)?.toDoubleOrNull()?.toInt() ?: 0


  /** 广告是否开启 */
  fun isEnableType() = layoutType <= MAX_LAYOUT_TYPE

  /** extend中 根据key 获取对应的值 */
  inline fun <reified T> getExtendValue(key: String) : T? {
    if (json == null) json = JSON()
    return json?.run {
      // An empty extend returns null, as does an extend that fails to parse in the catch below.
      if (TextUtils.isEmpty(extend)) return@run null
      try {
        // The parsed object is kept after the first successful parse, so later changes to extend
        // are not seen.
        if (jsonObject == null) jsonObject = this@AdBlockModel.extend.let { JSONObject(it) }
        return@run jsonObject?.run {
            // Missing keys give org.json fallbacks such as "", 0, false or NaN instead of null,
            // while other types use opt, which returns null.
            when (T::class) {
              String::class -> this.optString(key)
              Int::class -> this.optInt(key)
              Double::class -> this.optDouble(key)
              Long::class -> this.optLong(key)
              Boolean::class -> this.optBoolean(key)
              else -> opt(key)
            } as T?
        }
      }
      catch (e: Exception) {
        e.message
        return@run null
      }
    }
  }

  /**
   * Only the value 1 shows the title, so 0 and 2 both hide it.
   */
  fun showTitle() = showTitle == 1
  fun showTitleMoreMenu() = showTitleMoreMenu == 1
  companion object{
    /**
     * isEnableType treats layout types up to 7 as enabled and 8 or above as disabled.
     */
    private const val MAX_LAYOUT_TYPE = 7
  }
}
