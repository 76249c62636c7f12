/*
 * Declares an object with no members.
 */
package com.velviria.fengshui.lib_base.utils

object EventName {
}
