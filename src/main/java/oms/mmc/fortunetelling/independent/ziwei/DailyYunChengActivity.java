/*
 * Shows one person's fortune for a single day. loadData resolves the person and date from a Bundle
 * and derives the lunar date, then builds a birth chart, a year chart, a month chart and a day
 * chart through MingGongFactory. The day chart goes to a background loader whose
 * DayForturneDataInfo result arrives in onLoadFinished. Meanwhile refreshViews fills the header
 * and rebuilds the ten rows tracked in viewCaches. bindDayData then shows five scores as progress
 * bars, animated by worker threads posting each step to the UI-thread handler, plus five detail
 * texts. onNewIntent, or a person id stored in shared preferences and read in onActivityResult,
 * runs loadData again.
 */
package oms.mmc.fortunetelling.independent.ziwei;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.transition.Transition;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.AsyncTaskLoader;
import androidx.loader.content.Loader;

import com.velviria.fengshui.lib_base.manager.YearControlHelper;

import java.util.Calendar;

import oms.mmc.fortunetelling.fate.ziwei2014.library.R;
import oms.mmc.fortunetelling.independent.ziwei.commpent.ZiWeiBaseInfoLisntener;
import oms.mmc.fortunetelling.independent.ziwei.data.MingGongFactory;
import oms.mmc.fortunetelling.independent.ziwei.data.MingPanLiuNianComponent;
import oms.mmc.fortunetelling.independent.ziwei.data.MingPanLiuRiComponent;
import oms.mmc.fortunetelling.independent.ziwei.plugin.ZiWeiPluginHelper;
import oms.mmc.fortunetelling.independent.ziwei.provider.Person;
import oms.mmc.fortunetelling.independent.ziwei.provider.PersonProvider;
import oms.mmc.fortunetelling.independent.ziwei.provider.ZiWeiLunarUtil;
import oms.mmc.fortunetelling.independent.ziwei.util.DayForturneDataInfo;
import oms.mmc.fortunetelling.independent.ziwei.util.PingJiaConfig;
import oms.mmc.fortunetelling.independent.ziwei.util.WindowTransitionManager;
import oms.mmc.fortunetelling.independent.ziwei.view.PingJiaDialog;
import oms.mmc.fortunetelling.independent.ziwei.view.ProgressWaitDialog;
import oms.mmc.fortunetelling.independent.ziwei.view.ZiWeiScrollView;
import oms.mmc.numerology.Lunar;
import oms.mmc.numerology.LunarCalendarConvert;
import oms.mmc.util.MMCUtil;

/**
 * Serves as its own loader callback for the day data and as the Handler.Callback that applies the
 * progress steps sent by UpdateProgressBarThread.
 */
public class DailyYunChengActivity extends ZiWeiBaseActionBarActivity
implements LoaderManager.LoaderCallbacks<DayForturneDataInfo>, Handler.Callback{

	/**
	 * Slots 0 to 4 hold the five score rows and 5 to 9 the five detail rows, filled in that order
	 * by populateItems; bindDayData indexes them the same way.
	 */
	private ViewCache[] viewCaches = new ViewCache[10];

	private Person person;
	private Calendar calendar;
	private Lunar lunar;
	private MingPanLiuNianComponent yearComponent;
	private MingPanLiuRiComponent dayComponent;
	private DayForturneDataInfo dayInfo;

	private Handler handler;
	
	private ProgressWaitDialog waitDialog;
	/**
	 * Read once when the activity is constructed; it fills the chart tip text and is the year that
	 * clikSpan opens.
	 */
	private int controlYear = YearControlHelper.getInstance().getYear();
	private PingJiaDialog pingJiaDialog;
	/**
	 * Set once the rating dialog is shown, so scrolling offers it at most once per activity
	 * instance.
	 */
	private boolean pingJiaShown = false;
	private WindowTransitionManager transitionManager;
	/**
	 * -1 means no pending rating check; onResume compares any other value with the current time
	 * and then resets it.
	 */
	private long lastCommentTime = -1;
	private ZiWeiScrollView scrollView;
	private View allLayout;

	/**
	 * Month is 1-based here because loadData subtracts one before setting the Calendar; for
	 * example, 2 and 15 mean the 15th of February.
	 */
	public static Bundle createArguments(String personId, int year, int monthOfYear, int day) {
		Bundle args = new Bundle();
		args.putInt("year", year);
		args.putInt("monthOfYear", monthOfYear);
		args.putInt("day", day);
		args.putString("person_id", personId);
		return args;
	}

	/**
	 * Adds one to the 0-based Calendar.MONTH so the Bundle matches createArguments; a March date,
	 * MONTH 2, is stored as 3.
	 */
	public static Bundle createArgumentsFromCalendar(String personId, Calendar calendar) {
		Bundle args = new Bundle();
		args.putInt("year", calendar.get(Calendar.YEAR));
		args.putInt("monthOfYear", calendar.get(Calendar.MONTH) + 1);
		args.putInt("day", calendar.get(Calendar.DATE));
		args.putString("person_id", personId);
		return args;
	}

	// Maps Calendar.DAY_OF_WEEK to an index into the week names, Sunday first
	private int toWeekIndex(int week) {
		switch (week) {
		case Calendar.MONDAY:
			return 1;
		case Calendar.TUESDAY:
			return 2;
		case Calendar.WEDNESDAY:
			return 3;
		case Calendar.THURSDAY:
			return 4;
		case Calendar.FRIDAY:
			return 5;
		case Calendar.SATURDAY:
			return 6;
		case Calendar.SUNDAY:
			return 0;
		}
		// Any value outside the seven constants falls back to 0, the Sunday slot.
		return 0;
	}

	private void initScrollView() {
		// Reads the extras of the current intent, which onNewIntent replaces first so that a new
		// date or person is picked up.
		Bundle args = getIntent().getExtras();
		String id = args.getString("person_id");
		loadData(args, id);

		scrollView = findViewById(R.id.ziwei_day_content);
		scrollView.setOnScrollStateChanged(new ZiWeiScrollView.OnScrollStateChanged() {
			@Override
			public void onScrollStateChanged() {
				// On scroll, the rating dialog is offered only when all of these hold: the person
				// is locked, and the user has not chosen remind-later, rated or refused. The
				// plugin setting must also enable rating prompts.
				if (pingJiaDialog != null && !pingJiaDialog.isShowing() && !pingJiaShown) {
					if (!person.isUnlocked()) {
						if (!PingJiaConfig.isRemindLater(getActivity()) && !PingJiaConfig.isHaoPing(getActivity()) && !PingJiaConfig.isRefused(getActivity())
							&& ZiWeiPluginHelper.getSetting().isPingJiaEnabled()) {
							pingJiaDialog.show();
							pingJiaShown = true;
						}
					}
				}
			}
		});
	}

	private void setupIconItem(View rootView, ViewCache viewCache,  int icon, int text) {
		ImageView iconView = rootView.findViewById(R.id.day_item_icon);
		TextView textView = rootView.findViewById(R.id.day_item_text);
		ProgressBar progressBar = rootView.findViewById(R.id.day_item_progressBar);
		TextView jixiongText = rootView.findViewById(R.id.day_item_jixiong_text);
		// The label and bar stay hidden until bindProgress styles them from the score.
		jixiongText.setVisibility(View.INVISIBLE);
		progressBar.setVisibility(View.INVISIBLE);
		viewCache.progressBar = progressBar;
		viewCache.jixiongText = jixiongText;

		// -1 keeps the layout's own icon; populateItems always passes -1.
		if (icon != -1) {
			iconView.setImageResource(icon);
		}
		textView.setText(text);
	}

	private void setupTitledItem(View rootView, ViewCache viewCache, int icon, int title) {
		ImageView iconView = rootView.findViewById(R.id.day_item_icon);
		TextView textView = rootView.findViewById(R.id.day_item_title);
		TextView content = rootView.findViewById(R.id.day_item_text);
		textView.setText(title);
		iconView.setImageResource(icon);
		// Only the detail TextView is cached, since the title and icon do not change after setup.
		viewCache.detailText = content;
	}

	private void populateItems(ViewGroup parent, ViewGroup parent2) {
		// items, icons and titles are parallel arrays of five. The first loop uses items, and the
		// second uses icons and titles at the same index.
		int[] items = new int[] {R.string.ziwei_plug_day_marriage_analysis, R.string.ziwei_plug_day_career_analysis,
			R.string.ziwei_plug_day_wealth_analysis, R.string.ziwei_plug_day_health_analysis, R.string.ziwei_plug_day_complex_analysis};
		int[] icons = new int[] {
			R.drawable.ziwei_plug_day_item_color_icon, R.drawable.ziwei_plug_day_item_number_icon,
			R.drawable.ziwei_plug_day_item_food_icon, R.drawable.ziwei_plug_day_item_yi_icon,
			R.drawable.ziwei_plug_day_item_ji_icon };
		int[] titles = new int[] {R.string.ziwei_plug_day_color_analysis, R.string.ziwei_plug_day_number_analysis,
			R.string.ziwei_plug_day_food_analysis, R.string.ziwei_plug_day_adantage_factor, R.string.ziwei_plug_day_disadantage_factor};

		LayoutInflater inflater = LayoutInflater.from(getActivity());

		for (int i = 0; i < 5; i++) {
			View rootView = inflater.inflate(R.layout.ziwei_plug_daily_yuncheng_item, null);
			ViewCache viewCache = new ViewCache();
			setupIconItem(rootView, viewCache, -1, items[i]);
			parent.addView(rootView);

			viewCaches[i] = viewCache;
		}

		// These rows are offset by 5 so the detail rows follow the score rows in viewCaches.
		for (int i = 0; i < 5; i++) {
			View rootView = inflater.inflate(R.layout.ziwei_plug_daily_yuncheng_item2, null);
			ViewCache viewCache = new ViewCache();
			setupTitledItem(rootView, viewCache, icons[i], titles[i]);
			parent2.addView(rootView);

			viewCaches[i + 5] = viewCache;
		}
	}

	@TargetApi(21) private void setupTransitions() {
		transitionManager = new WindowTransitionManager(this);
		// When the enter transition ends, the content is revealed; the listener removes itself so
		// this runs once.
		transitionManager.applyEnterTransition(new Transition.TransitionListener() {
			@Override public void onTransitionCancel(Transition transition) {
			}

			@Override public void onTransitionEnd(Transition transition) {
				transition.removeListener(this);
				transitionManager.showWithReveal(allLayout);
			}

			@Override public void onTransitionPause(Transition transition) {
			}

			@Override public void onTransitionResume(Transition transition) {
			}

			@Override public void onTransitionStart(Transition transition) {
			}
		});
		transitionManager.applyReturnTransition(new Transition.TransitionListener() {
			@Override public void onTransitionCancel(Transition transition) {
			}

			@Override public void onTransitionEnd(Transition transition) {
			}

			@Override public void onTransitionPause(Transition transition) {
			}

			@Override public void onTransitionResume(Transition transition) {
			}

			@Override public void onTransitionStart(Transition transition) {
				// The listener removes itself before hiding the action bar and the content, so the
				// hide runs only on the first return transition start.
				transition.removeListener(this);
				getSupportActionBar().hide();
				transitionManager.hideWithReveal(allLayout);
			}
		});
	}

	private void shareMingPan() {
		// The shutter player is released in its own completion callback, so each share creates and
		// frees its own MediaPlayer.
		MediaPlayer shutter = MediaPlayer.create(getActivity(), R.raw.ziwei_plug_share);
		shutter.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				mp.release();
			}
		});
		shutter.start();

		Toast.makeText(getActivity(), R.string.ziwei_plug_app_share_tips, Toast.LENGTH_SHORT).show();
		// The screenshot is drawn here, on the UI thread, in RGB_565; building the share text and
		// the JPEG at quality 90 runs off the main thread.
		final Bitmap shot = Bitmap.createBitmap(allLayout.getWidth(), allLayout.getHeight(), Bitmap.Config.RGB_565);
		allLayout.draw(new Canvas(shot));
		new Thread(new Runnable(){
			@Override public void run() {
				String mShareTitle = getString(R.string.ziwei_plug_app_share_title);
				String mShareContent;
				ZiWeiBaseInfoLisntener info = (ZiWeiBaseInfoLisntener) getApplication();
				// Whether the application reports its info as ready decides which of the two
				// MMCUtil app links fills the share text.
				if (info.isInfoReady()) {
					mShareContent = getString(R.string.ziwei_plug_app_mingpan_share_text, MMCUtil.getGooglePlayUrl(getApplication()));
				} else {
					mShareContent = getString(R.string.ziwei_plug_app_mingpan_share_text, MMCUtil.getQqAppUrl(getApplication()));
				}

				MMCUtil.shareBitmap(getActivity(), shot, Bitmap.CompressFormat.JPEG, 90, mShareTitle, mShareTitle, mShareContent);
			}
		}).start();
	}

	/**
	 * Holds the views that later binding needs from one inflated row. Score rows fill progressBar
	 * and jixiongText; detail rows fill only detailText.
	 */
	private class ViewCache {
		ProgressBar progressBar;
		TextView detailText;
		TextView jixiongText;
	}

	/**
	 * Binds only when a result is present. A refreshViews call made before the loader finishes
	 * therefore leaves the rows in their initial state, and onLoadFinished binds them later.
	 */
	private void bindDayData() {
		if (dayInfo == null) {
			return;
		}

		// The order of these scores must match the order of the analysis rows built in
		// populateItems: marriage, career, wealth, health, complex. getCareerScore scores the
		// spouse palace and getFriendScore the career palace.
		int[] jixiong = new int[] { dayInfo.getCareerScore(), dayInfo.getFriendScore(), dayInfo.getWealthScore(),
			dayInfo.getHealthScore(), dayInfo.getLifeScore() };
		for (int i = 0; i < 5; i++) {
			bindProgress(viewCaches[i], jixiong[i]);
		}

		String[] detail = new String[5];

		StringBuilder colorDetail = new StringBuilder();
		StringBuilder numDetail = new StringBuilder();
		StringBuilder foodDetail = new StringBuilder();
		String tempString = dayInfo.getMaxBranchTexts();
		// Each ~ segment must hold at least three #-separated parts: color, number and food, in
		// that order. For A#1#X~B#2#Y, the color row gets A、B, the number row 1、2 and the food row
		// X；Y. The last segment gets no separator.
		String[] tempArray =tempString.split("~");
		if(dayInfo != null){
			for (int i = 0; i < tempArray.length; i++) {
				String string = tempArray[i];
				String[] temp = string.split("#");
				if(i == tempArray.length-1){
					colorDetail.append(temp[0]);
					numDetail.append(temp[1]);
					foodDetail.append(temp[2]);
				}else{
					colorDetail.append(temp[0]);
					colorDetail.append("、");
					numDetail.append(temp[1]);
					numDetail.append("、");
					foodDetail.append(temp[2]);
					foodDetail.append("；");
				}
			}
		}

		detail[0] = colorDetail.toString();
		detail[1] = numDetail.toString();
		detail[2] = foodDetail.toString();

		String tempi = dayInfo.getJiYiSummary();
		// The summary must split on ~ into at least two parts. The first goes to the fourth detail
		// row, titled ziwei_plug_day_adantage_factor, and the second to the fifth.
		String[] tempAry =tempi.split("~");
		detail[3] = tempAry[0];
		detail[4] = tempAry[1];

		for (int i = 0; i < 5; i++) {
			setDetailText(viewCaches[i + 5], detail[i]);
		}
	}

	/**
	 * Picks one of five bands: 80–100, 60–79, 40–59, 20–39, and everything else, including scores
	 * below 20, negative values and values above 100. A score of 75 gets the _3 label and
	 * background and the bg_80 bar drawable.
	 */
	private void bindProgress(ViewCache viewCache, int number) {
		TextView textView = viewCache.jixiongText;
		ProgressBar progressBar = viewCache.progressBar;
		if (number >= 80 && number <= 100) {
			textView.setText(R.string.ziwei_plug_day_xingxiang_4);
			textView.setBackgroundResource(R.drawable.ziwei_plug_day_xingxiang_4);
			progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.ziwei_plug_day_progressbar_bg_100));
		} else if (number >= 60 && number <= 79) {
			textView.setText(R.string.ziwei_plug_day_xingxiang_3);
			textView.setBackgroundResource(R.drawable.ziwei_plug_day_xingxiang_3);
			progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.ziwei_plug_day_progressbar_bg_80));
		} else if (number >= 40 && number <= 59) {
			textView.setText(R.string.ziwei_plug_day_xingxiang_2);
			textView.setBackgroundResource(R.drawable.ziwei_plug_day_xingxiang_2);
			progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.ziwei_plug_day_progressbar_bg_60));
		} else if (number >= 20 && number <= 39) {
			textView.setText(R.string.ziwei_plug_day_xingxiang_1);
			textView.setBackgroundResource(R.drawable.ziwei_plug_day_xingxiang_1);
			progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.ziwei_plug_day_progressbar_bg_40));
		} else {
			textView.setText(R.string.ziwei_plug_day_xingxiang_0);
			textView.setBackgroundResource(R.drawable.ziwei_plug_day_xingxiang_0);
			progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.ziwei_plug_day_progressbar_bg_20));
		}
		textView.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.VISIBLE);

		// Each bar is animated by its own thread, but the bar's value only changes on the UI
		// thread, through handler.
		UpdateProgressBarThread thread = new UpdateProgressBarThread(progressBar, number);
		thread.start();
	}

	private void setDetailText(ViewCache viewCache, String text) {
		viewCache.detailText.setText(text);
	}

	/**
	 * Steps progress from 1 up to target, one message every 30 ms, with the step value in msg.what
	 * and the bar in msg.obj. A target of 75 sends 75 messages over about 2.2 seconds. The step is
	 * sent before the target check, so a target of 0 or less still sends a single 1.
	 */
	private class UpdateProgressBarThread extends Thread {
		private int target;
		private ProgressBar progressBar;

		public UpdateProgressBarThread(ProgressBar progressBar, int target) {
			this.progressBar = progressBar;
			this.target = target;
		}

		@Override public void run() {
			int i = 0;
			// Stops early once the activity is finishing or the sleep is interrupted.
			while (!isFinishing()) {
				i++;
				handler.obtainMessage(i, progressBar).sendToTarget();
				if (i >= target) {
					break;
				}
				try {
					Thread.sleep(30);
				} catch (InterruptedException e) {
					break;
				}
			}
		}
	}

	/**
	 * Resolves the person, the date and the chart chain, then starts the data load and redraws the
	 * header. It returns early, skipping the later steps, when the person is missing or the year
	 * chart cannot be built.
	 */
	public void loadData(Bundle args, String personId) {
		person = PersonProvider.getPerson(getActivity(), personId);
		if (person == null) {
			getActivity().onBackPressed();
			return;
		}

		calendar = Calendar.getInstance();
		int year = args.getInt("year", -1);
		int month = args.getInt("monthOfYear", -1);
		int day = args.getInt("day", -1);
		if (year != -1 && month != -1 && day != -1) {
			// The time is fixed at 01:00:00 on the requested day; if any of the three values is
			// absent, the current date and time are kept.
			calendar.set(year, month - 1, day, 1, 0, 0);
		}

		lunar = LunarCalendarConvert.solarToLunar(calendar);
		MingGongFactory f = MingGongFactory.getInstance(getActivity());
		
		// A birth chart from the person's lunar birth data and gender feeds the year chart for the
		// lunar year of the viewed day.
		yearComponent = f.createLiuNianPan(f.createMingPan(getActivity(), person.getLunar(), person.getGender()), lunar.getLunarYear());
		if (yearComponent == null) {
			// 不在年区间，出错提示
			findViewById(R.id.ziwei_day_yuncheng_error).setVisibility(View.VISIBLE);
			findViewById(R.id.ziwei_day_content).setVisibility(View.GONE);
			return;
		}

		// The month chart is built from the year chart and the lunar date, and the day chart from
		// that.
		dayComponent = f.createLiuRiPan(f.createLiuYuePan(yearComponent, lunar), lunar);
		// The dialog is not cancelable and is dismissed in onLoadFinished.
		waitDialog.show();
		// Loader id 0 is restarted so that onCreateLoader runs again with the new dayComponent,
		// and dayInfo is cleared so that its result is bound.
		dayInfo = null;
		getSupportLoaderManager().restartLoader(0, null, this);
		refreshViews();
	}

	/**
	 * Rebuilds every header view and both row containers from the current fields. The containers
	 * are emptied first so repeated calls do not stack rows.
	 */
	public void refreshViews() {
		allLayout = findViewById(R.id.day_all_layout);
		findViewById(R.id.day_person_msg_layout);
		TextView personInfo = findViewById(R.id.day_person_info);
		TextView solarTodayDate = findViewById(R.id.day_solar_today_date);
		TextView solarTodayDateDay = findViewById(R.id.day_solar_today_date_day);
		TextView tvLiuRi = findViewById(R.id.ziwei_plug_menu_daily_liuri);
		TextView lunarTodayDate = findViewById(R.id.day_lunar_today_date);
		TextView weekTextView = findViewById(R.id.day_week);
		TextView minggongText = findViewById(R.id.day_minggong_info);
		ViewGroup container = findViewById(R.id.day_data_container);
		ViewGroup container2 = findViewById(R.id.day_data_container2);
		container.removeAllViews();
		container2.removeAllViews();
		TextView tvGoMingPan = findViewById(R.id.day_tv_gomingpan);
		tvGoMingPan.setMovementMethod(LinkMovementMethod.getInstance());
		String text = getString(R.string.ziwei_plug_analysis_tips_goMinpan, controlYear);
		SpannableString spannableString = new SpannableString(text);
		// Only the final eight characters of the formatted tip are clickable, so the string
		// resource must end with the link text and be at least eight characters long.
		spannableString.setSpan(new clikSpan(), text.length() - 8, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tvGoMingPan.setText(spannableString);

		int syear = lunar.getSolarYear();//当前时间
		// Lunar gives a 0-based solar month, hence the +1 for display.
		int smonth = lunar.getSolarMonth() + 1;
		int sday = lunar.getSolarDay();
		lunar.getSolarHour();

		if (person == null) {
			onBackPressed();
		}

		String name = person.getName();
		String sex = getString(person.getGender() == 1 ? R.string.ziwei_plug_male : R.string.ziwei_plug_famale);
		String date;
		// Calendar type 0 shows the birth date in solar form; any other value shows it as a lunar
		// date string.
		if (person.getCalendarType() == 0) {
			Calendar birth = person.getCalendar();
			date = getString(R.string.ziwei_plug_person_list_calendar_date_format,
				birth.get(Calendar.YEAR), birth.get(Calendar.MONTH) + 1, birth.get(
					Calendar.DATE), "");
		} else {
			// 如果为阴历就显示阴历
			date = getString(R.string.ziwei_plug_person_list_lunar_date_format, ZiWeiLunarUtil.getLunarDateString(
				this, person.getCalendar(), false), "");
		}

		// The week name comes from the viewed date, not from today; a Wednesday gives index 3 into
		// ziwei_plug_week2.
		int weekIndex = toWeekIndex(calendar.get(Calendar.DAY_OF_WEEK));
		String week = getResources().getStringArray(R.array.ziwei_plug_week2)[weekIndex];
		String[] dizhiArray = getResources().getStringArray(oms.mmc.R.array.oms_mmc_di_zhi);
		// getLiuRiIndex selects an entry of oms_mmc_di_zhi, so it must fall inside that array's
		// bounds.
		String minggongInfo = getString(R.string.ziwei_plug_day_minggong_info, dizhiArray[dayComponent.getLiuRiIndex()]);

		personInfo.setText(getString(R.string.ziwei_plug_day_info, name, sex, date));
		solarTodayDate.setText(getString(R.string.ziwei_plug_day_solar_day_date, syear, smonth));
		solarTodayDateDay.setText(sday + "");

		String cyclicalYear = Lunar.getCyclicalString(this, lunar.getCyclicalYear());
		StringBuilder sb = new StringBuilder();
		sb.append(cyclicalYear).append(getString(oms.mmc.R.string.oms_mmc_year)).append(
			Lunar.getLunarMonthString(this, lunar)).append(Lunar.getLunarDayString(this, lunar));// 农历时间
		tvLiuRi.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				// The calendar link opens YueLiActivity for this person only when a year chart
				// exists.
				if (yearComponent != null) {
					Intent intent = new Intent(getActivity(), YueLiActivity.class);
					intent.putExtras(YueLiActivity.createArguments(person.getContactId()));
					startActivity(intent);
				}
			}
		});
		lunarTodayDate.setText(sb);// 农历当前日期
		weekTextView.setText(week);
		minggongText.setText(minggongInfo);

		populateItems(container, container2);

		// Binds at once only when a result is already held. After loadData this is null, so
		// binding waits for onLoadFinished.
		bindDayData();
	}

	/**
	 * The link at the end of the tip opens LiuNianActivity for controlYear with isGoDetail set,
	 * and is drawn pink and underlined.
	 */
	class clikSpan extends ClickableSpan {

		@Override public void onClick(View textView) {
			Bundle args = LiuNianActivity.createArgs(person.getContactId(), controlYear);
			Intent intent = new Intent(getActivity(), LiuNianActivity.class);
			intent.putExtras(args);
			intent.putExtra("isGoDetail", true);
			startActivity(intent);
		}

		@Override public void updateDrawState(TextPaint ds) {
			ds.setColor(getResources().getColor(R.color.ziwei_global_color_pink));
			ds.setUnderlineText(true);
		}
	}

	/**
	 * Static, so it keeps no reference to the activity; its day chart stays fixed for the loader's
	 * lifetime.
	 */
	private static class DayForturneDataInfoLoader extends AsyncTaskLoader<DayForturneDataInfo> {
		private MingPanLiuRiComponent component;
		private DayForturneDataInfo result;

		public DayForturneDataInfoLoader(Context context, MingPanLiuRiComponent component) {
			super(context);
			this.component = component;
		}

		@Override public DayForturneDataInfo loadInBackground() {
			result = new DayForturneDataInfo(getContext(), component);
			// A data set that reports itself as not loaded becomes null, which onLoadFinished
			// turns into the no-data message.
			return result.isLoaded() ? result : null;
		}

		@Override protected void onStartLoading() {
			// Loads every time the loader is started, with no cached result kept here; repeat
			// deliveries are filtered in onLoadFinished.
			forceLoad();
		}
	}

	@Override public Loader<DayForturneDataInfo> onCreateLoader(int id, Bundle args) {
		return new DayForturneDataInfoLoader(getActivity(), dayComponent);
	}

	@Override public void onLoadFinished(Loader<DayForturneDataInfo> loader, DayForturneDataInfo data) {
		// Only the first result after loadData clears dayInfo is taken. Later deliveries, for
		// example when the loader starts again, neither rebind the rows nor restart the bar
		// animations.
		if (dayInfo != null) {
			return;
		}

		dayInfo = data;
		if (data == null) {
			// The day's tables come from the star data file: without it the reading stops and says so.
			TextView error = findViewById(R.id.ziwei_day_yuncheng_error);
			error.setText(R.string.ziwei_plug_day_no_data);
			error.setVisibility(View.VISIBLE);
			findViewById(R.id.day_data_container).setVisibility(View.GONE);
			findViewById(R.id.day_data_container2).setVisibility(View.GONE);
		}
		// With a null result this returns at once, leaving only the error view changes.
		bindDayData();
		// Dismissed in both cases, closing the dialog that loadData showed.
		waitDialog.dismiss();
	}

	@Override public void onLoaderReset(Loader<DayForturneDataInfo> loader) {
	}

	/**
	 * Runs on the UI thread, where handler was created in onCreate, so the steps posted by worker
	 * threads update the bar there.
	 */
	@Override public boolean handleMessage(Message msg) {
		((ProgressBar) msg.obj).setProgress(msg.what);
		return true;
	}

	@Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
		String personId = preferences.getString("main_yuncheng_person_ids", null);

		// When the stored id matches the person already shown, nothing is reloaded.
		if (person != null && TextUtils.equals(personId, person.getContactId())) { // 没有重新选择人
			return;
		}

		// Keeps the date being viewed and switches only the person; refreshViews runs again
		// afterwards unless the person lookup failed.
		loadData(createArgumentsFromCalendar(personId, calendar), personId);
		if (person == null) {
			return;
		}
		refreshViews();
	}

	@Override public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ziwei_plug_daily_yuncheng_fragment);
		setTitleRes(R.string.ziwei_plug_day_title);
		handler = new Handler(this);
		waitDialog = new ProgressWaitDialog(getActivity());
		waitDialog.setCancelable(false);

		// handler and waitDialog must exist before this call, because loadData shows the dialog
		// and the bound rows post progress to the handler.
		initScrollView();

		setupTransitions();
	}

	@Override public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.daily_yuncheng, menu);
		return true;
	}

	@Override protected void onDestroy() {
		super.onDestroy();
		// Clears the remind-later choice, so it holds back the rating prompt only until this
		// activity is destroyed.
		if (PingJiaConfig.isRemindLater(getActivity())) {
			PingJiaConfig.clearRemindLater(getActivity());
		}
	}

	@Override protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// The intent is replaced first so that initScrollView reads the new extras.
		setIntent(intent);
		dayInfo = null;
		initScrollView();
	}

	@Override public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.ziwei_plug_menu_daily_share) {
			// Sharing is skipped when no year chart exists, which is the case while the error view
			// is showing.
			if (yearComponent != null) {
				shareMingPan();
			}
			return true;
		} else if (id == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override protected void onResume() {
		super.onResume();
		// A pending check counts as rated when at least 10 seconds have passed. 12000 ms since
		// lastCommentTime marks it rated with the success toast, while 4000 ms shows the fail
		// toast. Users already marked as rated see neither toast.
		if (lastCommentTime != -1) {
			if (!PingJiaConfig.isHaoPing(this)) {
				if ((System.currentTimeMillis() - lastCommentTime) >= 10 * 1000) {
					PingJiaConfig.setHaoPing(this, true);
					Toast.makeText(getApplication(), R.string.comment_success, Toast.LENGTH_SHORT).show();
				} else { // 跳过评价的行为
					Toast.makeText(getApplication(), R.string.comment_fail, Toast.LENGTH_SHORT).show();
				}
			}
			// Reset so that each pending check is judged only once.
			lastCommentTime = -1;
		}
	}
}
