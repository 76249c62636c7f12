/*
 * Hosts one FslpMyOrderFragment in R.id.base_container with the inherited top bar hidden, hands
 * every activity result to that fragment, and reports PayActivity as its pay screen through
 * IGetPayActivity. onCreate must run before onActivityResult, because the forwarding dereferences
 * currentFragment, which onCreate assigns.
 */
package com.velviria.fengshui.pass.order.myorder;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.talvavan.pay.PayActivity;
import com.velviria.fengshui.R;
import com.velviria.fengshui.pass.ui.FslpBaseTitleActivity;

import oms.mmc.web.IGetPayActivity;
import oms.mmc.widget.MMCTopBarView;

public class FslpOrderActivity extends FslpBaseTitleActivity implements IGetPayActivity {

    private Fragment currentFragment;

    private void replaceFragment(int rootView, Fragment fragment) {
        FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
        beginTransaction.replace(rootView, fragment);
        // commitAllowingStateLoss lets the replace go ahead even after state has been saved. If
        // the activity is then restored from that saved state, the change is lost.
        beginTransaction.commitAllowingStateLoss();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        currentFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_pager);

        // The fragment is created with null arguments and kept in currentFragment so that results
        // can be forwarded to it.
        currentFragment = Fragment.instantiate(getActivity(), FslpMyOrderFragment.class.getName(), null);
        replaceFragment(R.id.base_container, currentFragment);
    }

    /** The 在线测算 tab's page pays its V3 orders on the V3 pay page. */
    @Override
    public Class<?> getPayActClass() {
        return PayActivity.class;
    }

    @Override
    protected void setupTopBarView(MMCTopBarView baseTopBarView) {
        baseTopBarView.setVisibility(View.GONE);
    }
}
