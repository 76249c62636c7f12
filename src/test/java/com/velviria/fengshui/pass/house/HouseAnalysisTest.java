package com.velviria.fengshui.pass.house;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;

import com.google.gson.Gson;
import com.lzy.okgo.model.MMCHostBean;
import com.lzy.okgo.utils.MMCHostManage;
import com.velviria.fengshui.R;
import com.velviria.fengshui.pass.lingji.utils.PluginAppController;
import com.velviria.fengshui.pass.ui.FslpHouseActivity;
import com.velviria.fengshui.pass.ui.FslpHouseAnalysisActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

import replacement.server.ReplacementServer;

/** 户型分析: the router opens the house screen, whose button picks a floor plan that the analysis screen then shows. */
@RunWith(RobolectricTestRunner.class)
public class HouseAnalysisTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @Test
    public void pickedFloorPlanOpensTheAnalysis() throws Exception {
        ReplacementServer server = ReplacementServer.start(0);
        MMCHostManage.e().f(new Gson().fromJson(server.forwardTable(), MMCHostBean.MMCHostListData.class));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PluginAppController.getInstance().openModule(host, "huxing_fenxi", null);
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(FslpHouseActivity.class.getName(), next.getComponent().getClassName());
        FslpHouseActivity house = Robolectric.buildActivity(FslpHouseActivity.class, next).setup().get();

        house.findViewById(R.id.fslp_house_analysis_go).performClick();
        Intent pick = shadowOf(house).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        File plan = temp.newFile("plan.png");
        try (FileOutputStream out = new FileOutputStream(plan)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(house).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(plan)));

        Intent analysis = shadowOf(house).getNextStartedActivity();
        assertEquals(FslpHouseAnalysisActivity.class.getName(), analysis.getComponent().getClassName());
        assertEquals(Uri.fromFile(plan).toString(), analysis.getStringExtra("ext_uri"));
        Activity screen = Robolectric.buildActivity(FslpHouseAnalysisActivity.class, analysis).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(screen.isFinishing());
        server.stop();
    }
}
