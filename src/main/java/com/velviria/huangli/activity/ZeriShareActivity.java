package com.velviria.huangli.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.velviria.huangli.R;
import com.velviria.huangli.fragment.ZeriShareFragment;

/** Hosts ZeriShareFragment: the share card of a selected date. The intent's extras become its arguments. */
public class ZeriShareActivity extends AlcBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            Fragment fragment = new ZeriShareFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.alc_base_container, fragment).commit();
        }
    }
}
