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

import com.velviria.fengshui.R;
import com.velviria.fengshui.pass.module.TouchData;
import com.velviria.fengshui.pass.order.record.FengShuiRecordListNewActivity;
import com.velviria.fengshui.pass.ui.FslpHouseBaZhaiActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import replacement.server.FengshuiEndpoints;
import replacement.server.ServerTestBase;

/** A house plan saved from the eight-mansion screen with its picture reopens from the records list: the eight directions of its facing around the plan. */
@RunWith(RobolectricTestRunner.class)
public class HouseRecordTest extends ServerTestBase {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @Test
    public void savedPlanReopensItsAnalysis() throws Exception {
        forward(server);
        File plan = temp.newFile("plan.png");
        try (FileOutputStream out = new FileOutputStream(plan)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent analysed = new Intent().putExtra("extra_tag", new TouchData(1f, 0, 0f, 0f, Uri.fromFile(plan).toString())).putExtra("extra_oriente", "east");
        FslpHouseBaZhaiActivity saving = Robolectric.buildActivity(FslpHouseBaZhaiActivity.class, analysed).setup().get();
        Button save = saving.getTopBarView().getRightButton();
        await("the save button shows", () -> save.getVisibility() == View.VISIBLE);
        save.performClick();
        Dialog naming = ShadowDialog.getLatestDialog();
        ((EditText) naming.findViewById(R.id.fslp_dialog_recordsave_edit)).setText("我的家");
        naming.findViewById(R.id.fslp_dialog_recordsave_save).performClick();
        await("the plan is stored", () -> save.getVisibility() == View.GONE);
        assertTrue(server.part(FengshuiEndpoints.class).houses.values().iterator().next().get(0).getAsJsonObject().has("img_url"));

        FengShuiRecordListNewActivity list = Robolectric.buildActivity(FengShuiRecordListNewActivity.class).setup().get();
        ((ViewPager) list.findViewById(R.id.fslp_record_vp_main)).setCurrentItem(1);
        RecyclerView plans = list.findViewById(R.id.record_recyclerView);
        await("the plan is listed", () -> plans.getChildCount() > 0 && plans.getChildAt(0).findViewById(R.id.tv_name) != null);
        plans.getChildAt(0).performClick();
        Intent reopen = shadowOf(list).getNextStartedActivity();
        assertEquals(FslpHouseBaZhaiActivity.class.getName(), reopen.getComponent().getClassName());

        Activity screen = Robolectric.buildActivity(FslpHouseBaZhaiActivity.class, reopen).setup().get();
        ViewGroup east = (ViewGroup) ((ViewGroup) screen.findViewById(R.id.fslp_house_bazhai_wei_plt)).getChildAt(2);
        await("the directions are shown", () -> ((TextView) east.getChildAt(0)).getText().length() > 0);
        assertEquals("东方·绝命", ((TextView) east.getChildAt(0)).getText().toString());
        assertEquals("the gate faces east", View.VISIBLE, east.getChildAt(1).getVisibility());
    }
}
