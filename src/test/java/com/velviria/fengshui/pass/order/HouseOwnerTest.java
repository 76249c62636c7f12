/*
 * Robolectric tests of the house-owner flows against the test server. They cover adding, refusing
 * a duplicate and deleting an owner in ZhaizhuListActivity; an owner stored under the device key
 * that is still listed after sign-in and bind; the owner analysis in ZhaizhuListNewActivity with
 * its chart, advice, door picture and retry panel; and the start-up upgrade that moves an owner
 * from the old local database to the server. Owners are read back from the server's owners map,
 * one JSON array per key, and stored() sums the sizes of those arrays. The tests share one server,
 * so shared advice lists are restored after use and a list search accepts other tests' owners.
 */
package com.velviria.fengshui.pass.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.velviria.fengshui.R;
import com.velviria.fengshui.pass.order.zhaizhu.ZhaizhuListActivity;
import com.velviria.fengshui.pass.order.zhaizhu.ZhaizhuListNewActivity;
import com.velviria.fengshui.pass.ui.MainActivityTest;
import com.velviria.fengshui.pass.ui.TakeFangweiActivity;
import com.velviria.fengshui.pass.ui.dialog.LoginTipDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import replacement.server.FengshuiEndpoints;
import replacement.server.ServerTestBase;

/** The house owner screen: an owner entered there is stored on the server and listed, the same owner is not added twice, and a long press deletes it there; the owner analysis. */
@RunWith(RobolectricTestRunner.class)
public class HouseOwnerTest extends ServerTestBase {
    /**
     * Sums the sizes of the arrays under every key, so a new owner is counted whatever key the app
     * stored it under.
     */
    private static int stored() {
        return server.part(FengshuiEndpoints.class).owners.values().stream().mapToInt(JsonArray::size).sum();
    }

    /**
     * Takes one owner through add, duplicate refusal and long-press delete, and checks the server
     * count with stored() at each step.
     */
    @Test
    public void ownerIsAddedListedAndDeleted() throws Exception {
        forward(server);
        ZhaizhuListActivity activity = Robolectric.buildActivity(ZhaizhuListActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.fslpAddPersonName)).setText("张三");
        // The birthday field opens a popup date picker; confirming it as shown accepts its preset
        // date, so the test never enters a birthday.
        activity.findViewById(R.id.fslpAddPersonBirthday).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(oms.mmc.R.id.lunar_date_confirm_btn).performClick();
        activity.findViewById(R.id.fslpAddPersonSave).performClick();
        // signed out, the user's info is not ready: the login tip comes first; without a login the analysis goes on
        await("the login tip shows", () -> ShadowDialog.getLatestDialog() instanceof LoginTipDialog && ShadowDialog.getLatestDialog().isShowing());
        // Cancelling the tip is the path without login that lets the save and the analysis go on.
        ShadowDialog.getLatestDialog().findViewById(R.id.fslp_login_dialog_cancel).performClick();

        RecyclerView list = activity.findViewById(R.id.fslpUserInfoUpdateRecyclerView);
        // Both the server and the list must reach one owner before the screen and row texts are
        // checked.
        await("the owner is stored and listed", () -> stored() == 1 && list.getChildCount() == 1);
        assertEquals(TakeFangweiActivity.class.getName(), MainActivityTest.nextScreen(activity)); // the analysis, after the full-screen ad
        assertEquals("张三", ((TextView) list.getChildAt(0).findViewById(R.id.fslpPersonUpdateUserName)).getText().toString());
        // The test never picks a gender, so 男 is the form's default.
        assertEquals("性别：男", ((TextView) list.getChildAt(0).findViewById(R.id.fslpPersonUpdateUserSex)).getText().toString());

        // the same person again is refused on the screen and not posted
        activity.findViewById(R.id.fslpAddPersonSave).performClick();
        // Advances the main looper by two seconds of virtual time so the refusal toast is posted
        // before it is read; there is nothing to await, because the server must stay unchanged.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertEquals(activity.getString(R.string.fslp_zhaizhu_fenxi_tip_4), ShadowToast.getTextOfLatestToast());
        assertEquals(1, stored());

        // A long press on the row opens the delete dialog whose confirm button is clicked next.
        list.getChildAt(0).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.fslp_dialog_delete_true).performClick();
        await("the owner is deleted on the server and from the list", () -> stored() == 0 && list.getAdapter().getItemCount() == 0);
    }

    /** An owner a guest added on this device is still listed once the guest signs in (the sign-in's bind moves it to the user). */
    @Test
    public void aGuestsOwnerIsListedAfterSigningIn() throws Exception {
        forward(server);
        android.content.Context app = RuntimeEnvironment.getApplication();
        JsonArray guests = new JsonArray();
        guests.add(com.google.gson.JsonParser.parseString("{\"contact_digest\":\"c1\",\"name\":\"王五\",\"gender\":1,\"birthday\":\"19900501080000\"}"));
        // Seeds a guest owner under the key device: plus this device's unique id, before any
        // sign-in.
        server.part(FengshuiEndpoints.class).owners.put("device:" + oms.mmc.util.Util.getUniqueId(app), guests);
        // The finally block clears the login, so later tests start signed out even if this one
        // fails.
        try {
            signIn("{\"user_center_id\":\"u7\"}");
            boolean[] bound = {false};
            // bindAccount reports a boolean through its callback; the flag is kept in an array so
            // the lambda can set it, and only a true result ends the wait.
            com.velviria.fengshui.lib_base.core.LuopanRequest.bindAccount(app, ok -> bound[0] = ok);
            await("the device's records are bound", () -> bound[0]);
            ZhaizhuListActivity activity = Robolectric.buildActivity(ZhaizhuListActivity.class).setup().get();
            RecyclerView list = activity.findViewById(R.id.fslpUserInfoUpdateRecyclerView);
            await(() -> java.util.stream.IntStream.range(0, list.getChildCount()) // (other tests' owners may be the user's too)
                    .anyMatch(i -> "王五".contentEquals(((TextView) list.getChildAt(i).findViewById(R.id.fslpPersonUpdateUserName)).getText())));
        } finally {
            com.velviria.talvavan.login.core.LoginMsgHandler.getInstance().clearLoginInfo(app);
        }
    }

    /** The owner analysis: a man born 1990 (庚午, life trigram 坎, east group) in a house facing south (坎宅, east group); the server's 开运建议 and 大师建议. */
    @Test
    public void analysisShowsChartAndLifeTrigram() throws Exception {
        forward(server);
        com.google.gson.JsonObject advice = com.google.gson.JsonParser.parseString("{\"title\":\"看宅\",\"dec\":\"布局\",\"url\":\"https://web.example/fengshui/masters\"}").getAsJsonObject();
        // The advice entries are added to the server's shared lists for this screen only and
        // removed once it has loaded them.
        server.part(FengshuiEndpoints.class).masterAdvice.add(advice);
        com.google.gson.JsonObject luck = com.google.gson.JsonParser.parseString("{\"title\":\"开运\",\"dec\":[\"摆件\"],\"url\":\"https://web.example/fengshui/kaiyun\"}").getAsJsonObject();
        server.part(FengshuiEndpoints.class).luckAdvice.add(luck);
        // Extras in order: name, gender, birth date and time, and the house's facing.
        android.content.Intent intent = new android.content.Intent().putExtra("extra_data_1", "张三").putExtra("extra_data_2", "male")
                .putExtra("extra_data_3", "1990-05-01 08:00").putExtra("extra_data_4", "south");
        ZhaizhuListNewActivity activity = Robolectric.buildActivity(ZhaizhuListNewActivity.class, intent).setup().get();
        await("the analysis is shown", () -> activity.findViewById(R.id.fslp_zhaizhufenxi_scrollview).isShown());
        assertEquals("庚", ((TextView) activity.findViewById(R.id.fslp_qiankun_nianzhu_tv1)).getText().toString());
        assertEquals("午", ((TextView) activity.findViewById(R.id.fslp_qiankun_nianzhu_tv2)).getText().toString());
        RecyclerView pan = activity.findViewById(R.id.fslp_ming_guapan_rv);
        // Child 4 of the chart is the cell showing the person's life trigram, group and star sign;
        // a birthday of 1 May falls in the Taurus range, hence 金牛座.
        assertEquals("坎卦", ((TextView) pan.getChildAt(4).findViewById(R.id.mingguapan_fuyuan_tv)).getText().toString());
        assertEquals("东四命", ((TextView) pan.getChildAt(4).findViewById(R.id.mingguapan_zhaiming_tv)).getText().toString());
        assertEquals("金牛座", ((TextView) pan.getChildAt(4).findViewById(R.id.mingguapan_xingzuo_tv)).getText().toString());
        // a palace cell holds its own seven rows, not the centre's (empty) ones under them
        assertEquals(null, pan.getChildAt(0).findViewById(R.id.mingguapan_nian_tv));
        // The life trigram and the south-facing house are both in the east group, so the facing
        // analysis ends with the matching sentence.
        assertTrue(((TextView) activity.findViewById(R.id.zhaizhu_zuoxiangfenxi_dec_tv2)).getText().toString().endsWith("宅命相配。"));
        // The screen has already drawn the advice, so removing the entries here restores the
        // shared lists without changing what is checked below.
        server.part(FengshuiEndpoints.class).masterAdvice.remove(advice);
        server.part(FengshuiEndpoints.class).luckAdvice.remove(luck);
        RecyclerView luckList = activity.findViewById(R.id.fslp_kaiyunjianyi_rv);
        assertEquals("开运", ((TextView) luckList.getChildAt(0).findViewById(R.id.fslp_fengshuijianyi_item_title)).getText().toString());
        // Tapping an advice row opens the web browser activity with that entry's URL in its
        // WebIntentParams.
        luckList.getChildAt(0).performClick();
        assertEquals("https://web.example/fengshui/kaiyun", ((oms.mmc.web.WebIntentParams) shadowOf(activity).getNextStartedActivity()
                .getParcelableExtra(oms.mmc.app.WebBrowserActivity.KEY_PARAMS)).getUrl());
        assertEquals("看宅", ((TextView) activity.findViewById(R.id.fslp_dashijianyi_title1)).getText().toString());
        assertEquals("布局", ((TextView) activity.findViewById(R.id.fslp_dashijianyi_title2)).getText().toString());
        activity.findViewById(R.id.fslp_dashijianyi_click_btn).performClick();
        android.content.Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://web.example/fengshui/masters", ((oms.mmc.web.WebIntentParams) browser.getParcelableExtra(
                oms.mmc.app.WebBrowserActivity.KEY_PARAMS)).getUrl());
    }

    /** The life trigram's door picture shows its group: 坎 (north, a man born 1990) is of the east group. */
    @Test
    public void lifeTrigramDoorShowsItsGroup() throws Exception {
        forward(server);
        android.content.Intent intent = new android.content.Intent().putExtra("extra_data_1", "张三").putExtra("extra_data_2", "male")
                .putExtra("extra_data_3", "1990-05-01 08:00").putExtra("extra_data_4", "south");
        ZhaizhuListNewActivity activity = Robolectric.buildActivity(ZhaizhuListNewActivity.class, intent).setup().get();
        await("the analysis is shown", () -> activity.findViewById(R.id.fslp_zhaizhufenxi_scrollview).isShown());
        // The shadow reports which resource the door's background drawable was created from, here
        // the east-group door.
        assertEquals(R.drawable.fslp_door_dongsizhai, shadowOf(activity.findViewById(R.id.fslp_mingguafenxi_door_location).getBackground()).getCreatedFromResId());
    }

    /** The owner analysis while the server cannot be reached: the failure panel shows, and a tap on it asks again and shows the analysis. */
    @Test
    public void failedAnalysisIsAskedAgainFromTheFailurePanel() throws Exception {
        // A second server is started, the app is pointed at it, and it is stopped, so the analysis
        // request has no server to reach.
        replacement.server.ReplacementServer gone = replacement.server.ReplacementServer.start(0);
        forward(gone);
        gone.stop();
        android.content.Intent intent = new android.content.Intent().putExtra("extra_data_1", "李四").putExtra("extra_data_2", "female")
                .putExtra("extra_data_3", "1985-03-04 06:30").putExtra("extra_data_4", "north");
        ZhaizhuListNewActivity activity = Robolectric.buildActivity(ZhaizhuListNewActivity.class, intent).setup().get();
        // The failure panel is looked up inside the analysis's load layout, the panel this screen
        // shows.
        android.view.View fail = activity.findViewById(R.id.fslp_zhaizhufenxi_load_lay).findViewById(R.id.luopan_wait_fail_layout);
        await("the failure panel shows", fail::isShown);
        // Switches back to the live server before tapping, so the retry that the tap triggers can
        // succeed.
        forward(server);
        fail.performClick();
        await("the analysis is shown", () -> activity.findViewById(R.id.fslp_zhaizhufenxi_scrollview).isShown());
    }

    /** The start's data upgrade: an owner kept in the old user database (old format: gender inverted) moves to the server, once. */
    @Test
    public void oldDeviceOwnerIsUploadedToTheServer() throws Exception {
        forward(server);
        android.content.Context app = RuntimeEnvironment.getApplication();
        oms.mmc.user.PersonMap old = new oms.mmc.user.PersonMap();
        old.put(oms.mmc.user.PersonMap.KEY_NAME, "李四");
        // Gender 0 in the old format; the upload must turn it into 1, as asserted below.
        old.put(oms.mmc.user.PersonMap.KEY_GENDER, 0);
        // GregorianCalendar months start at 0, so 2 is March; 1985-03-04 06:30 must reach the
        // server as 19850304063000.
        old.put(oms.mmc.user.PersonMap.KEY_DATETIME, new java.util.GregorianCalendar(1985, 2, 4, 6, 30).getTimeInMillis());
        old.put("new_person_is_luopan", true);
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        // The map is Java-serialized, and the row's data column holds these bytes, with their
        // CRC32 checksum in data_fp.
        new java.io.ObjectOutputStream(bytes).writeObject(old);
        android.content.ContentValues row = new android.content.ContentValues();
        row.put("person_id", "p1");
        row.put("data", bytes.toByteArray());
        row.put("data_fp", oms.mmc.encryption.CRC32.getChecksum(bytes.toByteArray()));
        new oms.mmc.user.UserDBOpenHelper(app).getWritableDatabase().insert("person", null, row);
        // Setting the static field to null makes the next use build a new provider over the
        // database that holds this row.
        java.lang.reflect.Field kept = oms.mmc.user.UsersProvider.class.getDeclaredField("instance"); // an earlier test's database
        kept.setAccessible(true);
        kept.set(null, null);

        // The upgrade is run directly; the shared-preferences flag it sets marks the end of the
        // upload.
        com.velviria.fengshui.pass.order.core.Dataupgrade.runDataUpgrade(app);
        await("the owner is uploaded", () -> com.velviria.fengshui.lib_base.utils.SharedPreferencesUtils.isLuopanUploadZhaiZhu(app));
        assertEquals(1, stored());
        // Takes the first non-empty owner array and reads the owner it stored.
        com.google.gson.JsonObject owner = server.part(FengshuiEndpoints.class).owners.values().stream().filter(l -> l.size() > 0).findFirst().get().get(0).getAsJsonObject();
        assertEquals("李四", owner.get("name").getAsString());
        assertEquals(1, owner.get("gender").getAsInt());
        assertEquals("19850304063000", owner.get("birthday").getAsString());
    }
}
