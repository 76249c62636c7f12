/*
 * Opens the browser the way app code does, through goBrowser, and takes the intent it starts from
 * the application's shadow. It builds WebBrowserActivity from that intent and finds the WebView by
 * walking the window's view tree. The WebView's shadow then gives the last loaded URL and the
 * JavaScript interfaces registered under each name.
 */
package com.velviria.fengshui.pass.ui;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.velviria.fengshui.pass.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The feng-shui in-app browser (job 28): a page opened through goBrowser shows in its WebView with the app's bridges. */
@RunWith(RobolectricTestRunner.class)
public class WebBrowserActivityTest {

    @Test
    public void opensThePageWithTheChannelAndTheJsBridges() {
        Application app = RuntimeEnvironment.getApplication();
        // goBrowser starts from the application context, so the intent is recorded on the
        // application's shadow rather than on an activity's.
        WebBrowserActivity.goBrowser(app, Constants.createWebIntentParams("https://web.example/fengshui/masters", "名师", true));
        Intent started = shadowOf(app).getNextStartedActivity();
        WebBrowserActivity activity = Robolectric.buildActivity(WebBrowserActivity.class, started).setup().get();
        // Idling runs any load posted during setup, so getLastLoadedUrl is set before it is read.
        ShadowLooper.idleMainLooper();

        ShadowWebView web = shadowOf(findWebView(activity.getWindow().getDecorView()));
        // the Google Play edition's channel token is added to the address (a forwarding table may move the host)
        assertTrue(web.getLastLoadedUrl(), web.getLastLoadedUrl().endsWith("web.example/fengshui/masters?channel=gm_fengshuiluopan"));
        assertNotNull(web.getJavascriptInterface("lingjiWebApp"));
        assertNotNull(web.getJavascriptInterface("MMCWKEventClient"));
    }

    private static WebView findWebView(View view) {
        if (view instanceof WebView) return (WebView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = findWebView(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
