/*
 * Declares the settlement contract: a service name to match against purchase records, a check that
 * updates status, a settled query, and lifecycle-aware observation of status changes.
 */
package com.velviria.fengshui.pass.settlement.impl

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.talvavan.pay.model.RecordModel

interface ISettlement {

    fun getServiceName(): String

    /**
     * 是否已付款
     */
    fun checkRecords(recordModelList: List<RecordModel>)

    /**
     * 是否匹配到结算
     */
    fun isSettled(recordModelList: List<RecordModel>): Boolean

    /**
     * isSettlement 改变时调用
     */
    fun observeResult(owner: LifecycleOwner, observer: Observer<Boolean>)
}
