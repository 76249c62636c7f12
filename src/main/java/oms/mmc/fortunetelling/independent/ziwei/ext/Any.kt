/*
 * Converts between compact yyyyMMddHHmmss strings, epoch millis and display strings, cutting times
 * down to the start of their hour in the default time zone. Also maps gender codes to names and
 * back. Unparseable input silently falls back to the current time.
 */
@file:JvmName("AnyKt")

package oms.mmc.fortunetelling.independent.ziwei.ext

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Example: "20240315143027" becomes "20240315140000"; a malformed string yields the current hour
 * in the same format.
 */
fun String.normalizeToHour() : String {
    val format = SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault())
    val result = try {
        format.parse(this)
    } catch (e: Exception) {
        Date()
    }
    return Calendar.getInstance().apply {
        timeInMillis = result.time
        set(Calendar.MILLISECOND, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MINUTE, 0)
    }.run {
        format.format(timeInMillis)
    }
}

/**
 * Same hour truncation as normalizeToHour, starting from millis instead of a string.
 */
fun formatCompactTime(millis: Long) : String {
    return Calendar.getInstance().apply {
        timeInMillis = millis
        set(Calendar.MILLISECOND, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MINUTE, 0)
    }.run {
        SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(timeInMillis)
    }
}

/**
 * Returns the millis of the hour start, so "20240315143027" gives the instant of 2024-03-15
 * 14:00:00 local time.
 */
fun String.parseToMillis() : Long {
    val format: DateFormat = SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault())
    val result = try {
        format.parse(this)
    } catch (e: Exception) {
        Date()
    }
    return Calendar.getInstance().apply {
        timeInMillis = result.time
        set(Calendar.MILLISECOND, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MINUTE, 0)
    }.timeInMillis
}

fun genderName(gender: Int) : String {
    return when(gender) {
        0 -> "female"
        1 -> "male"
        else -> "unknow"
    }
}

/**
 * Any string other than "female", including "unknow", maps to 1, so genderName(2).isMale() returns
 * 1.
 */
fun String.isMale() : Int {
    return when(this) {
        "female" -> 0
        else -> 1
    }
}

/**
 * Unlike the helpers above, this keeps minutes and seconds.
 */
fun formatDateTime(millis: Long) : String {
    val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
    return format.format(millis)
}
