package com.velviria.fengshui.pass.house;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.velviria.fengshui.R;
import com.velviria.fengshui.lib_base.core.LuopanRequest;
import com.velviria.fengshui.pass.order.record.FengShuiRecordListNewActivity;
import com.velviria.fengshui.pass.ui.FslpHouseBaZhaiActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

import replacement.server.ServerTestBase;

/** A house plan saved with its picture reopens from the records list: the eight directions of its facing around the plan. */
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
        boolean[] posted = {false};
        LuopanRequest.saveRecord(90, 90, "我的家", 1, plan, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) { posted[0] = true; }
        });
        await("the plan is stored", () -> posted[0]);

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
