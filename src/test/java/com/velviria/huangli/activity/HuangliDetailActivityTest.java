package com.velviria.huangli.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.google.android.material.tabs.TabLayout;
import com.velviria.alg.huangli.db.AssetsDatabaseManager;
import com.velviria.fengshui.lib_base.FslpBaseApplication;
import com.velviria.huangli.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Calendar;

/** The detail cards of a day open with their tabs: yi and ji share the first. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class HuangliDetailActivityTest {

    @Test
    public void cardsOfTheDayHaveTheirTabs() {
        FslpBaseApplication.appContext = RuntimeEnvironment.getApplication();
        AssetsDatabaseManager.init(RuntimeEnvironment.getApplication());
        Calendar day = Calendar.getInstance();
        day.clear();
        day.set(2024, Calendar.FEBRUARY, 10);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HuangliDetailActivity.class)
                .putExtra("ext_data", day.getTimeInMillis());
        HuangliDetailActivity activity = Robolectric.buildActivity(HuangliDetailActivity.class, intent).setup().get();
        TabLayout tabs = activity.findViewById(R.id.alc_hldetail_tabs);
        assertEquals("宜忌", tabs.getTabAt(0).getText().toString());
        assertEquals("正冲", tabs.getTabAt(1).getText().toString());
    }
}
