/*
 * Feeds push actions to ActionDealWith and watches two effects: a recording MessageHandlerImpl
 * that appends "kind:payload;" to calls, and the activities started on the shadow application. One
 * instance is marked as tapped and another as only arrived, and both share the handler, so calls
 * gathers the module payloads of both in order. Started intents are taken one at a time from a
 * queue with getNextStartedActivity, so each action that opens a screen is checked before the next
 * one runs.
 */
package com.velviria.core.action;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;

import com.velviria.core.action.messagehandle.ActionDealWith;
import com.velviria.core.action.messagehandle.MessageHandlerImpl;
import com.velviria.fengshui.pass.ui.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/** A push goes to the handler by its action, whether it was tapped or only arrived; by default an app action opens that app. */
@RunWith(RobolectricTestRunner.class)
public class ActionDealWithTest {

    /**
     * Shared by both instances, so the final assertion also checks the order of the calls.
     */
    private final StringBuilder calls = new StringBuilder();

    /**
     * Only the module and custom hooks are recorded; the url and app actions are seen through
     * started activities instead.
     */
    private final MessageHandlerImpl handler = new MessageHandlerImpl() {
        @Override
        public void handleModule(Context ctx, String message) {
            calls.append("module:").append(message).append(';');
        }

        @Override
        public void onCustomMessage(Context ctx, String params) {
            calls.append("custom:").append(params).append(';');
        }
    };

    @Test
    public void routesByActionWhenTapped() {
        Context context = RuntimeEnvironment.getApplication();
        ActionDealWith tapped = new ActionDealWith();
        tapped.setMessageHandler(handler);
        tapped.isClickNitify(true);
        tapped.dealWith(context, "module", "{\"modulename\":\"bazi\"}");
        tapped.dealWith(context, "url", "https://example.org/a");
        // The url action starts an activity whose data is the URL itself.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("https://example.org/a", opened.getDataString());
        // an app action opens the named app, else its store page
        tapped.dealWith(context, "app", context.getPackageName());
        assertEquals(SplashActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        // No installed package has this name, so the action falls back to a market link built from
        // it.
        tapped.dealWith(context, "app", "com.example.absent");
        assertEquals("market://details?id=com.example.absent", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());

        ActionDealWith arrived = new ActionDealWith();
        arrived.setMessageHandler(handler);
        arrived.isClickNitify(false);
        // Even without a tap the module action reaches the handler, which the second entry in the
        // final string shows.
        arrived.dealWith(context, "module", "x");
        assertEquals("module:{\"modulename\":\"bazi\"};module:x;", calls.toString());
    }
}
