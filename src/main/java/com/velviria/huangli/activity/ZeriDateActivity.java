package com.velviria.huangli.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.velviria.huangli.R;
import com.velviria.huangli.fragment.ZeRiResultFragment;

/** Hosts ZeRiResultFragment: the dates that suit the event passed in ext_data (a ZeriType). The intent's extras become its arguments. */
public class ZeriDateActivity extends AlcBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            Fragment fragment = new ZeRiResultFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.alc_base_container, fragment).commit();
        }
    }
}
