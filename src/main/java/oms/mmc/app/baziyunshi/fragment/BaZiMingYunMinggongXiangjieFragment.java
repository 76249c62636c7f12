/*
 * Builds the life-palace page as a two-row list. loadData turns the person's calendar into a
 * palace index, reads two texts for that index from a data file, and wraps them as titled items.
 * createSucceedView then binds the ListView to those items through a CommonAdapter. The fragment
 * registers with EventBus in onCreate and unregisters in onDestroy.
 */
package oms.mmc.app.baziyunshi.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import oms.mmc.app.baziyunshi.R;
import oms.mmc.app.baziyunshi.adapter.CommonAdapter;
import oms.mmc.app.baziyunshi.entity.CommonItemBean;
import oms.mmc.app.baziyunshi.tools.MingGongUtils;
import oms.mmc.app.baziyunshi.tools.UserTools;
import oms.mmc.app.baziyunshi.util.ParseAndReturnResult;
import oms.mmc.app.baziyunshi.util.UIUtils;
import oms.mmc.app.baziyunshi.widget.CommonPager;

import org.greenrobot.eventbus.EventBus;

public class BaZiMingYunMinggongXiangjieFragment extends BaseFragment{
    private ListView listView;
    private List<CommonItemBean> items;
    private void bindViews(View rootView ) {
        listView = (ListView) rootView .findViewById(R.id.lv_fragment_content_list);
        // The whole list is the view offered for sharing.
        shareView = listView;
    }

    private void setupAdapter() {
        // Uses the items list built in loadData; each row shows one item's title and content.
        listView.setAdapter(new CommonAdapter<CommonItemBean>(getActivity(), items, R.layout.eightcharacters_bazi_fragment_common_item) {
            @Override
            public void convert(ViewHolder holder, CommonItemBean item) {
                holder.setText(R.id.item_title_text, item.getTitle());
                holder.setText(R.id.item_content_text, item.getContent());
            }
        });
    }

    @Override
    protected View createSucceedView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView  = inflater.inflate(R.layout.eightcharacters_bazi_fragment_common_list, container, false);
        bindViews(rootView );
        setupAdapter();
        return rootView ;
    }

    @Override
    protected int getShareType() {
        return 2;
    }

    @Override
    protected CommonPager.LoadResult loadData() {
        // ================================命宫==========================================

        int minggong = MingGongUtils.getMingGongIndex(getActivity(), UserTools.getCurrentCalendar(getActivity()));
        // Both fields are read for the palace index as a key; results[0] is the first field and
        // results[1] the second, in the order they are named.
        String[] results = ParseAndReturnResult.getResultValues(getActivity(), "paipan_data_bazimingyun_minggong.xml",
                String.valueOf(minggong), "gongheng", "mimi");
        // 构造数据
        items = new ArrayList<>(2);
        CommonItemBean item = new CommonItemBean(UIUtils.getString(getActivity(),
                R.string.eightcharacters_gonghengxingyao), results[0]);
        items.add(item);
        item = new CommonItemBean(UIUtils.getString(getActivity(), R.string.eightcharacters_gongweimimi), results[1]);
        items.add(item);

        // Since the list always holds two items, the result is judged on that list, not on whether
        // the texts are empty.
        return checkLoadResult(items);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
