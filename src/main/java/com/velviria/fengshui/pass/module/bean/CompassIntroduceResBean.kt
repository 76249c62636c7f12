/*
 * Wraps a single compass introduction under a serializable data field.
 */
package com.velviria.fengshui.pass.module.bean

import java.io.Serializable

class CompassIntroduceResBean(val data: CompassIntroduceBean): Serializable {
}
