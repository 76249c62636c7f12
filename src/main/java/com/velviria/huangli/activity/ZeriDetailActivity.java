package com.velviria.huangli.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.velviria.huangli.R;
import com.velviria.huangli.fragment.ZeriDetailFragment;

/** Hosts ZeriDetailFragment: one date found by the date selection (ext_data_1, a ResultData.Item). The intent's extras become its arguments. */
public class ZeriDetailActivity extends AlcBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            Fragment fragment = new ZeriDetailFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.alc_base_container, fragment).commit();
        }
    }
}
