/*
 * Hosts one FengShuiRecordFragment in R.id.base_container with the inherited top bar hidden. Each
 * activity result goes first to the base class and then to that fragment.
 */
package com.velviria.fengshui.pass.order.record;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.velviria.fengshui.R;
import com.velviria.fengshui.pass.ui.FslpBaseTitleActivity;
import com.velviria.fengshui.pass.ui.fragment.FengShuiRecordFragment;

import oms.mmc.widget.MMCTopBarView;

public class FengShuiRecordListNewActivity extends FslpBaseTitleActivity {
    private Fragment currentFragment;

    private void replaceFragment(int rootView, Fragment fragment) {
        FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
        beginTransaction.replace(rootView, fragment);
        // commitAllowingStateLoss lets the replace run even after state has been saved. The change
        // is lost if the activity is later restored from that state.
        beginTransaction.commitAllowingStateLoss();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are also passed to the hosted fragment. This relies on onCreate having assigned
        // currentFragment.
        currentFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fengshui_record_list);
        // The same instance is kept in currentFragment so that onActivityResult can reach it; it
        // is created with null arguments.
        currentFragment = Fragment.instantiate(getActivity(), FengShuiRecordFragment.class.getName(), null);
        replaceFragment(R.id.base_container, currentFragment);
    }

    @Override
    public void onDestroy() {
        // Adds nothing to the inherited teardown.
        super.onDestroy();
    }

    @Override
    protected void setupTopBarView(MMCTopBarView baseTopBarView) {
        baseTopBarView.setVisibility(View.GONE);
    }
}
