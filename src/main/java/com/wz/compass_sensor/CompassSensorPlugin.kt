/*
 * Bridges Android motion sensors to Flutter: commands on the "flutter.sensor.compass" method
 * channel start or stop orientation and magnetic-field listening, and each reading is pushed over
 * the event channel as a map with "method" and "arguments" keys. Orientation prefers the rotation
 * vector sensor, which is turned into degrees through a rotation matrix, and falls back to
 * TYPE_ORIENTATION, whose values are already degrees. The SensorManager is fetched lazily from the
 * attached activity, so start commands do nothing until an activity is attached. Orientation and
 * magnetic listening have separate flags, so either can be stopped without the other.
 */
package com.wz.compass_sensor

import android.app.Activity
import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Build
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result
import kotlin.math.sqrt

/** CompassSensorPlugin */
class CompassSensorPlugin : FlutterPlugin,
    MethodCallHandler,
    EventChannel.StreamHandler,
    SensorEventListener,
    ActivityAware {

    private lateinit var channel: MethodChannel
    private lateinit var eventChannel: EventChannel
    /**
     * Set by onListen and cleared by onCancel; while null, sensor readings are still computed but
     * nothing is sent.
     */
    private var eventSink: EventChannel.EventSink? = null

    // 定向用的传感器（优先使用 ROTATION_VECTOR，否则使用 TYPE_ORIENTATION）
    private var rotationSensor: Sensor? = null
    /**
     * Assigned only when no rotation vector sensor was found.
     */
    private var orientationSensor: Sensor? = null

    /**
     * Cached by getSensorManager; stays null until an activity is attached.
     */
    private var sensorManager: SensorManager? = null

    private var activity: Activity? = null

    /**
     * Keeps the orientation listener from being registered twice and lets endOrientationUpdates
     * skip unregistering when nothing was registered.
     */
    private var rotationListening: Boolean = false

    private val sensorDelay = SensorManager.SENSOR_DELAY_GAME
    /**
     * Latest rotation vector, holding either the event's own array or rotationVectorCopy.
     */
    private var rotationVector: FloatArray? = null
    /**
     * Reused 3x3 matrix; its nine elements select the 3x3 form of getRotationMatrixFromVector.
     */
    private val rotationMatrix = FloatArray(9)


    override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        channel =
            MethodChannel(flutterPluginBinding.binaryMessenger, "flutter.sensor.compass")
        channel.setMethodCallHandler(this)

        eventChannel = EventChannel(
            flutterPluginBinding.binaryMessenger,
            "flutter.sensor.compass.event"
        )
        eventChannel.setStreamHandler(this)
    }

    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        activity = binding.activity
    }

    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
        activity = binding.activity
    }

    override fun onDetachedFromActivityForConfigChanges() {
        activity = null
    }

    override fun onDetachedFromActivity() {
        activity = null
    }

    /**
     * Unregisters both listeners, so registered sensors stop calling back after the engine goes
     * away.
     */
    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        channel.setMethodCallHandler(null)
        // 释放传感器资源
        endOrientationUpdates()
        endMagneticUpdates()
    }

    /**
     * Start and end commands reply with null whether or not a sensor was registered, so the reply
     * does not say if updates are running.
     */
    override fun onMethodCall(call: MethodCall, result: Result) {
        when (call.method) {
            "getPlatformVersion" -> {
                result.success("Android ${Build.VERSION.RELEASE}")
            }
            "startOrientationUpdates" -> {
                startOrientationUpdates()
                result.success(null)
            }
            "endOrientationUpdates" -> {
                endOrientationUpdates()
                result.success(null)
            }

            "startMagneticUpdates" -> {
                startMagneticUpdates()
                result.success(null)
            }

            "endMagneticUpdates" -> {
                endMagneticUpdates()
                result.success(null)
            }
            else -> {
                result.notImplemented()
            }
        }
    }

    override fun onListen(o: Any?, sink: EventChannel.EventSink?) {
        eventSink = sink
    }

    override fun onCancel(o: Any?) {
        eventSink = null
    }

    override fun onSensorChanged(event: SensorEvent?) {
        if (event == null) return

        // One listener serves every registered sensor, so readings are routed by sensor type.
        when (event.sensor.type) {
            Sensor.TYPE_ROTATION_VECTOR -> {
                rotationVector = copyRotationValues(event)
                notifyOrientation()
            }
            Sensor.TYPE_ORIENTATION -> {
                sendOrientationEvent(event)
            }
            Sensor.TYPE_MAGNETIC_FIELD -> {
                sendMagneticEvent(event)
            }
        }
    }

    private fun sendMagneticEvent(event: SensorEvent) {
        val x = event.values[0]
        val y = event.values[1]
        val z = event.values[2]
        // Magnitude of the field vector, in microtesla as Android reports it; for example, values
        // (30, 40, 0) give 50.0.
        val strength = sqrt((x * x + y * y + z * z).toDouble())

        val data = mapOf("magnetic" to strength)
        eventSink?.success(
            mapOf(
                "method" to "onMagneticCallBack",
                "arguments" to data,
            )
        )
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {

    }

    /**
     * When no activity is attached this returns null without caching, so a later call can still
     * succeed.
     */
    private fun getSensorManager(): SensorManager? {
        if (sensorManager == null) {
            sensorManager = activity?.getSystemService(Context.SENSOR_SERVICE) as? SensorManager
        }
        return sensorManager
    }

    // region 定向（方向）

    private fun getOrientationSensor(): Sensor? {
        // Re-queried on each start. orientationSensor is looked up only when the rotation vector
        // sensor is missing. It reads the sensorManager field, so getSensorManager must have run
        // first.
        rotationSensor = sensorManager?.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR)
        if (rotationSensor == null) {
            orientationSensor = sensorManager?.getDefaultSensor(Sensor.TYPE_ORIENTATION)
        }
        return rotationSensor ?: orientationSensor
    }


    private val orientationAngles = FloatArray(3)
    private val rotationVectorCopy = FloatArray(4)

    /**
     * Arrays longer than four are cut to their first four values in a shared buffer. Shorter
     * arrays are returned unchanged, without copying.
     */
    private fun copyRotationValues(event: SensorEvent): FloatArray {
        val values = event.values
        if (values.size > rotationVectorCopy.size) {
            System.arraycopy(values, 0, rotationVectorCopy, 0, rotationVectorCopy.size)
            return rotationVectorCopy
        }
        return values
    }

    fun notifyOrientation() {
        val rotationValues = rotationVector ?: return
        // getOrientation yields azimuth, pitch and roll in radians, which are converted to degrees
        // below.
        SensorManager.getRotationMatrixFromVector(rotationMatrix, rotationValues)
        SensorManager.getOrientation(rotationMatrix, orientationAngles)

        val azimuth = Math.toDegrees(orientationAngles[0].toDouble()).toFloat()
        val pitch = Math.toDegrees(orientationAngles[1].toDouble()).toFloat()
        val roll = Math.toDegrees(orientationAngles[2].toDouble()).toFloat()

        // 归一化到 0~360
        val normalizedDegree = ((azimuth % 360f) + 360f) % 360f

        val data = mapOf(
            "degree" to normalizedDegree,
            "slant" to pitch,
            "rotation" to roll,
        )
        eventSink?.success(
            mapOf(
                "method" to "onOrientationCallBack",
                "arguments" to data,
            )
        )
    }

    /**
     * TYPE_ORIENTATION already reports degrees and gets the same normalization, so 370 becomes 10
     * and -10 becomes 350.
     */
    private fun sendOrientationEvent(event: SensorEvent) {
        val data = mapOf(
            "degree" to ((event.values[0] % 360f) + 360f) % 360f,
            "slant" to event.values[1],
            "rotation" to event.values[2],
        )
        eventSink?.success(
            mapOf(
                "method" to "onOrientationCallBack",
                "arguments" to data,
            )
        )
    }

    private fun startOrientationUpdates() {
        if (!rotationListening) {
            // Exceptions are swallowed before rotationListening is set, so a failed start leaves
            // the flag false and can be retried.
            try {
                val sm = getSensorManager() ?: return
                val sensor = getOrientationSensor() ?: return
                sm.registerListener(this, sensor, sensorDelay)
                rotationListening = true
            } catch (e: Exception) {
                //nothing
            }
        }
    }

    private fun endOrientationUpdates() {
        val sm = getSensorManager()
        if (sm != null && rotationListening) {
            // 只注销定向传感器，不影响地磁监听
            sm.unregisterListener(this, rotationSensor ?: orientationSensor)
            rotationListening = false
        }
    }

    // endregion

    // region 地磁

    /**
     * 磁场传感器
     */
    private var magneticListening = false
    private var magneticSensor: Sensor? = null

    /**
     * Cached after the first non-null lookup; like getOrientationSensor, it depends on
     * getSensorManager having set the field.
     */
    private fun getMagneticSensor(): Sensor? {
        if (magneticSensor == null) {
            magneticSensor = sensorManager?.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD)
        }
        return magneticSensor
    }

    private fun startMagneticUpdates() {
        if (!magneticListening) {
            try {
                val sm = getSensorManager() ?: return
                val sensor = getMagneticSensor() ?: return
                sm.registerListener(this, sensor, sensorDelay)
                magneticListening = true
            } catch (e: Exception) {
                //nothing
            }
        }
    }

    /**
     * Safe to call when listening never started, because the flag check skips unregistering.
     */
    private fun endMagneticUpdates() {
        val sm = getSensorManager()
        if (sm != null && magneticListening) {
            // 只注销磁场传感器，不影响定向监听
            sm.unregisterListener(this, magneticSensor)
            magneticListening = false
        }
    }

    // endregion
}
