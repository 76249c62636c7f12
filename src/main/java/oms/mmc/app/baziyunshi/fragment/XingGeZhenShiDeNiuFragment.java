/*
 * Shows three titled text entries, picked from the current user's lunar data, in a list under a
 * guide-text header. loadData fills guideText and items from string resources and from an XML
 * result file keyed by an index from LunarUtils. createSucceedView then builds the list and binds
 * those fields. setupContent reads fields that only loadData assigns, so loadData must run first.
 */
package oms.mmc.app.baziyunshi.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import oms.mmc.app.baziyunshi.R;
import oms.mmc.app.baziyunshi.adapter.CommonAdapter;
import oms.mmc.app.baziyunshi.entity.CommonItemBean;
import oms.mmc.app.baziyunshi.tools.LunarUtils;
import oms.mmc.app.baziyunshi.tools.UserTools;
import oms.mmc.app.baziyunshi.util.ParseAndReturnResult;
import oms.mmc.app.baziyunshi.util.UIUtils;
import oms.mmc.app.baziyunshi.widget.CommonPager;

import org.greenrobot.eventbus.EventBus;

public class XingGeZhenShiDeNiuFragment extends BaseFragment {

	private String guideText;
	private TextView guideTextView;

	private List<CommonItemBean> items;
	private ListView listView;

	/**
	 * The header is added before setupContent calls setAdapter, because on older Android releases
	 * ListView rejects a header added after an adapter.
	 */
	private void initListHeader(View view) {
		View headerView = getActivity().getLayoutInflater().inflate(R.layout.eightcharacters_bazi_fragment_common_yindao_or_end_tv, null);
		guideTextView = headerView.findViewById(R.id.yindao_or_end_text);
		listView = view.findViewById(R.id.lv_fragment_content_list);
		listView.addHeaderView(headerView);
		// shareView is inherited, and pointing it at the list makes the list the view used for
		// sharing.
		shareView = listView;
	}

	private void setupContent() {
		guideTextView.setText(guideText);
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
		View view = inflater.inflate(R.layout.eightcharacters_bazi_fragment_common_list, container, false);
		initListHeader(view);
		setupContent();
		return view;
	}

	@Override
	protected int getShareType() {
		return 1;
	}

	@Override
	protected CommonPager.LoadResult loadData() {
		guideText = UIUtils.getString(getActivity(), R.string.eightcharacters_zhenshidenin_yindao);
        int index = LunarUtils.getXingGeIndex(UserTools.getCurrentLunar(getActivity()));
		// The values are read by position below, on the assumption that they come back in the
		// order of the four keys given here.
		String[] results = ParseAndReturnResult.getResultValues(getActivity(), "paipan_data_xg_zhenshidenin.xml", String.valueOf(index),
                "biaoti", "fenxi", "biaoxian", "jianyi");
		items = new ArrayList<>(3);

		// Only the first entry takes its title from the data; the other two pair a fixed resource
		// title with results[2] and results[3].
		CommonItemBean item = new CommonItemBean(results[0], results[1]);
		items.add(item);
		item = new CommonItemBean(UIUtils.getString(getActivity(), R.string.eightcharacters_biaoxian), results[2]);
		items.add(item);
		item = new CommonItemBean(UIUtils.getString(getActivity(), R.string.eightcharacters_jianyi), results[3]);
		items.add(item);
		return checkLoadResult(items);
	}

	/**
	 * Registering here and unregistering in onDestroy keeps the bus from holding on to the
	 * fragment once it is destroyed.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// register with the default event bus
		EventBus.getDefault().register(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// unregister from the default event bus
		EventBus.getDefault().unregister(this);
	}
}
