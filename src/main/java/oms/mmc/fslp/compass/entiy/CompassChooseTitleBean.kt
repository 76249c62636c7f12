package oms.mmc.fslp.compass.entiy

import java.io.Serializable

/**
 *<pre>
 *     desciption : 选择背景，拆分列表
 *</pre>
 */
data class CompassChooseTitleBean(val title: String) : Serializable
