// Stand-in for Huawei IAP (com.huawei.hms.iap / com.huawei.hmf.tasks; a payment service, not rebuilt): no Huawei Mobile Services here: the environment check fails, as on a phone without HMS.
package com.huawei.hms.iap;

import android.app.Activity;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.iap.entity.IsEnvReadyResult;

public class Iap {
    public static IapClient getIapClient(Activity activity) {
        return new IapClient();
    }

    public static class IapClient {
        public Task<IsEnvReadyResult> isEnvReady() {
            return new Task<>(null, new IllegalStateException("HMS Core is not available"));
        }
    }
}
