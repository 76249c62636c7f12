/*
 * Hosts one BaseFragment chosen at runtime. startWithFragment packs a title, a fragment class and
 * an argument bundle into the intent. onCreate reads them back, creates the class through its
 * no-argument constructor, attaches the bundle as arguments and places the fragment in
 * fslp_contain_ft. A missing intent or class, or a class that is not a BaseFragment, finishes the
 * activity. Activity results are passed on to the hosted fragment.
 */
package com.velviria.fengshui.lib_base.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.velviria.fengshui.lib_base.R;

import oms.mmc.app.fragment.BaseFragment;

/**
 * 配置 Fragment 的Activity
 *
 */
public class BaseDisPlayActivity extends FslpLibBaseActivity {
    private BaseFragment contentFragment;

    /**
     * The extra keys must match those read in onCreate; the Class travels as a Serializable extra.
     */
    public static void startWithFragment(Activity context, String title, Class<?> fragmentClass, Bundle fdata) {
        Intent intent = new Intent(context, BaseDisPlayActivity.class);
        intent.putExtra("extraTitle", title);
        intent.putExtra("extraClass", fragmentClass);
        intent.putExtra("extraData", fdata);
        context.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // contentFragment stays null when onCreate finished early, so results are then dropped.
        if (contentFragment != null) {
            contentFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestAds(false);
        requestAdsSize(false);
        setContentView(R.layout.activity_contain);

        Intent intent = getIntent();
        if (null == intent) {
            finish();
            return;
        }
        Class fragmentClass = (Class) intent.getSerializableExtra("extraClass");
        Bundle bundle = intent.getBundleExtra("extraData");
        if (null == fragmentClass) {
            finish();
            return;
        }

        try {
            // Needs a public no-argument constructor; if creation throws, the catch below finishes
            // the activity.
            Object obj = fragmentClass.newInstance();
            if (obj == null || !(obj instanceof BaseFragment)) {
                finish();
                return;
            }
            contentFragment = (BaseFragment) obj;
            if (bundle != null) {
                contentFragment.setArguments(bundle);
            }
        } catch (Exception e) {
            e.printStackTrace();
            finish();
            return;
        }

        String title = intent.getStringExtra("extraTitle");
        // A null or empty title hides the top bar rather than showing a blank one.
        if (!TextUtils.isEmpty(title)) {
            getTopBarView().getTopTextView().setText(title);
        } else {
            requestTopView(false);
        }
        // commitAllowingStateLoss does not throw if state was already saved, but the transaction
        // may be lost on restore.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.fslp_contain_ft, contentFragment).commitAllowingStateLoss();

    }
}
