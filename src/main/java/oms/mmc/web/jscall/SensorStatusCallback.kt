/*
 * Forwards each orientation reading to sendSensorStatus, which drops it unless sensorStatus is 1.
 */
package oms.mmc.web.jscall

private class SensorStatusCallback(
  private val impl: BaseSimJsCallJavaImpl,
  private val callbackId: String?,
) : (Float, Float, Float) -> Unit {

  override fun invoke(degree: Float, slant: Float, rotation: Float) {
    impl.sendSensorStatus(degree, slant, rotation, callbackId)
  }
}
