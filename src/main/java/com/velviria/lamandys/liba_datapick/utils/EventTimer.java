/*
 * Measures time from construction on the elapsed-realtime clock, which counts from boot, and
 * reports it in the chosen unit as a string with three decimals.
 */
package com.velviria.lamandys.liba_datapick.utils;

import android.os.SystemClock;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * 计时器
 */
public class EventTimer {
    private final TimeUnit unit;
    private long startTime;

    public EventTimer(TimeUnit timeUnit) {
        this.startTime = SystemClock.elapsedRealtime();
        this.unit = timeUnit;
    }

    public String getElapsedTime() {
        long time = SystemClock.elapsedRealtime() - this.startTime;

        try {
            // A duration below zero or above one day (86,400,000 ms) is reported as "0".
            if (time < 0 || time > 86400000L) {
                return String.valueOf(0);
            }

            float result;
            if (this.unit == TimeUnit.MILLISECONDS) {
                result = time;
            } else if (this.unit == TimeUnit.SECONDS) {
                result = (float) time / 1000.0F;
            } else if (this.unit == TimeUnit.MINUTES) {
                result = (float) time / 1000.0F / 60.0F;
            } else if (this.unit == TimeUnit.HOURS) {
                result = (float) time / 1000.0F / 60.0F / 60.0F;
            } else {
                // Any unit other than the four handled above is reported as raw milliseconds.
                result = time;
            }

            if (result < 0.0F) {
                return String.valueOf(0);
            } else {
                // For example, 90,500 ms gives "90.500" in SECONDS and "1.508" in MINUTES.
                return String.format(Locale.CHINA, "%.3f", result);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return String.valueOf(0);
        }
    }
}
