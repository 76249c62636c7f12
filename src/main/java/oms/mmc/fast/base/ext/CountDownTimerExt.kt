/*
 * Splits a millisecond count into days, hours, minutes and seconds and drops nanoseconds. For
 * example, 90061000 passes 1, 1, 1, 1 to the callback.
 */
package oms.mmc.fast.base.ext

import kotlin.time.DurationUnit
import kotlin.time.toDuration

fun Long.splitDuration(
    callback: (Long, Int, Int, Int) -> Unit
) = toDuration(DurationUnit.MILLISECONDS).toComponents { day, hour, minute, second, _ ->
    callback(day, hour, minute, second)
}
