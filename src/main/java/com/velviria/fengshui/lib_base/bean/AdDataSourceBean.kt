/*
 * Pairs an advertisement slot set with its location description, Java-serializable.
 */
package com.velviria.fengshui.lib_base.bean

import java.io.Serializable

data class AdDataSourceBean(val advertisement: Advertisement, val location: Location) :
    Serializable
