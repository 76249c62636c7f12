/*
 * Starts the Flutter host MainActivity under Robolectric and calls its platform channels from the
 * engine's Dart side, as Dart code would, checking what the host's plug-ins answer. startHost
 * builds the activity and takes the Dart-side messenger from the engine attached to its
 * FlutterView. Each test sends calls through call, which returns the reply's value, an "error
 * code" text or NOT_IMPLEMENTED. The tests cover the WzSdk channel (MD5, device id, MMKV storage),
 * compass sensor events sent back on an event channel, multi-channel meta data, native pay, and
 * the YueLi view on its cached engine.
 */
package com.wz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Looper;
import com.wz.professionalcompass.MainActivity;
import com.wz.professionalcompass.LauncherActivity;
import com.wz.professionalcompass.YueLiView;
import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.android.FlutterView;
import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodChannel;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

/** The Flutter host and its plug-ins, driven from the Dart side of the host's channels. */
@RunWith(RobolectricTestRunner.class)
public class FlutterPluginsTest {
    /**
     * A marker object equal only to itself. call returns it when a method has no handler, so tests
     * can tell that apart from any real reply, null included.
     */
    private static final Object NOT_IMPLEMENTED = new Object();
    private MainActivity activity;
    private BinaryMessenger dart;

    @Before
    public void startHost() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        FlutterView view = activity.findViewById(FlutterActivity.FLUTTER_VIEW_ID);
        // getDartSide gives a messenger that sends as Dart would, so calls on it reach the
        // handlers the host registered.
        dart = view.getAttachedFlutterEngine().getDartExecutor().getDartSide();
    }

    private Object call(BinaryMessenger messenger, String channel, String method, Object args) {
        // Holds the reply; call returns whatever it holds when invokeMethod returns. Null stands
        // both for a success with null and for a reply that has not arrived yet.
        Object[] out = new Object[1];
        new MethodChannel(messenger, channel).invokeMethod(method, args, new MethodChannel.Result() {
            public void success(Object result) { out[0] = result; }
            // An error becomes the text "error " followed by its code.
            public void error(String code, String message, Object details) { out[0] = "error " + code; }
            public void notImplemented() { out[0] = NOT_IMPLEMENTED; }
        });
        return out[0];
    }

    private Object sdk(String method, String json) {
        return call(dart, "WzSdkMethodChannel", method, json);
    }

    /**
     * The inner object is itself a JSON string inside the outer mmkv field, so its quotes are
     * escaped, and quotes in the value are escaped along with them. mmkv("s", "value", "\"text\"")
     * gives {"mmkv":"{\"mapKey\":\"flutter\",\"key\":\"s\",\"value\":\"text\"}"}.
     */
    private static String mmkv(String key, String field, String value) {
        return "{\"mmkv\":\"{\\\"mapKey\\\":\\\"flutter\\\",\\\"key\\\":\\\"" + key + "\\\",\\\"" + field + "\\\":" + value.replace("\"", "\\\"") + "}\"}";
    }

    @Test
    public void wzSdkAnswersTheDartCalls() {
        // The upper-case hex MD5 of "abc".
        assertEquals("900150983CD24FB0D6963F7D28E17F72", sdk("getMD5Str", "{\"str\":\"abc\"}"));
        // the device id the app keeps
        String deviceId = oms.mmc.util.DeviceIDUtil.getDeviceId(activity);
        assertTrue(deviceId.length() > 0);
        assertEquals(deviceId, sdk("getUniqueId", null));
        // An unset key answers its default, here 0.
        assertEquals(0, sdk("getMMKVValue", mmkv("i", "defaultValue", "0")));
        // Each row is a key, a value to store and a different default, so reading back the stored
        // value shows it was kept. 12345678901 is above the int maximum 2147483647, so it comes
        // back as a Long.
        String[][] cases = {{"s", "\"text\"", "\"\""}, {"i", "7", "0"}, {"l", "12345678901", "1234567890123"},
                {"d", "2.5", "0.5"}, {"b", "true", "false"}};
        Object[] stored = {"text", 7, 12345678901L, 2.5, true};
        for (int i = 0; i < cases.length; i++) {
            // Storing answers an empty string.
            assertEquals("", sdk("setMMKVValue", mmkv(cases[i][0], "value", cases[i][1])));
            assertEquals(cases[i][0], stored[i], sdk("getMMKVValue", mmkv(cases[i][0], "defaultValue", cases[i][2])));
        }
        // A method the channel does not handle.
        assertEquals(NOT_IMPLEMENTED, sdk("getBatteryLevel", null));
    }

    @Test
    public void compassSensorEventsReachTheEventSink() {
        ShadowSensorManager sensors = shadowOf((SensorManager) activity.getSystemService(Context.SENSOR_SERVICE));
        // Registering orientation and magnetic sensors with the shadow manager lets the plug-in's
        // listeners receive the events sent below.
        Sensor compass = ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION);
        Sensor magnet = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
        sensors.addSensor(compass);
        sensors.addSensor(magnet);
        List<Object> events = new ArrayList<>();
        // Events come back on the event channel; the handler keeps the first element of each
        // message.
        dart.setMessageHandler("flutter.sensor.compass.event", (message, reply) -> events.add(((Object[]) message)[0]));
        // listen on the event channel comes before starting updates; each of the three calls
        // answers null.
        assertNull(call(dart, "flutter.sensor.compass.event", "listen", null));
        assertNull(call(dart, "flutter.sensor.compass", "startOrientationUpdates", null));
        assertNull(call(dart, "flutter.sensor.compass", "startMagneticUpdates", null));

        // Orientation values −10, 5 and 3.
        SensorEvent turn = SensorEventBuilder.newBuilder(compass, new float[] {-10f, 5f, 3f}).build();
        sensors.sendSensorEventToListeners(turn, compass);
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(magnet, new float[] {30f, 40f, 0f}).build(), magnet);

        Map<String, Object> orientation = new HashMap<>();
        orientation.put("degree", 350f);
        orientation.put("slant", 5f);
        orientation.put("rotation", 3f);
        // The degree is −10 + 360 = 350; slant 5 and rotation 3 pass unchanged.
        assertEquals(event("onOrientationCallBack", orientation), events.get(0));
        // Magnetic strength is the vector's length: √(30² + 40² + 0²) = √2500 = 50.
        assertEquals(event("onMagneticCallBack", Collections.singletonMap("magnetic", 50.0)), events.get(1));

        // After endOrientationUpdates, the same orientation event adds nothing, leaving the two
        // earlier events.
        assertNull(call(dart, "flutter.sensor.compass", "endOrientationUpdates", null));
        sensors.sendSensorEventToListeners(turn, compass);
        assertEquals(2, events.size());
    }

    @Test
    public void compassHeadingComesFromTheRotationVectorWhenThePhoneHasOne() {
        ShadowSensorManager sensors = shadowOf((SensorManager) activity.getSystemService(Context.SENSOR_SERVICE));
        // Only a rotation-vector sensor is registered here.
        Sensor rotation = ShadowSensor.newInstance(Sensor.TYPE_ROTATION_VECTOR);
        sensors.addSensor(rotation);
        List<Object> events = new ArrayList<>();
        dart.setMessageHandler("flutter.sensor.compass.event", (message, reply) -> events.add(((Object[]) message)[0]));
        call(dart, "flutter.sensor.compass.event", "listen", null);
        call(dart, "flutter.sensor.compass", "startOrientationUpdates", null);
        // the phone turned 90 degrees to the left of north, about its screen's axis: it points west
        float half = (float) Math.sqrt(0.5);
        // (0, 0, √½, √½) is a 90° turn about the z axis, with sin 45° on z and cos 45° as the
        // scalar. The test expects degree 360 − 90 = 270 and slant 0.
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(rotation, new float[] {0f, 0f, half, half, 0f}).build(), rotation);
        Map<?, ?> arguments = (Map<?, ?>) ((Map<?, ?>) events.get(0)).get("arguments");
        assertEquals(270f, (Float) arguments.get("degree"), 0.01f);
        assertEquals(0f, (Float) arguments.get("slant"), 0.01f);
    }

    /**
     * The shape each compass event has, a method name plus its arguments, so whole events can be
     * compared with equals.
     */
    private static Map<String, Object> event(String method, Object arguments) {
        Map<String, Object> event = new HashMap<>();
        event.put("method", method);
        event.put("arguments", arguments);
        return event;
    }

    @Test
    public void multiChannelsReadsChannelAndMetaDataDefaults() {
        // getChannelInfo answers null here.
        assertNull(call(dart, "wz_multi_channels", "getChannelInfo", null));
        // getMetaData answers the value paired with the key when it is a String or an Integer, and
        // NOT_IMPLEMENTED for a Long.
        assertEquals("google", call(dart, "wz_multi_channels", "getMetaData", Collections.singletonMap("UMENG_CHANNEL", "google")));
        assertEquals(3, call(dart, "wz_multi_channels", "getMetaData", Collections.singletonMap("VERSION", 3)));
        assertEquals(NOT_IMPLEMENTED, call(dart, "wz_multi_channels", "getMetaData", Collections.singletonMap("VERSION", 3L)));
    }

    @Test
    public void nativePayFailsOnABadPayStringAndEndsCancelled() throws InterruptedException {
        Map<String, Object> args = new HashMap<>();
        args.put("payType", "alipay_app");
        args.put("payString", "order");
        // "order" is not the JSON the pay step reads, so the call replies at once with
        // onPayFailed.
        assertEquals("onPayFailed", ((Map<?, ?>) call(dart, "wz_pay_native", "startNativePay", args)).get("callbackType"));

        // A well-formed pay string. Its answer comes later, so this call keeps its own result and
        // polls for it.
        args.put("payString", "{\"parameters\":\"{\\\"string\\\":\\\"app_id=1&biz_content=x\\\"}\"}");
        Object[] out = new Object[1];
        new MethodChannel(dart, "wz_pay_native").invokeMethod("startNativePay", args, new MethodChannel.Result() {
            public void success(Object result) { out[0] = result; }
            public void error(String code, String message, Object details) { }
            public void notImplemented() { }
        });
        // Polls up to 200 times, sleeping 10 ms and draining the main looper each time. That
        // allows about two seconds, after which out[0] may still be null.
        for (int i = 0; i < 200 && out[0] == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // This pay ends with onPayCancel.
        assertEquals("onPayCancel", ((Map<?, ?>) out[0]).get("callbackType"));
    }

    @Test
    public void yueLiViewAnswersOnItsCachedEngine() {
        // LauncherActivity hosts the YueLiView.
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        assertTrue(launcher.findViewById(com.velviria.fengshui.pass.R.id.yue_li_view) instanceof YueLiView);
        assertNull("the Flutter view is not covered by the main tabs", launcher.findViewById(com.velviria.fengshui.pass.R.id.radio_group));
        // The view's engine is looked up in FlutterEngineCache under com.wz/shunli_engine, and its
        // Dart side is used the same way as dart.
        BinaryMessenger yueLi = FlutterEngineCache.getInstance().get("com.wz/shunli_engine").getDartExecutor().getDartSide();
        assertEquals("Android " + Build.VERSION.RELEASE, call(yueLi, "com.wz/yueli", "getPlatformVersion", null));
        // the app's plug-ins answer on this engine too
        assertEquals("900150983CD24FB0D6963F7D28E17F72", call(yueLi, "WzSdkMethodChannel", "getMD5Str", "{\"str\":\"abc\"}"));
    }
}
