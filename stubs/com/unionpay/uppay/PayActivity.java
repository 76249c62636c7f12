// Stand-in for the UnionPay plug-in's PayActivity (com.unionpay; a payment app, not rebuilt):
// it ends at once with pay_result "cancel", as if the user backed out.
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PayActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK, new Intent().putExtra("pay_result", "cancel"));
        finish();
    }
}
