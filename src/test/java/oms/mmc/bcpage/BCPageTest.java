/*
 * Each test points requests at the shared test server and clears OkGo's response cache before
 * building the screen. It then seeds or removes page 12's block list on the server's
 * SharedEndpoints part, opens MainActivity as visible and taps the first radio button to reach the
 * home tab. Clearing the cache keeps a page stored by an earlier test from being shown in place of
 * the seeded one. Every click is followed by idling the main looper, so posted work runs before
 * the result is read.
 */
package oms.mmc.bcpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonParser;
import com.velviria.fengshui.pass.FslpApplication;
import com.velviria.fengshui.pass.ui.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import oms.mmc.fast.base.util.StatusParams;
import oms.mmc.fortunetelling.independent.ziwei.MainActivityNew;
import replacement.server.ServerTestBase;
import replacement.server.SharedEndpoints;

/** The home tab is a BC page: it shows the blocks of its page (12) from the ad server, and a tapped entry opens its module. */
@RunWith(RobolectricTestRunner.class)
public class BCPageTest extends ServerTestBase {
    /**
     * Runs once before the class's tests and registers the app's HMAC user and secret with the
     * server that all three tests share.
     */
    @BeforeClass
    public static void letAppIn() {
        server.client(FslpApplication.HMAC_USER, FslpApplication.HMAC_SECRET);
    }

    @Test
    public void homeShowsTheBlocksOfItsPageAndAnEntryOpensItsModule() throws Exception {
        forward(server);
        com.lzy.okgo.db.CacheManager.getInstance().clear();
        // Block 1 is layout type 0 with its title shown and one entry whose content is itself a
        // JSON string, so the Java \\\" becomes \" in the JSON text and holds the module name.
        // Block 2 is layout type 3 with its title hidden.
        server.part(SharedEndpoints.class).adPages.put("12", JsonParser.parseString(
                "[{\"id\":1,\"title\":\"热门测算\",\"layout_type\":0,\"show_title\":1,\"margin\":\"0,0,0,0,0,0\","
                        + "\"calravioList\":[{\"id\":7,\"title\":\"紫微斗数\",\"show_title\":1,\"width\":60,\"height\":60,"
                        + "\"content_type\":\"model\",\"content\":\"{\\\"modulename\\\":\\\"comggwanziweidoushu\\\"}\"}]},"
                        + "{\"id\":2,\"title\":\"横幅\",\"layout_type\":3,\"show_title\":0,\"show_title_more_menu\":1,\"width\":345,\"height\":150}]").getAsJsonArray());
        // visible() attaches the activity's window, which isShown() needs before it can return
        // true later on.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        ((RadioGroup) main.findViewById(com.velviria.fengshui.R.id.radio_group)).getChildAt(0).performClick();
        RecyclerView list = main.adapter.getOrCreateFragment(0).getView().findViewById(oms.mmc.fastlist.R.id.vRecyclerView);
        // Waits for two items, one per seeded block, because the block list arrives after the tab
        // opens.
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        // Measuring and laying out the list at 720 by 1280 creates and binds its rows, so
        // getChildAt returns them.
        list.measure(720, 1280);
        list.layout(0, 0, 720, 1280);
        assertEquals("热门测算", ((TextView) list.getChildAt(0).findViewById(R.id.vAdBlockTitle)).getText().toString());
        View banner = list.getChildAt(1);   // a banner's title row has no 更多: its binder routes none
        // The more-button may be missing from the banner's row or present but hidden, and either
        // case passes.
        assertTrue(banner.findViewById(R.id.vAdBanner).isShown() && (banner.findViewById(R.id.vAdBlockTitleMore) == null || !banner.findViewById(R.id.vAdBlockTitleMore).isShown()));
        // The nested entry list needs its own layout pass before its rows exist.
        RecyclerView entries = list.getChildAt(0).findViewById(R.id.vAdBlockRv);
        entries.measure(720, 1280);
        entries.layout(0, 0, 720, 1280);
        assertEquals("紫微斗数", ((TextView) entries.getChildAt(0).findViewById(R.id.vAdBlockContentText)).getText().toString());

        entries.getChildAt(0).findViewById(R.id.vAdBlockContentImage).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The module may be started from the application context or from the activity, so both
        // shadows are checked.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (started == null) started = shadowOf(main).getNextStartedActivity();
        assertEquals(MainActivityNew.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void pageWithoutBlocksShowsItsStatesUnderAnImmersiveStatusBar() throws Exception {
        forward(server);
        com.lzy.okgo.db.CacheManager.getInstance().clear();
        // With no page 12 on the server, the tab shows its status view instead of blocks.
        server.part(SharedEndpoints.class).adPages.remove("12");
        // These global statics are set before the screen is built, giving a 72-pixel status bar in
        // opaque white.
        StatusParams.statusBarHeight = 72;
        StatusParams.statusBarColor = 0xFFFFFFFF;
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
            ((RadioGroup) main.findViewById(com.velviria.fengshui.R.id.radio_group)).getChildAt(0).performClick();
            View status = main.adapter.getOrCreateFragment(0).getView().findViewById(oms.mmc.fastlist.R.id.vStatusView);
            await(() -> status.findViewById(oms.mmc.fastlist.R.id.vStatusViewBtn) != null);
            status.findViewById(oms.mmc.fastlist.R.id.vStatusViewBtn).performClick();   // retry: the loading state
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(status.findViewById(oms.mmc.fastlist.R.id.vStatusViewContent) != null);
        } finally {
            // Resetting both values to zero keeps them from leaking into later tests.
            StatusParams.statusBarHeight = 0;
            StatusParams.statusBarColor = 0;
        }
    }

    @Test
    public void anEntryHiddenAfterLoginOpensItsModuleForAGuest() throws Exception {
        forward(server);
        com.lzy.okgo.db.CacheManager.getInstance().clear();
        server.part(SharedEndpoints.class).adPages.put("12", JsonParser.parseString(
                "[{\"id\":1,\"title\":\"热门测算\",\"layout_type\":0,\"show_title\":1,\"margin\":\"0,0,0,0,0,0\","
                        + "\"calravioList\":[{\"id\":7,\"title\":\"紫微斗数\",\"show_title\":1,\"width\":60,\"height\":60,\"login_hidden\":2," // 2: not shown once logged in
                        + "\"content_type\":\"model\",\"content\":\"{\\\"modulename\\\":\\\"comggwanziweidoushu\\\"}\"}]}]").getAsJsonArray());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        ((RadioGroup) main.findViewById(com.velviria.fengshui.R.id.radio_group)).getChildAt(0).performClick();
        RecyclerView list = main.adapter.getOrCreateFragment(0).getView().findViewById(oms.mmc.fastlist.R.id.vRecyclerView);
        // One block holding one entry, which is hidden only from users who are logged in.
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        list.measure(720, 1280);
        list.layout(0, 0, 720, 1280);
        RecyclerView entries = list.getChildAt(0).findViewById(R.id.vAdBlockRv);
        entries.measure(720, 1280);
        entries.layout(0, 0, 720, 1280);

        entries.getChildAt(0).findViewById(R.id.vAdBlockContentImage).performClick(); // no login asked of a guest's entry
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (started == null) started = shadowOf(main).getNextStartedActivity();
        assertEquals(MainActivityNew.class.getName(), started.getComponent().getClassName());
    }
}
