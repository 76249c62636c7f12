/*
 * Hosts the coupon picker screen. It sets up the top bar with a back button and title and hides
 * the right button. Then it creates PayCouponFragment from the launching intent's extras and
 * places it in the container. The result the caller gets back is set by the fragment.
 */
package com.talvavan.pay.coupon;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.talvavan.pay.R;

import oms.mmc.app.fragment.BaseFragmentActivity;
import oms.mmc.widget.MMCTopBarView;

public class PayCouponActivity extends BaseFragmentActivity {

    protected PayCouponFragment couponFragment;
    protected MMCTopBarView topBar;

    private void initTopBar() {
        // The left button acts like the system back key. It leaves without setting a result, so no
        // coupon is returned.
        topBar.getLeftButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PayCouponActivity.this.onBackPressed();
            }
        });
        topBar.getTopTextView().setText(R.string.pay_activity_coupon_title);
        topBar.getRightButton().setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.pay_main_activity);

        topBar = findViewById(R.id.pay_top_bar);
        initTopBar();

        // The intent extras are passed on unchanged as fragment arguments. They must include the
        // pay params, currency and price keys that the fragment reads.
        Bundle args = getIntent().getExtras();

        // Creating the fragment through Fragment.instantiate attaches the extras as its arguments,
        // so readArguments can find them in onCreate.
        couponFragment = (PayCouponFragment) Fragment.instantiate(getActivity(), PayCouponFragment.class.getName(), args);
        replaceFragmentNo(R.id.pay_container, couponFragment);
    }
}
