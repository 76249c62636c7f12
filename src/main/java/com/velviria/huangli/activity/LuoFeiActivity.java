package com.velviria.huangli.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.velviria.huangli.R;
import com.velviria.huangli.fragment.LuopanFragment;

/** Hosts LuopanFragment: the wealth-position compass (ext_data: the day, today when absent). The intent's extras become its arguments. */
public class LuoFeiActivity extends AlcBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            Fragment fragment = new LuopanFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.alc_base_container, fragment).commit();
        }
    }
}
