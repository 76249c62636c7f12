/*
 * Defines string constants whose names end in AD_SHOW, each value being the constant's name in
 * lower case; for example, IS_VIP_BANNER_AD_SHOW holds "is_vip_banner_ad_show". Because they are
 * const, each value is inlined into calling code at compile time, so a changed value reaches
 * callers only once they are rebuilt. All values are distinct, since code comparing two equal
 * strings could not tell them apart. A new entry keeps the same name-to-value pattern and does not
 * reuse an existing value.
 */
package com.velviria.fengshui.lib_base.bean

object GMAdShowConstants {
    /**
     * Fifteen keys, each with BANNER in its name, running from home compass through vip.
     */
    const val IS_HOME_COMPASS_BANNER_AD_SHOW="is_home_compass_banner_ad_show"
    const val IS_CALRAVIO_BANNER_AD_SHOW="is_calravio_banner_ad_show"
    const val IS_ZERI_BANNER_AD_SHOW="is_zeri_banner_ad_show"
    const val IS_CAIWEI_BANNER_AD_SHOW="is_caiwei_banner_ad_show"
    const val IS_HUANGLI_BANNER_AD_SHOW="is_huangli_banner_ad_show"
    const val IS_LIUNIAN_BANNER_AD_SHOW="is_liunian_banner_ad_show"
    const val IS_HOME_BANNER_AD_SHOW="is_home_banner_ad_show"
    const val IS_ZIWEI_BANNER_AD_SHOW="is_ziwei_banner_ad_show"
    const val IS_MORE_TOOL_BANNER_AD_SHOW="is_more_tool_banner_ad_show"
    const val IS_LIUNIAN_EXIT_BANNER_AD_SHOW="is_liunian_exit_banner_ad_show"
    const val IS_LIUNIAN_RESULT_BANNER_AD_SHOW="is_liunian_result_banner_ad_show"
    const val IS_YUNSHI_BANNER_AD_SHOW="is_yunshi_banner_ad_show"
    const val IS_BAZI_BANNER_AD_SHOW="is_bazi_banner_ad_show"
    const val IS_JIAJU_BANNER_AD_SHOW="is_jiaju_banner_ad_show"
    const val IS_VIP_BANNER_AD_SHOW="is_vip_banner_ad_show"

    /**
     * Seventeen keys covering launcher, exit, home-tab and NATIVE names;
     * IS_HOME_MINE_BANNER_AD_SHOW also sits in this group.
     */
    const val IS_LAUNCHER_APP_AD_SHOW="is_launcher_app_ad_show"
    const val IS_HOME_EXIT_APP_AD_SHOW="is_home_exit_app_ad_show"
    const val IS_HOME_TAB_HUANGLI_AD_SHOW="is_home_tab_huangli_ad_show"
    const val IS_HOME_TAB_COMPASS_AD_SHOW="is_home_tab_compass_ad_show"
    const val IS_HOME_MINE_BANNER_AD_SHOW="is_home_mine_banner_ad_show"
    const val IS_YUNSHI_NATIVE_AD_SHOW="is_yunshi_native_ad_show"
    const val IS_JIAJU_LAUNCHER_AD_SHOW="is_jiaju_launcher_ad_show"
    const val IS_JIAJU_NATIVE_AD_SHOW="is_jiaju_native_ad_show"
    const val IS_BAZI_CREATE_NATIVE_AD_SHOW="is_bazi_create_native_ad_show"
    const val IS_BAZI_EXIT_NATIVE_AD_SHOW="is_bazi_exit_native_ad_show"
    const val IS_ZIWEI_CREATE_NATIVE_AD_SHOW="is_ziwei_create_native_ad_show"
    const val IS_ZIWEI_EXIT_NATIVE_AD_SHOW="is_ziwei_exit_native_ad_show"
    const val IS_LIUNIAN_UNLOCK_NATIVE_AD_SHOW="is_liunian_unlock_native_ad_show"
    const val IS_COMPASS_CHANGE_NATIVE_AD_SHOW="is_compass_change_native_ad_show"
    const val IS_COMPASS_EXIT_NATIVE_AD_SHOW="is_compass_exit_native_ad_show"
    const val IS_HUANGLI_NATIVE_AD_SHOW="is_huangli_native_ad_show"
    const val IS_VIP_NATIVE_AD_SHOW="is_vip_native_ad_show"

    /**
     * Five more keys: four named BANNER, plus IS_COMPASS_TEST_AD_SHOW.
     */
    const val IS_JIAJU_RESULT_BANNER_AD_SHOW="is_jiaju_result_banner_ad_show"
    const val IS_CAMERA_COMPASS_BANNER_AD_SHOW="is_camera_compass_banner_ad_show"
    const val IS_COMPASS_USE_BANNER_AD_SHOW="is_compass_use_banner_ad_show"
    const val IS_COMPASS_CHANGE_BANNER_AD_SHOW="is_compass_change_banner_ad_show"
    const val IS_COMPASS_TEST_AD_SHOW="is_compass_test_ad_show"

    /**
     * Its value differs from both the home and camera compass banner keys.
     */
    const val IS_COMPASS_BANNER_AD_SHOW="is_compass_banner_ad_show"
}
