/*
 * Shows one browser fragment, built from the WebIntentParams passed to goBrowser, inside a
 * container made in code. When the web layer asks for the pay screen class, the answer is
 * PayActivity.
 */
package oms.mmc.fortunetelling.independent.ziwei;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import oms.mmc.app.fragment.BaseFragmentActivity;
import oms.mmc.fortunetelling.independent.ziwei.fragment.WebBrowerFragment;
import com.talvavan.pay.PayActivity;
import oms.mmc.web.IGetPayActivity;
import oms.mmc.web.WebIntentParams;

/** The module's in-app browser (push and H5 jumps): one WebBrowerFragment with the module's JS bridge; its pages' V3 orders go to the V3 pay page. */
public class WebBrowserActivity extends BaseFragmentActivity implements IGetPayActivity {

    private static final String KEY_PARAMS = "com_velviria_web_intent_params";
    private static final String KEY_CONTAINER_ID = "com_velviria_web_container_id";

    private int mContainerId;

    public static void goBrowser(Context context, WebIntentParams params) {
        Intent intent = new Intent(context, WebBrowserActivity.class).putExtra(KEY_PARAMS, params);
        // Starting an activity from a context that is not an Activity, such as an application or
        // service context, needs a new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        // The container id is generated once and kept in the saved state, so after recreation the
        // container gets the same id and the fragment the manager restores can find it.
        mContainerId = savedInstanceState != null && savedInstanceState.containsKey(KEY_CONTAINER_ID)
                ? savedInstanceState.getInt(KEY_CONTAINER_ID) : View.generateViewId();
        container.setId(mContainerId);
        setContentView(container);
        // Only the first creation adds the fragment; on recreation the manager restores it, and
        // adding it again would stack a second one.
        if (savedInstanceState == null) {
            WebIntentParams params = getIntent().getParcelableExtra(KEY_PARAMS);
            getSupportFragmentManager().beginTransaction().replace(container.getId(), WebBrowerFragment.newInstance(params)).commit();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_CONTAINER_ID, mContainerId);
    }

    @Override
    public Class<?> getPayActClass() {
        return PayActivity.class;
    }
}
