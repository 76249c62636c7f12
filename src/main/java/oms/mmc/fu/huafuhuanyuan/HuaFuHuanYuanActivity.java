package oms.mmc.fu.huafuhuanyuan;

import android.content.Intent;
import android.os.Bundle;

import oms.mmc.fu.FyBaseActivity;

/**
 * Host of the 化符 screen: hands its extras (type, id, payment id) to HuaFuFragment, and once the
 * talisman is burnt (the merit offer shows) answers the caller with 2300 and "isHuaFuSuccess".
 */
public class HuaFuHuanYuanActivity extends FyBaseActivity implements HuaFuAction {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, HuaFuFragment.newInstance(getIntent().getExtras())).commit();
        }
    }

    /** As FyLingFuActivity's: PayManager hands the merit payment's result (567) to the open page. */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        for (androidx.fragment.app.Fragment fragment : getSupportFragmentManager().getFragments()) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onHuaFuStart() {
    }

    @Override
    public void onGongDeReady() {
        setResult(2300, new Intent().putExtra("isHuaFuSuccess", true));
    }

    @Override
    public void onFireFinished() {
    }
}
