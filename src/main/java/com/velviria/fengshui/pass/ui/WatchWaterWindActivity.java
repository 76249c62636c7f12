/*
 * Shows WatchWaterWindFragment in the common container under a title taken from a string resource.
 */
package com.velviria.fengshui.pass.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.velviria.fengshui.R;
import com.velviria.fengshui.pass.ui.fragment.WatchWaterWindFragment;

public class WatchWaterWindActivity extends FslpBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_container);

        // On recreation the fragment manager restores the earlier fragment itself, so adding one
        // again here would put a second copy in the container.
        if (savedInstanceState == null) {
            WatchWaterWindFragment fragment = new WatchWaterWindFragment();
            // Adds a new fragment on the first create only, with the class simple
            // name as its tag.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.Common_flContainer, fragment, WatchWaterWindFragment.class.getSimpleName()).commit();
        }
    }

    @Override
    protected void setupTopTitle(TextView tvTitle) {
        super.setupTopTitle(tvTitle);
        tvTitle.setText(R.string.xuankong_fengshui_title);
    }
}
