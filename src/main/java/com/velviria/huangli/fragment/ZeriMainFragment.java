/*
 * Hosts a tab strip above a list of date-selection categories and keeps the two in step. The list
 * holds an intro row at position 0, one row per tab info, and a closing pure row. Tab index k
 * therefore maps to list position k + 1, except tab 0, which scrolls to the very top. When
 * scrolling settles, the first visible row is mapped back the other way to highlight a tab.
 * Tapping a category row reports through onBridgeCallback, which opens ZeriDateActivity for that
 * type. The type and starting tab come from the arguments, and saved state overrides them.
 */
package com.velviria.huangli.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.google.gson.Gson;
import com.velviria.huangli.R;
import com.velviria.huangli.activity.ZeriDateActivity;
import com.velviria.huangli.base.fragment.AlcBaseAdFragment;
import com.velviria.huangli.bean.ZeriTabInfo;
import com.velviria.huangli.bean.ZeriType;
import com.velviria.huangli.bean.ZeriTypeData;
import com.velviria.huangli.customview.SubscribeRecyclerView;
import com.velviria.huangli.manager.RFLinearLayoutManager;
import com.velviria.huangli.provider.ZeriItemIntroProvider;
import com.velviria.huangli.provider.ZeriPureProvider;
import com.velviria.huangli.provider.ZeriYijiItemProvider;
import com.velviria.huangli.util.BaseViewUtils;
import com.velviria.huangli.util.ZeriTabViewControler;

import java.util.ArrayList;
import java.util.List;

import oms.mmc.adapter.MultiTypeAdapter;
import oms.mmc.callback.PABridgeListener;
import oms.mmc.type.PureType;

public class ZeriMainFragment extends AlcBaseAdFragment implements ZeriTabViewControler.OnTabClickListener, PABridgeListener {

    private SubscribeRecyclerView recyclerView;
    private RFLinearLayoutManager layoutManager;
    /**
     * Set when the target row starts below the screen; the next onScrolled clears it and aligns
     * that row to the top.
     */
    private boolean pendingScroll;
    /**
     * Last requested list position, used by onScrolled to find the pending target row.
     */
    private int currentPosition = 0;
    /**
     * The flag buildTabInfos receives is type == 0; the value is also saved and restored across
     * state changes.
     */
    private int type;

    /**
     * Starting tab index from the arguments or saved state, handed to ZeriTabViewControler and
     * saved under "ext_data".
     */
    private int tabIndex;

    /**
     * Writes the type into the caller's bundle, or into a new one when it is null, so other keys
     * such as the starting tab under "ext_data" travel with it.
     */
    public static ZeriMainFragment newInstance(Bundle bundle, int type) {
        if (bundle == null) {
            bundle = new Bundle();
        }

        bundle.putInt("type", type);
        ZeriMainFragment fragment = new ZeriMainFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.almanac_zeri_main_fragment, null);
    }

    @Override
    public void onBridgeCallback(int viewType, View v, Object object) {
        // Only view type 0 is handled, and its payload is cast to ZeriType.
        if (viewType == 0) {

            ZeriType zeriType = (ZeriType) object;
            recordEvent("zeri_type", zeriType.name);

            BaseViewUtils.trackEvent(getContext(), "zeri_unlock_btn_click");

            Intent intent = new Intent(getContext(), ZeriDateActivity.class);
            intent.putExtra("ext_data", zeriType);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);

            if (getActivity() != null) {
                // -1 is the value of Activity.RESULT_OK, reported to whatever started the host
                // activity.
                getActivity().setResult(-1);
            }
        }
    }

    /**
     * Chooses a scroll by where the target sits. At or above the first visible row, it scrolls
     * straight there. Inside the visible range, it scrolls by the child's top offset so the row
     * lands at the top. Below the screen, it scrolls to the row and defers top alignment to
     * onScrolled. For example, with rows 2 to 5 visible, position 4 is child 2 and is scrolled by
     * that child's top.
     */
    public void scrollToPosition(int position) {
        currentPosition = position;
        int firstItemPosition = layoutManager.findFirstVisibleItemPosition();
        int lastItemPosition = layoutManager.findLastVisibleItemPosition();
        if (position <= firstItemPosition) {
            recyclerView.smoothScrollToPosition(position);
        } else if (position <= lastItemPosition) {
            int top = recyclerView.getChildAt(position - firstItemPosition).getTop();
            recyclerView.smoothScrollBy(0, top);
        } else {
            // the target is below the screen; finish aligning it in onScrolled
            recyclerView.smoothScrollToPosition(position);
            pendingScroll = true;
        }

    }

    @Override
    public void onTabSelected(int index) {
        // Tab 0 maps to position 0 so the intro row is shown too; every other tab k maps to
        // position k + 1 past the intro row, so tab 2 goes to position 3.
        int position = index;
        if (index != 0) {
            position = index + 1;
        }
        scrollToPosition(position);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("type", type);
        // Saved under the same keys the arguments use, so onViewCreated reads both sources the
        // same way.
        outState.putInt("ext_data", tabIndex);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tabIndex = getArguments().getInt("ext_data", 0);
        type = getArguments().getInt("type", 0);

        // Saved state overrides the arguments when present.
        if (savedInstanceState != null) {
            tabIndex = savedInstanceState.getInt("ext_data", 0);
            type = savedInstanceState.getInt("type", 0);
        }

        ZeriTabViewControler controler = new ZeriTabViewControler(view.findViewById(R.id.almanac_zeri_tab_root), tabIndex);
        controler.setOnTabClickListener(this);
        recyclerView = findView(R.id.almanac_zeri_main_recycler);
        List<ZeriTabInfo> tabInfoList = ZeriTypeData.buildTabInfos(getActivity(), type == 0);
        // Position 0 is the intro row, positions 1 to n are the tab infos, and the last position
        // is the pure row; both tab mappings depend on this layout.
        List items = new ArrayList();
        items.add(new ZeriItemIntroProvider.NoteDataType());
        items.addAll(tabInfoList);
        items.add(PureType.create());

        Gson gson = new Gson();

        MultiTypeAdapter adapter = new MultiTypeAdapter(items);
        adapter.register(
                ZeriItemIntroProvider.NoteDataType.class, new ZeriItemIntroProvider(getActivity())
        );
        adapter.register(
                ZeriTabInfo.class,
                new ZeriYijiItemProvider(this)
        );
        adapter.register(
                PureType.class,
                new ZeriPureProvider(getActivity())
        );
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        layoutManager = new RFLinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // When scrolling settles, the first visible row is mapped back to a tab: position
                // 0 counts as 1, and position p selects tab p - 1, so a first row of 3 highlights
                // tab 2. Nothing changes when the first and last visible rows are the same.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int findFirstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                    if (findFirstVisibleItemPosition == 0) {
                        findFirstVisibleItemPosition = 1;
                    }
                    int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                    if (findFirstVisibleItemPosition != lastVisibleItemPosition) {
                        controler.setTab(findFirstVisibleItemPosition - 1);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (pendingScroll) {
                    pendingScroll = false;
                    // Index of the target among the current children; the bounds check skips
                    // alignment if that row is not laid out yet.
                    int pos = currentPosition - layoutManager.findFirstVisibleItemPosition();
                    if (pos >= 0 && pos < recyclerView.getChildCount()) {
                        int top = recyclerView.getChildAt(pos).getTop();
                        recyclerView.smoothScrollBy(0, top);
                    }
                }
            }
        });
        // Highlights the first tab once the list and listeners are set up.
        controler.setTab(0);
    }
}
