package oms.mmc.repository.dto.model

import android.text.TextUtils
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import oms.mmc.repository.dto.util.JSON
import org.json.JSONObject

open class AdContentModel(
        var id: Int,
        @SerializedName("app_id")
        var appId: Int,
        var version: String,
        @SerializedName("section_id")
        var sectionId: Int,
        var img: String?,
        var width: Int,
        var height: Int,
        var title: String,
        //排序
        var sort: Int,
        //1：显示 0：隐藏
        var status: Int,
        @SerializedName("version_tag")
        var versionTag: String,
        //拓展参数信息
        var extend: String,
        //1：显示切图title,0:不显示切图title
        @SerializedName("show_title")
        var showTitle: Int,
        //点击，跳转1 2 3
        clickKey: String?, clickTitle: String?, clickJsonExtend: String?,
        //1 登录可见 2登录不可见 3请客可见
        @SerializedName("login_hidden")
        var loginHidden: Int
) : AdClickModel(clickKey, clickTitle, clickJsonExtend), Serializable {

    var json: JSON? = null

    /**
     * Only the value 1 (shown once logged in) counts as needing login; 2, 3 and any other value do not.
     */
    val isNeedLogin: Boolean
        get() = loginHidden == 1

    fun showTitle(): Boolean {
        // Only 1 shows the title; any other value, including 0, hides it.
        return showTitle == 1
    }

    // Reads a typed value for the given key from the extend JSON, parsing it once and caching it.
    inline fun <reified T> getExtendValue(key: String): T? {
        // Created lazily so one JSON holder serves every later lookup on this instance.
        if (json == null) {
            json = JSON()
        }
        json?.let {
            // An empty extend returns null before any parsing, leaving nothing cached.
            if (TextUtils.isEmpty(extend)) return null

            try {
                // Extend is parsed only on the first successful call; later calls reuse the cached
                // object, so changing extend afterwards has no effect once parsed.
                if (it.jsonObject == null) {
                    it.jsonObject = JSONObject(extend)
                }
                val jsonObject = it.jsonObject ?: return null
                // Missing keys yield the opt defaults ("" , 0, NaN, 0L, false), not null; only
                // other types can return null.
                return when (T::class) {
                    String::class -> jsonObject.optString(key) as T
                    Int::class -> jsonObject.optInt(key) as T
                    Double::class -> jsonObject.optDouble(key) as T
                    Long::class -> jsonObject.optLong(key) as T
                    Boolean::class -> jsonObject.optBoolean(key) as T
                    else -> jsonObject.opt(key) as T
                }
            } catch (e: Exception) {
                e.message
            }
            return null
        }
        return null
    }
}
