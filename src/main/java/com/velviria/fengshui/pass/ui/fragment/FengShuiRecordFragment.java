/*
 * Hosts the record screen: a title bar, a fixed TabLayout and a pager with an order tab
 * (FslpPayOrderFragment) and a record tab (FslpRecordSubFragment). The edit button's visibility is
 * set from three places: page changes, a broadcast carrying a status code, and FslpRecordEidtType
 * events from the event bus. Clicking the button flips its label and the editing flag, then posts
 * a FslpRecordEidtType event. The event bus registration made in onAttach and the receiver
 * registered in onViewCreated are both released in onDetach.
 */
package com.velviria.fengshui.pass.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.velviria.fengshui.R;
import com.velviria.fengshui.pass.adapter.BaseFragmentAdapter;
import com.velviria.fengshui.pass.config.FslpRecordEidtType;
import com.velviria.fengshui.pass.config.MMCEventBus;
import com.velviria.fengshui.pass.order.model.FslpCategoryModel;
import com.velviria.fengshui.pass.view.SlidingViewPager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import oms.mmc.app.fragment.BaseFragment;
import oms.mmc.util.Android14Helper;
import oms.mmc.util.MMCUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FengShuiRecordFragment extends BaseFragment {


    private TabLayout tabLayout;
    private SlidingViewPager viewPager;
    private TextView editTitle;
    /**
     * True means the next click enters edit mode. The first click shows "完成" and posts an event
     * with true, then the flag turns false; the second click shows "编辑" and posts false.
     */
    private boolean editing = true;
    private BroadcastReceiver recordEditReceiver;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Paired with the unregister in onDetach, so events are only received between attach and
        // detach.
        MMCEventBus.getDefault().register(this);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_fengshui_record, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        registerEditReceiver();


        tabLayout = view.findViewById(R.id.fslp_record_tab_main);
        viewPager = view.findViewById(R.id.fslp_record_vp_main);


        editTitle = view.findViewById(R.id.fslp_record_edit_title);
        editTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editing) {
                    editTitle.setText("完成");
                } else {
                    editTitle.setText("编辑");
                }
                // The fragment itself subscribes to this event type, so its own post reaches
                // onEventMainThread as well as any other subscriber.
                MMCEventBus.getDefault().post(new FslpRecordEidtType(editing, true));
                editing = !editing;
            }
        });


        ( view.findViewById(R.id.record_title_bar)).setElevation(MMCUtil.dpToPx(view.getContext(), 5));
        tabLayout.setElevation(MMCUtil.dpToPx(view.getContext(), 5));


        view.findViewById(R.id.fslp_record_top_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });


        initCategoryModels();
    }

    /**
     * The order of the list sets the page positions: the order tab is position 0, and
     * onPageSelected hides the edit button for that position.
     */
    private void initCategoryModels() {
        List<FslpCategoryModel> model = new ArrayList<>();

        FslpCategoryModel model1 = new FslpCategoryModel();
        model1.setCategoryId("fangwei_record");
        model1.setCategoryName(getString(R.string.fslp_fengshui_record_buy_tab));
        model.add(model1);

        FslpCategoryModel model2 = new FslpCategoryModel();
        model2.setCategoryId("huxing_record");
        model2.setCategoryName(getString(R.string.fslp_fengshui_record_save_tab));
        model.add(model2);


        setupViewPager(model);
    }

    /**
     * 注册编辑的广播
     */
    private void registerEditReceiver() {
        recordEditReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent == null) {
                    return;
                }
                // Status 1 shows the edit button and 2 hides it. A missing extra reads as 0 and,
                // like any other value, changes nothing.
                int status = intent.getIntExtra("fslp_top_record_edit_status", 0);
                if (status == 1) {
                    editTitle.setVisibility(View.VISIBLE);
                } else if (status == 2) {
                    editTitle.setVisibility(View.GONE);
                }
            }
        };
        // Registered on the host activity, which is also where onDetach unregisters it.
        Android14Helper.registerReceiver(getActivity(),
                recordEditReceiver, new IntentFilter("com.velviria.fengshui.pass.receiver.record_edit"));
    }

    private void setupViewPager(List<FslpCategoryModel> channelItems) {
        BaseFragmentAdapter adapter = new BaseFragmentAdapter(getChildFragmentManager(), getActivity());
        for (int i = 0; i < channelItems.size(); i++) {
            Bundle b = null;
            FslpCategoryModel item = channelItems.get(i);
            // Only the two known ids get a tab. Each tag combines the tab layout id with the list
            // index.
            if (item.getCategoryId().equals("fangwei_record")) {
                String tag = BaseFragmentAdapter.makeFragmentTag(tabLayout.getId(), i);
                b = new Bundle();
                b.putSerializable("ext_data", item);
                adapter.addTab(tag, FslpPayOrderFragment.class, b, item.getCategoryName());
            } else if (item.getCategoryId().equals("huxing_record")) {
                String tag = BaseFragmentAdapter.makeFragmentTag(tabLayout.getId(), i);
                b = new Bundle();
                b.putSerializable("ext_data", item);
                adapter.addTab(tag, FslpRecordSubFragment.class, b, item.getCategoryName());
            }
        }
        //预加载所有 Fragment
        viewPager.setOffscreenPageLimit(adapter.getCount());
        viewPager.setAdapter(adapter);
        // setupWithViewPager builds the tab views from the adapter titles, and setTabMargins must
        // run after it because it edits those views.
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.setupWithViewPager(viewPager);

        setTabMargins(tabLayout, 100, 100);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The edit button is hidden on the order tab at position 0 and shown on the record
                // tab.
                if (position == 0) {
                    editTitle.setVisibility(View.GONE);
                } else {
                    editTitle.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /**
     * Reaches the tab container through the private field mTabStrip of the layout's runtime class.
     * getDeclaredField does not search superclasses; if the field is absent, the error is printed
     * and no tab changes.
     */
    public void setTabMargins(TabLayout tabLayout, int leftMargin, int rightMargin) {
        Class<?> tabLayoutClass = tabLayout.getClass();
        Field tabStrip = null;
        try {
            // 通过反射取得 TabLayout 内部的 tab 容器
            tabStrip = tabLayoutClass.getDeclaredField("mTabStrip");
            tabStrip.setAccessible(true);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        LinearLayout layout = null;
        try {
            if (tabStrip != null) {
                layout = (LinearLayout) tabStrip.get(tabLayout);
            }
            if (layout == null) return;
            for (int i = 0; i < layout.getChildCount(); i++) {
                View tabView = layout.getChildAt(i);
                tabView.setPadding(0, 0, 0, 0);
                // Width 0 with weight 1 splits the row equally among the tabs. The margins are raw
                // pixels, so setupViewPager gives 100 px on each side.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
                params.setMarginStart(leftMargin);
                params.setMarginEnd(rightMargin);
                tabView.setLayoutParams(params);
                tabView.invalidate();
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The null check and the reset make a second onDetach skip the unregister.
        if (recordEditReceiver != null) {
            getActivity().unregisterReceiver(recordEditReceiver);
            recordEditReceiver = null;
        }
        MMCEventBus.getDefault().unregister(this);
    }

    /**
     * Because it is sticky, the last sticky event of this type is also delivered on registration.
     * Delivery is on the main thread because the handler changes a view.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FslpRecordEidtType recordEidtType) {
        if (recordEidtType.isVisibility) {
            editTitle.setVisibility(View.VISIBLE);
        } else {
            editTitle.setVisibility(View.GONE);
        }
    }

}
