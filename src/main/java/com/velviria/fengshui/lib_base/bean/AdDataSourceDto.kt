/*
 * Fixes HttpBodyBean's type argument to AdDataSourceBean in a concrete, serializable subclass.
 */
package com.velviria.fengshui.lib_base.bean

import java.io.Serializable

class AdDataSourceDto : HttpBodyBean<AdDataSourceBean>(), Serializable
