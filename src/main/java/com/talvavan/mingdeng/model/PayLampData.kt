/*
 * Serializable value carrying a lamp id, chosen pay option and first-buy flag.
 */
package com.talvavan.mingdeng.model

import java.io.Serializable

data class PayLampData(
    val lampId: String?,
    val lampDetailPay: LampDetailPay,
    val isFirstBuy: Boolean,
    var list_id: String?
) : Serializable
