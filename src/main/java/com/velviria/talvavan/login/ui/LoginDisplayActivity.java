/*
 * Opens any login screen inside this one activity. intent() writes the fragment's class name and
 * optional arguments into the intent, and onCreate rebuilds the fragment from them through the
 * fragment factory. After that the activity passes activity results and back presses on to that
 * fragment. Each instance pushes a weak reference to itself onto ActivityStackManager in onCreate
 * and removes the same reference in onDestroy, so the field self must hold that object between the
 * two calls.
 */
package com.velviria.talvavan.login.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.velviria.talvavan.login.base.BaseLoginFragment;
import com.velviria.talvavan.login.helper.ActivityStackManager;

import java.lang.ref.WeakReference;

/**
 * Hosts one login screen: the fragment class (and its arguments) named in the intent.
 */
public class LoginDisplayActivity extends AppCompatActivity {
    public static final String EXTRA_FRAGMENT = "talvavan_login_fragment";
    public static final String EXTRA_ARGS = "talvavan_login_args";
    private WeakReference<Activity> self;

    /**
     * The fragment travels by class name, so the class needs a public no-argument constructor for
     * the factory to build it. FLAG_ACTIVITY_NEW_TASK is added when the context is not an
     * Activity, such as an Application context, because Android needs a new task to start an
     * activity from outside one.
     */
    public static Intent intent(Context context, Class<?> fragment, Bundle args) {
        Intent intent = new Intent(context, LoginDisplayActivity.class);
        intent.putExtra(EXTRA_FRAGMENT, fragment.getName());
        if (args != null) intent.putExtra(EXTRA_ARGS, args);
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public static void start(Context context, Class<?> fragment) {
        startWithBundle(context, fragment, null);
    }

    public static void startWithBundle(Context context, Class<?> fragment, Bundle args) {
        context.startActivity(intent(context, fragment, args));
    }

    /**
     * The result goes back to the calling activity's onActivityResult under the given request
     * code.
     */
    public static void startForResult(Activity activity, Class<?> fragment, Bundle args, int requestCode) {
        activity.startActivityForResult(intent(activity, fragment, args), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        self = new WeakReference<>(this);
        ActivityStackManager.getInstance().push(self);
        // This runs only on first creation. After a recreation the fragment manager restores the
        // fragment itself, and replacing it here would throw away that restored state.
        if (savedInstanceState == null) {
            Fragment fragment = getSupportFragmentManager().getFragmentFactory()
                    .instantiate(getClassLoader(), getIntent().getStringExtra(EXTRA_FRAGMENT));
            // When no arguments were passed, this is null and the fragment gets no arguments.
            fragment.setArguments(getIntent().getBundleExtra(EXTRA_ARGS));
            // commitNow attaches the fragment before onCreate returns, so findFragmentById below
            // finds it straight away.
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commitNow();
        }
    }

    /** Google and Facebook sign-in start from this activity: their results go on to the screen. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Fragment fragment = getSupportFragmentManager().findFragmentById(android.R.id.content);
        // Forwarding lets the shown fragment handle the result of an SDK screen started from this
        // activity.
        if (fragment != null) fragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(android.R.id.content);
        // If the fragment returns true, it has used the back press itself and the activity stays
        // open.
        if (fragment instanceof BaseLoginFragment && ((BaseLoginFragment) fragment).handleBackPressed()) return;
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Removes the same WeakReference object that onCreate pushed, rather than a new one.
        ActivityStackManager.getInstance().remove(self);
        super.onDestroy();
    }
}
