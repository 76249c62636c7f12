/*
 * Embeds a Flutter view in native layouts, backed by one engine held in FlutterEngineCache under a
 * fixed key. Construction reuses that engine, or starts one on the yueLiViewMain entrypoint, wires
 * the com.wz/yueli channel to it and caches it, then attaches to it. Lifecycle callbacks forward
 * pause and resume to Dart and detach the view on destroy, leaving the engine cached.
 */
package com.wz.professionalcompass

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import io.flutter.FlutterInjector
import io.flutter.embedding.android.FlutterView
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.FlutterEngineCache
import io.flutter.embedding.engine.dart.DartExecutor
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

class YueLiView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet
) : FlutterView(context, attrs), DefaultLifecycleObserver {

    /**
     * Every YueLiView uses this same key, so all instances attach to one engine and share its Dart
     * state.
     */
    private val engineCacheKey = "com.wz/shunli_engine"
    private val flutterEngine: FlutterEngine

    init {
        flutterEngine = getOrCreateEngine(context)
        attachToFlutterEngine(flutterEngine)
    }

    private fun setupMethodChannels(engine: FlutterEngine) {
        // Runs only when a new engine is created, so a reused cached engine keeps the single
        // handler it already has.
        MethodChannel(
            engine.dartExecutor.binaryMessenger,
            "com.wz/yueli"
        ).setMethodCallHandler { call, result ->
            handleMethodCall(call, result)
        }
    }

    companion object {
        private fun handleMethodCall(call: MethodCall, result: MethodChannel.Result) {
            when (call.method) {
                "getPlatformVersion" -> {
                    // Replies with a string such as "Android 13", built from the device's release
                    // string.
                    result.success("Android ${Build.VERSION.RELEASE}")
                }
                else -> {
                    result.notImplemented()
                }
            }
        }

    }

    override fun onDestroy(owner: LifecycleOwner) {
        // Only the view detaches here; the engine stays in the cache and keeps running for the
        // next view.
        detachFromFlutterEngine()
        super<DefaultLifecycleObserver>.onDestroy(owner)
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        // Tells the Dart side the app is paused; onResume below sends the matching resumed event.
        flutterEngine.lifecycleChannel.appIsPaused()
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        flutterEngine.lifecycleChannel.appIsResumed()
    }


    // Reuses the cached engine if present, otherwise starts a new one on "yueLiViewMain" and caches it
    private fun getOrCreateEngine(context: Context): FlutterEngine {
        return FlutterEngineCache.getInstance()
            .get(engineCacheKey) ?: FlutterInjector.instance()
            .flutterLoader().let { flutterLoader ->
                if (!flutterLoader.initialized()) {
                    // Initialization has to finish before findAppBundlePath can locate the Dart
                    // bundle below.
                    flutterLoader.startInitialization(context)
                    flutterLoader.ensureInitializationComplete(context, null)
                }
                FlutterEngine(context).apply {
                    val entrypoint = DartExecutor.DartEntrypoint(
                        flutterLoader.findAppBundlePath(),
                        "yueLiViewMain"
                    )
                    val dartArgs = arrayListOf(
                        "--enable-software-rendering=false",
                        "--skia-deterministic-rendering=false",
                        "--trace-skia=true",
                        "--enable-checked-mode=false",
                        "--verify-entry-points=true",
                    )
                    dartExecutor.executeDartEntrypoint(entrypoint,dartArgs)
                    setupMethodChannels(this)
                }.also {
                    // Caching after the entrypoint starts means later views skip both loader setup
                    // and Dart startup.
                    FlutterEngineCache.getInstance().put(engineCacheKey, it)
                }
            }
    }
}
