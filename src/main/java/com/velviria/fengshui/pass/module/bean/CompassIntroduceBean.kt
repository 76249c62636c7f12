package com.velviria.fengshui.pass.module.bean

import java.io.Serializable

/**
 * Desc 指南针介绍
 */
class CompassIntroduceBean(val id: Int, val url: String, val desc: String, val name: String) : Serializable{
}
