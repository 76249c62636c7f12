/*
 * Names ad placements in pairs, one constant per provider for each screen position; the constants
 * hold no fields or behaviour.
 */
package com.velviria.fengshui.lib_base.utils;

public enum AdType {
    LAUNCH_FACEBOOK_FULL_AD,    // 启动的全屏广告
    LAUNCH_GOOGLE_FULL_AD,

    HOME_FACEBOOK_NATIVE_AD,    // 首页的原生广告
    HOME_GOOGLE_NATIVE_AD,   // 首页的原生广告

    EXIT_FACEBOOK_FULL_AD,      // 退出的全屏广告
    EXIT_GOOGLE_FULL_AD,      // 退出的全屏广告

    EXIT_FACEBOOK_NATIVE_AD,   // 退出弹层的原生广告
    EXIT_GOOGLE_NATIVE_AD,   // 退出弹层的原生广告

}
