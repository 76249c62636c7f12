/*
 * Posts one order's service-record JSON to the order API, using the sandbox host when debug
 * logging is on, and attaches auth headers signed for the same POST method and path; the caller's
 * StringCallback receives the response.
 */
package oms.mmc.fu.http

import com.talvavan.pay.http.PayRequest
import com.lzy.okgo.MMCHttp
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.HttpParams
import oms.mmc.fu.constants.Constants
import oms.mmc.util.L

object PlusNetManager {
  /**
   * 上传服务项
   */
  fun <T> sendServiceRecord(orderId: String, json: String, callback: StringCallback) {
    val params = HttpParams()
    params.put("params", json)

    val apiHost = if (L.isDebug) Constants.sandboxApiHost else Constants.apiHost
    val url = "$apiHost/order_app/records/service/$orderId"

    // The headers are signed over the same method and path that make up the URL above, so the two
    // must change together.
    val headers = PayRequest.buildAuthHeaders(PayRequest.getHost(), "POST", "/order_app/records/service/$orderId")
    MMCHttp.post<String>(url)
        .headers(headers)
        .params(params)
        .execute(callback)
  }
}
