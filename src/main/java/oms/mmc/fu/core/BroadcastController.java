/*
 * Registers the given receiver for the single action "lingji_change_data_broadcast", leaving the
 * registration call itself to Android14Helper.registerReceiver.
 */
package oms.mmc.fu.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import oms.mmc.util.Android14Helper;

public class BroadcastController {


    public static void registerReceiver(Context context, BroadcastReceiver receiver) {
        IntentFilter dataIntentFilter = new IntentFilter();
        //注册广播动作
        dataIntentFilter.addAction("lingji_change_data_broadcast");
        Android14Helper.registerReceiver(context, receiver, dataIntentFilter);
    }
}
