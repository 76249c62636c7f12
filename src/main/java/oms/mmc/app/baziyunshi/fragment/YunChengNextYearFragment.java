/*
 * Shows one year's fortune reading for the current person, or a pay panel when that person has no
 * record for the year. loadData reads the year from the arguments and makes an empty items list.
 * createSucceedView then inflates the layout, wires the pay controls and calls refreshContent.
 * refreshContent either shows the pay panel or binds an adapter to items and requests the reading
 * over the network, decrypting and parsing the reply into five list entries. A tap on a pay
 * control posts a PayStateChangeEvent on the default EventBus, and each such event received on the
 * main thread runs refreshContent again.
 */
package oms.mmc.app.baziyunshi.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.Gson;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.velviria.fengshui.lib_base.bean.YearYunshiBean;
import com.velviria.fengshui.lib_base.core.AES;
import com.velviria.fengshui.lib_base.core.LuopanRequest;

import java.util.ArrayList;
import java.util.List;

import oms.mmc.app.baziyunshi.R;
import oms.mmc.app.baziyunshi.activity.YunchengNextActivity;
import oms.mmc.app.baziyunshi.adapter.CommonAdapter;
import oms.mmc.app.baziyunshi.compent.BaziPerson;
import oms.mmc.app.baziyunshi.compent.LingjiBaziPayController;
import oms.mmc.app.baziyunshi.entity.CommonItemBean;
import oms.mmc.app.baziyunshi.entity.PayStateChangeEvent;
import oms.mmc.app.baziyunshi.widget.CommonPager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class YunChengNextYearFragment extends BaseFragment {

	private BaziPerson person;
	private int year;
	/**
	 * The list is created in loadData, shared with the adapter, and refilled by each successful
	 * response.
	 */
	private List<CommonItemBean> items;
	private ListView listView;
	private LinearLayout detailLayout;
	private CommonAdapter<CommonItemBean> adapter;
	private LinearLayout payLayout;
	private LinearLayout shareView2;


	/**
	 * The year travels in the arguments bundle under key_year, which loadData reads back;
	 * arguments are kept when the system re-creates the fragment.
	 */
	public static YunChengNextYearFragment newInstance(int year){
		YunChengNextYearFragment fragment = new YunChengNextYearFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("key_year",year);
		fragment.setArguments(bundle);
		return fragment;
	}


	private void initViews(View view) {
		listView = view.findViewById(R.id.lv_fragment_content_list);
		detailLayout = view.findViewById(R.id.detail_content_layout);
		payLayout = view.findViewById(R.id.fufei_layout);
		Button payButton = view.findViewById(R.id.fufei_lock_btn);
		View wenziPayLayout = view.findViewById(R.id.fufei_wenan);
		payButton.setOnClickListener(payClickListener);
		wenziPayLayout.setOnClickListener(payClickListener);
		shareView2 = view.findViewById(R.id.fufei_share_view);
	}

	/**
	 * The lock button and the text area share this listener. Each tap posts an event that carries
	 * this fragment's year with paid set to true. Because this class subscribes to that event
	 * type, every registered instance, this one included, then refreshes.
	 */
	private View.OnClickListener payClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
				case R.id.fufei_lock_btn:
				case R.id.fufei_wenan:
					// asks the host to pay for this year
					PayStateChangeEvent payStateChangeEvent = new PayStateChangeEvent(year);
					payStateChangeEvent.paid = true;
					EventBus.getDefault().post(payStateChangeEvent);
					break;
				default:
					break;
			}
		}
	};

	@Override
	protected void shareContent() {
		super.shareContent();
	}

	@Override
	protected View createSucceedView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View paipan = inflater.inflate(R.layout.eightcharacters_bazi_bennian_yunshi, container, false);
		initViews(paipan);
		refreshContent();
		return paipan;
	}

	/**
	 * The current person is fetched again on every call, so a change made after the pay event
	 * shows up here.
	 */
	private void refreshContent() {
		person = LingjiBaziPayController.getCurrentPerson(getContext(), true);
		// hasBaziYearOf chooses the panel, and shareView follows whichever panel is visible.
		if (!person.hasBaziYearOf(year)) {
			detailLayout.setVisibility(View.GONE);
			payLayout.setVisibility(View.VISIBLE);
			this.shareView = shareView2;
		} else {
			detailLayout.setVisibility(View.VISIBLE);
			payLayout.setVisibility(View.GONE);
			this.shareView = listView;

			// Each refresh builds a new adapter over the same items list, which stays empty until
			// onSuccess refills it.
			adapter = new CommonAdapter<CommonItemBean>(getActivity(), items,    R.layout.eightcharacters_bazi_fragment_common_item) {
				@Override
				public void convert(ViewHolder holder, CommonItemBean item) {
					holder.setText(R.id.item_title_text, item.getTitle());
					holder.setText(R.id.item_content_text, item.getContent());
				}
			};
			listView.setAdapter(adapter);
			/**
			 * 获取八字运程
			 */
			LuopanRequest.fetchBaziPaipan(person.getContact().getName(),person.getContact().getBirthday(),person.getContact().getGender(),String.valueOf(year),"LiuNianYunCheng",new StringCallback(){
				@Override
				public void onError(Response<String> response) {
					super.onError(response);
					String s = response.body();
				}

				@Override
				public void onSuccess(Response<String> response) {
					// Any failure in decryption, parsing or the indexing below jumps to the catch
					// and skips adapter.setItems.
					try {
						// the "data" field is AES-encrypted JSON
						YearYunshiBean s = new Gson().fromJson(AES.decrypt(new JSONObject(response.body()).getString("data"), "PLACEHOLDER_KEY_","PLACEHOLDER_KEY_"), YearYunshiBean.class);
						// Clearing first keeps a cached reply followed by a network reply from
						// adding the entries twice.
						items.clear();
						CommonItemBean item = new CommonItemBean();
						// Only the first liu_nian_yun_cheng entry is read, and its yun_cheng list
						// needs at least five sections (0 to 4) or get throws.
						item.setTitle(s.getLiu_nian_yun_cheng().get(0).getYun_cheng().get(0).getBiao_ti());
						// Each paragraph of fen_xi is followed by a blank line, so paragraphs A
						// and B give A\n\nB\n\n.
						StringBuffer fenXiBuffer = new StringBuffer();
						for (int i = 0; i < s.getLiu_nian_yun_cheng().get(0).getYun_cheng().get(0).getFen_xi().size(); i++) {
							fenXiBuffer.append(s.getLiu_nian_yun_cheng().get(0).getYun_cheng().get(0).getFen_xi().get(i)+"\n\n");
						}
						item.setContent(fenXiBuffer.toString());
						items.add(item);

						// The four blocks from here repeat the same build for sections 1 to 4, in
						// order.
						item = new CommonItemBean();
						item.setTitle(s.getLiu_nian_yun_cheng().get(0).getYun_cheng().get(1).getBiao_ti());
						fenXiBuffer = new StringBuffer();
						for (int i = 0; i < s.getLiu_nian_yun_cheng().get(0).getYun_cheng().get(1).getFen_xi().size(); i++) {
							fenXiBuffer.append(s.getLiu_nian_yun_cheng().get(0).getYun_cheng().get(1).getFen_xi().get(i)+"\n\n");
						}
						item.setContent(fenXiBuffer.toString());
						items.add(item);

						item = new CommonItemBean();
						item.setTitle(s.getLiu_nian_yun_cheng().get(0).getYun_cheng().get(2).getBiao_ti());
						fenXiBuffer = new StringBuffer();
						for (int i = 0; i < s.getLiu_nian_yun_cheng().get(0).getYun_cheng().get(2).getFen_xi().size(); i++) {
							fenXiBuffer.append(s.getLiu_nian_yun_cheng().get(0).getYun_cheng().get(2).getFen_xi().get(i)+"\n\n");
						}
						item.setContent(fenXiBuffer.toString());
						items.add(item);

						item = new CommonItemBean();
						item.setTitle(s.getLiu_nian_yun_cheng().get(0).getYun_cheng().get(3).getBiao_ti());
						fenXiBuffer = new StringBuffer();
						for (int i = 0; i < s.getLiu_nian_yun_cheng().get(0).getYun_cheng().get(3).getFen_xi().size(); i++) {
							fenXiBuffer.append(s.getLiu_nian_yun_cheng().get(0).getYun_cheng().get(3).getFen_xi().get(i)+"\n\n");
						}
						item.setContent(fenXiBuffer.toString());
						items.add(item);

						item = new CommonItemBean();
						item.setTitle(s.getLiu_nian_yun_cheng().get(0).getYun_cheng().get(4).getBiao_ti());
						fenXiBuffer = new StringBuffer();
						for (int i = 0; i < s.getLiu_nian_yun_cheng().get(0).getYun_cheng().get(4).getFen_xi().size(); i++) {
							fenXiBuffer.append(s.getLiu_nian_yun_cheng().get(0).getYun_cheng().get(4).getFen_xi().get(i)+"\n\n");
						}
						item.setContent(fenXiBuffer.toString());
						items.add(item);
						// The refilled list goes to the adapter only after all five entries are
						// in.
						adapter.setItems(items);
					} catch (Exception e) {
						e.getLocalizedMessage();
					}
				}

				@Override
				public void onCacheSuccess(Response<String> response) {
					super.onCacheSuccess(response);
					onSuccess(response);
				}
			});

		}
	}

	@Override
	protected int getShareType() {
		// The share type is the host's index for this year under YunchengNextActivity, and -1
		// under any other activity.
		if (getActivity() instanceof YunchengNextActivity) {
			return ((YunchengNextActivity) getActivity()).indexOfYear(year);
		}
		return -1;
	}

	@Override
	protected CommonPager.LoadResult loadData() {
		person = LingjiBaziPayController.getCurrentPerson(getActivity(), true);
		year = getArguments().getInt("key_year");
		items = new ArrayList<>();

		return CommonPager.LoadResult.SUCCEED;
	}

	/**
	 * Registration is paired with unregistration in onDestroy so the bus keeps no reference to a
	 * destroyed fragment.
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

	/**
	 * This handler runs on the main thread because refreshContent changes view visibility and
	 * adapters. It ignores the event's year and paid fields, so any PayStateChangeEvent refreshes
	 * every registered instance.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onPayBtnClick(PayStateChangeEvent paySucceedEvent) {
		refreshContent();
	}
}
