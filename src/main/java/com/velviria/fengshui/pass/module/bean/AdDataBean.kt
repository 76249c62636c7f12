package com.velviria.fengshui.pass.module.bean

import java.io.Serializable

/**
 * bean对象
 */
data class AdDataBean(
    var data: List<AdBlockBean>
) : Serializable
