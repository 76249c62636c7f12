package oms.mmc.fu;

import android.os.Bundle;

import oms.mmc.fu.ui.FyChoiceMainFragment;

/** The talisman module's own home: the catalogue (FyChoiceMainFragment), reading this intent's extras. */
public class FyHomeActivity extends FyBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new FyChoiceMainFragment()).commit();
        }
    }
}
