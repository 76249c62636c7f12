/*
 * Converts dates between the compact yyyyMMddHHmmss string form, Date objects, dashed strings and
 * epoch-millisecond strings. The display patterns and the unknown-hour label are string resources
 * read through JieYiConfigure's context, so that context must be set before formatDate or
 * formatCompactDate runs. Each parsing method catches its own failures and logs them instead of
 * throwing.
 */
package com.velviria.lib.jieyizhuanqu.Util;

import android.content.res.Resources;

import com.velviria.lib.jieyizhuanqu.R;
import com.velviria.lib.jieyizhuanqu.model.JieYiConfigure;

import java.text.SimpleDateFormat;
import java.util.Date;

public class JieYiDateUtils {
    public static String formatCompactDate(String compactDate, boolean forExact) {
        try {
            // If the input does not match the 14-digit pattern, parse throws and the catch returns
            // an empty string, so callers never see an exception.
            SimpleDateFormat parseFormat = new SimpleDateFormat("yyyyMMddHHmmss");
            Date parsedDate = parseFormat.parse(compactDate);
            return formatDate(parsedDate, forExact);
        } catch (Exception error) {
            error.printStackTrace();
            return "";
        }
    }

    public static String formatDate(Date dateObj, boolean forExact) {
        Resources res = JieYiConfigure.getInstance().getContext().getResources();
        // When the hour is not exact, the date uses the shorter pattern and the unknown-hour label
        // is appended after a single space.
        if (!forExact) {
            SimpleDateFormat sdf = new SimpleDateFormat(res.getString(R.string.jieyi_order_record_time_2));
            return sdf.format(dateObj) + " " + res.getString(R.string.unkonw_house);
        }
        SimpleDateFormat sdf = new SimpleDateFormat(res.getString(R.string.jieyi_order_record_time));
        String dateStr = sdf.format(dateObj);
        // For exact times, any text matching the zero-time resource becomes the unknown-hour
        // label; replaceAll treats that resource as a regular expression.
        dateStr = dateStr.replaceAll(res.getString(R.string.zero_time), res.getString(R.string.unkonw_house));
        return dateStr;
    }

    public static String toDashedDate(String compactDate) {
        try {
            SimpleDateFormat sdfParse = new SimpleDateFormat("yyyyMMddHHmmss");
            Date dateObj = sdfParse.parse(compactDate);
            SimpleDateFormat sdfOut = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
            return sdfOut.format(dateObj);
        } catch (Exception err) {
            err.printStackTrace();
            // On a parse failure this returns the current time in the same dashed layout, so the
            // result is never empty.
            SimpleDateFormat sdfOut = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
            return sdfOut.format(new Date());
        }
    }

    public static String formatTimestamp(String timestampString) {
        try {
            long timestamp = Long.parseLong(timestampString);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
            // format accepts a Number, here the long read as epoch milliseconds in the default
            // time zone; non-numeric input throws NumberFormatException and yields an empty
            // string.
            return sdf.format(timestamp);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
