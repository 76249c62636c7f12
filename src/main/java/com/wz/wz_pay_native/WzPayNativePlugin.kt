/*
 * Routes startNativePay calls from the wz_pay_native channel to the Alipay SDK when payType is
 * alipay_app. The plugin tracks the current activity through ActivityAware callbacks because
 * PayTask needs one. While payV2 runs on a background thread, the caller's Result waits in
 * pendingResult. The outcome is posted to payHandler on the main looper, which takes and clears
 * pendingResult and answers with a map whose callbackType is onPaySuccess, onPayCancel or
 * onPayFailed.
 */
package com.wz.wz_pay_native

import android.app.Activity
import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import com.alipay.sdk.app.PayTask
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result
import org.json.JSONObject

class WzPayNativePlugin : FlutterPlugin, MethodCallHandler,
    ActivityAware {
    // / The MethodChannel that will the communication between Flutter and native Android
    // /
    // / This local reference serves to register the plugin with the Flutter Engine and unregister it
    // / when the Flutter Engine is detached from the Activity
    private lateinit var channel: MethodChannel
    private lateinit var context: Context
    /**
     * Null between a detach and the next attach or reattach; payWithAlipay checks it before
     * starting.
     */
    private var activity: Activity? = null
    /**
     * Set just before the payment thread starts; payHandler takes it and clears it when the
     * outcome arrives.
     */
    private var pendingResult: Result? = null
    override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        context = flutterPluginBinding.applicationContext
        channel = MethodChannel(flutterPluginBinding.binaryMessenger, "wz_pay_native")
        channel.setMethodCallHandler(this)
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        channel.setMethodCallHandler(null)
    }

    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        activity = binding.activity
    }

    override fun onDetachedFromActivity() {
        activity = null
    }

    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
        activity = binding.activity
    }

    override fun onDetachedFromActivityForConfigChanges() {
        // Also cleared during configuration changes, so until reattach a pay request gets the
        // activity-is-null failure.
        activity = null
    }

    override fun onMethodCall(call: MethodCall, result: Result) {
        when {
            call.method == "getPlatformVersion" -> {
                result.success("Android ${Build.VERSION.RELEASE}")
            }

            call.method == "startNativePay" -> {
                // Both payType and payString must be present as keys. A key that is present with a
                // null value becomes an empty string, which startPay or payWithAlipay then
                // rejects.
                if (call.hasArgument("payType")) {
                    val payType = call.argument<String>("payType") ?: ""
                    if (call.hasArgument("payString")) {
                        val payString = call.argument<String>("payString") ?: ""
                        startPay(payType, payString, result)
                    } else {
                        result.notImplemented()
                    }
                } else {
                    result.notImplemented()
                }
            }

            else -> {
                result.notImplemented()
            }
        }

    }

    private fun startPay(payType: String, payString: String, result: Result) {
        when (payType) {
            "alipay_app" -> {
                payWithAlipay(payString, result)
            }

            else -> {
                result.notImplemented()
            }
        }
    }

    private fun payWithAlipay(payString: String, result: Result) {
        try {
            // Validation failures are still reported through success with an onPayFailed map, so
            // Dart receives the same result shape as a real payment outcome.
            if (activity == null) {
                result.success(failedResult("alipay app activity is null"))
                return
            }

            if (TextUtils.isEmpty(payString)) {
                result.success(failedResult("alipay app payString is empty"))
                return
            }

            // payString is nested JSON: {"parameters":"{\"string\":\"abc\"}"} yields the
            // alipayString abc. A missing key or malformed JSON throws into the catch below,
            // before pendingResult is set.
            val payParameters = JSONObject(payString).getString("parameters")
            val alipayString = JSONObject(payParameters).getString("string")

            // Stored only after parsing succeeds, so a parse failure answers result directly and
            // leaves nothing pending.
            pendingResult = result

            // The Alipay call blocks, so it runs off the main thread and reports back through payHandler
            val payRunnable = Runnable {
                val alipay = PayTask(activity)
                // payV2 blocks until the Alipay flow ends; its returned map is handed to the main
                // thread as msg.obj with what = 1.
                val pay = alipay.payV2(alipayString, true)
                val msg = Message()
                msg.what = 1
                msg.obj = pay
                payHandler.sendMessage(msg)
            }

            Thread(payRunnable).start()
        } catch (e: Exception) {
            e.printStackTrace()
            result.success(failedResult("alipay app exception"))
        }
    }

    private fun cancelResult(msg: String): Map<String, String> {
        return mapOf("callbackType" to "onPayCancel", "callbackMsg" to msg)
    }

    private fun failedResult(msg: String): Map<String, String> {
        return mapOf("callbackType" to "onPayFailed", "callbackMsg" to msg)
    }

    private fun successResult(): Map<String, String> {
        return mapOf("callbackType" to "onPaySuccess")
    }

    companion object


    /**
     * Runs on the main looper, so the Result is answered on the platform thread, where Flutter
     * expects method channel replies.
     */
    private val payHandler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                1 -> {
                    val payResult = msg.obj
                    if (payResult is Map<*, *>) {
                        val resultStatus = payResult["resultStatus"] as? String
                        // A resultStatus of "9000" is answered as success and "6001" as cancel;
                        // any other status, including a missing one, becomes onPayFailed.
                        if (TextUtils.equals(resultStatus, "9000")) {
                            // pendingResult is cleared once taken, so a late message finds nothing
                            // to answer.
                            val callResult = pendingResult.also { pendingResult = null } ?: return
                            callResult.success(successResult())
                        } else if (TextUtils.equals(resultStatus, "6001")) {
                            val callResult = pendingResult.also { pendingResult = null } ?: return
                            callResult.success(cancelResult("alipay app pay cancel"))
                        } else {
                            val callResult = pendingResult.also { pendingResult = null } ?: return
                            callResult.success(failedResult("alipay app payString is empty"))
                        }
                    } else {
                        // A non-map payload, or any message code other than 1, is answered with
                        // notImplemented instead.
                        val callResult = pendingResult.also { pendingResult = null } ?: return
                        callResult.notImplemented()
                    }

                }
                else -> {
                    val callResult = pendingResult.also { pendingResult = null } ?: return
                    callResult.notImplemented()
                }
            }
        }
    }
}
