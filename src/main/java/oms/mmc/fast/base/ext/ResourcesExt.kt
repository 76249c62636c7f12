/*
 * Top-level helpers that read resources and convert units. Each call looks up
 * ContextProvider.getInstance().context, so callers need no Context argument.
 */
package oms.mmc.fast.base.ext

import android.graphics.drawable.Drawable
import android.util.TypedValue
import androidx.core.content.ContextCompat
import oms.mmc.fast.base.util.ContextProvider

fun getColor(resId: Int): Int {
    return ContextCompat.getColor(ContextProvider.getInstance().context, resId)
}


/**
 * Adds 0.5 but keeps the float, so the result is only rounded once a caller truncates it; 10dp at
 * density 2.0 returns 20.5.
 */
fun dpToPx(dpValue: Float): Float {
    return TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        dpValue,
        ContextProvider.getInstance().context.resources.displayMetrics
    ) + 0.5f
}

/**
 * Adding 0.5 before truncating rounds to the nearest pixel; 3dp at density 1.5 gives 4.5 + 0.5 =
 * 5.0, so 5.
 */
fun Int.dpToPxInt(): Int {
    return (TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        this.toFloat(),
        ContextProvider.getInstance().context.resources.displayMetrics)
            + 0.5f
            ).toInt()
}


/**
 * May return null, as ContextCompat.getDrawable allows.
 */
fun getDrawable(resId: Int): Drawable? {
    return ContextCompat.getDrawable(ContextProvider.getInstance().context, resId)
}

fun getInteger(resId: Int): Int {
    return ContextProvider.getInstance().context.resources.getInteger(resId)
}

/**
 * Scales by density and by the user's font size setting, then adds 0.5 without truncating.
 */
fun Float.spToPx(): Float {
    return TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_SP,
        this,
        ContextProvider.getInstance().context.resources.displayMetrics
    ) + 0.5f
}

fun getString(resId: Int): String {
    return ContextProvider.getInstance().context.getString(resId)
}


/**
 * Formats with String.format rules, so the placeholders in the resource must match formatArgs.
 */
fun getFormattedString(resId: Int, vararg formatArgs: Any): String {
    return ContextProvider.getInstance().context.getString(resId, *formatArgs)
}


fun getStringArray(resId: Int): Array<String> {
    return ContextProvider.getInstance().context.resources.getStringArray(resId)
}
