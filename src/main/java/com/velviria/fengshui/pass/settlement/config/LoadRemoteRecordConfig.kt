/*
 * Pairs an activity with two flags recording whether configuration and remote records have
 * finished loading.
 */
package com.velviria.fengshui.pass.settlement.config

import androidx.fragment.app.FragmentActivity

class LoadRemoteRecordConfig(val activity: FragmentActivity) {
    /**
     * 配置是否加载完
     */
    var isConfigLoaded = false

    /**
     * 远程记录是否加载完
     */
    var isRemoteLoaded = false
}
