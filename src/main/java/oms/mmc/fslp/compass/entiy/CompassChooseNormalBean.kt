package oms.mmc.fslp.compass.entiy

import com.velviria.fengshui.pass.module.bean.CompassBean

import java.io.Serializable

/**
 *<pre>
 *     desciption : 选择背景，拆分列表
 *</pre>
 */
data class CompassChooseNormalBean(val list: MutableList<CompassBean>) : Serializable
