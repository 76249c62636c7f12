package com.velviria.fengshui.pass.module.bean

import java.io.Serializable

/**
 * Serializable so it can be passed whole between screens; isFree depends only on id.
 */
data class CompassBackgroundImageBean(
    val id: Int,
    val name: String,
    val url: String
) : Serializable {

    /**
     * 是否是免费的， ID=1 和 ID=2 的是免费的 ，其余的 都是付费的
     */
    fun isFree() = id == 1 || id == 2


}
