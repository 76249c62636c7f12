/*
 * Drives the floor-plan analysis end to end against a replacement server. The first test opens the
 * module through PluginAppController, follows the house screen's image picker with a real 8-by-8
 * PNG, opens the analysis screen from the intent that result produced, confirms a direction in the
 * popup and follows the end button to the eight-mansion screen. The second test points the app at
 * a server that is already stopped, waits for the failure toast, then starts a fresh server and
 * confirms the unmoved wheel again. Each screen is built from the intent its predecessor started,
 * so the extras carried between them are the ones the real flow sets.
 */
package com.velviria.fengshui.pass.house;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lzy.okgo.model.MMCHostBean;
import com.lzy.okgo.utils.MMCHostManage;
import com.velviria.fengshui.R;
import com.velviria.fengshui.pass.lingji.utils.PluginAppController;
import com.velviria.fengshui.pass.ui.FslpHouseActivity;
import com.velviria.fengshui.pass.ui.FslpHouseAnalysisActivity;
import com.velviria.fengshui.pass.ui.FslpHouseBaZhaiActivity;
import com.velviria.fengshui.pass.ui.MainActivityTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import replacement.server.ReplacementServer;
import replacement.server.ServerTestBase;

/** 户型分析: the router opens the house screen, whose button picks a floor plan that the analysis screen then shows; its end button goes on through the full-screen ad. */
@RunWith(RobolectricTestRunner.class)
public class HouseAnalysisTest {
    /**
     * JUnit deletes this folder after each test, so each test writes its own plan.png.
     */
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @Test
    public void pickedFloorPlanOpensTheAnalysis() throws Exception {
        // Port 0 lets the server take any free port; its forward table carries the real address.
        ReplacementServer server = ReplacementServer.start(0);
        // Parsing the forward table as a host list sends the app's requests to this server instead
        // of the placeholder hosts.
        MMCHostManage.getInstance().saveHostListData(new Gson().fromJson(server.forwardTable(), MMCHostBean.MMCHostListData.class));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The module name is expected to start FslpHouseActivity from the host activity.
        PluginAppController.getInstance().openModule(host, "huxing_fenxi", null);
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(FslpHouseActivity.class.getName(), next.getComponent().getClassName());
        // Built from the started intent, so the house screen receives whatever extras openModule
        // put in it.
        FslpHouseActivity house = Robolectric.buildActivity(FslpHouseActivity.class, next).setup().get();

        house.findViewById(R.id.fslp_house_analysis_go).performClick();
        Intent pick = shadowOf(house).getNextStartedActivity();
        // The go button asks for any image through ACTION_GET_CONTENT rather than opening the
        // analysis directly.
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        File plan = temp.newFile("plan.png");
        try (FileOutputStream out = new FileOutputStream(plan)) {
            // A real, decodable PNG is written because the analysis screen loads the image from
            // the uri it receives.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Delivers the picked file to the house screen's onActivityResult as if the picker had
        // returned it.
        shadowOf(house).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(plan)));

        Intent analysis = shadowOf(house).getNextStartedActivity();
        assertEquals(FslpHouseAnalysisActivity.class.getName(), analysis.getComponent().getClassName());
        // The picked uri travels to the analysis screen as a string in the ext_uri extra.
        assertEquals(Uri.fromFile(plan).toString(), analysis.getStringExtra("ext_uri"));
        Activity screen = Robolectric.buildActivity(FslpHouseAnalysisActivity.class, analysis).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // After the main looper has run the screen's start-up work, it must still be open, which
        // shows it accepted the image.
        assertFalse(screen.isFinishing());

        // a direction picked, the end button goes through the full-screen ad to the eight-mansion screen
        screen.findViewById(R.id.fslp_house_analysis_select_lt).performClick();
        // Confirming the popup sends the analysis request for the direction selected on the wheel.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.fslp_sure_pop_btn).performClick();
        Button end = ((FslpHouseAnalysisActivity) screen).getTopBarView().getRightButton();
        // The end button only turns visible once the analysis answer has arrived.
        ServerTestBase.await(() -> end.getVisibility() == View.VISIBLE);
        // the ad the screen loads as it opens has answered (a round trip), as it has for a user reading the analysis
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        end.performClick();
        // Right after the click no screen has started yet; the eight-mansion screen starts only
        // once the main looper runs the work that follows the click, as the next assertion checks.
        assertEquals(null, MainActivityTest.nextScreen(screen));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(FslpHouseBaZhaiActivity.class.getName(), MainActivityTest.nextScreen(screen));
        server.stop();
    }

    /** The analysis request failed: confirming the wheel again, unmoved, asks for the same direction and shows it. */
    @Test
    public void confirmAfterAFailedRequestAsksTheSameDirection() throws Exception {
        // The app is pointed at a server that is then stopped, so the first analysis request
        // cannot connect and fails.
        ReplacementServer down = ReplacementServer.start(0);
        ServerTestBase.forward(down);
        down.stop();
        File plan = temp.newFile("plan.png");
        try (FileOutputStream out = new FileOutputStream(plan)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Built directly with the ext_uri extra, skipping the router and the picker that the first
        // test covers.
        Intent analysis = new Intent(RuntimeEnvironment.getApplication(), FslpHouseAnalysisActivity.class).putExtra("ext_uri", Uri.fromFile(plan).toString());
        FslpHouseAnalysisActivity screen = Robolectric.buildActivity(FslpHouseAnalysisActivity.class, analysis).setup().get();
        // Read from the screen's resources so the toast can be compared with the exact failure
        // text.
        String failed = screen.getString(R.string.fslp_get_data_fail);
        screen.findViewById(R.id.fslp_house_analysis_select_lt).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.fslp_sure_pop_btn).performClick();
        ServerTestBase.await(() -> failed.equals(String.valueOf(ShadowToast.getTextOfLatestToast())));

        // A fresh server replaces the stopped one; forward again so the retry reaches it.
        ReplacementServer server = ReplacementServer.start(0);
        ServerTestBase.forward(server);
        // The wheel is reopened and confirmed without being moved, so the retry should ask for the
        // same direction as the failed request.
        screen.findViewById(R.id.fslp_house_analysis_select_lt).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.fslp_sure_pop_btn).performClick();
        Button end = screen.getTopBarView().getRightButton();
        ServerTestBase.await(() -> end.getVisibility() == View.VISIBLE);
        // The label shows 东, the direction confirmed both times, now that the retried request has
        // answered.
        assertEquals("东", ((TextView) screen.findViewById(R.id.fslp_house_analysis_select_tv)).getText().toString());
        server.stop();
    }
}
