/*
 * Hosts NormalCompassFragment in fslp_takefangwei, shows FengShuiGuideDialog when the "openGuide"
 * flag in the "Config" preferences is true (the default), and forwards activity results to that
 * fragment.
 */
package com.velviria.fengshui.pass.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.velviria.fengshui.R;
import com.velviria.fengshui.pass.ui.dialog.FengShuiGuideDialog;
import com.velviria.fengshui.pass.ui.fragment.NormalCompassFragment;

public class TakeFangweiActivity extends FslpBaseTitleActivity {

    private NormalCompassFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestAds(false);
        setContentView(R.layout.fslp_takefangwei_activity);
        requestTopView(false);

        // A new fragment is committed on every create, replacing any restored one in the
        // container, so the field refers to the fragment actually shown.
        fragment = new NormalCompassFragment();

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.fslp_takefangwei, fragment);
        fragmentTransaction.commit();

        // 显示引导界面
        SharedPreferences pref = getActivity().getSharedPreferences("Config", MODE_PRIVATE);
        boolean openGuide = pref.getBoolean("openGuide", true);
        if (openGuide) {
            showGuideDialog();
        }
    }

    private void showGuideDialog() {
        FengShuiGuideDialog dialog = new FengShuiGuideDialog();
        dialog.show(getSupportFragmentManager(), this.getClass().getName());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are passed on by hand to the fragment held in the field; this relies on onCreate
        // having already set that field.
        fragment.onActivityResult(requestCode, resultCode, data);
    }
}
