/*
 * Declares an EventHelper singleton object with no members, so it has no state or behavior.
 */
package com.velviria.fengshui.pass.utils

object EventHelper {

}
