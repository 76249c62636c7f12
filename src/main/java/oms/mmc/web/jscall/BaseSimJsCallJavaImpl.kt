/*
 * Bridges web-page JavaScript calls to native actions and answers them by calling a named JS
 * callback. Each MMC* or get* entry point parses its string arguments and runs a native step or an
 * open hook meant for subclasses (openModule, onShare, requestLogin). It then replies via
 * callJsWithObject with status 1 and either the intent session id or the fixed id "100". Several
 * methods both post the JSON to the callback and return it as a string. Payment results flow from
 * handlePayResult to sendPayResult, and sensor readings are passed on only while sensorStatus is
 * 1.
 */
package oms.mmc.web.jscall

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import androidx.annotation.Keep
import androidx.fragment.app.FragmentActivity
import com.talvavan.pay.TalvavanPayListener
import com.talvavan.pay.PayHelper
import com.talvavan.pay.model.PayOrderModel
import com.talvavan.pay.model.PayParams
import com.talvavan.pay.singlepay.MMCV3Pay
import java.io.Serializable
import mmc.image.LoadImageCallback
import mmc.image.MMCImageLoader
import oms.mmc.web.SimJsCallJavaImpl
import org.json.JSONException
import org.json.JSONObject

@Keep
open class BaseSimJsCallJavaImpl : SimJsCallJavaImpl() {

  /**
   * Set to the MMCShare callback name four seconds after the share request.
   */
  var shareData: String = ""
  /**
   * Holds the callback given to queryServiceStatus while the JS call to serviceId is outstanding.
   */
  private var pendingCallback: ((Boolean) -> Unit)? = null
  private var serviceId: String? = null
  /**
   * sendSensorStatus forwards readings only while this equals 1; resetSensorStatus sets it to 0.
   */
  private var sensorStatus = 0

  open fun openModule(
    context: Context?,
    moduleName: String,
    data: String,
  ) {
    // 子类重写以打开对应模块
  }

  /**
   * 用户登录状态更新
   * @param loginStatus 登录状态
   * @param callBackName 回调名称
   * */
  open fun sendLoginStatus(loginStatus: Int, callBackName: String? = "handleUserLoginStatus") {
    callJsWithObject(webView, callBackName, 1, loginStatus, "100")
  }

  fun resetSensorStatus() {
    sensorStatus = 0
  }

  /**
   * 发送罗盘(传感器)状态
   * @param degree        方向值
   * @param slant         仰角值
   * @param rotation      滚动值
   * @param callBackName  回调名字
   * */
  open fun sendSensorStatus(degree: Float, slant: Float, rotation: Float, callBackName: String?) {
    if (sensorStatus == 1 && callBackName != null) {
      val data = JSONObject()
      data.put("degree", degree)
      data.put("slant", slant)
      data.put("rotation", rotation)
      callJsWithObject(webView, callBackName, 1, data, "100")
    }
  }

  @Keep
  open fun shareContent(shareData: String?) {
    // A null argument does nothing; malformed JSON is printed and ignored.
    if (shareData != null) {
      try {
        val map = JSONObject(shareData)
        val thumb = map.optString("thumb")
        val imgUrl = map.optString("imgUrl")
        val title = map.optString("title")
        val description = map.optString("description")
        // Priority: a non-empty imgUrl shares the thumbnail with imgUrl passed as the description;
        // otherwise a non-empty thumb shares it with the description; otherwise a text-only share
        // with no bitmap runs. For {"thumb":"t","title":"a"} the second branch runs.
        if (!TextUtils.isEmpty(imgUrl)) {
          shareWithImage(thumb, title, imgUrl)
        } else if (!TextUtils.isEmpty(thumb)) {
          shareWithImage(thumb, title, description)
        } else {
          onShare(activity, "", title, description, null)
        }
      } catch (e: JSONException) {
        e.printStackTrace()
      }
    }
  }

  open fun shareWithImage(thumb: String?, title: String?, description: String?) {
    // If the thumbnail fails to load, onFail does nothing and no share happens.
    MMCImageLoader.getInstance().loadImageToBitmap(activity, thumb, object : LoadImageCallback {
      override fun onFail() = Unit
      override fun onSuccess(bitmap: Bitmap) {
        onShare(activity, "", title, description, bitmap)
      }
    })
  }

  open fun onShare(
    context: Context?,
    url: String?,
    title: String?,
    description: String?,
    bitmap: Bitmap?,
  ) {
    // overridden by subclasses to perform the share
  }

  @Keep
  @SuppressLint("CheckResult")
  override fun MMCGetCommonParams(callBackName: String?): String {
    // The JSON is both sent to the JS callback and returned, so callers get it either way.
    val json = buildCommonParams()
    callJsWithObject(webView, callBackName, 1, json, intentParams.sessionId)
    return json.toString()
  }

  @SuppressLint("CheckResult")
  @Keep
  override fun MMCGoto(params: String?, callBackName: String?) {
    super.MMCGoto(params, callBackName)
    if (params != null) {
      try {
        val jsonObject = JSONObject(params)
        val controller: String? = jsonObject.optString("controller", "")
        val gotoParams: String? = jsonObject.optString("gotoParams", "")
        // gotoParams is itself a JSON string. When it is empty or missing, JSONObject("") throws,
        // the catch prints it, and openModule and the callback are skipped. For example,
        // gotoParams "{\"data\":\"d\"}" yields data "d".
        val data: String? = JSONObject(gotoParams ?: "").optString("data", "")
        openModule(activity, controller ?: "", data ?: "")
        // The reply is an empty JSON object, sent only after openModule returns.
        if (callBackName != null) {
          callJsWithObject(webView, callBackName, 1, JSONObject(), intentParams.sessionId)
        }
      } catch (throwable: Throwable) {
        throwable.printStackTrace()
      }
    }

  }

  @SuppressLint("CheckResult")
  @Keep
  override fun MMCLogin(callBackName: String?) {
    super.MMCLogin(callBackName)
    // The default requestLogin does nothing, so without an override no login status reaches the
    // page.
    requestLogin(activity) { sendLoginStatus(it, callBackName) }
  }


  open fun requestLogin(activity: FragmentActivity?, callback: (Int) -> Unit) {}

  @SuppressLint("CheckResult")
  @Keep
  override fun MMCLogout() {
    // Does nothing without an activity; otherwise it broadcasts a logout (type 2) carrying the
    // package name, then finishes the activity.
    val activity = activity ?: return
    val logger = Intent()
    //登出的通知
    logger.action = "mmc.talvavan.login.action"
    if (null != activity.packageName) {
      logger.putExtra("talvavan_login_pkg", activity.packageName)
    }
    logger.putExtra("talvavan_login_type", 2)
    activity.sendBroadcast(logger)
    activity.finish()
  }

  @SuppressLint("CheckResult")
  @Keep
  override fun MMCOnlineGetUserInfo(map: String?, callBackName: String?): String {
    val result: JSONObject = queryOnlineUserInfo(map)
    callJsWithObject(webView, callBackName, 1, result, intentParams.sessionId)
    return result.toString()
  }

  @SuppressLint("CheckResult")
  @Keep
  override fun MMCShare(params: String?, callBackName: String?) {
    if (!TextUtils.isEmpty(callBackName)) {
      // After 4000 ms on the main thread, shareData takes the callback name; the share itself
      // starts at once.
      Handler(Looper.getMainLooper()).postDelayed({ updateShareData(callBackName) }, 4 * 1000L)
    }
    shareContent(params)
  }

  open fun hasServiceId(): Boolean = !TextUtils.isEmpty(serviceId)

  open fun queryServiceStatus(callback: (status: Boolean) -> Unit) {
    // Without a service id, the callback gets false at once and nothing is stored.
    if (hasServiceId()) {
      pendingCallback = callback
      callJs(webView, serviceId, JSONObject(), "100")
    } else {
      callback(false)
    }
  }

  private fun updateShareData(callBackName: String?) {
    shareData = callBackName ?: ""
  }

  /**
   * 处理支付结果
   * @param requestCode  请求码
   * @param data         意图
   * @param callbackName 回调名称
   */
  open fun handlePayResult(requestCode: Int, data: Intent?, callbackName: String?) {
    // Success maps to status 1 and failure to 0; dispatchPayResult decides from requestCode and
    // data which listener method runs.
    object : TalvavanPayListener {
      override fun onPaySuccess(pPayOrderModel: PayOrderModel?) {
        sendPayResult(1, pPayOrderModel, callbackName)
      }

      override fun onPayFailed(pPayOrderModel: PayOrderModel?) {
        sendPayResult(0, pPayOrderModel, callbackName)
      }
    }.let {
      PayHelper.dispatchPayResult(requestCode, data, it)
    }
  }

  // ======================================================================= 支付

  /**
   * 发送支付结果
   * @param payStatus    支付状态
   * @param payOrderModel 订单
   * @param callbackName  回调名称
   */
  open fun sendPayResult(payStatus: Int, payOrderModel: PayOrderModel?, callbackName: String?) {
    // Nothing is sent without a callback name; errors while building or sending are printed and
    // swallowed.
    if (callbackName != null) {
      try {
        val json = JSONObject().apply {
          put("payStatus", payStatus)
          // orderId is added only when both the model and its id are non-null.
          payOrderModel?.orderId?.let { put("orderId", it) }
        }
        callJsWithObject(webView, callbackName, 1, json, "100")
      } catch (throwable: Throwable) {
        throwable.printStackTrace()
      }
    }
  }

  /**
   * Sends the same reply as sendPayResult, but takes the order id directly instead of reading it
   * from a model.
   */
  open fun sendPayResultWithOrderId(payStatus: Int, orderId: String?, callbackName: String?) {
    if (callbackName != null) {
      try {
        val json = JSONObject().apply {
          put("payStatus", payStatus)
          orderId?.let { put("orderId", it) }
        }
        callJsWithObject(webView, callbackName, 1, json, "100")
      } catch (throwable: Throwable) {
        throwable.printStackTrace()
      }
    }
  }

  open class H5PayParams(
    var couponId: String? = null,
    var payWay: String? = null,
    var payParams: PayParams? = null,
  ) : Serializable {
    val payWayEnum: MMCV3Pay.PayWay
      get() {
        // Only the exact string "aliPay" selects ALIPAY; null or any other value, e.g. "AliPay",
        // gives WEIXIN.
        if ("aliPay" == payWay) {
          return MMCV3Pay.PayWay.ALIPAY
        }
        return MMCV3Pay.PayWay.WEIXIN
      }
  }

  @Keep
  override fun getDeviceInfo(callBackName: String?): String {
    // Same pattern as MMCGetCommonParams: the JSON goes to the callback and is also returned.
    val json = buildDeviceInfo()
    callJsWithObject(webView, callBackName, 1, json, intentParams.sessionId)
    return json.toString()
  }

  @Keep
  override fun getAppInfo(callBackName: String?): String {
    val json = buildAppInfo()
    callJsWithObject(webView, callBackName, 1, json, intentParams.sessionId)
    return json.toString()
  }

  // 获取当前登录用户信息
  @Keep
  override fun getUserInfo(callBackName: String?): String {
    val json = buildUserInfo()
    callJsWithObject(webView, callBackName, 1, json, intentParams.sessionId)
    return json.toString()
  }

  @Keep
  override fun getLastUserInfoFromApp(callBackName: String?): String {
    val json = buildLastUserInfo()
    callJsWithObject(webView, callBackName, 1, json, intentParams.sessionId)
    return json.toString()
  }

  private class SavePictureResultCallback(
    private val callbackId: String?,
    private val impl: BaseSimJsCallJavaImpl,
  ) : (Boolean) -> Unit {

    override fun invoke(result: Boolean) {
      if (callbackId != null) {
        // Reports 1 for a saved picture and 0 otherwise, with an empty JSON body; a null
        // callbackId sends nothing.
        SimJsCallJavaImpl.callJsWithObject(impl.webView, callbackId, if (result) 1 else 0, JSONObject(), "100")
      }
    }
  }
}
