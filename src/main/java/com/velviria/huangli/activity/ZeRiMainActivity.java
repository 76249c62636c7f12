package com.velviria.huangli.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.velviria.huangli.R;
import com.velviria.huangli.fragment.ZeriMainFragment;

/** Hosts ZeriMainFragment: the date-selection home: the grid of events. The intent's extras become its arguments. */
public class ZeRiMainActivity extends AlcBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            Fragment fragment = new ZeriMainFragment();
            fragment.setArguments(getIntent().putExtras(new Bundle()).getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.alc_base_container, fragment).commit();
        }
    }
}
