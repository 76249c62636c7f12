/*
 * Opens an in-app browser screen. The static goBrowser methods pack a url, token and title into an
 * intent, and onCreate hosts a WebBrowserFragment built from those parameters in a container made
 * in code. The container's generated id is saved and restored so that the fragment manager can put
 * a restored fragment back into the same view, and the fragment is only added on a fresh start.
 * Permission results are passed on to the hosted fragments, and getPayActClass answers
 * IGetPayActivity with PayActivity.
 */
package oms.mmc.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.talvavan.pay.PayActivity;

import oms.mmc.app.fragment.BaseMMCFragmentActivity;
import oms.mmc.app.fragment.WebBrowserFragment;
import oms.mmc.web.IGetPayActivity;
import oms.mmc.web.WebIntentParams;

/** The in-app browser: one WebBrowserFragment showing the page of the given parameters. */
public class WebBrowserActivity extends BaseMMCFragmentActivity implements IGetPayActivity {

    /**
     * Public so that other code can fill this extra; WebBrowserSupportActivity reads the same key
     * string.
     */
    public static final String KEY_PARAMS = "com_velviria_web_intent_params";
    private static final String KEY_TITLE = "com_velviria_web_title";
    private static final String KEY_CONTAINER_ID = "com_velviria_web_container_id";

    private int mContainerId;

    public static void goBrowser(Context context, String url) {
        // An empty token and a null title, so the activity keeps its default title.
        goBrowser(context, url, "", null);
    }

    /** token, when given, is added to the page address as its channel. */
    public static void goBrowser(Context context, String url, String token, String title) {
        WebIntentParams params = new WebIntentParams();
        params.setUrl(url);
        params.setToken(token);
        start(context, params, title);
    }

    public static void goBrowser(Context context, WebIntentParams params) {
        start(context, params, null);
    }

    private static void start(Context context, WebIntentParams params, String title) {
        Intent intent = new Intent(context, WebBrowserActivity.class).putExtra(KEY_PARAMS, params).putExtra(KEY_TITLE, title);
        // A context that is not an activity, such as the application context, has no task to start
        // into, so Android needs NEW_TASK there.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        // Reusing the saved id keeps the restored fragment's container id valid, whereas a freshly
        // generated id could differ from it.
        mContainerId = savedInstanceState != null && savedInstanceState.containsKey(KEY_CONTAINER_ID)
                ? savedInstanceState.getInt(KEY_CONTAINER_ID) : View.generateViewId();
        container.setId(mContainerId);
        setContentView(container);
        String title = getIntent().getStringExtra(KEY_TITLE);
        // A null or empty title leaves the activity's own title in place.
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
        // After recreation, the manager restores the fragment itself; adding another would stack
        // two browsers.
        if (savedInstanceState == null) {
            WebIntentParams params = getIntent().getParcelableExtra(KEY_PARAMS);
            getSupportFragmentManager().beginTransaction()
                    .replace(container.getId(), WebBrowserFragment.newInstance(params))
                    .commit();
        }
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_CONTAINER_ID, mContainerId);
    }

    /** The storage prompt of the page's 保存图片 was asked by this activity: its answer goes on to the page's fragment. */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Every fragment the manager holds gets the same result, whichever fragment asked.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public Class<?> getPayActClass() {
        return PayActivity.class;
    }
}
