/*
 * Fetches the per-year fortune layout data over HTTP and hands the parsed bean to a Kotlin
 * callback. The single method builds a GET request, adds a language header and a platform header,
 * then runs it through an AesJsonCallback. Both the cached copy and the network result are
 * forwarded, so the caller may be called twice for one load.
 */
package oms.mmc.fortune

import android.os.LocaleList
import com.lzy.okgo.MMCHttp
import com.lzy.okgo.cache.CacheMode
import com.lzy.okgo.model.Response
import com.velviria.fengshui.lib_base.core.AesJsonCallback
import com.velviria.fengshui.lib_base.core.AppUrls
import oms.mmc.fortune.bean.HaoYunFengShuiZhenBean

object FortuneRepository {

    /**
     * 按年份请求好运风水阵数据，缓存当天有效，缓存和网络结果都会回调
     */
    @JvmStatic
    fun loadHaoYunFengShuiZhen(
        year: String,
        callback: (data: HaoYunFengShuiZhenBean) -> Unit
    ) {
        val url = AppUrls.algorithmUrl
        val request = MMCHttp.get<HaoYunFengShuiZhenBean>(url)
            .params("year", year)
            .cacheMode(CacheMode.VALID_FOR_TODAY)
            .cacheKey("$url?year=$year")

        // Takes language and country from the first default locale; Chinese in China gives
        // "zh_CN".
        val langCode = LocaleList.getDefault().get(0).run { language + "_" + country}
        // Only "zh_CN" is rewritten, to lowercase "zh_cn"; any other code, such as "en_US", is
        // sent unchanged.
        if ("zh_CN" == langCode) {
            request.headers("mmc-lang", "zh_cn")
        } else {
            request.headers("mmc-lang", langCode)
        }
        request.headers("mmc_platform", "Android")
        request.execute(object : AesJsonCallback<HaoYunFengShuiZhenBean>() {
            override fun onSuccess(response: Response<HaoYunFengShuiZhenBean>?) {
                // A null response or body is skipped, so the callback never receives null.
                response?.body()?.let {
                    callback(it)
                }
            }

            override fun onCacheSuccess(response: Response<HaoYunFengShuiZhenBean>?) {
                response?.body()?.let {
                    callback(it)
                }
            }
        })
    }
}
