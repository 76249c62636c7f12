/*
 * Reads connectivity from the system's active network and lists local interface addresses. The
 * connected check and the type name share one lookup helper, and each answer reflects the state at
 * call time.
 */
package oms.mmc.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/** Network state. */
public class NetUtil {

    @SuppressWarnings("deprecation")
    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service is treated the same as having no network.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    /** With wifiOnly, only a Wi-Fi connection counts. */
    @SuppressWarnings("deprecation")
    public static boolean isNetworkConnected(Context context, boolean wifiOnly) {
        NetworkInfo info = activeNetwork(context);
        // Not connected gives false, and so does a mobile or other non-Wi-Fi connection when
        // wifiOnly is set.
        return info != null && info.isConnected() && (!wifiOnly || info.getType() == ConnectivityManager.TYPE_WIFI);
    }

    public static boolean isNetworkAvailable(Context context, boolean wifiOnly) {
        return isNetworkConnected(context, wifiOnly);
    }

    /** "wifi", "mobile", another type name, or "none". */
    @SuppressWarnings("deprecation")
    public static String getNetworkType(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (info == null || !info.isConnected()) {
            return "none";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        // Other types fall back to the platform's type name in lower case, so a type named
        // ETHERNET becomes ethernet.
        return info.getType() == ConnectivityManager.TYPE_MOBILE ? "mobile" : info.getTypeName().toLowerCase();
    }

    /** The first non-loopback IPv4 address, or "". */
    public static String getIpAddress() {
        try {
            // Interfaces are walked in the order the platform lists them, so with several active
            // ones the first IPv4 match wins; IPv6 addresses are skipped.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // Any failure while listing interfaces is logged as an error and ends in the empty
            // string below.
            L.e(e.getMessage(), e);
        }
        return "";
    }
}
