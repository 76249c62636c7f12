// Stand-in for the Alipay SDK's PayTask (com.alipay.sdk:alipaysdk-android): payment apps are not rebuilt here.
// Every payment ends cancelled by the user (resultStatus 6001).
package com.alipay.sdk.app;

import android.app.Activity;
import java.util.HashMap;
import java.util.Map;

public class PayTask {
    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "cancelled");
        return result;
    }
}
