/*
 * Checks the records screen against a replacement server. The first test posts a bought-direction
 * record and a saved plan, then reads them back on the screen's two pages and deletes the plan.
 * The second leaves the screen while its requests are still running and drains the main looper, so
 * a late answer cannot fail the test. The last two check the plan adapter alone: rows appended
 * after layout, and the mapping from degrees to gate text.
 */
package com.velviria.fengshui.pass.order.record;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.lzy.okgo.MMCHttp;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.velviria.fengshui.R;
import com.velviria.fengshui.lib_base.bean.FengShuiRecord;
import com.velviria.fengshui.lib_base.core.LuopanRequest;
import com.velviria.fengshui.lib_base.utils.OrderHelper;
import com.velviria.fengshui.pass.adapter.FslpRecordAdapter;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;

import replacement.server.FengshuiEndpoints;
import replacement.server.ReplacementServer;
import replacement.server.ServerTestBase;

/** The records screen: a bought direction and a saved plan posted by the app are listed from the server; a plan is deleted there. */
@RunWith(RobolectricTestRunner.class)
public class RecordListTest extends ServerTestBase {
    @Test
    public void recordsAreListedAndPlanDeleted() throws Exception {
        forward(server);
        // Marks the device's records as uploaded, the flag the second test waits on after its
        // first opening, so this screen only lists from the server.
        RuntimeEnvironment.getApplication().getSharedPreferences("setting", 0).edit().putBoolean("luopan_upload_record", true).commit();
        // Index 0 is set by the record upload and index 1 by the plan upload, so the wait below
        // needs both answers.
        boolean[] posted = {false, false};
        // A degree of 90 lies in the east sector (67.5 up to 112.5 in the sectors tested at the
        // end), matching the 大门朝东 title expected on its row.
        JSONObject record = new JSONObject().put("service", "caiwei").put("order_sn", "sn-1")
                .put("extend_info", new JSONObject().put("fw", "east").put("deg", "90"));
        LuopanRequest.uploadFengShuiRecord(null, new JSONObject().put("records", new JSONArray().put(record)), ok -> posted[0] = ok);
        // The 90.5 here also lies in the east sector; the plan's row later shows 大门朝东 under the
        // name 我的家.
        LuopanRequest.addHouseTypeRecord(90, 90.5f, "我的家", 0, null, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) { posted[1] = true; }
        });
        // The screen is opened only after the server has stored both, so its first query already
        // finds them.
        await("the server stored both", () -> posted[0] && posted[1]);

        FengShuiRecordListNewActivity activity = Robolectric.buildActivity(FengShuiRecordListNewActivity.class).setup().get();
        ListView bought = activity.findViewById(R.id.fslp_zhaizhu_listview);
        // The adapter is filled asynchronously; a count of exactly 1 means only the bought
        // direction is listed.
        await("the bought direction is listed", () -> bought.getAdapter() != null && bought.getAdapter().getCount() == 1);
        assertEquals("the bought list is shown", View.VISIBLE, bought.getVisibility());
        // Builds row 0 straight from the adapter instead of reading a laid-out child of the
        // ListView.
        View row = bought.getAdapter().getView(0, null, bought);
        assertEquals("大门朝东", ((TextView) row.findViewById(R.id.fslp_order_title_tv)).getText().toString());
        assertEquals("文昌财位   分析", ((TextView) row.findViewById(R.id.fslp_order_content_tv)).getText().toString());

        ((ViewPager) activity.findViewById(R.id.fslp_record_vp_main)).setCurrentItem(1);
        RecyclerView plans = activity.findViewById(R.id.record_recyclerView);
        // Waits for a first child holding tv_name, so any other view sitting first in the list
        // does not pass the wait.
        await("the saved plan is listed", () -> plans.getChildCount() > 0 && plans.getChildAt(0).findViewById(R.id.tv_name) != null);
        assertEquals("the plan list is shown", View.VISIBLE, activity.findViewById(R.id.record_refresh_layout).getVisibility());
        View plan = plans.getChildAt(0);
        assertEquals("我的家", ((TextView) plan.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("大门朝东", ((TextView) plan.findViewById(R.id.fslp_record_location_tv)).getText().toString());

        // The edit toggle is clicked before the row's delete button, in that order.
        activity.findViewById(R.id.fslp_record_edit_title).performClick();
        plan.findViewById(R.id.fl_delete).performClick();
        // Passes only when both the adapter and the server are empty; allMatch is also true when
        // the server holds no house entries at all.
        await("the plan is deleted on the server and from the list", () -> ((FslpRecordAdapter) plans.getAdapter()).getItems().isEmpty()
                && server.part(FengshuiEndpoints.class).houses.values().stream().allMatch(a -> a.size() == 0));
    }

    @Test
    public void leftBeforeTheRecordsArriveClosesQuietly() throws Exception {
        // A server of this test's own, stopped in the finally block even when an assertion fails.
        ReplacementServer own = ReplacementServer.start(0);
        try {
            forward(own);
            Application app = RuntimeEnvironment.getApplication();
            // a direction kept on the device: the first opening uploads it, a later one lists it from the server
            OrderHelper.insertOrders(app, Collections.singletonList(OrderHelper.createOrderMap(app, "sn-3", "我的家", 90f, "east")));
            SharedPreferences setting = app.getSharedPreferences("setting", 0);
            // Two openings: the first uploads the device order and sets the flag, the second lists
            // from the server.
            for (int opening = 0; opening < 2; opening++) {
                // the user is back before the server's answer
                Robolectric.buildActivity(FengShuiRecordListNewActivity.class).setup().pause().stop().destroy();
                // Destroying the screen comes first; the answers then arrive with no screen left,
                // and the wait ends once no HTTP call is running.
                await(() -> setting.getBoolean("luopan_upload_record", false) && MMCHttp.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
                // Runs the callbacks those late answers posted to the main thread; any exception
                // they throw fails the test here.
                ShadowLooper.idleMainLooper();
            }
            // once listed, the records are kept on the device and their sync notice asks the server again: the user is back before that answer
            boolean[] synced = {false};
            // Registered before the screen opens, so the sync broadcast sent during the opening is
            // caught.
            app.registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) { synced[0] = true; }
            }, new IntentFilter("com.velviria.fengshui.pass.receiver.syncorder"));
            ActivityController<FengShuiRecordListNewActivity> page = Robolectric.buildActivity(FengShuiRecordListNewActivity.class).setup();
            until(() -> synced[0]);
            // The screen is torn down after the sync notice but before the server answers the
            // request it set off.
            page.pause().stop().destroy();
            await(() -> MMCHttp.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
            ShadowLooper.idleMainLooper();
        } finally {
            own.stop();
        }
    }

    /** A next page of plans arrives while the list's end is scrolled away: scrolling down reaches its last row. */
    @Test
    public void anAppendedPageIsReachedByScrolling() {
        android.app.Activity activity = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        // two pages as the server sends them: ten plans, then two
        java.util.List<FengShuiRecord.Record> plans = new com.google.gson.Gson().fromJson("{\"data\":[{},{},{},{},{},{},{},{},{},{},{},{}]}", FengShuiRecord.class).getData();
        // The new ArrayList holds the first ten plans apart from the subList view of plans, which
        // still backs the later append.
        FslpRecordAdapter adapter = new FslpRecordAdapter(activity, new java.util.ArrayList<>(plans.subList(0, 10)), () -> { });
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new androidx.recyclerview.widget.LinearLayoutManager(activity));
        // With a fixed size, inserts need not trigger a full layout of the RecyclerView, so the
        // appended rows must be reached without one.
        list.setHasFixedSize(true);
        list.setAdapter(adapter);
        activity.setContentView(list);
        // Lays out the first ten rows before the second page arrives.
        ShadowLooper.idleMainLooper();
        adapter.addItems(plans.subList(10, 12));
        // A distance far beyond the content; the RecyclerView stops scrolling at its end.
        list.scrollBy(0, 100000);
        // With 12 items, the last visible child must sit at adapter position 11.
        assertEquals(adapter.getItemCount() - 1, list.getChildAdapterPosition(list.getChildAt(list.getChildCount() - 1)));
    }

    /** Eight 45-degree sectors centred on the compass points; north wraps around 0. */
    @Test
    public void gateOrientationSectors() {
        // A null callback is enough here, since only getGateOrientation is called.
        FslpRecordAdapter adapter = new FslpRecordAdapter(Robolectric.buildActivity(android.app.Activity.class).get(), new java.util.ArrayList<>(), null);
        assertEquals("大门朝北", adapter.getGateOrientation(337.5f));
        // Each sector spans 45 degrees, 22.5 to each side of its point, so 22.4 is still north.
        assertEquals("大门朝北", adapter.getGateOrientation(22.4f));
        // The lower bound belongs to the next sector: 22.5 is already northeast.
        assertEquals("大门朝东北", adapter.getGateOrientation(22.5f));
        // North starts at 337.5 inclusive, so 337.4 still falls in the northwest sector.
        assertEquals("大门朝西北", adapter.getGateOrientation(337.4f));
        assertEquals("大门朝南", adapter.getGateOrientation(180f));
    }
}
