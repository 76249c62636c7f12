package oms.mmc.app;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.talvavan.pay.PayActivity;

import oms.mmc.app.fragment.BaseMMCFragmentActivity;
import oms.mmc.app.fragment.WebBrowserSupportFragment;
import oms.mmc.web.IGetPayActivity;
import oms.mmc.web.WebIntentParams;

/** The browser screen with the shared top bar, whose title follows the page's title. */
public class WebBrowserSupportActivity extends BaseMMCFragmentActivity implements IGetPayActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(View.generateViewId());
        setContentView(container);
        if (savedInstanceState == null) {
            WebIntentParams params = getIntent().getParcelableExtra("com_velviria_web_intent_params");
            getSupportFragmentManager().beginTransaction()
                    .replace(container.getId(), WebBrowserSupportFragment.newInstance(params))
                    .commit();
        }
    }

    public void setTopTitle(String title) {
        setTitle(title);
    }

    @Override
    public Class<?> getPayActClass() {
        return PayActivity.class;
    }
}
