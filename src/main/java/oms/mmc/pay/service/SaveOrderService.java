/*
 * Runs order upload as a foreground IntentService. start launches it with startForegroundService
 * on API 26 and up, or startService below that. onCreate puts it in the foreground on its own
 * notification channel, and onHandleIntent hands the work to GMPayOrderUpload on the IntentService
 * worker thread.
 */
package oms.mmc.pay.service;

import android.annotation.SuppressLint;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import oms.mmc.pay.GMPayOrderUpload;
import oms.mmc.util.Android14Helper;

public class SaveOrderService extends IntentService {
    private static final String SERVICE_NAME = "SaveOrderService";

    public SaveOrderService() {
        super(SERVICE_NAME);
    }

    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, SaveOrderService.class);
        if (Build.VERSION.SDK_INT >= 26) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }


    @Override
    @SuppressLint("ForegroundServiceType")
    public void onCreate() {
        super.onCreate();
        // This has to happen in onCreate because a service started with startForegroundService
        // must enter the foreground soon after starting, or the system stops it.
        Android14Helper.startForegroundWithChannel(this, "mmc_save_order_service");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Context context = getApplicationContext();
        GMPayOrderUpload upload = new GMPayOrderUpload(context);
        upload.uploadOrders();
    }
}
