/*
 * Hosts one WebBrowserFragment in a FrameLayout built in code. goBrowser packs the WebIntentParams
 * into the intent, onCreate hands them to a new fragment, and a back press walks the web view's
 * history before closing the screen. The container id is kept across recreation.
 * registerLoginReceiver reloads the page after a matching login broadcast, and onDestroy
 * unregisters that receiver.
 */
package com.velviria.fengshui.pass.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.velviria.fengshui.pass.ui.fragment.WebBrowserFragment;

import oms.mmc.app.fragment.BaseFragmentActivity;
import oms.mmc.util.Android14Helper;
import oms.mmc.web.WebIntentParams;

/** The feng-shui in-app browser: the app's WebBrowserFragment (pay and login bridges) showing the given page. */
public class WebBrowserActivity extends BaseFragmentActivity {

    private static final String KEY_PARAMS = "com_velviria_web_intent_params";
    private static final String KEY_CONTAINER_ID = "com_velviria_web_container_id";

    private int mContainerId;
    private WebBrowserFragment fragment;
    private BroadcastReceiver loginReceiver;

    public static void goBrowser(Context context, WebIntentParams params) {
        Intent intent = new Intent(context, WebBrowserActivity.class).putExtra(KEY_PARAMS, params);
        // A context that is not an Activity, such as the application, has no task to start into,
        // so startActivity needs FLAG_ACTIVITY_NEW_TASK there.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        // The saved id is reused so that a fragment restored by super.onCreate still finds a view
        // with its old container id after recreation.
        mContainerId = savedInstanceState != null && savedInstanceState.containsKey(KEY_CONTAINER_ID)
                ? savedInstanceState.getInt(KEY_CONTAINER_ID) : View.generateViewId();
        container.setId(mContainerId);
        setContentView(container);
        // Each creation replaces any restored fragment with a new one, so the page starts again
        // from the intent's parameters.
        fragment = WebBrowserFragment.newInstance(getIntent().getParcelableExtra(KEY_PARAMS));
        getSupportFragmentManager().beginTransaction().replace(container.getId(), fragment).commit();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_CONTAINER_ID, mContainerId);
    }

    /** After a login that the page asked for (login module broadcast, types 1 and 3), the page reloads. */
    public void registerLoginReceiver() {
        // Repeated calls keep the first receiver rather than registering a second one.
        if (loginReceiver != null) return;
        loginReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                int type = intent.getIntExtra("talvavan_login_type", 0);
                // Only broadcasts naming this app's package with login type 1 or 3 reload the
                // page; other packages and types are ignored.
                if (getPackageName().equals(intent.getStringExtra("talvavan_login_pkg")) && (type == 1 || type == 3)) {
                    fragment.reload();
                }
            }
        };
        Android14Helper.registerReceiver(this, loginReceiver, new IntentFilter("mmc.talvavan.login.action"));
    }

    @Override
    protected void onDestroy() {
        // The receiver is unregistered only if registerLoginReceiver ran, because unregistering a
        // receiver that was never registered throws.
        if (loginReceiver != null) unregisterReceiver(loginReceiver);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The web view's history is used only while the fragment has a view; otherwise, or when
        // there is no earlier page, the back press closes the screen.
        if (fragment != null && fragment.getView() != null && fragment.canGoBack()) {
            fragment.goBackInWebView();
        } else {
            super.onBackPressed();
        }
    }
}
