/*
 * Checks MMCPushAgent's registration and message routing under Robolectric. Recorder takes the
 * place of the app's MessageHandlerImpl and logs each custom or module call as a prefixed string,
 * so calls can be compared in order. The first test listens for tokens on the default
 * UmengRegister, runs initRegisters and expects exactly one token equal to UmengPushUtil's device
 * token, then delivers and clicks one module message. The second test delivers a message with a
 * big image url and polls the NotificationManager for the posted notification.
 */
package com.velviria.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;
import com.velviria.core.action.messagehandle.MessageHandlerImpl;
import com.velviria.push.core.MMCPushAgent;
import com.velviria.push.core.bizs.register.UmengRegister;
import com.velviria.push.core.util.UmengPushUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Push registration hands on the device token; messages reach the app's handler by their action. */
@RunWith(RobolectricTestRunner.class)
public class PushRoutingTest {

    static class Recorder extends MessageHandlerImpl {
        /**
         * Each entry is "custom:" or "module:" followed by the call's argument, in call order.
         */
        final List<String> calls = new ArrayList<>();

        @Override
        public void onCustomMessage(Context context, String params) {
            calls.add("custom:" + params);
        }

        @Override
        public void handleModule(Context context, String message) {
            calls.add("module:" + message);
        }
    }

    private static UMessage message(String extra) throws Exception {
        // Sound and vibrate are off and lights on in every message; extra is inserted as raw text,
        // so it must be valid JSON.
        return new UMessage(new JSONObject("{\"body\":{\"title\":\"t\",\"text\":\"x\",\"play_sound\":false,\"play_lights\":true,"
                + "\"play_vibrate\":false},\"extra\":" + extra + "}"));
    }

    @Test
    public void registrationGivesTheTokenAndMessagesReachTheHandlerByAction() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(Looper.getMainLooper()).idle(); // the application's own push registration at start
        Recorder recorder = new Recorder();
        MMCPushAgent agent = MMCPushAgent.getInstance();
        agent.setMessageHandler(recorder);
        List<String> tokens = new ArrayList<>();
        ((UmengRegister) agent.getDefaultRegister()).setOnUmengTokenListener(tokens::add);
        agent.initRegisters(app, null);
        // Idling runs registration work posted to the main looper before the tokens are counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, tokens.size());
        assertEquals(UmengPushUtil.getDeviceToken(app), tokens.get(0));

        // An arriving message is announced in the app and runs its action right away...
        UMessage msg = message("{\"action\":\"module\",\"actioncontent\":\"ziwei\"}");
        PushAgent.getInstance(app).deliver(msg);
        // The last broadcast is read, as earlier ones may come from the application's start.
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertEquals("com.velviria.umpush.msg.coming", sent.get(sent.size() - 1).getAction());
        assertEquals("module", sent.get(sent.size() - 1).getStringExtra("action"));
        // ...as a tapped notification does.
        PushAgent.getInstance(app).click(msg);
        // Two equal entries: one from deliver and one from click, each carrying the actioncontent
        // ziwei.
        assertEquals(java.util.Arrays.asList("module:ziwei", "module:ziwei"), recorder.calls);
    }

    @Test
    public void bigPictureNotificationTakesSoundFromTheSoundFlag() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MMCPushAgent.getInstance().initRegisters(app, null);
        PushAgent.getInstance(app).deliver(message("{\"action\":\"module\",\"actioncontent\":\"ziwei\",\"bigimgurl\":\"file:///none.png\"}"));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification posted = null;
        // Up to 100 rounds of 20 ms sleep plus idle, about 2 s, because the notification is not
        // yet posted when deliver returns.
        for (int i = 0; i < 100 && posted == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            posted = shadowOf(manager).getNotification(250);
        }
        assertNotNull(posted);
        // play_sound false leaves the DEFAULT_SOUND bit clear, while play_lights true sets
        // DEFAULT_LIGHTS.
        assertEquals(0, posted.defaults & Notification.DEFAULT_SOUND);
        assertTrue((posted.defaults & Notification.DEFAULT_LIGHTS) != 0);
    }
}
