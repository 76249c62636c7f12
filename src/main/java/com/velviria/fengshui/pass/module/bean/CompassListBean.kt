/*
 * Wraps a list of compass entries under a serializable data field.
 */
package com.velviria.fengshui.pass.module.bean

import java.io.Serializable

data class CompassListBean(var data: List<CompassBean>) : Serializable
