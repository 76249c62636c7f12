package oms.mmc.pay;

import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import oms.mmc.app.fragment.BaseFragmentActivity;

/**
 * The legacy pay page: hosts MMCPayFragment with the caller's intent (PayIntentParams under
 * "com_velviria_pay_intent_params"); results go back to the caller under request code 250.
 */
public class MMCPayActivity extends BaseFragmentActivity {

    private MMCPayFragment payFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(android.R.id.content + 1);
        setContentView(container);
        payFragment = MMCPayFragment.newInstance(getIntent());
        replaceFragmentNo(container.getId(), payFragment);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (payFragment != null) {
            payFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
