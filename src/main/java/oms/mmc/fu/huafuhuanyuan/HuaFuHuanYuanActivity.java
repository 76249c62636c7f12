package oms.mmc.fu.huafuhuanyuan;

import android.os.Bundle;

import oms.mmc.fu.FyBaseActivity;

/** Host of the 化符 screen: hands its extras (type, id, payment id) to HuaFuFragment. */
public class HuaFuHuanYuanActivity extends FyBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, HuaFuFragment.newInstance(getIntent().getExtras())).commit();
        }
    }
}
