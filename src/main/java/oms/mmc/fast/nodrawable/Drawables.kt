/*
 * Holds marker annotations for shape mode, orientation, gradient type and dp values; with source
 * retention they are dropped at compile time and carry nothing at runtime.
 */
package oms.mmc.fast.nodrawable

object Drawables {

    @Retention(AnnotationRetention.SOURCE)
    annotation class ShapeMode {
        companion object
    }

    @Retention(AnnotationRetention.SOURCE)
    annotation class Orientation {
        companion object
    }

    @Retention(AnnotationRetention.SOURCE)
    annotation class GradientType {
        companion object
    }

    @Target(AnnotationTarget.FIELD, AnnotationTarget.VALUE_PARAMETER)
    @Retention(AnnotationRetention.SOURCE)
    annotation class DP

    private val scratch = IntArray(4)
}
