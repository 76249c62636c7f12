/*
 * Builds a customer-service page URL and hands it to a host-supplied opener. jumpToKefu picks a
 * base URL through getKefuUrl, appends query parameters chosen by kefuType, and passes the
 * finished string to jumpWebHandler. The object-wide settings (kefuType, channel, sandbox, appId,
 * customUrl) shape every URL, and jumpWebHandler must be set before any jump or an exception is
 * thrown.
 */
package oms.mmc.util

import android.content.Context
import android.os.Build
import android.os.LocaleList
import android.text.TextUtils
import oms.mmc.tools.Umeng

object KeFuUtil {
  /**
   * 用于打开客服网页，需在外部设置，未设置时跳转客服会抛出异常
   * ```
   * KeFuUtil.jumpWebHandler = { context, url ->
   *   // 打开 url
   * }
   * ```
   */
  @JvmStatic
  var jumpWebHandler: ((Context, String) -> Unit)? = null

  /**
   * Base URL for kefuType 2; when it is empty, getKefuUrl switches kefuType back to 1.
   */
  private var customUrl = ""

  /**
   * 客服类型
   * 0:客服网页
   *
   * 1:AI客服 默认
   *
   * 2:自定义客服
   *
   */
  @JvmStatic
  var kefuType = 1

  //渠道
  @JvmStatic
  var channel = "UnKnow"

  /**
   * Makes getKefuUrl pick the sandbox hosts instead of the production ones.
   */
  private var sandbox = false
  private var reserved: String = ""
  private var appId = ""

  /**
   * 新的客服类型
   */
  private const val NEW_KEFU = 1
  /**
   * Returns an empty suffix only for the zh_CN default locale; any other locale, e.g. en_US or
   * zh_TW, adds lng=tc. Only type-1 URLs use it.
   */
  private fun getLanguageSuffix(): String {
    val locale = LocaleList.getDefault().get(0)
    val language = "${locale.language}_${locale.country}"
    return if ("zh_CN" == language) "" else "&lng=tc"
  }

  private fun getOriginPage(context: Context): String {
    return "Android_${PackageUtil.getAppName(context)}_V${PackageUtil.getVersionName(context)}"
  }

  /**
   * 跳转客服网页，携带渠道（默认“UnKnow”）、设备信息、用户id及qType
   */
  @JvmStatic
  fun jumpToKefu(
    context: Context,
    userId: String?,
    qType: String?,
  ) {
    // A null or empty userId falls back to the stored visitor id.
    val visitorId = userId.takeIf { !it.isNullOrEmpty() } ?: LtvUtil.getInstance().getVisitorId(context)
    // getKefuUrl runs before the when below and may reset kefuType from 2 to 1, so a type-2 jump
    // with no customUrl gets the type-1 parameters, while type 2 with a customUrl gets none.
    val builder = StringBuilder(getKefuUrl())

    when (kefuType) {
      // This base URL has no query string yet, so the first parameter opens it with '?'.
      0 -> builder.apply {
        append("?device_id=").append(DeviceIDUtil.getDeviceId(context))
        append("&origin_page=").append(getOriginPage(context))
        append("&origin_terminal=").append(Build.BRAND)
        if (!visitorId.isNullOrEmpty()) {
          append("&user_id=").append(visitorId)
        }
        if (!qType.isNullOrEmpty()) append("&qtype=").append(qType)
      }

      // The AI base URL already carries a query, so every parameter here starts with '&'.
      NEW_KEFU -> builder.apply {
        append("&channel=").append(channel)
        append("&app_id=").append(appId)
        append("&device_id=").append(DeviceIDUtil.getDeviceId(context))
        append("&device_info=").append(Build.BRAND)
        append("&origin=").append(getOriginPage(context))
        append("&market_channel=").append(Umeng.getUmengChannel(context))
        append(getLanguageSuffix())
        if (!visitorId.isNullOrEmpty()) append("&u_id=").append(visitorId)
        if (!qType.isNullOrEmpty()) append("&q_type=").append(qType)
      }

      else -> {}
    }

    // 调用跳转方法
    jumpWebHandler?.invoke(context, builder.toString()) ?: throw NullPointerException("需要配置jumpWebHandler用于跳转客服网页")
  }

  private fun getKefuUrl(): String {
    val selfKefuUrl = if (sandbox) "https://sandbox-hd.lingwh.cn/appkefu/index" else "https://hd.lingwh.cn/appkefu/index"
    val aiUrl = if (sandbox) "https://sandbox-aichat.talvavan.cn?scene=10150000" else "https://cf.5wnzrh2.cn?scene=10090000"
    return when (kefuType) {
      NEW_KEFU -> aiUrl
      2 -> {
        if (customUrl.isNotEmpty()) {
          customUrl
        } else {
          kefuType = 1
          aiUrl
        }
      }
      else -> selfKefuUrl
    }
  }
}
