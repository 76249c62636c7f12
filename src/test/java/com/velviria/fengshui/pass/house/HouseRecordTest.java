/*
 * Robolectric tests that round-trip house records through the test server and the records list. In
 * two tests a record is stored first, either directly through LuopanRequest or through the
 * eight-mansion screen's save dialog; the records list, switched to its second page, must then
 * show it as its first row, and tapping that row starts the screen the test relaunches and
 * inspects. Two other tests give FslpBaZhaiMiddleAdapter JSON directly to check how a room's scene
 * lines are split and shown. The server tests call forward before any request and use await to
 * poll, because stored data and listed rows appear only after the calls that ask for them.
 */
package com.velviria.fengshui.pass.house;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.velviria.fengshui.R;
import com.velviria.fengshui.lib_base.bean.BaZhaiDetailData;
import com.velviria.fengshui.pass.adapter.FslpBaZhaiMiddleAdapter;
import com.velviria.fengshui.lib_base.core.LuopanRequest;
import com.velviria.fengshui.pass.module.TouchData;
import com.velviria.fengshui.pass.order.record.FengShuiRecordListNewActivity;
import com.velviria.fengshui.pass.ui.FslpHouseBaZhaiActivity;
import com.velviria.fengshui.pass.ui.JianzhuActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import replacement.server.FengshuiEndpoints;
import replacement.server.ServerTestBase;

/** A house plan saved from the eight-mansion screen with its picture reopens from the records list: the eight directions of its facing around the plan. */
@RunWith(RobolectricTestRunner.class)
public class HouseRecordTest extends ServerTestBase {
    /**
     * Holds the picture file written by savedPlanReopensItsAnalysis; JUnit deletes the folder
     * after each test.
     */
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    /** A compass record (a facing saved from the building analysis) reopens its analysis with its rooms on a phone-sized screen. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void savedFacingReopensWithItsRooms() throws Exception {
        forward(server);
        // A one-element array, because the anonymous callback can only capture effectively final
        // locals; onSuccess sets it and await polls it.
        boolean[] saved = {false};
        // Stores the facing through the request layer, not through a screen, so this test starts
        // from the records list.
        LuopanRequest.addHouseTypeRecord(10, 10f, "老家", 0, null, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) { saved[0] = true; }
        });
        await("the facing is stored", () -> saved[0]);
        // The activity is built fully with setup() and then switched to the pager's second page,
        // index 1, where both record tests look for their row.
        FengShuiRecordListNewActivity list = Robolectric.buildActivity(FengShuiRecordListNewActivity.class).setup().get();
        ((ViewPager) list.findViewById(R.id.fslp_record_vp_main)).setCurrentItem(1);
        RecyclerView records = list.findViewById(R.id.record_recyclerView);
        // A child alone is not enough: the wait also requires that child to carry tv_name, so the
        // arrow check and the click below land on a record row.
        await("the facing is listed", () -> records.getChildCount() > 0 && records.getChildAt(0).findViewById(R.id.tv_name) != null);
        assertTrue("the row's arrow shows", ((android.widget.ImageView) records.getChildAt(0).findViewById(R.id.fslp_record_goto)).getDrawable() != null);
        records.getChildAt(0).performClick();
        // In Robolectric the click only records the start in the activity's shadow; the intent is
        // taken from there and launched by hand below, so its extras reach the reopened screen.
        Intent reopen = shadowOf(list).getNextStartedActivity();
        assertEquals(JianzhuActivity.class.getName(), reopen.getComponent().getClassName());

        Activity screen = Robolectric.buildActivity(JianzhuActivity.class, reopen).setup().get();
        assertTrue(shows(screen.getWindow().getDecorView(), "八宅方位分布"));
        // scrolled down to the rooms, before and after the analysis arrives
        RecyclerView rooms = screen.findViewById(R.id.fslp_bazhai_rcv);
        rooms.scrollToPosition(1);
        await("the directions are shown", () -> shows(screen.getWindow().getDecorView(), "北方·延年"));
        // Scrolling again on each turn keeps position 1 attached, so
        // findViewHolderForAdapterPosition can return its holder once the adapter holds both
        // items.
        await("the rooms are shown", () -> {
            rooms.scrollToPosition(1);
            return rooms.getAdapter().getItemCount() == 2 && rooms.findViewHolderForAdapterPosition(1) != null;
        });
        // A non-zero height shows that the rooms row takes real space on the 360x640dp screen set
        // by @Config.
        assertTrue(rooms.findViewHolderForAdapterPosition(1).itemView.getHeight() > 0);
    }

    /** A paid room whose second scene comes without its lines shows its analysis, that scene's text empty. */
    @Test
    public void aSceneWithoutLinesStillShows() {
        // A bare Activity serves only as the adapter's context; this test needs no server.
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        FslpBaZhaiMiddleAdapter middle = new FslpBaZhaiMiddleAdapter(screen, 1);
        // The second scene has a title but no dec array, so Gson leaves that field unset; the row
        // must still bind.
        middle.setSameRoomData(new com.google.gson.Gson().fromJson("{\"chang_jing_fen_xi\":[{\"title\":\"厨房\",\"dec\":[\"状态：吉\"]},{\"title\":\"灶台\"}]}",
                BaZhaiDetailData.ChangJingBean.KitchenBean.class), true);
        RecyclerView.ViewHolder holder = middle.createViewHolder(new android.widget.FrameLayout(screen));
        middle.bindViewHolder(java.util.Collections.singletonList(1), 0, holder);
        // The title comes from the second scene, and its missing lines give empty content instead
        // of an exception.
        assertEquals("灶台", ((TextView) holder.itemView.findViewById(R.id.fslp_bazhai_room1_title_tv)).getText().toString());
        assertEquals("", ((TextView) holder.itemView.findViewById(R.id.fslp_bazhai_room1_content_tv)).getText().toString());
    }

    /** A paid room's line whose key and value part with an ASCII colon shows them apart. */
    @Test
    public void aLineWithAnAsciiColonShowsKeyAndValue() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        FslpBaZhaiMiddleAdapter middle = new FslpBaZhaiMiddleAdapter(screen, 1);
        // Worked case: the input line is 状态:吉 with an ASCII colon, and the asserts below expect
        // the key 状态： with a full-width colon and the value 吉, so the colon is both split on and
        // normalised.
        middle.setSameRoomData(new com.google.gson.Gson().fromJson("{\"chang_jing_fen_xi\":[{\"title\":\"厨房\",\"dec\":[\"状态:吉\"]}]}",
                BaZhaiDetailData.ChangJingBean.KitchenBean.class), true);
        RecyclerView.ViewHolder holder = middle.createViewHolder(new android.widget.FrameLayout(screen));
        middle.bindViewHolder(java.util.Collections.singletonList(1), 0, holder);
        assertEquals("状态：", ((TextView) holder.itemView.findViewById(R.id.fslp_bazhai_status_title_tv)).getText().toString());
        assertEquals("吉", ((TextView) holder.itemView.findViewById(R.id.fslp_bazhai_status_content_tv)).getText().toString());
    }

    /**
     * Index 2 of the direction grid is the cell the last test reads as east: child 0 holds its
     * direction text and child 1 holds the gate marker.
     */
    private static ViewGroup eastOf(Activity screen) {
        return (ViewGroup) ((ViewGroup) screen.findViewById(R.id.fslp_house_bazhai_wei_plt)).getChildAt(2);
    }

    /**
     * Searches the view tree depth first for a TextView that isShown and whose text equals the
     * given string, so text in a hidden branch does not count; views that are neither TextView nor
     * ViewGroup never match.
     */
    private static boolean shows(View v, String text) {
        if (v instanceof TextView) return v.isShown() && text.contentEquals(((TextView) v).getText());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
        return false;
    }

    /**
     * Saves a plan through the save button and the naming dialog, checks that the server kept an
     * image URL with it, then reopens the plan from the records list and reads the east cell.
     */
    @Test
    public void savedPlanReopensItsAnalysis() throws Exception {
        forward(server);
        // A real 8x8 PNG, so the file URI passed in TouchData points at a picture that can be
        // decoded.
        File plan = temp.newFile("plan.png");
        try (FileOutputStream out = new FileOutputStream(plan)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent analysed = new Intent().putExtra("extra_tag", new TouchData(1f, 0, 0f, 0f, Uri.fromFile(plan).toString())).putExtra("extra_oriente", "east");
        FslpHouseBaZhaiActivity saving = Robolectric.buildActivity(FslpHouseBaZhaiActivity.class, analysed).setup().get();
        Button save = saving.getTopBarView().getRightButton();
        // The button must be visible before the click; after saving it turns GONE, which the wait
        // below uses as the sign that the store has finished.
        await("the save button shows", () -> save.getVisibility() == View.VISIBLE);
        save.performClick();
        // The dialog shown last is the naming dialog that the save button opened.
        Dialog naming = ShadowDialog.getLatestDialog();
        ((EditText) naming.findViewById(R.id.fslp_dialog_recordsave_edit)).setText("我的家");
        naming.findViewById(R.id.fslp_dialog_recordsave_save).performClick();
        await("the plan is stored", () -> save.getVisibility() == View.GONE);
        // The server keeps each house record as a JSON array; the first entry of the first array
        // must have img_url, which shows the picture was sent with the record.
        assertTrue(server.part(FengshuiEndpoints.class).houses.values().iterator().next().get(0).getAsJsonObject().has("img_url"));

        FengShuiRecordListNewActivity list = Robolectric.buildActivity(FengShuiRecordListNewActivity.class).setup().get();
        ((ViewPager) list.findViewById(R.id.fslp_record_vp_main)).setCurrentItem(1);
        RecyclerView plans = list.findViewById(R.id.record_recyclerView);
        await("the plan is listed", () -> plans.getChildCount() > 0 && plans.getChildAt(0).findViewById(R.id.tv_name) != null);
        plans.getChildAt(0).performClick();
        Intent reopen = shadowOf(list).getNextStartedActivity();
        assertEquals(FslpHouseBaZhaiActivity.class.getName(), reopen.getComponent().getClassName());

        // Launched with the row's own intent, as in the facing test, so the screen rebuilds the
        // plan from the stored record.
        Activity screen = Robolectric.buildActivity(FslpHouseBaZhaiActivity.class, reopen).setup().get();
        // looked up again each turn: an analysis that arrives after the first layout redraws the plan in a new row
        await("the directions are shown", () -> ((TextView) eastOf(screen).getChildAt(0)).getText().length() > 0);
        ViewGroup east = eastOf(screen);
        assertEquals("东方·绝命", ((TextView) east.getChildAt(0)).getText().toString());
        assertEquals("the gate faces east", View.VISIBLE, east.getChildAt(1).getVisibility());
    }
}
