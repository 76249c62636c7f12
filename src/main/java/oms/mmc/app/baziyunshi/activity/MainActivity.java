/*
 * Sets up the bazi home page as a bare frame holding BaZiHomeFragment.
 */
package oms.mmc.app.baziyunshi.activity;

import android.os.Bundle;
import android.widget.FrameLayout;

import oms.mmc.app.BaseMMCActionBarActivity;
import oms.mmc.app.baziyunshi.R;
import oms.mmc.app.baziyunshi.fragment.BaZiHomeFragment;

/**
 * The bazi home: hosts BaZiHomeFragment, which brings its own top bar (title and back).
 */
public class MainActivity extends BaseMMCActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Asks for no base top bar, since the fragment brings its own.
        requestTopView(false);
        FrameLayout container = new FrameLayout(this);
        container.setId(R.id.bazi_home_container);
        setContentView(container);
        // After recreation the fragment manager restores the fragment into the container by its
        // id, so adding it again would put a second copy on top.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.bazi_home_container, BaZiHomeFragment.newInstance(false))
                    .commit();
        }
    }
}
