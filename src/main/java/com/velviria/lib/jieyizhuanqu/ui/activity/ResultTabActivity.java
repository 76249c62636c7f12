/*
 * Builds a tab strip over a pager in code and fetches the order's result parts as a JSON list.
 * Once they arrive, it adds one ResultFragment per part, with the part's name as the tab title.
 * The request is tagged with the activity so onDestroy can cancel it.
 */
package com.velviria.lib.jieyizhuanqu.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.MMCHttp;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.velviria.lib.jieyizhuanqu.Adapter.TabFragmentPagerAdapter;
import com.velviria.lib.jieyizhuanqu.Util.GsonUtils;
import com.velviria.lib.jieyizhuanqu.bean.TabResultData;
import com.velviria.lib.jieyizhuanqu.model.JieYiConfigure;
import com.velviria.lib.jieyizhuanqu.model.JieYiConstants.JieYiApiUrl;
import com.velviria.lib.jieyizhuanqu.ui.fragment.ResultFragment;

import java.util.List;

/** The result of an order without a result page: GET /zxcs/v1/result/{orderId}, one tab per part. */
public class ResultTabActivity extends FragmentActivity {
    private TabFragmentPagerAdapter adapter;
    private TabLayout tabLayout;
    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        tabLayout = new TabLayout(this);
        viewPager = new ViewPager(this);
        // A pager that holds fragments needs a view id; generateViewId gives one that does not
        // clash with other views.
        viewPager.setId(View.generateViewId());
        root.addView(tabLayout);
        // Height 0 with weight 1 lets the pager take all the height left under the tabs.
        root.addView(viewPager, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        adapter = new TabFragmentPagerAdapter(getSupportFragmentManager());
        // The order id is appended to resultUrl as the last part of the path.
        MMCHttp.<String>get(JieYiApiUrl.resultUrl + getIntent().getStringExtra("orderId")).tag(this)
                .params("ask_id", String.valueOf(getIntent().getStringExtra("questId")))
                .params("user_id", JieYiConfigure.getInstance().getCallModel().getUserId())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // The TypeToken keeps the List element type at runtime, so Gson builds
                        // TabResultData objects rather than maps.
                        List<TabResultData> tabs = GsonUtils.fromJsonByType(response.body(), new TypeToken<List<TabResultData>>() {
                        }.getType());
                        showTabs(tabs);
                    }
                });
    }

    void showTabs(List<TabResultData> tabs) {
        // The response can arrive while the activity is finishing; no pages are added then.
        if (isFinishing()) {
            return;
        }
        for (TabResultData tab : tabs) {
            // Fragment and title are added in the same loop, so position i in both lists is the
            // same part.
            adapter.addFragment(ResultFragment.newInstance().setData(tab).setTitle(tab.getTabName()));
            adapter.addTitle(tab.getTabName());
        }
        // The adapter is set only after every page is added, so the pager and tabs are built from
        // the full list.
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    protected void onDestroy() {
        MMCHttp.getInstance().cancelTag(this);
        super.onDestroy();
    }
}
