/*
 * Holds the user's order records, seeded from the SettlementStorage cache and refreshed from the
 * pay service. While loading it can show a loading dialog, and after a failure a retry dialog.
 * Once a load has succeeded, loadRecords serves the held list. If a logged-in user's info is not
 * loaded yet, or a request is already running, it returns without calling back. On a reply it
 * replaces the list, writes it back to the cache and calls finishCallback. reloadRecords clears
 * the loaded flag to force a new request. addServiceRecord can first report the list with a local
 * record for the service, then reload.
 */
package com.velviria.fengshui.pass.settlement

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper

import com.talvavan.pay.http.PayRequest
import com.talvavan.pay.http.RecordCallback
import com.talvavan.pay.model.RecordModel
import com.talvavan.pay.model.ResultModel
import com.talvavan.pay.model.ServiceModel
import com.lzy.okgo.model.Response
import com.velviria.fengshui.lib_base.ui.dialog.LuoPanLoadDialog
import com.velviria.fengshui.lib_base.utils.EventHandler
import com.velviria.fengshui.pass.settlement.config.LoadRemoteRecordConfig
import com.velviria.fengshui.pass.settlement.ui.dialog.RecordUpdateErrorDialog
import com.velviria.talvavan.login.core.LoginMsgHandler

import oms.mmc.util.DeviceIDUtil

class OrderRecordManager {
    /**
     * Starts as a mutable copy of the stored cache, so getRecords has data before any request.
     */
    private var records: MutableList<RecordModel> = SettlementStorage.instance.recordModelListCache.toMutableList()
    private var loadingDialog: LuoPanLoadDialog? = null
    /**
     * True from the start of a request until its reply is handled. While it is true, further
     * loadRecords calls are dropped without calling back.
     */
    private var isLoading = false
    /**
     * Set only by a successful reply, and cleared by reloadRecords. An error leaves it false, so
     * the next call requests again.
     */
    private var recordsLoaded = false
    private val mainHandlerLazy: kotlin.Lazy<Handler> = lazy {
        Handler(Looper.getMainLooper())
    }

    private fun getMainHandler(): Handler = mainHandlerLazy.value

    /**
     * 延迟关闭 loading
     */
    private fun scheduleDismissLoading() {
        // With no dialog ever shown, nothing is scheduled. Otherwise the dialog is dismissed on
        // the main thread 200 ms later.
        if (loadingDialog == null) return
        getMainHandler().postDelayed({
            loadingDialog?.dismiss()
        }, 200)
    }

    fun getRecords(): List<RecordModel> = records

    /**
     * 拉取远端订单记录，并回调最新列表。
     */
    @Synchronized
    fun loadRecords(
        config: LoadRemoteRecordConfig,
        finishCallback: (List<RecordModel>) -> Unit
    ) {
        if (recordsLoaded) {
            finishCallback(records)
            return
        }
        val isLogined = LoginMsgHandler.getMsgHandler().isLogin()
        val isLoadedUserInfo = LoginMsgHandler.getMsgHandler().isLoadedUserInfo()

        // A logged-in user whose info has not loaded gets no callback and no request. The caller
        // has to call again later.
        if (isLogined && !isLoadedUserInfo) {
            return
        }
        if (isLoading) {
            return
        }
        isLoading = true

        val context = config.activity
        // The loading dialog appears only when config.isRemoteLoaded is set.
        if (config.isRemoteLoaded) {
            loadingDialog = LuoPanLoadDialog(context).apply {
                setMessage("请稍后....")
                show()
            }
        }
        val androidIdData = DeviceIDUtil.getAndroidId(context)
        val imeiData = DeviceIDUtil.getImei(context)
        val userId = LoginMsgHandler.getMsgHandler().getUserId()
        val requestRecord = PayRequest.getRecords<ResultModel<RecordModel>>(
            context,
            OrderRecordManager::class.java.simpleName,
            androidIdData,
            imeiData,
            userId,
            "",
            "user",
            "asc",
            1,
            100
        )
        requestRecord.execute(object : RecordCallback() {

            // An unsuccessful response still dismisses the dialog and reports the old list, but
            // leaves recordsLoaded false.
            override fun onSuccess(response: Response<ResultModel<RecordModel>>) {
                if (response.isSuccessful()) {
                    val resultModel = response.body()
                    // A null body or list becomes an empty list. This replaces everything held,
                    // including any local record added by addServiceRecord.
                    records = resultModel?.getList() ?: mutableListOf()
                    SettlementStorage.instance.recordModelListCache = getRecords()
                    recordsLoaded = true
                }
                scheduleDismissLoading()
                finishCallback(getRecords())
                isLoading = false
            }

            // finishCallback first gets the held list. If config.isConfigLoaded is set, a retry
            // dialog follows, and its retry can call the same finishCallback a second time.
            override fun onError(response: Response<ResultModel<RecordModel>>) {
                PayRequest.logRequestError(context, requestRecord, response)
                scheduleDismissLoading()
                finishCallback(getRecords())
                isLoading = false
                if (config.isConfigLoaded) {
                    val message = response.exception?.message ?: "未知加载失败"
                    showUpdateErrorDialog(config.activity, message, config, finishCallback)
                }
            }
        })
    }

    private fun showUpdateErrorDialog(
        context: Context,
        message: String,
        config: LoadRemoteRecordConfig,
        finishCallback: (List<RecordModel>) -> Unit
    ) {
        // Retry logs the event and calls loadRecords again. recordsLoaded is still false after the
        // error, so a new request goes out.
        RecordUpdateErrorDialog(context, message) {
            val bundle = Bundle()
            bundle.putString("error", "同步修复")
            EventHandler.logEventWithAppContext(
                "v163_gm_home_request_record_error|V163_GM_首页_请求服务项失败",
                bundle
            )
            loadRecords(config, finishCallback)
        }.showDialog()
    }

    /**
     * 追加本地服务记录，并重新拉取远端记录。
     */
    fun addServiceRecord(
        serviceName: String,
        skipRemoteCheck: Boolean,
        config: LoadRemoteRecordConfig,
        finishCallback: (List<RecordModel>) -> Unit
    ) {
        // The caller gets the list at once with an appended record that names only the service.
        // The reload then uses a no-op callback, and its server reply replaces that record. If a
        // request is already running, the reload is dropped and the local record stays until a
        // later load.
        if (!skipRemoteCheck) {
            val recordModel = RecordModel()
            val orderModel = ResultModel<ServiceModel>().apply {
                list = listOf(ServiceModel().apply {
                    name = serviceName
                })
            }
            recordModel.setServices(orderModel)
            records.add(recordModel)
            finishCallback(records)
            reloadRecords(config) { }
        } else {
            // When skipRemoteCheck is set, the caller hears back only after the server reply.
            reloadRecords(config, finishCallback)
        }
    }

    fun reloadRecords(
        config: LoadRemoteRecordConfig,
        finishCallback: (List<RecordModel>) -> Unit
    ) {
        // Clearing the flag makes loadRecords skip its early return and request again.
        recordsLoaded = false
        loadRecords(config, finishCallback)
    }

}
