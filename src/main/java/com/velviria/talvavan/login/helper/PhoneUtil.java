/*
 * Reports whether the device has a SIM by asking TelephonyManager for its SIM state.
 */
package com.velviria.talvavan.login.helper;

import android.content.Context;
import android.telephony.TelephonyManager;

public class PhoneUtil {

    /**
     * 判断设备是否有 SIM 卡
     */
    public static boolean hasSimCard(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager)
            context.getSystemService(Context.TELEPHONY_SERVICE);
        int simState = telephonyManager.getSimState();
        // Only the absent and unknown states count as no SIM; locked or not-ready states still
        // return true.
        if (simState == TelephonyManager.SIM_STATE_ABSENT ||
            simState == TelephonyManager.SIM_STATE_UNKNOWN) {
            return false;
        } else {
            return true;
        }
    }

}
