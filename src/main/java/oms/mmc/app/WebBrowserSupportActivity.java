/*
 * Hosts a WebBrowserSupportFragment built from the web params extra, in a container made in code,
 * and takes no title extra. setTopTitle lets outside callers set the screen title, and the
 * container id survives recreation through the saved state so the restored fragment finds its view
 * again.
 */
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

    private static final String KEY_CONTAINER_ID = "com_velviria_web_container_id";

    private int mContainerId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        mContainerId = savedInstanceState != null && savedInstanceState.containsKey(KEY_CONTAINER_ID)
                ? savedInstanceState.getInt(KEY_CONTAINER_ID) : View.generateViewId();
        container.setId(mContainerId);
        setContentView(container);
        if (savedInstanceState == null) {
            // This key is written inline and must match WebBrowserActivity.KEY_PARAMS for intents
            // that carry the params.
            WebIntentParams params = getIntent().getParcelableExtra("com_velviria_web_intent_params");
            getSupportFragmentManager().beginTransaction()
                    .replace(container.getId(), WebBrowserSupportFragment.newInstance(params))
                    .commit();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_CONTAINER_ID, mContainerId);
    }

    /**
     * A public title setter, so that code outside the activity can change the top title.
     */
    public void setTopTitle(String title) {
        setTitle(title);
    }

    @Override
    public Class<?> getPayActClass() {
        return PayActivity.class;
    }
}
