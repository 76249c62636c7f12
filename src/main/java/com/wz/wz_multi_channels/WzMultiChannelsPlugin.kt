/*
 * Exposes install-channel and manifest meta-data lookups to Dart over the wz_multi_channels method
 * channel. The channel is created with the application context on engine attach, and its handler
 * is cleared on detach. getMetaData takes a one-entry map: the key is the meta-data name, and the
 * value serves as both the default and the type selector.
 */
package com.wz.wz_multi_channels

import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.TextUtils
import com.tencent.vasdolly.helper.ChannelReaderUtil
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result

class WzMultiChannelsPlugin : FlutterPlugin, MethodCallHandler {
    // / The MethodChannel that will the communication between Flutter and native Android
    // /
    // / This local reference serves to register the plugin with the Flutter Engine and unregister it
    // / when the Flutter Engine is detached from the Activity
    private lateinit var channel: MethodChannel
    private lateinit var context: Context

    /**
     * Read fresh on every access; if the lookup throws, an empty Bundle is returned, so each typed
     * read falls back to the caller's default.
     */
    private val appMetaData: Bundle
        get() {
            try {
                return context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA).metaData
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return Bundle()
        }

    override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        context = flutterPluginBinding.applicationContext
        channel = MethodChannel(flutterPluginBinding.binaryMessenger, "wz_multi_channels")
        channel.setMethodCallHandler(this)
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        channel.setMethodCallHandler(null)
    }

    override fun onMethodCall(call: MethodCall, result: Result) {
        when {
            call.method == "getChannelInfo" -> getChannelInfo(result)
            call.method == "getMetaData" -> handleGetMetaData(call, result)
            else -> result.notImplemented()
        }
    }

    private fun getChannelInfo(result: Result) {
        result.success(ChannelReaderUtil.getChannel(context))
    }

    private fun handleGetMetaData(call: MethodCall, result: Result) {
        val arg = call.arguments as? Map<*, *>
        // Null, non-map or multi-entry arguments stop here: both {} and {"a": 1, "b": 2} get
        // notImplemented.
        if (arg?.size != 1) {
            result.notImplemented()
            return
        }
        val key = arg.keys.first()
        val argValue = arg.values.first()
        if (key is String && !TextUtils.isEmpty(key)) {
            val metaData = appMetaData
            // The default's runtime type picks both the reader and the fallback: {"channel_id": 0}
            // reads an Int and returns 0 when the key is absent. A Double default widens a stored
            // Float, because manifest floats are kept as Float, so a default of 1.0 with meta-data
            // 2.5 returns 2.5. Any other default type gets notImplemented.
            when (argValue) {
                is String -> result.success(metaData.getString(key, argValue))
                is Int -> result.success(metaData.getInt(key, argValue))
                is Double -> result.success((metaData.get(key) as? Float)?.toDouble() ?: argValue)
                is Boolean -> result.success(metaData.getBoolean(key, argValue))
                else -> result.notImplemented()
            }

        } else {
            result.notImplemented()
        }
    }


}
