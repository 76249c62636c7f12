package com.velviria.fengshui;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.alibaba.android.arouter.launcher.ARouter;
import com.android.billingclient.api.BillingStandIn;
import com.velviria.fengshui.pass.FslpApplication;
import java.util.List;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import replacement.server.PayEndpoints;
import replacement.server.ReplacementServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: boots the manifest's application class and its launcher activity under Robolectric, lets the main
 * looper run and prints the visible views of the resumed activity (class, id, text). Unless a forwarding table is
 * given (-Dmmc_sp_local_host_data_key=...), it starts the replacement server on a free loopback port with its own data
 * (data.json; the store stand-in offers its pay points' products) and points the app's placeholder hosts at it
 * (MMCHostManage reads the table from that system property at start).
 * mvn -q test -Dtest=Start [-Dstart.activity=CLASS | -Dstart.route=/path] [-Dstart.extras=key=value,key=value]
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    private static ReplacementServer server;

    @BeforeClass
    public static void server() throws Exception {
        if (System.getProperty("mmc_sp_local_host_data_key", "").isEmpty()) {
            server = ReplacementServer.start(0).client(FslpApplication.HMAC_USER, FslpApplication.HMAC_SECRET)
                    .load(new java.io.File("stubs/replacement/server/data.json"));
            // the store offers the store products of the server's pay points (products only: no purchase)
            for (com.google.gson.JsonObject point : server.part(PayEndpoints.class).payPoints.values()) {
                for (com.google.gson.JsonElement iap : point.getAsJsonArray("iap")) {
                    BillingStandIn.addProduct(iap.getAsJsonObject().get("iap").getAsString(), "inapp", point.get("name").getAsString(),
                            Math.round(point.get("amount").getAsDouble() * 1_000_000), point.get("currency").getAsString());
                }
            }
            System.setProperty("mmc_sp_local_host_data_key", server.forwardTable());
            System.out.println("replacement server: " + server.baseUrl());
        }
    }

    /** The table it set and the store's products go with the server, so that tests run after it in the same JVM see none. */
    @AfterClass
    public static void stopServer() {
        if (server != null) {
            System.clearProperty("mmc_sp_local_host_data_key");
            BillingStandIn.reset();
            server.stop();
        }
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("application: " + app.getClass().getName());
        Intent intent = new Intent();
        String route = System.getProperty("start.route", "");
        String activity = System.getProperty("start.activity", "");
        if (!route.isEmpty()) {
            Object target = ARouter.getInstance().build(route).with(extras(new Intent()).getExtras()).navigation(app);
            // the router runs its interceptors on a worker thread, then starts the activity from the main looper
            for (int i = 0; i < 100 && (intent = shadowOf(app).getNextStartedActivity()) == null; i++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper();
            }
            if (intent == null && target != null) {
                System.out.println("route " + route + ": " + target.getClass().getName() + " (no screen)");
                return;
            }
            if (intent == null) throw new IllegalStateException("route " + route + " started no activity");
        } else if (!activity.isEmpty()) {
            intent.setClassName(app, activity);
        } else {
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
            List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
            if (found.isEmpty()) throw new IllegalStateException("the manifest names no launcher activity");
            intent.setClassName(app, found.get(0).activityInfo.name);
        }
        extras(intent);
        Activity shown = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        for (int i = 0; i < 5; i++) {
            Thread.sleep(200); // the server's answers arrive in real time, then run on the looper
            ShadowLooper.idleMainLooper(1000, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
        Intent next;
        while ((next = shadowOf(shown).getNextStartedActivity()) != null && next.getComponent() != null) {
            System.out.println("started: " + next.getComponent().getClassName());
            try {
                Class.forName(next.getComponent().getClassName());
            } catch (ClassNotFoundException e) {
                System.out.println("  (not in the build yet: the start stops here)");
                break;
            }
            shown = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            ShadowLooper.idleMainLooper();
        }
        System.out.println("resumed: " + shown.getClass().getName());
        print(shown.getWindow().getDecorView(), "");
    }

    private static Intent extras(Intent intent) {
        for (String pair : System.getProperty("start.extras", "").split(",")) {
            int eq = pair.indexOf('=');
            if (eq > 0) intent.putExtra(pair.substring(0, eq), pair.substring(eq + 1));
        }
        return intent;
    }

    private static void print(View view, String indent) {
        if (!view.isShown()) return;
        String id = "";
        if (view.getId() != View.NO_ID) {
            try {
                id = " #" + view.getResources().getResourceEntryName(view.getId());
            } catch (RuntimeException e) {
                id = " #" + view.getId();
            }
        }
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i), indent + "  ");
        }
    }
}
