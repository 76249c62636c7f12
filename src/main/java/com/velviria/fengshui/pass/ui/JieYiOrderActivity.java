/*
 * Shows an order list screen: onCreate inflates the record-list layout and puts a
 * JieYiV3OrderListFragment, created with newInstance(true), into base_container, while
 * setupTopTitle sets the title from a string resource.
 */
package com.velviria.fengshui.pass.ui;

import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.velviria.fengshui.R;
import com.velviria.lib.jieyizhuanqu.ui.fragment.JieYiV3OrderListFragment;

public class JieYiOrderActivity extends FslpBaseTitleActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_fengshui_record_list);

        JieYiV3OrderListFragment fragment = JieYiV3OrderListFragment.newInstance(true);
        replaceFragment(R.id.base_container, fragment);
    }
    /**
     * Replaces whatever sits in the container and commits at once; because onCreate calls it on
     * every creation, a recreated screen gets a fresh fragment in place of the restored one.
     */
    private void replaceFragment(int id, Fragment fragment) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(id, fragment);
        fragmentTransaction.commit();
    }

    @Override
    protected void setupTopTitle(TextView tvTitle) {
        super.setupTopTitle(tvTitle);
        tvTitle.setText(R.string.fslp_my_calravio);
    }
}
