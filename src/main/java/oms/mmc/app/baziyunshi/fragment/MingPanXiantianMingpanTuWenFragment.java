/*
 * Shows one person's chart on a single screen and opens explanations when parts of it are tapped.
 * createSucceedView inflates the layout, bindViews caches every widget in a field, and
 * populateBazi fills those widgets from a Bazi built for the current person and attaches click
 * listeners. Taps on the listened-to cells go to onClick, which shows one shared
 * BaziIntroductionDialog and picks its content by an index from 0 to 7. The switch button posts a
 * ViewPagerChangeEvent(1) on the default EventBus. The fragment registers with that bus in
 * onCreate and unregisters in onDestroy.
 */
package oms.mmc.app.baziyunshi.fragment;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import oms.mmc.app.baziyunshi.R;
import oms.mmc.app.baziyunshi.compent.BaziPerson;
import oms.mmc.app.baziyunshi.compent.LingjiBaziPayController;
import oms.mmc.app.baziyunshi.dialog.BaziIntroductionDialog;
import oms.mmc.app.baziyunshi.entity.Bazi;
import oms.mmc.app.baziyunshi.entity.ViewPagerChangeEvent;
import oms.mmc.app.baziyunshi.factory.BaziFactory;
import oms.mmc.app.baziyunshi.widget.CommonPager;

import org.greenrobot.eventbus.EventBus;

/**先天命盘图文界面
 */

public class MingPanXiantianMingpanTuWenFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * Posts the page-change event when tapped; its listener is attached at the end of
	 * populateBazi.
	 */
	private Button changeViewButton;
	/*姓名*/
	private TextView nameText;
	/*性别*/
	private TextView sexText;
	/*公历*/
	private TextView gongliText;
	/*农历*/
	private TextView nongliText;
	/*生肖*/
	private TextView zodiacText;
	/*生肖图片*/
	private ImageView zodiacImage;

	/*乾造坤造*/
	private TextView qianzaoKunzaoText;

	/*十神*/
	private TextView shishenText1;
	/**
	 * Each numbered group of four cells, here and below, takes elements 0 to 3 of the matching
	 * Bazi array in order, so cell 1 shows element 0.
	 */
	private TextView shishenText2;
	private TextView shishenText3;
	private TextView shishenText4;

	/*八字*/
	private TextView baziText1;
	private TextView baziText2;
	private TextView baziText3;
	private TextView baziText4;

	/*藏干*/
	private TextView zhangganText1;
	private TextView zhangganText2;
	private TextView zhangganText3;
	private TextView zhangganText4;

	/*值神*/
	private TextView zhishenText1;
	private TextView zhishenText2;
	private TextView zhishenText3;
	private TextView zhishenText4;

	/*纳音*/
	private TextView nayinText1;
	private TextView nayinText2;
	private TextView nayinText3;
	private TextView nayinText4;

	/*地势*/
	private TextView dishiText1;
	private TextView dishiText2;
	private TextView dishiText3;
	private TextView dishiText4;

	/*五行*/
	private ProgressBar goldProgressBar;
	private ProgressBar woodProgressBar;
	private ProgressBar waterProgressBar;
	private ProgressBar fireProgressBar;
	private ProgressBar earthProgressBar;

	/**
	 * Text labels for the five element bars; populateBazi fills them from string getters that are
	 * separate from the integer progress values.
	 */
	private TextView goldProgressText;
	private TextView woodProgressText;
	private TextView waterProgressText;
	private TextView fireProgressText;
	private TextView earthProgressText;
	
	/**
	 * Filled from plain getters and given no click listener.
	 */
	private TextView wangxiangXiuQiusiText;
	private TextView rizhuWangruoText;
	private TextView xiyongShenText;
	
	/**
	 * These three cells are clickable and open the dialog with introduction index 4, 5 or 6.
	 */
	private TextView taiyuanText;
	private TextView minggongText;
	private TextView rikongText;

	/*起大运*/
	private TextView qiDayunText;

	/**
	 * Eight age cells paired by position with the eight dayunText cells below; both come from
	 * arrays that need at least eight entries.
	 */
	private TextView ageText1;
	private TextView ageText2;
	private TextView ageText3;
	private TextView ageText4;
	private TextView ageText5;
	private TextView ageText6;
	private TextView ageText7;
	private TextView ageText8;

	private TextView dayunText1;
	private TextView dayunText2;
	private TextView dayunText3;
	private TextView dayunText4;
	private TextView dayunText5;
	private TextView dayunText6;
	private TextView dayunText7;
	private TextView dayunText8;

	/**
	 * Built once in populateBazi and reused by every branch of onClick.
	 */
	private BaziIntroductionDialog introductionDialog;

	@Override
	protected View createSucceedView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
		// With a null parent, the root layout parameters from the XML are not applied against
		// container, and the view is not attached here; the caller attaches the returned view.
		View view = inflater.inflate(R.layout.eightcharacters_bazi_xiantian_mingpan_graphic_fragment_layout, null);
		// bindViews must run before populateBazi, which dereferences every field without null
		// checks; in the other order the first setText would throw a NullPointerException.
		bindViews(view);
		populateBazi();
		return view;
	}

	private void populateBazi() {
		// Created before any click listener is set, so onClick never sees a null dialog.
		introductionDialog = new BaziIntroductionDialog(getActivity());
		// The same person object feeds both the gender check and the Bazi built below.
		BaziPerson currentPerson = LingjiBaziPayController.getCurrentPerson(getActivity(), false);
		// Only a gender of exactly 0 picks the kunzao string; any other value, for example 1 or 2,
		// picks qianzao.
		qianzaoKunzaoText.setText(currentPerson.getContact().getGender() == 0 ? R.string.eightcharacters_kunzao : R.string.eightcharacters_qianzao);
		Bazi bazi = BaziFactory.createBazi(getActivity(), currentPerson, false);
		nameText.setText(bazi.getName());
		sexText.setText(bazi.getSex());
		gongliText.setText(bazi.getGongli());
		nongliText.setText(bazi.getNongli());
		zodiacText.setText(bazi.getZodiac());
		zodiacImage.setBackgroundResource(bazi.getZodiacPhotoId());
		zodiacImage.setOnClickListener(this);
		//十神
		String[] shishens = bazi.getShishens();
		shishenText1.setText(shishens[0]);
		shishenText2.setText(shishens[1]);
		shishenText3.setText(shishens[2]);
		shishenText4.setText(shishens[3]);
		// These four cells send onClick to introduction index 0.
		shishenText1.setOnClickListener(this);
		shishenText2.setOnClickListener(this);
		shishenText3.setOnClickListener(this);
		shishenText4.setOnClickListener(this);
		//八字
		SpannableStringBuilder[] qianzaoKunzaos = bazi.getQianzaoKunzaos();
		baziText1.setText(qianzaoKunzaos[0]);
		baziText2.setText(qianzaoKunzaos[1]);
		baziText3.setText(qianzaoKunzaos[2]);
		baziText4.setText(qianzaoKunzaos[3]);
		//藏干
		SpannableStringBuilder[] zanggans = bazi.getZanggans();
		zhangganText1.setText(zanggans[0]);
		zhangganText2.setText(zanggans[1]);
		zhangganText3.setText(zanggans[2]);
		zhangganText4.setText(zanggans[3]);
		// Taps on the hidden-stem cells open introduction index 1.
		zhangganText1.setOnClickListener(this);
		zhangganText2.setOnClickListener(this);
		zhangganText3.setOnClickListener(this);
		zhangganText4.setOnClickListener(this);
		//值神
		String[] zhishens = bazi.getZhishens();
		// These cells get no click listener, and onClick has no branch for their ids, so tapping
		// them does nothing.
		zhishenText1.setText(zhishens[0]);
		zhishenText2.setText(zhishens[1]);
		zhishenText3.setText(zhishens[2]);
		zhishenText4.setText(zhishens[3]);
		//纳音
		String[] nayins = bazi.getNayins();
		nayinText1.setText(nayins[0]);
		nayinText2.setText(nayins[1]);
		nayinText3.setText(nayins[2]);
		nayinText4.setText(nayins[3]);
		// nayinText1 already received this listener in bindViews; setting it again replaces it
		// with the same object, so behavior does not change. These cells map to introduction index
		// 2.
		nayinText1.setOnClickListener(this);
		nayinText2.setOnClickListener(this);
		nayinText3.setOnClickListener(this);
		nayinText4.setOnClickListener(this);
		//地势
		String[] dishis = bazi.getDishis();
		dishiText1.setText(dishis[0]);
		dishiText2.setText(dishis[1]);
		dishiText3.setText(dishis[2]);
		dishiText4.setText(dishis[3]);
		// These cells map to introduction index 3.
		dishiText1.setOnClickListener(this);
		dishiText2.setOnClickListener(this);
		dishiText3.setOnClickListener(this);
		dishiText4.setOnClickListener(this);
		//五行
		goldProgressBar.setProgress(bazi.getGoldProgress());
		woodProgressBar.setProgress(bazi.getWoodProgress());
		waterProgressBar.setProgress(bazi.getWaterProgress());
		fireProgressBar.setProgress(bazi.getFireProgress());
		earthProgressBar.setProgress(bazi.getEarthProgress());

		goldProgressText.setText(bazi.getGoldProgressStr());
		woodProgressText.setText(bazi.getWoodProgressStr());
		waterProgressText.setText(bazi.getWaterProgressStr());
		fireProgressText.setText(bazi.getFireProgressStr());
		earthProgressText.setText(bazi.getEarthProgressStr());
		//旺相囚死和日主旺弱 
		wangxiangXiuQiusiText.setText(bazi.getWangxiangxiuqiusi());
		rizhuWangruoText.setText(bazi.getRizhuWangruo());
		xiyongShenText.setText(bazi.getXiyongShen());
		//胎元\命宫\日空
		taiyuanText.setText(bazi.getTaiyuan());
		minggongText.setText(bazi.getMinggong());
		rikongText.setText(bazi.getRikong());
		//起大运
		qiDayunText.setText(bazi.getQidayun());
		// These listeners are attached only after bindViews, which holds the references;
		// qiDayunText stays non-clickable.
		taiyuanText.setOnClickListener(this);
		minggongText.setOnClickListener(this);
		rikongText.setOnClickListener(this);
		//大运
		int[] dayunAges = bazi.getDayunAges();
		// Concatenating with an empty string turns the int into its decimal text, for example 3
		// becomes "3". Passing the int itself would call setText(int), which treats it as a string
		// resource id and fails or shows unrelated text.
		ageText1.setText(dayunAges[0] + "");
		ageText2.setText(dayunAges[1] + "");
		ageText3.setText(dayunAges[2] + "");
		ageText4.setText(dayunAges[3] + "");
		ageText5.setText(dayunAges[4] + "");
		ageText6.setText(dayunAges[5] + "");
		ageText7.setText(dayunAges[6] + "");
		ageText8.setText(dayunAges[7] + "");

		// Paired with the age cells by index, so entry i sits under ageText i+1.
		SpannableStringBuilder[] dayunCyclicaYears = bazi.getDayunCyclicaYears();
		dayunText1.setText(dayunCyclicaYears[0]);
		dayunText2.setText(dayunCyclicaYears[1]);
		dayunText3.setText(dayunCyclicaYears[2]);
		dayunText4.setText(dayunCyclicaYears[3]);
		dayunText5.setText(dayunCyclicaYears[4]);
		dayunText6.setText(dayunCyclicaYears[5]);
		dayunText7.setText(dayunCyclicaYears[6]);
		dayunText8.setText(dayunCyclicaYears[7]);
		
		// An anonymous listener is used because the button id is not handled by onClick. Any
		// subscriber registered on the default bus receives the event; this fragment does not read
		// the value 1.
		changeViewButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					EventBus.getDefault().post(new ViewPagerChangeEvent(1));
				}
			});
	}

	/**
	 * Looks up every widget by id; the ids must exist in the layout inflated in createSucceedView,
	 * or findViewById returns null and populateBazi fails. Most ids use the xingtian spelling and
	 * the first group uses xiantian, and onClick compares against these same constants.
	 */
	private void bindViews(View view) {
		changeViewButton = view.findViewById(R.id.change_view_button_xiantian_mingpan_graphic);

		nameText = view.findViewById(R.id.name_textView_xiantian_mingpan_graphic);
		sexText = view.findViewById(R.id.sex_textView_xiantian_mingpan_graphic);
		gongliText = view.findViewById(R.id.gongli_textView_xiantian_mingpan_graphic);
		nongliText = view.findViewById(R.id.nongli_textView_xiantian_mingpan_graphic);
		zodiacText = view.findViewById(R.id.zodiac_textView_xiantian_mingpan_graphic);
		zodiacImage = view.findViewById(R.id.zodiac_imageView_xiantian_mingpan_graphic);

		qianzaoKunzaoText = view.findViewById(R.id.qianzao_kunzao_textView_xiantian_mingpan_graphic);

		shishenText1 = view.findViewById(R.id.shishen_1_textView_xingtian_mingpan_graphic);
		shishenText2 = view.findViewById(R.id.shishen_2_textView_xingtian_mingpan_graphic);
		shishenText3 = view.findViewById(R.id.shishen_3_textView_xingtian_mingpan_graphic);
		shishenText4 = view.findViewById(R.id.shishen_4_textView_xingtian_mingpan_graphic);

		baziText1 = view.findViewById(R.id.bazi_1_textView_xingtian_mingpan_graphic);
		baziText2 = view.findViewById(R.id.bazi_2_textView_xingtian_mingpan_graphic);
		baziText3 = view.findViewById(R.id.bazi_3_textView_xingtian_mingpan_graphic);
		baziText4 = view.findViewById(R.id.bazi_4_textView_xingtian_mingpan_graphic);

		zhangganText1 = view.findViewById(R.id.zanggan_1_textView_xingtian_mingpan_graphic);
		zhangganText2 = view.findViewById(R.id.zanggan_2_textView_xingtian_mingpan_graphic);
		zhangganText3 = view.findViewById(R.id.zanggan_3_textView_xingtian_mingpan_graphic);
		zhangganText4 = view.findViewById(R.id.zanggan_4_textView_xingtian_mingpan_graphic);

		zhishenText1 = view.findViewById(R.id.zhishen_1_textView_xingtian_mingpan_graphic);
		zhishenText2 = view.findViewById(R.id.zhishen_2_textView_xingtian_mingpan_graphic);
		zhishenText3 = view.findViewById(R.id.zhishen_3_textView_xingtian_mingpan_graphic);
		zhishenText4 = view.findViewById(R.id.zhishen_4_textView_xingtian_mingpan_graphic);

		nayinText1 = view.findViewById(R.id.nayin_1_textView_xingtian_mingpan_graphic);
		nayinText2 = view.findViewById(R.id.nayin_2_textView_xingtian_mingpan_graphic);
		nayinText3 = view.findViewById(R.id.nayin_3_textView_xingtian_mingpan_graphic);
		nayinText4 = view.findViewById(R.id.nayin_4_textView_xingtian_mingpan_graphic);
		nayinText1.setOnClickListener(this);

		dishiText1 = view.findViewById(R.id.dishi_1_textView_xingtian_mingpan_graphic);
		dishiText2 = view.findViewById(R.id.dishi_2_textView_xingtian_mingpan_graphic);
		dishiText3 = view.findViewById(R.id.dishi_3_textView_xingtian_mingpan_graphic);
		dishiText4 = view.findViewById(R.id.dishi_4_textView_xingtian_mingpan_graphic);

		//五行进度条
		goldProgressBar = view.findViewById(R.id.gold_progressBar_xingtian_mingpan_graphic);
		woodProgressBar = view.findViewById(R.id.wood_progressBar_xingtian_mingpan_graphic);
		waterProgressBar = view.findViewById(R.id.water_progressBar_xingtian_mingpan_graphic);
		fireProgressBar = view.findViewById(R.id.fire_progressBar_xingtian_mingpan_graphic);
		earthProgressBar = view.findViewById(R.id.earth_progressBar_xingtian_mingpan_graphic);
		//五行文本
		goldProgressText = view.findViewById(R.id.gold_progress_textView_xingtian_mingpan_graphic);
		woodProgressText = view.findViewById(R.id.wood_progress_textView_xingtian_mingpan_graphic);
		waterProgressText = view.findViewById(R.id.water_progress_textView_xingtian_mingpan_graphic);
		fireProgressText = view.findViewById(R.id.fire_progress_textView_xingtian_mingpan_graphic);
		earthProgressText = view.findViewById(R.id.earth_progress_textView_xingtian_mingpan_graphic);
		//旺相囚死和日主旺弱
		wangxiangXiuQiusiText = view.findViewById(R.id.wangxiang_xiu_qiusi_textView_xingtian_mingpan_graphic);
		rizhuWangruoText = view.findViewById(R.id.rizhu_wangruo_textView_xingtian_mingpan_graphic);
		xiyongShenText = view.findViewById(R.id.xiyong_shen_textView_xingtian_mingpan_graphic);
		//胎元\命宫\日空
		taiyuanText = view.findViewById(R.id.taiyuan_textView_xingtian_mingpan_graphic);
		minggongText = view.findViewById(R.id.minggong_textView_xingtian_mingpan_graphic);
		rikongText = view.findViewById(R.id.rikong_textView_xingtian_mingpan_graphic);
		//起大运
		qiDayunText = view.findViewById(R.id.qi_dayun_textView_xingtian_mingpan_graphic);

		ageText1 = view.findViewById(R.id.age_1_textView_xingtian_mingpan_graphic);
		ageText2 = view.findViewById(R.id.age_2_textView_xingtian_mingpan_graphic);
		ageText3 = view.findViewById(R.id.age_3_textView_xingtian_mingpan_graphic);
		ageText4 = view.findViewById(R.id.age_4_textView_xingtian_mingpan_graphic);
		ageText5 = view.findViewById(R.id.age_5_textView_xingtian_mingpan_graphic);
		ageText6 = view.findViewById(R.id.age_6_textView_xingtian_mingpan_graphic);
		ageText7 = view.findViewById(R.id.age_7_textView_xingtian_mingpan_graphic);
		ageText8 = view.findViewById(R.id.age_8_textView_xingtian_mingpan_graphic);

		dayunText1 = view.findViewById(R.id.dayun_1_textView_xingtian_mingpan_graphic);
		dayunText2 = view.findViewById(R.id.dayun_2_textView_xingtian_mingpan_graphic);
		dayunText3 = view.findViewById(R.id.dayun_3_textView_xingtian_mingpan_graphic);
		dayunText4 = view.findViewById(R.id.dayun_4_textView_xingtian_mingpan_graphic);
		dayunText5 = view.findViewById(R.id.dayun_5_textView_xingtian_mingpan_graphic);
		dayunText6 = view.findViewById(R.id.dayun_6_textView_xingtian_mingpan_graphic);
		dayunText7 = view.findViewById(R.id.dayun_7_textView_xingtian_mingpan_graphic);
		dayunText8 = view.findViewById(R.id.dayun_8_textView_xingtian_mingpan_graphic);

		// shareView is not declared in this class, so it comes from the superclass; it points at
		// the layout_content container.
		shareView = view.findViewById(R.id.layout_content);
	}

	@Override
	protected CommonPager.LoadResult loadData() {
		return CommonPager.LoadResult.SUCCEED;
	}

	@Override
	protected int getShareType() {
		return 0;
	}

	@Override 
	public void onClick(View v) {
		if (v.getId() == R.id.shishen_1_textView_xingtian_mingpan_graphic || v.getId() == R.id.shishen_2_textView_xingtian_mingpan_graphic
			|| v.getId() == R.id.shishen_3_textView_xingtian_mingpan_graphic || v.getId() == R.id.shishen_4_textView_xingtian_mingpan_graphic) {
			// A tap on shishenText3, for example, matches this first condition and ends with
			// setIntroduction(0).
			introductionDialog.show();
			introductionDialog.setIntroduction(0);
		} else if (v.getId() == R.id.zanggan_1_textView_xingtian_mingpan_graphic || v.getId() == R.id.zanggan_2_textView_xingtian_mingpan_graphic
			|| v.getId() == R.id.zanggan_3_textView_xingtian_mingpan_graphic || v.getId() == R.id.zanggan_4_textView_xingtian_mingpan_graphic) {
			introductionDialog.show();
			introductionDialog.setIntroduction(1);
		} else if (v.getId() == R.id.nayin_1_textView_xingtian_mingpan_graphic || v.getId() == R.id.nayin_2_textView_xingtian_mingpan_graphic
			|| v.getId() == R.id.nayin_3_textView_xingtian_mingpan_graphic || v.getId() == R.id.nayin_4_textView_xingtian_mingpan_graphic) {
			introductionDialog.show();
			introductionDialog.setIntroduction(2);
		} else if (v.getId() == R.id.dishi_1_textView_xingtian_mingpan_graphic || v.getId() == R.id.dishi_2_textView_xingtian_mingpan_graphic
			|| v.getId() == R.id.dishi_3_textView_xingtian_mingpan_graphic || v.getId() == R.id.dishi_4_textView_xingtian_mingpan_graphic) {
			introductionDialog.show();
			introductionDialog.setIntroduction(3);
		} else if (v.getId() == R.id.taiyuan_textView_xingtian_mingpan_graphic) {
			introductionDialog.show();
			introductionDialog.setIntroduction(4);
		} else if (v.getId() == R.id.minggong_textView_xingtian_mingpan_graphic) {
			introductionDialog.show();
			introductionDialog.setIntroduction(5);
		} else if (v.getId() == R.id.rikong_textView_xingtian_mingpan_graphic) {
			introductionDialog.show();
			introductionDialog.setIntroduction(6);
		} else if (v.getId() == R.id.zodiac_imageView_xiantian_mingpan_graphic) {
			introductionDialog.show();
			introductionDialog.setIntroduction(7);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);
	}

	@Override
	public void onDestroy() {
		// Unregistering here releases the bus's reference when the fragment is destroyed. Without
		// it, the fragment would stay reachable from the default EventBus after destruction.
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}


}
