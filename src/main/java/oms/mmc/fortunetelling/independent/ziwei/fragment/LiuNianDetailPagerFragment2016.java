/*
 * Builds one page of a pager whose pages are numbered positions. The fragment reads its position
 * from its arguments and takes the chart component from the host activity in onCreate.
 * onViewCreated turns each position into a detail item. Each item finds a palace index from the
 * year branch and a fixed offset table, centres a small chart on it, and fills three texts: a
 * coloured star summary, the reading entries, and any extra entries from FuXingDataBaseManager.
 * The prev and next buttons act on currentPosition, which only updateNavigation sets, and they
 * move the host's ViewPager.
 */
package oms.mmc.fortunetelling.independent.ziwei.fragment;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import oms.mmc.fortunetelling.fate.ziwei2014.library.R;
import oms.mmc.fortunetelling.independent.ziwei.BaseZiWeiFragment;
import oms.mmc.fortunetelling.independent.ziwei.LiuNianDetailActivity2016;
import oms.mmc.fortunetelling.independent.ziwei.LiuYuePanActivity;
import oms.mmc.fortunetelling.independent.ziwei.adapter.LiuMingGongAdapter;
import oms.mmc.fortunetelling.independent.ziwei.bean.FuXingBean;
import oms.mmc.fortunetelling.independent.ziwei.data.GongData;
import oms.mmc.fortunetelling.independent.ziwei.data.MingGongFactory;
import oms.mmc.fortunetelling.independent.ziwei.data.MingPanLiuNianComponent;
import oms.mmc.fortunetelling.independent.ziwei.data.Star;
import oms.mmc.fortunetelling.independent.ziwei.util.FuXingDataBaseManager;
import oms.mmc.fortunetelling.independent.ziwei.view.MingPanView;
import oms.mmc.fortunetelling.independent.ziwei.xml.YunCheng2016DataAdapter;
import oms.mmc.tools.UrlManagerFactory;
import oms.mmc.util.Util;

public class LiuNianDetailPagerFragment2016 extends BaseZiWeiFragment implements View.OnClickListener {

	/**
	 * Both are read from the same colour resource in onCreate. Title text and highlighted names
	 * therefore share one colour until one of them is changed.
	 */
	public int					titleColor;
	public int					highlightColor;

	/**
	 * Holds the same host object as detailActivity. Both are cast from getActivity() in onCreate.
	 */
	private LiuNianDetailActivity2016 activity;
	private Button				prevButton;
	private Button				nextButton;
	private ViewGroup			itemContainer;
	private MingPanLiuNianComponent liuNianComponent;
	private int					fragmentPosition;

	private List<String> fuxingNames;

	/**
	 * Maps a page position from 0 to 9 to a palace offset. Any other position returns -1. The
	 * offsets are also used as indexes into the palace name array, so callers that index with the
	 * result must stay within 0 to 9.
	 */
	public static int getPositionOffset(int position) {
		switch (position) {
		case 0:
			return 0;
		case 1:
			return 2;
		case 2:
			return 8;
		case 3:
			return 4;
		case 4:
			return 6;
		case 5:
			return 9;
		case 6:
			return 5;
		case 7:
			return 7;
		case 8:
			return 11;
		case 9:
			return 3;
		}

		return -1;
	}

	/**
	 * The result is the year branch minus the page offset, passed with 12 to wrapModulo. For
	 * example, with branch 3 at position 2, the offset is 8 and 3 - 8 = -5 is passed.
	 */
	public static int getMingGongIndex(MingPanLiuNianComponent liuNianComponent, int position) {
		int offset = getPositionOffset(position);

		int liuNianBranch = liuNianComponent.getLiuNianBranch();

		// 流年所在地支相对于当前位置的偏移量
		return MingGongFactory.wrapModulo(liuNianBranch - offset, 12);
	}

	// 流年详情条目的View Holder
	class ItemViewHolder {
		TextView title;
		MingPanView mingView;
		TextView rightText;
		TextView contentText;
		TextView fuxingText;
	}

	/**
	 * Attaches a fresh LiuMingGongAdapter to the chart view. buildItemView later reads it back
	 * with getMingAdapter and casts it, so that cast relies on this step running first.
	 */
	private ItemViewHolder createViewHolder(View item) {
		ItemViewHolder viewHolder = new ItemViewHolder();
		viewHolder.title = item.findViewById(R.id.liunian_top_title);
		viewHolder.mingView = item.findViewById(R.id.liunian_minggong);
		viewHolder.rightText = item.findViewById(R.id.liunian_right_text);
		viewHolder.contentText = item.findViewById(R.id.liunian_content_text);
		viewHolder.fuxingText = item.findViewById(R.id.liunian_fuxin_text);
		Resources res = getResources();
		LiuMingGongAdapter mingAdapter = new LiuMingGongAdapter(getActivity(), null, viewHolder.mingView, fragmentPosition);
		mingAdapter.setTitleColor(res.getColor(R.color.ziwei_plug_gong_name_bg_color));
		mingAdapter.setBodyColor(res.getColor(R.color.ziwei_plug_gong_sihua_bg_color));
		mingAdapter.setPrimaryColor(res.getColor(R.color.ziwei_plug_gong_name_bg_color));
		viewHolder.mingView.setMingAdapter(mingAdapter);
		return viewHolder;
	}

	public LiuNianDetailActivity2016 detailActivity;

	/**
	 * The pos argument must be 0 to 9, because minggong is indexed with getPositionOffset(pos) and
	 * an out-of-range pos would index -1.
	 */
	private View buildItemView(LayoutInflater inflater, Resources res, String[] pi, String[] minggong, int pos) {

		List<YunCheng2016DataAdapter.LiuNianData> list = detailActivity.getLiuNianData(pos);
		int index = getMingGongIndex(liuNianComponent, pos);

		SpannableStringBuilder miaoshu = new SpannableStringBuilder();
		View item = inflater.inflate(R.layout.ziwei_plug_liunian_detail_item_layout, null);
		ItemViewHolder viewHolder = createViewHolder(item);

  		// 设置顶端小标题
		viewHolder.title.setText(pi[pos]);
 		// This chart is centred on the computed palace, and its border is set to the focus colour.
 		LiuMingGongAdapter mingAdapter = (LiuMingGongAdapter) viewHolder.mingView.getMingAdapter();
		mingAdapter.setPanComponent(liuNianComponent);
		mingAdapter.setBorderColor(res.getColor(R.color.ziwei_plug_gong_bgfocus_color));
		mingAdapter.setBodyColor(res.getColor(R.color.ziwei_plug_gong_sihua_bg_color));
		mingAdapter.setPrimaryColor(getResources().getColor(R.color.ziwei_plug_gong_name_bg_color));
 
		//流年命宫
	    mingAdapter.setCenterMode(index);
	    
		// The year palace at this index supplies the star list below. getGong at the same index
		// supplies the palace used for the four-transformation, opposite and tri stars.
		GongData liuGongData = liuNianComponent.getLiuNianGong(index);
		// 准备一个流年命宫名称
		GongData gongData = liuNianComponent.getGong(index);
		Integer[] stars = detailActivity.collectStarPositions(gongData);
		// An empty reading list ends the method early, so the summary, link text and extra-star
		// query below run only when data exists.
		if (list.isEmpty()) {
			// The reading comes from the star data file: without it the page shows its palace and says so.
			viewHolder.rightText.setText(res.getString(R.string.ziwei_plug_liunian_minggong, minggong[getPositionOffset(pos)]));
			viewHolder.rightText.append(gongData.getName());
			viewHolder.contentText.setText(R.string.ziwei_plug_liunian_no_data);
			viewHolder.fuxingText.setVisibility(View.GONE);
			return item;
		}
		// The first reading entry names the palace. When collectStarPositions finds no stars, that
		// name is wrapped in the empty-palace format string.
		String gongName = list.get(0).getName();
		if (stars.length == 0) {
			gongName = getString(R.string.ziwei_plug_kong_gong, gongName);
		}
		miaoshu.append(res.getString(R.string.ziwei_plug_liunian_minggong, minggong[getPositionOffset(pos)]));
		miaoshu.append(createColoredText(gongName, highlightColor));
		miaoshu.append("\n");
		viewHolder.rightText.setText(res.getString(R.string.ziwei_plug_liunian_minggong, minggong[getPositionOffset(pos)]));
		viewHolder.rightText.append(gongName);
		viewHolder.rightText.append("\n");
	
		// 星笛
		List<Star> xingdi = liuGongData.getStars();
		String xingDi = null;
		Star xd;
		// Joins the year palace's star names with "、". xingDi stays null when the list is empty,
		// and the line is then left out.
		for (int i = 0; i < xingdi.size(); i++) {
			xd = xingdi.get(i);
			xingDi = xingDi == null ? xd.getName() : xingDi + "、" + xd.getName();
		}
		if (xingDi != null) {
			miaoshu.append(res.getString(R.string.ziwei_plug_liunian_xingdi));
			miaoshu.append(createColoredText(xingDi, highlightColor));
			miaoshu.append("\n");
		}
	
		// 四化
		GongData ming = liuNianComponent.getGong(index);
		String zhuXingDi = null;
		Star zd;
		List<Star> shiHua = ming.getStars();
		Star star2 = null;
		// Each star's code, turned into a string, is used to look up a year star. A line is
		// produced only when that star and its linked star both exist. Each item is the year
		// star's name followed by the linked star's name without its first character.
		for (int i = 0; i < shiHua.size(); i++) {
			zd = shiHua.get(i);
			Star star = liuNianComponent.getLiuNianStarByName(String.valueOf(zd.getCode()));
			if (star != null) {
				star2 = star.getLinkedStar();
				if (star2 != null) {
 					zhuXingDi = zhuXingDi == null ? star.getName() + star2.getName().substring(1) : zhuXingDi + "、" + star.getName() + star2.getName().substring(1);
				}
			}
		}
		if (zhuXingDi != null) {
			miaoshu.append(res.getString(R.string.ziwei_plug_liunian_shihua));
			miaoshu.append(createColoredText(zhuXingDi, highlightColor));
			miaoshu.append("\n");
		}
	
		// 博士
		Star b = ming.getOppositeStar();
		miaoshu.append(getString(R.string.ziwei_plug_liunian_boshi));
		miaoshu.append(createColoredText(b.getName(), highlightColor));
		miaoshu.append("\n");
	
		// 岁前
		Star s = ming.getTriStar();		
		miaoshu.append(getString(R.string.ziwei_plug_liunian_suiqian));
		miaoshu.append(createColoredText(s.getName(), highlightColor));
		miaoshu.append("\n");
	
		// 内容
		SpannableStringBuilder content = new SpannableStringBuilder();
		// Each reading entry becomes a size-18 title, a line break, and its linked content.
		// Entries after the first are preceded by a blank line.
		for (int i = 0; i < list.size(); i++) {
			if (i != 0) {
				content.append("\n\n");
			}
			YunCheng2016DataAdapter.LiuNianData item2 = list.get(i);
			content.append(MingPanAnalysisFragment.createTitleText(item2.getTitle(), titleColor, 18));
			content.append("\n");
			appendLinkText(content, item2.getContent());
		}
		
		SpannableStringBuilder fuxingContent = new SpannableStringBuilder();
		List<String> list1 = new ArrayList<String>();
		liuNianComponent.getLiuNianStars();
		// Keeps only the palace's star names that appear in the fuxingNames array from onCreate.
		// The query receives these names together with the palace name.
		for (int j = 0; j < gongData.getStars().size(); j++) {
			if (fuxingNames.contains(((Star) gongData.getStars().get(j)).getName())) {
				list1.add(((Star) gongData.getStars().get(j)).getName());
			}
		}
		// The language flag is true only when the language_enviroment string equals "2".
		boolean langIsEng = "2".equals(getResources().getString(R.string.language_enviroment)) ;
		FuXingBean fuxingQuery = FuXingDataBaseManager.getInstance(getActivity()).queryFuXing(minggong[getPositionOffset(pos)], list1, langIsEng);
		// The extra-star view is hidden when the query returns null or no entries. Otherwise it is
		// laid out like the reading entries.
		if (fuxingQuery == null || fuxingQuery.getmContents().size() == 0) {
			viewHolder.fuxingText.setVisibility(View.GONE);
		} else {
			viewHolder.fuxingText.setVisibility(View.VISIBLE);
			for (int j = 0; j < fuxingQuery.getmContents().size(); j++) {
				if (j != 0) {
					fuxingContent.append("\n\n");
				}
				FuXingBean.FuXingData item2 = (FuXingBean.FuXingData) fuxingQuery.getmContents().get(j);
				fuxingContent.append(MingPanAnalysisFragment.createTitleText(item2.getTitle(), titleColor, 18));
				fuxingContent.append("\n");
				appendLinkText(fuxingContent, item2.getContent());
			}
			viewHolder.fuxingText.setText(fuxingContent);
		}
		
		
		// LinkMovementMethod lets the link spans from appendLinkText respond to taps inside the
		// content text.
		viewHolder.contentText.setMovementMethod(LinkMovementMethod.getInstance());
		viewHolder.contentText.setText(content);
		viewHolder.rightText.setText(miaoshu);
		return item;
	}

	/**
	 * The colour span covers the whole text. SPAN_EXCLUSIVE_EXCLUSIVE keeps text appended
	 * afterwards in the builders from taking on that colour.
	 */
	public static SpannableString createColoredText(String text, int color) {
		SpannableString strText = new SpannableString(text);
		ForegroundColorSpan span = new ForegroundColorSpan(color);
		strText.setSpan(span, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return strText;
	}

	/**
	 * The position is stored under "fragment_position", which onCreate reads back. Creating the
	 * fragment another way leaves getArguments() null there.
	 */
	public static LiuNianDetailPagerFragment2016 createInstance(int position) {
		LiuNianDetailPagerFragment2016 fragment = new LiuNianDetailPagerFragment2016();
		Bundle args = new Bundle();
		args.putInt("fragment_position", position);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * currentPosition is stored before the null check, so onClick sees the right position even if
	 * this runs before the buttons exist. Position 0 hides prev and position 8 hides next. Other
	 * positions label each button with the neighbouring entry from the title array.
	 */
	public void updateNavigation(int position) {
		currentPosition = position;
		if (prevButton == null || nextButton == null) {
			return;
		}

		if (position == 0) {
			prevButton.setVisibility(View.GONE);
		} else {
			prevButton.setVisibility(View.VISIBLE);
			prevButton.setText("<" + getResources().getStringArray(R.array.ziwei_plug_liu_nian_xiang_pi)[position - 1]);
		}

		if (position == 8) {
			nextButton.setVisibility(View.GONE);
		} else {
			nextButton.setVisibility(View.VISIBLE); // 含流月盘进入的按钮
			nextButton.setText(getResources().getStringArray(R.array.ziwei_plug_liu_nian_xiang_pi)[position + 1] + ">");
		}
	}

	/**
	 * Null or empty text adds nothing.
	 */
	private void appendLinkText(SpannableStringBuilder container, String text) {
		if (Util.isEmpty(text)) {
			return;
		}
		// The regex matches a literal backslash followed by n, and the replacement yields a
		// newline. For example, the four characters a\nb become "a", a line break, and "b".
		text = text.replaceAll("\\\\n", "\\\n");
		container.append(UrlManagerFactory.getInstance(getActivity()).toSpannable(text));
	}

	@Override
	public String getPageName() {
		return null;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	private int	currentPosition;

	@Override
	public void onClick(View v) {

		// Prev steps back only from position 1 or above.
		if (v == prevButton) {
			if (currentPosition >= 1) {
				detailActivity.mViewPager.setCurrentItem(currentPosition - 1);
			}
		} else if (v == nextButton) {
			// Positions up to 6 advance the pager. Position 7 instead opens LiuYuePanActivity with
			// the person's contact id and the current time, and only when a person is set. Next
			// does nothing at higher positions.
			if (currentPosition <= 6) {
				detailActivity.mViewPager.setCurrentItem(currentPosition + 1);
			} else if (7 == currentPosition) {
				if (null != activity.person) {
					Intent intent = new Intent(getActivity(), LiuYuePanActivity.class);
					Bundle bundle = LiuYuePanActivity.buildArguments(activity.person.getContactId(), Calendar.getInstance());
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		// Both casts need the host to be a LiuNianDetailActivity2016. liuNianComponent is taken
		// from it here, so every item built later shares this one component.
		detailActivity = (LiuNianDetailActivity2016)getActivity();
		titleColor = getResources().getColor(R.color.ziwei_plug_result_title_font);
		highlightColor = getResources().getColor(R.color.ziwei_plug_result_title_font);

		fragmentPosition = args.getInt("fragment_position");
		activity = (LiuNianDetailActivity2016)getActivity();
		liuNianComponent = activity.getLiuNianComponent();

		Resources res = getActivity().getResources();
		String[] purple_word = res.getStringArray(oms.mmc.fortunetelling.fate.ziweicore.R.array.ziwei_plug_xuetang_child_fuxing);
		fuxingNames = Arrays.asList(purple_word);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without a parent. Items are added to its liunian_contain group in
		// onViewCreated.
		return inflater.inflate(R.layout.ziwei_plug_liunian_detail_item_container, null);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		itemContainer = view.findViewById(R.id.liunian_contain);
		nextButton = view.findViewById(R.id.liunian_tv_next);
		prevButton = view.findViewById(R.id.liunian_tv_prev);
		// The bottom bar holding the prev and next buttons is forced visible.
		view.findViewById(R.id.liunian_lly_bottom_root).setVisibility(View.VISIBLE);

		prevButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);

		Resources res = getResources();
		String[] pi = res.getStringArray(R.array.ziwei_plug_liu_nian_xiang_pi);
		String[] minggong = res.getStringArray(oms.mmc.fortunetelling.fate.ziweicore.R.array.ziwei_plug_xiantian_gong_name);
		
		View view1 = buildItemView(inflater, res, pi, minggong, fragmentPosition);
		itemContainer.addView(view1);

		// Page 5 also shows positions 8 and 9 below its own item, so those positions appear inside
		// page 5 as well.
		if (fragmentPosition == 5) {
			View view2 = buildItemView(inflater, res, pi, minggong, 8);
			itemContainer.addView(view2);
			View view3 = buildItemView(inflater, res, pi, minggong, 9);
			itemContainer.addView(view3);
		}
	}
}
