/*
 * Exposes native Android helpers to Flutter over the "WzSdkMethodChannel" method channel:
 * key-value storage through MMKVUtil, MD5 hashing, UUID building from strings, app icon export and
 * millimetre-to-pixel conversion. onAttachedToEngine must run first, because it sets the context,
 * initializes MMKVUtil and registers this object as the channel handler. Each call goes to
 * onMethodCall, which routes it by method name to a helper. Most helpers turn call.arguments into
 * a string and read named fields from it with the optJson extension functions, and the answer is
 * sent back through result.success. onDetachedFromEngine unregisters the handler.
 */
package com.wz.wz_sdk

import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import com.wz.wz_sdk.ext.optJsonDouble
import com.wz.wz_sdk.ext.optJsonString
import com.wz.wz_sdk.ext.optJsonValue
import com.wz.wz_sdk.util.MMCAES
import com.wz.wz_sdk.util.MMKVUtil
import com.wz.wz_sdk.util.PayMD5
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result
import java.io.ByteArrayOutputStream
import java.util.UUID

class WzSdkPlugin: FlutterPlugin, MethodCallHandler {

  /**
   * Application context from the engine binding, used for MMKVUtil.init, the display metrics in
   * mm2px and the package manager in getAppIcon; because it is lateinit, reading it before
   * onAttachedToEngine throws.
   */
  lateinit var context: Context
  /// The MethodChannel that will the communication between Flutter and native Android
  ///
  /// This local reference serves to register the plugin with the Flutter Engine and unregister it
  /// when the Flutter Engine is detached from the Activity
  lateinit var channel : MethodChannel


  /**
   * Reads a string from the MMKVUtil store named "mmcsdk_info" under a fixed key; orEmpty turns a
   * null result into an empty string, so the channel replies with a String.
   */
  private fun getUniqueId() : String{
    return MMKVUtil.getMmkv("mmcsdk_info")
      .decodeString("F69iqpNgzid8/VqAJdx3Zw==", "").orEmpty()
  }

  override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
    context = flutterPluginBinding.applicationContext
    // MMKVUtil is initialized before the handler is registered, so no channel call can reach
    // storage before it is ready.
    MMKVUtil.init(context)
    channel = MethodChannel(flutterPluginBinding.binaryMessenger, "WzSdkMethodChannel")
    channel.setMethodCallHandler(this)
  }

  @Throws(PackageManager.NameNotFoundException::class)
  override fun onMethodCall(call: MethodCall, result: Result) {
    // The setter branches reply with an empty string so the Dart caller's future still completes,
    // and unrecognized names get notImplemented.
    when (call.method) {
      "getUniqueId" -> {
        result.success(getUniqueId())
      }
      "getMD5Str" -> {
        result.success(getMD5Str(call))
      }
      "getUUIDStr" -> {
        result.success(getUUIDStr(call))
      }
      "getAppIcon" -> {
        result.success(getAppIcon(call))
      }
      "getAppInstalledId" -> {
        result.success(getAppInstalledId())
      }
      "setAppInstalledId" -> {
        setAppInstalledId(call)
        result.success("")
      }
      "setMMKVValue" -> {
        setMMKVValue(call)
        result.success("")
      }
      "getMMKVValue" -> {
        result.success(getMMKVValue(call))
      }
      "mm2px" -> {
        result.success(mm2px(call))
      }
      else -> {
        result.notImplemented()
      }
    }
  }

  /**
   * Pairs with setAppInstalledId: both build the key by passing the same fixed string to
   * MMCAES.decrypt and use the same store name, so the two must change together.
   */
  fun getAppInstalledId(): String {
    val key = MMCAES.decrypt("uwfLqXnsqICJDQyyhtKuhUP2nAYAdluYRL5UobfGGD0=")
    return MMKVUtil.getMmkv("").decodeString(key, "").orEmpty()
  }

  fun setAppInstalledId(call: MethodCall) {
    val args = call.arguments?.toString()
    // A missing argument still causes a write, storing an empty string instead of skipping it.
    val installedId = args?.optJsonString("installedId") ?: ""
    val key = MMCAES.decrypt("uwfLqXnsqICJDQyyhtKuhUP2nAYAdluYRL5UobfGGD0=")
    MMKVUtil.getMmkv("").encode(key, installedId)
  }

  // 将mm尺寸转换为px
  fun mm2px(call: MethodCall): Double {
    // With no arguments the result is 0.0, and a missing mm field defaults to 1.0.
    val args = call.arguments?.toString() ?: return 0.0
    val mm = args.optJsonDouble("mm", 1.0)
    val inch2mm = args.optJsonDouble("inch2mm", 25.400000472487257)
    // Divides millimetres by inch2mm to get inches, multiplies by the horizontal dpi to get
    // physical pixels, then divides by density to get density-independent pixels; for example,
    // 25.4 mm with the default divisor is about 1 inch, and at xdpi 420 and density 2.625 that
    // gives 420 / 2.625 = 160.
    return mm / inch2mm * context.resources.displayMetrics.xdpi / context.resources.displayMetrics.density
  }

  fun getMMKVValue(call: MethodCall): Any? {
    val arguments = call.arguments?.toString()
    // The "mmkv" field holds a nested JSON string, in which mapKey selects the MMKVUtil store and
    // key selects the entry inside it.
    val map = arguments?.optJsonString("mmkv") ?: ""
    val mapKey = map.optJsonString("mapKey")
    val key = map.optJsonString("key")
    val defaultValue = map.optJsonValue("defaultValue") ?: ""
    // The runtime type of defaultValue picks the typed decode call, so a default whose type
    // differs from the stored value's type is read through a different decoder; any unlisted type
    // is read as a string via toString.
    return when (defaultValue) {
      is String -> MMKVUtil.getMmkv(mapKey).decodeString(key, defaultValue)
      is Int -> MMKVUtil.getMmkv(mapKey).decodeInt(key, defaultValue)
      is Boolean -> MMKVUtil.getMmkv(mapKey).decodeBool(key, defaultValue)
      is Float -> MMKVUtil.getMmkv(mapKey).decodeFloat(key, defaultValue)
      is Long -> MMKVUtil.getMmkv(mapKey).decodeLong(key, defaultValue)
      is Double -> MMKVUtil.getMmkv(mapKey).decodeDouble(key, defaultValue)
      is ByteArray -> MMKVUtil.getMmkv(mapKey).decodeBytes(key, defaultValue)
      else -> MMKVUtil.getMmkv(mapKey).decodeString(key, defaultValue.toString())
    }
  }

  fun setMMKVValue(call: MethodCall) {
    val arguments = call.arguments?.toString()
    val map = arguments?.optJsonString("mmkv") ?: ""
    val mapKey = map.optJsonString("mapKey")
    val key = map.optJsonString("key")
    val value = map.optJsonValue("value") ?: ""
    // Mirrors getMMKVValue: the value's runtime type selects the encode overload, and a missing
    // value is stored as an empty string.
    when (value) {
      is String -> MMKVUtil.getMmkv(mapKey).encode(key, value)
      is Int -> MMKVUtil.getMmkv(mapKey).encode(key, value)
      is Boolean -> MMKVUtil.getMmkv(mapKey).encode(key, value)
      is Float -> MMKVUtil.getMmkv(mapKey).encode(key, value)
      is Long -> MMKVUtil.getMmkv(mapKey).encode(key, value)
      is Double -> MMKVUtil.getMmkv(mapKey).encode(key, value)
      is ByteArray -> MMKVUtil.getMmkv(mapKey).encode(key, value)
      else -> MMKVUtil.getMmkv(mapKey).encode(key, value.toString())
    }
  }

  fun getUUIDStr(call: MethodCall): String {
    val args = call.arguments?.toString()
    val mostSigBits = args?.optJsonString("mostSigBits") ?: ""
    val leastSigBits = args?.optJsonString("leastSigBits") ?: ""
    // Each String hashCode is sign-extended to Long, so the same inputs always give the same UUID,
    // but each half varies in only 32 bits; for example, mostSigBits "a" hashes to 97, so the UUID
    // starts 00000000-0000-0061.
    return UUID(mostSigBits.hashCode().toLong(), leastSigBits.hashCode().toLong()).toString()
  }

  fun getMD5Str(call: MethodCall): String {
    val args = call.arguments?.toString()
    val str = args?.optJsonString("str") ?: ""
    // A null result from md5 is returned as an empty string.
    return PayMD5.instance.md5(str).orEmpty()
  }

  @Throws(PackageManager.NameNotFoundException::class)
  fun getAppIcon(call: MethodCall): String {
    val args = call.arguments?.toString()
    // 包名
    val packageName = args?.optJsonString("packageName") ?: ""
    // Throws NameNotFoundException when no installed package has this name, as the @Throws
    // annotations declare.
    val drawable = context.packageManager.getApplicationIcon(packageName)
    // A BitmapDrawable is used directly; any other drawable type is drawn onto a new bitmap.
    val bitmap = if (drawable is BitmapDrawable) drawable.bitmap else {
      // Drawables with no intrinsic size report -1, and createBitmap rejects sizes that are not
      // positive, so each dimension is raised to at least 1.
      val bmp = Bitmap.createBitmap(drawable.intrinsicWidth.coerceAtLeast(1),
        drawable.intrinsicHeight.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
      val canvas = Canvas(bmp)
      drawable.setBounds(0, 0, canvas.width, canvas.height)
      drawable.draw(canvas)
      bmp
    }
    val baos = ByteArrayOutputStream()
    // PNG is lossless, so the quality argument of 100 has no effect; NO_WRAP below gives a single
    // Base64 line with no newlines.
    bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos)
    val bytes = baos.toByteArray()
    return android.util.Base64.encodeToString(bytes, android.util.Base64.NO_WRAP)
  }

  override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
    // Clears the handler so the channel stops dispatching to this plugin once it is detached.
    channel.setMethodCallHandler(null)
  }

  companion object
}
