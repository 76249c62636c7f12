/*
 * Holds the chosen year and direction for the yearly detail screen, loads the analysis data for
 * them and builds the share payload from it. setFangXiang and setYear must run before loadData,
 * because loadData does nothing without a direction. Years after 2020 are built from a
 * FortuneRepository response, and earlier years come from DataUtilss. The loaded LiunianData is
 * kept in liunianData, which buildShareParams later reads for the share text, so sharing before a
 * load sends null content.
 */
package oms.mmc.fortune.viewmodel

import android.app.Activity
import android.content.Context
import android.graphics.BitmapFactory
import com.velviria.fengshui.lib_base.impl.CommonData.FangXiang
import com.velviria.fengshui.pass.module.ShareTask
import com.velviria.fengshui.pass.module.ShareTask.ShareParams
import com.velviria.fengshui.pass.module.bean.LiunianData
import oms.mmc.widget.NetWordDialog
import com.velviria.fengshui.pass.utils.DataUtilss
import com.velviria.fengshui.pass.utils.PathUtils
import com.velviria.fengshui.pass.view.ResizableImageView
import java.io.File
import oms.mmc.fast.base.ext.getInteger
import oms.mmc.fast.base.ext.getString
import oms.mmc.fast.vm.BaseViewModel
import oms.mmc.fortune.FortuneRepository
import oms.mmc.fortune.R
import oms.mmc.fortune.bean.HaoYunFengShuiZhenBean
import oms.mmc.fortune.ui.activity.LiuNianAnalysisActivity
import oms.mmc.util.NetUtil

/**
 * 描述:流年详解
 *
 */
class LiuNianAnalysisViewModel : BaseViewModel() {
    /**
     * Result of the most recent loadData call; it stays null until a load produces data and is
     * replaced by every later load.
     */
    private var liunianData: LiunianData? = null
    private var fangXiang: FangXiang? = null
    /**
     * Picks both the data source in loadData and the share title in buildShareParams; it stays
     * 2020 until setYear is called.
     */
    private var year = 2020

    fun share(context: Activity) {
        val params = buildShareParams(context)
        val shareTask = ShareTask(context, params)
        // Without a network the share waits on NetWordDialog and starts only if the dialog passes
        // 1 to its callback; any other value drops the share.
        if (!NetUtil.isNetworkAvailable(context, false)) {
            val dialog = NetWordDialog(context, oms.mmc.R.style.OMSMMCDialog) {
                if (it == 1) {
                    shareTask.startShare()
                }
            }
            dialog.show()
        } else {
            shareTask.startShare()
        }
    }

    /**
     * Maps each direction to an id from integer resources, which loadData passes to
     * DataUtilss.getLiunianData; a null direction, or any value not listed, yields 0.
     */
    fun getDirectionId(xiang: FangXiang?): Int {
        return when (xiang) {
            FangXiang.NORTH_WEST -> getInteger(com.velviria.fengshui.R.integer.fslp_id_fw_4)
            FangXiang.NORTH -> getInteger(com.velviria.fengshui.R.integer.fslp_id_fw_8)
            FangXiang.NORTH_EAST -> getInteger(com.velviria.fengshui.R.integer.fslp_id_fw_6)
            FangXiang.WEST -> getInteger(com.velviria.fengshui.R.integer.fslp_id_fw_5)
            FangXiang.INVALID -> getInteger(com.velviria.fengshui.R.integer.fslp_id_fw_3)
            FangXiang.EAST -> getInteger(com.velviria.fengshui.R.integer.fslp_id_fw_1)
            FangXiang.SOUTH_WEST -> getInteger(com.velviria.fengshui.R.integer.fslp_id_fw_9)
            FangXiang.SOUTH -> getInteger(com.velviria.fengshui.R.integer.fslp_id_fw_7)
            FangXiang.SOUTH_EAST -> getInteger(com.velviria.fengshui.R.integer.fslp_id_fw_2)
            else -> {
                0
            }
        }
    }

    fun loadData(context: Context, callback: (LiunianData) -> Unit) {
        // With no direction set the method returns without calling callback; callback is also
        // skipped whenever the built data is null.
        fangXiang?.let {
            //本地数据更新至2020
            if(year>2020) {
                // For a year after 2020, such as 2022, buildLiunianData turns the response into
                // LiunianData, reading fangXiang as it stands when the response is handled.
                FortuneRepository.loadHaoYunFengShuiZhen(year.toString()) { res ->
                    liunianData = buildLiunianData(res)
                    liunianData?.apply(callback)
                }
            }else {
                // For 2020 or earlier the direction is first converted with getDirectionId, and
                // that id is used for the local lookup.
                liunianData = DataUtilss.getLiunianData(context, getDirectionId(it), year)
                liunianData?.apply(callback)
            }
        }

    }

    fun showBanner(activity: Activity, view: ResizableImageView?) {
      // Nothing is bound when the view is null; the same banner key is used whatever year is set.
      view?:return
        DataUtilss.create().bindImageBanner(
            view,
            activity,
            "liunian_detail_banner_2022",
            "",
            R.drawable.fslp_mll_liunain_2020_banner
        )
    }


    fun setYear(year:Int){
        this.year=year
    }

    fun setFangXiang(fangXiang: FangXiang?){
        this.fangXiang=fangXiang
    }

    private fun buildShareParams(activity: Activity): ShareParams {
        return ShareParams().apply {
            // The screenshot is read from the cache directory as the LiuNianAnalysisActivity
            // simple name plus .shot; decodeFile returns null when that file is missing or
            // undecodable, which leaves bitmap null.
            bitmap = BitmapFactory.decodeFile(
                File(
                    "${PathUtils.getCacheDirectory(activity)}${File.separator}${LiuNianAnalysisActivity::class.java.simpleName}.shot"
                ).absolutePath
            )
            // Years 2017 to 2022 each get their own title; any other year, such as 2016 or 2023,
            // falls back to the 2022 title.
            title =  when(year){
                2017 -> getString(R.string.fslp_share_title_ln_2017)
                2018 -> getString(R.string.fslp_share_title_ln_2018)
                2019 -> getString(R.string.fslp_share_title_ln_2019)
                2020 -> getString(R.string.fslp_share_title_ln_2020)
                2021 -> getString(R.string.fslp_share_title_ln_2021)
                2022 -> getString(R.string.fslp_share_title_ln_2022)
                else -> getString(R.string.fslp_share_title_ln_2022)
            }

            content = liunianData?.fenxi

            mode = com.velviria.fengshui.R.drawable.fslp_share_bg_main
            maxWidth = com.velviria.fengshui.R.drawable.fslp_share_bg_repeat
            from = ShareParams.From.LIUNIAN
        }
    }

    private fun buildLiunianData(bean: HaoYunFengShuiZhenBean): LiunianData? {
        // Without a direction there is no entry to index, so no data is built and loadData skips
        // its callback.
        fangXiang?: return null
        val data = LiunianData()
        data.apply {
            var index = 0

            // Chooses which entry of haoYunBuJu.dec belongs to the direction, e.g. EAST reads
            // dec[1] and INVALID reads dec[9]; an unmatched value keeps index 0.
            when(fangXiang){
                FangXiang.NORTH_WEST-> index = 6
                FangXiang.NORTH-> index = 7
                FangXiang.NORTH_EAST-> index = 8
                FangXiang.WEST-> index = 5
                FangXiang.INVALID-> index = 9
                FangXiang.EAST-> index = 1
                FangXiang.SOUTH_WEST-> index = 4
                FangXiang.SOUTH-> index = 3
                FangXiang.SOUTH_EAST-> index = 2
                else -> {}
            }
            fangwei = bean.haoYunBuJu?.dec?.get(index)?.title
            // The analysis text is the last dec of the last dec of that entry; if any level is
            // null or empty, fenxi becomes an empty string, while fangwei may still be null.
            fenxi = bean.haoYunBuJu?.dec?.get(index)?.dec?.lastOrNull()?.dec?.lastOrNull() ?: ""
        }
        return data
    }
}
