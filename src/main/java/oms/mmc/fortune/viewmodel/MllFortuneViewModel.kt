/*
 * Holds a selected year and builds an MllContentBean for it, either by fetching a
 * HaoYunFengShuiZhenBean from FortuneRepository and mapping it into a fixed list of seventeen
 * items, or by decrypting and parsing a bundled JSON asset. setYear has to be called before
 * loadData, because the year picks both the branch and the asset file. Results reach the caller
 * only through the callback passed to loadData.
 */
package oms.mmc.fortune.viewmodel

import android.content.Context
import android.os.LocaleList
import com.velviria.fengshui.lib_base.utils.GsonUtils
import com.velviria.fengshui.pass.module.bean.MllContentBean
import java.io.BufferedReader
import java.io.InputStreamReader
import oms.mmc.encryption.DecryptUtil
import oms.mmc.fast.vm.BaseViewModel
import oms.mmc.fortune.FortuneRepository
import oms.mmc.fortune.bean.HaoYunFengShuiZhenBean

class MllFortuneViewModel : BaseViewModel() {

    /**
     * Defaults to 0, which takes the local branch and, not being 2019, reads the 2020 asset.
     */
    private var year: Int = 0

    fun getYear() = year
    fun setYear(year: Int) {
        this.year = year
    }

    // From 2021 on the content comes from the repository, earlier years use the bundled encrypted files
    fun loadData(context: Context, callback: (MllContentBean) -> Unit) {
        if (year >= 2021) {
            FortuneRepository.loadHaoYunFengShuiZhen(year.toString()) { haoYunFengShuiZhenBean ->
                callback.invoke(buildContentBean(haoYunFengShuiZhenBean))
            }
        } else {
            // When decrypting or parsing fails, loadLocalData returns null and the callback is
            // never invoked, so the caller gets no result at all.
            loadLocalData(context)?.let {
                callback.invoke(it)
            }
        }
    }

    /**
     * Ten advice items use jianYiFengShuiZhen.dec indexes 1 to 10, skipping index 0. Then come
     * seven office items: a heading item from group 0 entry 0 with its title shown, and entries 0
     * to 2 of groups 1 and 2. The same list goes to both ChData and TwData, so both variants show
     * identical content.
     */
    private fun buildContentBean(bean: HaoYunFengShuiZhenBean): MllContentBean {
        val mllContentBean = MllContentBean()
        val dataList = listOf(
            createJianYiItem(bean, 1),
            createJianYiItem(bean, 2),
            createJianYiItem(bean, 3),
            createJianYiItem(bean, 4),
            createJianYiItem(bean, 5),
            createJianYiItem(bean, 6),
            createJianYiItem(bean, 7),
            createJianYiItem(bean, 8),
            createJianYiItem(bean, 9),
            createJianYiItem(bean, 10),
            createBanGongItem(bean, 0, 0, true),
            createBanGongItem(bean, 1, 0),
            createBanGongItem(bean, 1, 1),
            createBanGongItem(bean, 1, 2),
            createBanGongItem(bean, 2, 0),
            createBanGongItem(bean, 2, 1),
            createBanGongItem(bean, 2, 2)
        )
        mllContentBean.setChData(dataList)
        mllContentBean.setTwData(dataList)
        return mllContentBean
    }

    private fun createBanGongItem(bean: HaoYunFengShuiZhenBean, i1: Int, i2: Int, isShowTitle: Boolean = false): MllContentBean.DataBean {
        val dataBean = MllContentBean.DataBean()
        dataBean.title = "$year${bean.banGongShiFengShui?.title}"
        // The `?.` calls cover only null levels. The dec lists must hold at least the requested
        // group and entry indexes, or get throws.
        dataBean.subtitle = bean.banGongShiFengShui?.dec?.get(i1)?.dec?.get(i2)?.title
        dataBean.setIsShowTitle(isShowTitle)
        // Content is the last element of the entry's own dec list; last() throws if that list is
        // empty.
        dataBean.content = bean.banGongShiFengShui?.dec?.get(i1)?.dec?.get(i2)?.dec?.last()
        return dataBean
    }

    private fun createJianYiItem(bean: HaoYunFengShuiZhenBean, i: Int) = MllContentBean.DataBean().apply {
        title = bean.jianYiFengShuiZhen?.title
        subtitle = bean.jianYiFengShuiZhen?.dec?.get(i)?.title
        // Advice content sits two levels deeper: the last element of the last element of the
        // entry's dec list.
        content = bean.jianYiFengShuiZhen?.dec?.get(i)?.dec?.last()?.dec?.last()
    }

    private fun loadLocalData(context: Context): MllContentBean? {
        return try {
            // The `!!` turns a null decrypt result into an exception, which the catch below turns
            // into a null return.
            val inputStream = if (year == 2019) DecryptUtil.decrypt(context, "mll/mll_data_info.json")!!
            else DecryptUtil.decrypt(context, "mll/mll_data_info_2020.json")!!
            val bufferedReader = BufferedReader(InputStreamReader(inputStream))
            var fileContentString = ""
            // Lines are joined without separators, which only drops whitespace between JSON
            // tokens.
            bufferedReader.forEachLine {
                fileContentString += it
            }
            bufferedReader.close()
            inputStream.close()
            GsonUtils.fromJson(fileContentString, MllContentBean::class.java)
        } catch (e: Exception) {
            null
        }
    }

    // 0 for zh_CN, 1 for any other locale
    @Suppress("DEPRECATION")
    fun getLanguageCode(): Int {
        // Only the first preferred locale counts. For example zh_TW, or a plain "zh" locale giving
        // "zh_", both return 1.
        val locale = LocaleList.getDefault()[0]!!
        return if ("${locale.language}_${locale.country}" == "zh_CN") 0 else 1
    }


}
