/*
 * Downloads the user's service records and turns qualifying entries into local order rows. A
 * callback-based records request is wrapped in a coroutine, then records are filtered to this
 * plugin's app id. Each service must carry a non-empty pay point that maps to a known product, and
 * must not carry a "huafu_time" parameter. All rows found are saved in one batch call, and every
 * failure along the way is absorbed so the suspend call returns normally.
 */
package oms.mmc.fu.manage

import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import com.talvavan.pay.OnDataCallBack
import com.talvavan.pay.http.GsonUtils
import com.talvavan.pay.http.PayRequest
import com.talvavan.pay.model.RecordModel
import com.talvavan.pay.model.ResultModel
import com.velviria.talvavan.login.core.LoginMsgHandler
import kotlin.coroutines.suspendCoroutine
import oms.mmc.fu.DadePlugin
import oms.mmc.fu.core.BaseLingJiPayController
import oms.mmc.fu.order.DaDeOrderData
import oms.mmc.fu.order.DaDeOrderProvider
import oms.mmc.util.L
import oms.mmc.util.Util

object DadeOrderRecordHelper {
  suspend fun getV3DaDe(activity: FragmentActivity, userId: String) {
    try {
      // suspendCoroutine turns the one-shot OnDataCallBack into a suspending call: a non-null
      // result resumes with success, and a null result resumes with an exception that the outer
      // catch absorbs.
      val modelRecord = suspendCoroutine<ResultModel<RecordModel>> {
        PayRequest.requestRecords(activity, "records", Util.getDeviceId(activity),
            userId, "dade", "user", 1, 1000, object : OnDataCallBack<ResultModel<RecordModel>> {
          override fun onData(result: ResultModel<RecordModel>?) {
            if (result != null) {
              it.resumeWith(Result.success(result))
            } else {
              it.resumeWith(Result.failure(RuntimeException("\u8bf7\u6c42\u5927\u5fb7\u7b26\u5492\u670d\u52a1\u9879\u8bb0\u5f55\u5931\u8d25\uff01")))
            }
          }
        })
      }

      // A null record model, a null list or an empty list returns early without saving anything.
      modelRecord?.list?.let { list ->
        if (list.isEmpty()) return

        val orderDates = ArrayList<DaDeOrderData>()
        val appId = DadePlugin.getInstance().config.getmAppId()

        for (record in list) {
          // Records belonging to other app ids are ignored.
          if (appId == record.appId) {
            val services = record.services.list
            if (services.isNullOrEmpty()) continue

            for (serviceModel in services) {
              val orderId = serviceModel.orderId
              val params = serviceModel.params

              if (params != null) {
                val orderIdJson = GsonUtils.toJson(params)

                // Services whose params already contain "huafu_time" are skipped, so no row is
                // built for them.
                if (params.has("huafu_time")) continue

                if (params.has("pay_point_id")) {
                  val payPointId = params.get("pay_point_id").asString

                  if (!TextUtils.isEmpty(payPointId)) {
                    // A pay point with no matching product skips only this service, not the whole
                    // record.
                    val productId = BaseLingJiPayController.findProductId(payPointId) ?: continue
                    val productIdStr = BaseLingJiPayController.getDaDeFuYunFingerPrint(productId)
                    val projectId = DadePlugin.getInstance().config.getmAppId()
                    // One timestamp fills both time fields of the row, so the two are equal when
                    // the row is created.
                    val dateL = System.currentTimeMillis()

                    orderDates.add(DaDeOrderData(orderId, LoginMsgHandler.getInstance().userId,
                        Util.getDeviceId(activity),
                        projectId,
                        productId,
                        orderIdJson,
                        2,
                        "dadefuyun",
                        1,
                        productIdStr,
                        dateL,
                        dateL))

                    if (L.isDebug) {
                      GsonUtils.toJson(orderDates)
                    }
                  }
                }
              }
            }
          }
        }

        // Rows are saved in one call only if at least one was built.
        if (orderDates.size > 0) {
          DaDeOrderProvider.saveSingleOrder(activity.applicationContext, orderDates)
        }
      }
    } catch (e: Exception) {
      // Any exception, including the null-result failure from the callback, ends the function
      // without saving.
      e.message
    }
  }
}
