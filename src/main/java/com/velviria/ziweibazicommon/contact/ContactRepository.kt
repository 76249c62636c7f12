/*
 * Connects the remote record service with the local ContactManager for creating, deleting and
 * listing contacts. Each call builds its request from the application context: the device id, plus
 * the user id only when logged in. Results arrive in callbacks. Creation and listing then write
 * into the local store and the current-contact setting, while deletion only reports the server's
 * answer.
 */
package com.velviria.ziweibazicommon.contact

import android.content.Intent
import android.text.TextUtils
import com.talvavan.pay.OnDataCallBack
import com.talvavan.pay.http.PayRequest
import com.talvavan.pay.model.RecordModel
import com.velviria.fengshui.lib_base.FslpBaseApplication
import com.velviria.fengshui.lib_base.utils.SharedPreferencesUtils
import com.velviria.talvavan.login.core.LoginMsgHandler
import oms.mmc.util.DeviceIDUtil

/**
 * 联系人仓库
 * 处理与联系人相关的网络和本地数据管理
 */
object ContactRepository {

    /**
     * 创建联系人
     *
     * @param recordModel 联系人记录
     * @param back 创建后的回调，返回联系人ID
     */
    @JvmStatic
    fun createRecord(recordModel: RecordModel, back: OnDataCallBack<String>?) {
        val context = FslpBaseApplication.appContext
        val deviceId = DeviceIDUtil.getDeviceId(context)
        // 检查用户是否已登录，若已登录则获取用户ID
        val userId = if (LoginMsgHandler.getMsgHandler().isLogin()) LoginMsgHandler.getMsgHandler().getUserId() else null

        PayRequest.createRecord(
            context,
            ContactRepository::class.java.simpleName,
            deviceId,
            userId,
            "contact",
            recordModel
        ) { recordId ->
            // 若创建成功，执行本地操作
            if (!TextUtils.isEmpty(recordId)) {
                // The id is set before saving because toContactWrapper copies it into the contact
                // and its orders.
                recordModel.id = recordId
                // 保存联系人到本地数据库
                ContactManager.instance.saveContact(recordModel)
                // 设置当前默认联系人
                ContactManager.instance.saveCurrentRecordId(recordId)
                back?.onData(recordId)
            }
        }
    }

    /**
     * 删除联系人
     *
     * @param recordId 联系人ID
     * @param callback 删除结果回调
     */
    @JvmStatic
    fun deleteRecord(recordId: String, callback: (Boolean) -> Unit) {
        val context = FslpBaseApplication.appContext
        val deviceId = DeviceIDUtil.getDeviceId(context)
        val userId = if (LoginMsgHandler.getMsgHandler().isLogin()) LoginMsgHandler.getMsgHandler().getUserId() else null

        // The local contact is not removed here; callers get true only for a result above zero.
        PayRequest.deleteRecord(
            context,
            ContactRepository::class.java.simpleName,
            recordId,
            deviceId,
            userId
        ) { result ->
            callback(result > 0)
        }
    }

    /**
     * 获取联系人列表
     *
     * @param function 处理获取到的联系人列表
     */
    @JvmStatic
    fun fetchRecords(function: ((List<RecordModel>) -> Unit)?) {
        val context = FslpBaseApplication.appContext
        val deviceId = DeviceIDUtil.getDeviceId(context)
        val userId = if (LoginMsgHandler.getMsgHandler().isLogin()) LoginMsgHandler.getMsgHandler().getUserId() else null

        // Only page 1 with at most 100 records is requested. Local contacts are replaced only when
        // the server answers, so a failed request keeps them.
        PayRequest.getNew(
            context,
            ContactRepository::class.java.simpleName,
            deviceId,
            null,
            userId,
            "",
            "contact",
            null,
            1,
            100
        ) { resultModel ->
            // A null result keeps the local contacts and still calls function, passing an empty list.
            if (resultModel == null) {
                function?.invoke(ArrayList())
            } else {
                // 清空本地联系人数据
                ContactManager.instance.clearAll()
                ContactManager.instance.reset()

                // An empty list leaves the store empty and sets the current id to the default key
                // value.
                if (resultModel.list.size == 0) {
                    // 远程返回空列表
                    ContactManager.instance.resetCurrentRecordId()
                } else {
                    // 检查默认联系人是否存在，如果不存在，设置新的默认联系人
                    val currentId = ContactManager.instance.currentRecordId
                    // Example: a current id of "b" with returned ids "a" and "c" leaves isIdExist
                    // false, so "a" becomes current.
                    var isIdExist = false
                    for (model in resultModel.list) {
                        if (model.id == currentId) {
                            isIdExist = true
                            break
                        }
                    }
                    if (!isIdExist) {
                        ContactManager.instance.saveCurrentRecordId(resultModel.list[0].id)
                        // The new current id is written to both MMKV and shared preferences, and
                        // the broadcast is sent only in this case, not when the list is empty.
                        SharedPreferencesUtils.saveDefaultPersonId(
                            context,
                            resultModel.list[0].id
                        )
                        context.sendBroadcast(
                            Intent("oms.mmc.fortunetelling.fate.baziyunshi.action.change.bazi")
                        )
                    }
                }
                // 保存到本地数据库
                ContactManager.instance.saveContacts(resultModel)
                // Called after saving, so listeners reading ContactManager see the new data.
                function?.invoke(resultModel.list)
            }
        }
    }
}
