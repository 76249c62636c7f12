package com.velviria.fengshui.pass.module.bean

import java.io.Serializable

/**
 * 指南针背景实体类
 */
data class CompassBackgroundListBean(val data: List<CompassBackgroundImageBean>) : Serializable {
}
