/*
 * Adds four plug-ins to the given engine in a fixed order, each in its own try block. A plug-in
 * that fails to build or register is logged under TAG, and the remaining ones are still added.
 */
package io.flutter.plugins;

import android.util.Log;
import io.flutter.embedding.engine.FlutterEngine;

/**
 * Registers the app's Flutter plug-ins with each engine the app creates (the file the Flutter
 * tool generates from the app's plug-in list).
 */
public final class GeneratedPluginRegistrant {
    private static final String TAG = "GeneratedPluginRegistrant";

    public static void registerWith(FlutterEngine flutterEngine) {
        try {
            // Only Exception is caught, so an Error such as NoClassDefFoundError for a missing
            // plug-in class escapes and skips every later registration.
            flutterEngine.getPlugins().add(new com.wz.compass_sensor.CompassSensorPlugin());
        } catch (Exception e) {
            Log.e(TAG, "Error registering plugin compass_sensor, com.wz.compass_sensor.CompassSensorPlugin", e);
        }
        try {
            flutterEngine.getPlugins().add(new com.wz.wz_multi_channels.WzMultiChannelsPlugin());
        } catch (Exception e) {
            Log.e(TAG, "Error registering plugin wz_multi_channels, com.wz.wz_multi_channels.WzMultiChannelsPlugin", e);
        }
        try {
            flutterEngine.getPlugins().add(new com.wz.wz_pay_native.WzPayNativePlugin());
        } catch (Exception e) {
            Log.e(TAG, "Error registering plugin wz_pay_native, com.wz.wz_pay_native.WzPayNativePlugin", e);
        }
        try {
            flutterEngine.getPlugins().add(new com.wz.wz_sdk.WzSdkPlugin());
        } catch (Exception e) {
            Log.e(TAG, "Error registering plugin wz_sdk, com.wz.wz_sdk.WzSdkPlugin", e);
        }
    }
}
