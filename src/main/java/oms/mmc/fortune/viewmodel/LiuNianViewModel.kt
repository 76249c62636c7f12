/*
 * Holds the fixed tables for the yearly view and the selected year, which starts from
 * YearControlHelper's year clamped between minYear and maxYear. The colour arrays, flag lists and
 * palaceOrder each have nine entries, and the string arrays are read from resources when the
 * ViewModel is constructed. showBanner picks its image from selectedYear. stepYear only computes
 * the neighbouring year, which callers pass back through setSelectedYear.
 */
package oms.mmc.fortune.viewmodel

import android.app.Activity
import com.velviria.fengshui.lib_base.manager.YearControlHelper
import com.velviria.fengshui.pass.utils.DataUtilss
import com.velviria.fengshui.pass.view.ResizableImageView
import oms.mmc.fast.base.ext.getStringArray
import oms.mmc.fast.vm.BaseViewModel
import oms.mmc.fortune.R

/**
 * 描述: 流年解析
 *
 */
class LiuNianViewModel : BaseViewModel() {
    private val erHei = R.color.fslp_liu_nian_color_er_hei
    private val liuBai = R.color.fslp_liu_nian_color_liu_bai
    private val siLv = R.color.fslp_liu_nian_color_si_lv
    private val qiChi = R.color.fslp_liu_nian_color_qi_chi
    private val yiBai = R.color.fslp_liu_nian_color_yi_bai
    private val baBai = R.color.fslp_liu_nian_color_ba_bai
    private val sanBi = R.color.fslp_liu_nian_color_san_bi
    private val wuHuang = R.color.fslp_liu_nian_color_wu_huang
    private val jiuZi = R.color.fslp_liu_nian_color_jiu_zi

    /**
     * Each of these six arrays holds every one of the nine colour fields above exactly once, each
     * array in a different order.
     */
    val palaceColorsDefault = intArrayOf(erHei, liuBai, siLv, sanBi, yiBai, baBai, qiChi, wuHuang, jiuZi)
    val palaceColorsAlt1 = intArrayOf(yiBai, wuHuang, sanBi, erHei, jiuZi, qiChi, liuBai, siLv, baBai)
    val palaceColorsAlt2 = intArrayOf(jiuZi, siLv, erHei, yiBai, baBai, liuBai, wuHuang, sanBi, qiChi)
    val palaceColorsAlt3 = intArrayOf(baBai, sanBi, yiBai, jiuZi, qiChi, wuHuang, siLv, erHei, liuBai)
    val palaceColorsAlt4 = intArrayOf(qiChi, erHei, jiuZi, baBai, liuBai, siLv, sanBi, yiBai, wuHuang)
    val palaceColorsAlt5 = intArrayOf(liuBai, yiBai, baBai, qiChi, wuHuang, sanBi, erHei, jiuZi, siLv)


    /**
     * The spread copies each resource string array into a List when the ViewModel is built, so
     * resources must be reachable at construction.
     */
    val directions = listOf(*getStringArray(R.array.fslp_liunian_items_direction))
    val infos2017 = listOf(*getStringArray(R.array.fslp_liunian_items_info2017))
    val infos2018 = listOf(*getStringArray(R.array.fslp_liunian_items_info2018))
    val infos2019 = listOf(*getStringArray(R.array.fslp_liunian_items_info2019))
    val infos2020 = listOf(*getStringArray(R.array.fslp_liunian_items_info2020))
    val infos2021 = listOf(*getStringArray(R.array.fslp_liunian_items_info2021))
    val infos2022 = listOf(*getStringArray(R.array.fslp_liunian_items_info2022))
    val flagsOne= listOf(false,true,true,false,true,true,false,false,true)
    val flagsTwo= listOf(true,false,false,false,true,false,true,true,true)
    val flagsThree= listOf(true,true,false,true,true,true,false,false,false)
    val flagsFour= listOf(true,false,true,true,false,false,true,false,true)
    val flagsFive= listOf(false,false,true,true,true,true,false,true,false)
    val flagsSix= listOf(true,true,true,false,false,false,false,true,true)
    /**
     * A permutation of 0 to 8, each index appearing exactly once.
     */
    val palaceOrder = intArrayOf(8, 1, 2, 7, 0, 3, 6, 5, 4)
    val maxYear=2022
    val minYear=2017

    /**
     * Read only once, at construction; later changes in YearControlHelper do not reach
     * selectedYear.
     */
    private val helperYear= YearControlHelper.getInstance().year

    // Clamp the configured year into [minYear, maxYear]
    private var selectedYear= when {
         // For example a helper year of 2025 becomes 2022, 2015 becomes 2017, and 2019 stays 2019.
         helperYear > maxYear -> maxYear
         helperYear < minYear -> minYear
         else -> helperYear
     }


    fun getSelectedYear(): Int{
        return selectedYear
    }

    /**
     * Stores the year as given, without a range check; stepYear and showBanner read it afterwards.
     */
    fun setSelectedYear(year:Int){
        this.selectedYear=year
    }

    fun showBanner(activity: Activity, view: ResizableImageView?) {
        view?:return
        var fileName = "liunian_detail_banner_2022"
        // Only 2019, 2020 and 2021 have their own banner name; 2017, 2018, 2022 and any other year
        // keep the 2022 name.
        when(selectedYear){
            2019-> fileName="liunian_detail_banner_2019"
            2020-> fileName="liunian_detail_banner_2020"
            2021-> fileName="liunian_detail_banner_2021"
        }

        DataUtilss.create().bindImageBanner(
            view,
            activity,
            fileName,
            "",
            R.drawable.fslp_mll_liunain_2020_banner
        )
    }

    // Returns the neighbouring year within range; the selection itself is not changed
    fun stepYear(isPre:Boolean):Int{
        // At a boundary the current year comes back unchanged: with 2017 selected, stepYear(true)
        // returns 2017, while with 2019 selected it returns 2018.
        if(isPre) {
            if(selectedYear>minYear){
                return selectedYear - 1
            }
        }else{
            if(selectedYear<maxYear){
                return selectedYear + 1
            }
        }
        return selectedYear
    }
}
