/*
 * Builds GET requests for ad data by page, optionally adding sections, an access-token header and
 * a two-hour cache, and hands the parsed AdDataModel body to a completion lambda. The lambda is
 * called from error, network success and cache success, and on error it may receive null.
 * getRequestUrl picks the sandbox or production host, and both loaders use it for the URL and the
 * cache key.
 */
package oms.mmc.repository.dto

import com.lzy.okgo.MMCHttp
import com.lzy.okgo.cache.CacheMode
import com.lzy.okgo.callback.JsonCallback
import com.lzy.okgo.model.Response
import java.util.concurrent.TimeUnit
import oms.mmc.repository.dto.model.AdDataModel
import org.json.JSONArray

object BCDataResp {

  @JvmStatic
  @JvmOverloads
  fun loadAdData(sandbox: Boolean, pageId: String, accessToken: String?, isCache: Boolean = false, cacheMode: CacheMode = CacheMode.IF_NONE_CACHE_REQUEST, key: String? = null,
    complete: (AdDataModel?) -> Unit,) {
    // Delegates with a null section, so no sections parameter is sent.
    loadAdData(sandbox, pageId, null, accessToken, isCache, cacheMode, key, complete)
  }

  @JvmStatic
  @JvmOverloads
  fun loadAdData(sandbox: Boolean, pageId: String, section: Array<String>?, accessToken: String?, isCache: Boolean = false, cacheMode: CacheMode = CacheMode.IF_NONE_CACHE_REQUEST, key: String? = null,
    complete: (AdDataModel?) -> Unit,) {
    // An empty page id returns at once, and complete is never called.
    if (pageId.isEmpty()) return
    val request = MMCHttp.get<AdDataModel>(getRequestUrl(sandbox)).params("page_id", pageId)
    // Sections go as one JSON array string, e.g. arrayOf("a","b") becomes ["a","b"].
    if(!section.isNullOrEmpty()) request.params("sections", section.toJsonArray())
    // The header is skipped for a null or empty token.
    if (accessToken != null && accessToken.isNotEmpty()) request.headers("access-token", accessToken)

    if (isCache) {
      request.cacheMode(cacheMode)
      // Without a custom key, the key embeds the URL, page id and token, and a null token is
      // written as the text null, e.g. ...?page_id=42,access-token=null.
      request.cacheKey(if(key.isNullOrEmpty()) "${getRequestUrl(sandbox)}?page_id=${pageId},access-token=$accessToken" else key)
      // Two hours, i.e. 7,200,000 ms.
      request.cacheTime(TimeUnit.HOURS.toMillis(2L))
    }

    request.execute(object : JsonCallback<AdDataModel>() {

      override fun onError(response: Response<AdDataModel>?) {
        super.onError(response)
        complete(response?.body())
      }

      override fun onSuccess(response: Response<AdDataModel>?) {
        complete(response?.body())
      }

      override fun onCacheSuccess(response: Response<AdDataModel>?) {
        complete(response?.body())
      }
    })
  }

  private fun getBaseUrl(sandbox: Boolean): String {
    return if (sandbox) {
      "http://sandbox-api.adservice.example"
    }
    else {
      "https://api.adservice.example"
    }
  }

  fun getRequestUrl(sandbox: Boolean): String {
    return "${getBaseUrl(sandbox)}/calravio-ad/ad"
  }

  private fun Array<String>.toJsonArray(): String{
    val jArray = JSONArray()
    this.forEach {
      jArray.put(it)
    }
    return jArray.toString()
  }

  @JvmStatic
  fun getAdDataByPageId(sandbox: Boolean, pageId: Int, mmcAppId: String, complete: (AdDataModel?) -> Unit) {
    val request = MMCHttp.get<AdDataModel>(getRequestUrl(sandbox)).params("page_id", pageId)
      .params("mmc_appid", mmcAppId, false)
    request.cacheMode(CacheMode.IF_NONE_CACHE_REQUEST)
    // The cache key leaves out mmcAppId, so calls for the same page and sandbox flag share one
    // entry whatever the app id.
    request.cacheKey("${getRequestUrl(sandbox)}?page_id=${pageId}")
    request.cacheTime(TimeUnit.HOURS.toMillis(2L))
    request.execute(object : JsonCallback<AdDataModel>() {

      override fun onError(response: Response<AdDataModel>?) {
        MMCHttp.getInstance().commonParams.urlParamsMap["mmc_appid"]?.first()
        super.onError(response)
        complete(response?.body())
      }

      override fun onSuccess(response: Response<AdDataModel>?) {
        MMCHttp.getInstance().commonParams.urlParamsMap["mmc_appid"]?.first()
        complete(response?.body())
      }

      override fun onCacheSuccess(response: Response<AdDataModel>?) {
        MMCHttp.getInstance().commonParams.urlParamsMap["mmc_appid"]?.first()
        complete(response?.body())
      }
    })
  }

}
