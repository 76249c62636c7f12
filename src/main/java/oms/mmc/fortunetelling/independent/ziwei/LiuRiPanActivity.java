/*
 * Shows the daily chart of the current user's stored person for one date, with buttons to step a
 * day back or forward and one that opens the daily fortune for that date. onCreate builds the
 * natal chart and sets calendar from the extras at 01:00, then setupViews builds the chart adapter
 * and draws through refreshPanDisplay, which each day step calls again. refreshPanDisplay converts
 * the date to lunar, builds yearly, monthly and daily charts in that order, and hides a step
 * button at a bound: the birth day going back, and 2048 going forward. Tapping outside every
 * palace toggles the action bar and bottom bar, and sharing draws the chart container into an
 * image.
 */
package oms.mmc.fortunetelling.independent.ziwei;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;

import java.util.Calendar;

import oms.mmc.fortunetelling.fate.ziwei2014.library.R;
import oms.mmc.fortunetelling.independent.ziwei.adapter.BaseMingPanAdapter;
import oms.mmc.fortunetelling.independent.ziwei.adapter.LiuRiMingPanAdapter;
import oms.mmc.fortunetelling.independent.ziwei.bean.ZiWeiPersonWrap;
import oms.mmc.fortunetelling.independent.ziwei.commpent.ZiWeiBaseInfoLisntener;
import oms.mmc.fortunetelling.independent.ziwei.data.MingGongFactory;
import oms.mmc.fortunetelling.independent.ziwei.data.MingPan;
import oms.mmc.fortunetelling.independent.ziwei.data.MingPanLiuNianComponent;
import oms.mmc.fortunetelling.independent.ziwei.data.MingPanLiuRiComponent;
import oms.mmc.fortunetelling.independent.ziwei.tools.ZiWeiUserManager;
import oms.mmc.fortunetelling.independent.ziwei.util.WindowTransitionManager;
import oms.mmc.fortunetelling.independent.ziwei.view.MingPanView;
import oms.mmc.numerology.Lunar;
import oms.mmc.numerology.LunarCalendarConvert;
import oms.mmc.util.MMCUtil;

public class LiuRiPanActivity extends ZiWeiBaseActionBarActivity implements View.OnClickListener {

    private LiuRiMingPanAdapter adapter;
    private Calendar calendar;
    private ZiWeiPersonWrap personWrap;
    private MingPan mingPan;
    private Button preDayBtn;
    private Button nextDayBtn;
    private Button yunchengDayBtn;
    private View containerLayout;
    private View bottomLayout;
    private MingPanView mingPanView;

    private WindowTransitionManager transitionManager;

    /**
     * Index -1 means the touch hit no palace; only that case toggles the bars.
     */
    private BaseMingPanAdapter.OnTouchGongListener touchListener = new BaseMingPanAdapter.OnTouchGongListener() {
        @Override
        public void onGongSelected(int gongIndex) {
            if (gongIndex == -1) {
                toggleActionBar();
            }
        }
    };

    private LinearLayout bottomBar;

    /**
     * 返回出生时间距离要传入时间的偏移量，负数表示前面，正数表示后面
     */
    private int getDayOffset() {
        long personInLong = personWrap.getPersonCalendar().getTimeInMillis();
        long calendarInLong = calendar.getTimeInMillis();

        // 86,400,000 milliseconds in one day.
        long cn = 24 * 60 * 60 * 1000;
        int dayDiff = (int) (calendarInLong / cn - personInLong / cn);

        if (Math.abs(dayDiff) <= 1) {
            int personDay = personWrap.getPersonCalendar().get(Calendar.DAY_OF_MONTH);
            int selectDay = calendar.get(Calendar.DAY_OF_MONTH);
            if (personDay == selectDay) {
                return 0;
            } else {
                if (calendarInLong - personInLong > 0) {
                    return 1;
                } else {
                    return -1;
                }
            }
        }

        return dayDiff;
    }

    /**
     * Runs after setupViews; onResume and onPause call into this manager, so it must exist by
     * then.
     */
    @TargetApi(21)
    private void initTransitionManager() {
        transitionManager = new WindowTransitionManager(this);
    }

    /**
     * The bottom bar is hidden and shown together with the action bar.
     */
    private void toggleActionBar() {
        ActionBar bar = getSupportActionBar();
        if (bar.isShowing()) {
            bar.hide();
            bottomBar.setVisibility(View.GONE);
        } else {
            bottomBar.setVisibility(View.VISIBLE);
            bar.show();
        }
    }

    /**
     * monthOfYear is 1-based here; onCreate subtracts one before setting the Calendar.
     */
    public static Bundle buildArgumentsForDate(String pid, int year, int monthOfYear, int dayOfMonth) {
        Bundle b = new Bundle();
        b.putInt("year", year);
        b.putInt("monthOfYear", monthOfYear);
        b.putInt("day", dayOfMonth);
        b.putString("person_id", pid);
        return b;
    }

    public static Bundle buildArgumentsForCalendar(String pid, Calendar calendar) {
        Bundle b = new Bundle();
        b.putInt("year", calendar.get(Calendar.YEAR));
        // Calendar months are 0-based, so e.g. March (2) is stored as 3 to match
        // buildArgumentsForDate.
        b.putInt("monthOfYear", calendar.get(Calendar.MONTH) + 1);
        b.putInt("day", calendar.get(Calendar.DAY_OF_MONTH));
        b.putString("person_id", pid);
        return b;
    }

    /**
     * Needs mingPan, personWrap and calendar set first, because it ends by drawing the chart for
     * calendar.
     */
    public void setupViews() {
        bottomLayout = findViewById(R.id.liuri_bottom_layout);
        yunchengDayBtn = findViewById(R.id.yuncheng_day_btn);
        preDayBtn = findViewById(R.id.pre_day_btn);
        nextDayBtn = findViewById(R.id.next_day_btn);
        bottomBar = findViewById(R.id.ziwei_plug_liuripan_bottom);

        yunchengDayBtn.setOnClickListener(this);
        preDayBtn.setOnClickListener(this);
        nextDayBtn.setOnClickListener(this);


        containerLayout = findViewById(R.id.liuri_container_layout);
        mingPanView = findViewById(R.id.liuri_view);
        adapter = new LiuRiMingPanAdapter(getActivity(), mingPanView, mingPan, personWrap.getContact());
        adapter.setOnTouchGongListener(touchListener);
        Resources res = getResources();
        adapter.setBackground(res.getDrawable(R.drawable.ziwei_plug_mingpan_center_bg));
        adapter.setOverlayDrawable(res.getDrawable(R.drawable.ziwei_plug_lingji_share_logo));
        adapter.setCenterDrawable(res.getDrawable(R.drawable.ziwei_plug_share_logo_qianse));
        adapter.setDetailDrawable(res.getDrawable(R.drawable.ziwei_plug_lingji_share_logo_small));
        adapter.setBoardDrawable(res.getDrawable(R.drawable.ziwei_plug_watermark_logo));
        adapter.setTitleColor(res.getColor(R.color.ziwei_plug_gong_name_bg_color));
        adapter.setHighlightColor(res.getColor(R.color.ziwei_plug_gong_line_color));
        adapter.setShadowColor(res.getColor(R.color.ziwei_plug_gong_sanfangsizheng_line_color));
        adapter.setBorderColor(res.getColor(R.color.ziwei_plug_gong_bgfocus_color));
        adapter.setBodyColor(res.getColor(R.color.ziwei_plug_gong_sihua_bg_color));
        // Same colour resource as the title colour set above.
        adapter.setPrimaryColor(getResources().getColor(R.color.ziwei_plug_gong_name_bg_color));
        mingPanView.setMingAdapter(adapter);
        refreshPanDisplay();
    }

    @Override
    public void onClick(View v) {
        // The day buttons change calendar in place and redraw from it; no other state is kept per
        // day.
        int id = v.getId();
        if (id == R.id.pre_day_btn) {
            calendar.add(Calendar.DATE, -1);
            refreshPanDisplay();
        } else if (id == R.id.next_day_btn) {
            calendar.add(Calendar.DATE, 1);
            refreshPanDisplay();
        } else if (id == R.id.yuncheng_day_btn) {
            openDailyYunCheng();
        }
    }

    private void openDailyYunCheng() {
        Intent intent = new Intent(this, DailyYunChengActivity.class);
        // Passes the date currently shown, including any day steps taken.
        Bundle args = DailyYunChengActivity.createArgumentsFromCalendar(personWrap.getContactId(), calendar);
        intent.putExtras(args);
        startActivity(intent);
    }

    /**
     * The button label is built from the converted date's solar year, month + 1 and day.
     */
    private void refreshPanDisplay() {
        final Lunar lunar = LunarCalendarConvert.solarToLunar(calendar);
        yunchengDayBtn.setText(lunar.getSolarYear() + "年" + getString(R.string.ziwei_plug_liuri_yuncheng, lunar.getSolarMonth() + 1, lunar.getSolarDay()));

        int year = calendar.get(Calendar.YEAR);
        //超过最大的年份
        if (year > 2048) {
            preDayBtn.setVisibility(View.VISIBLE);
            nextDayBtn.setVisibility(View.GONE);
            adapter.setPanComponent(null);
            return;
        } else if (year == 2048) {
            preDayBtn.setVisibility(View.VISIBLE);
            nextDayBtn.setVisibility(View.GONE);
        } else {
            nextDayBtn.setVisibility(View.VISIBLE);
        }


        // Before birth the chart is cleared and the back button hidden; on the birth day itself
        // the chart is drawn but stepping back is still hidden.
        int dayOffset = getDayOffset();
        if (dayOffset < 0) {
            adapter.setPanComponent(null);
            preDayBtn.setVisibility(View.GONE);
            return;
        } else if (dayOffset == 0) {
            preDayBtn.setVisibility(View.GONE);
        } else {
            preDayBtn.setVisibility(View.VISIBLE);
        }

        final MingGongFactory factory = MingGongFactory.getInstance(getActivity());
        // The yearly chart is keyed by lunar year, so a solar date before the lunar new year uses
        // the previous lunar year; a null chart leaves the screen.
        final MingPanLiuNianComponent liunian = factory.createLiuNianPan(mingPan, lunar.getLunarYear());
        if (liunian == null) {
            getActivity().onBackPressed();
            return;
        }
        // The daily chart builds on the monthly chart, which builds on the yearly one.
        MingPanLiuRiComponent liuri = factory.createLiuRiPan(factory.createLiuYuePan(liunian, lunar), lunar);
        adapter.setPanComponent(liuri);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleRes(R.string.ziwei_plug_yueli_liuri_paipan);
        requestAds(false);
        this.setContentView(R.layout.ziwei_plug_liuri_fragment);
        Bundle bundle = getIntent().getExtras();


        personWrap = ZiWeiUserManager.getPersonWrap(false);

        mingPan = MingGongFactory.getInstance(getActivity()).createMingPan(getActivity(), personWrap.getPersonLunar(), personWrap.getGender());

        Calendar b = Calendar.getInstance();
        this.calendar = b;
        // Missing extras fall back to the current year and month and to day 5.
        int selectedYear = bundle.getInt("year", b.get(Calendar.YEAR));
        int selectedMonth = bundle.getInt("monthOfYear", b.get(Calendar.MONTH) + 1);
        int selectedDay = bundle.getInt("day", 5);
        // Month goes back to 0-based and the time is fixed at 01:00.
        b.set(selectedYear, selectedMonth - 1, selectedDay, 1, 0);
        setupViews();
        initTransitionManager();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.liunian_daily_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else if (item.getItemId() == R.id.ziwei_plug_liunian_share) {
            shareLiuRi();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    private void shareLiuRi() {
        // 显示声音
        Activity act = getActivity();
        MediaPlayer mp = MediaPlayer.create(act, R.raw.ziwei_plug_share);
        mp.start();
        // Detail text is hidden while the view is drawn into the bitmap on the UI thread, and
        // shown again right after.
        adapter.setHideDetailText(true);
        Toast.makeText(act, R.string.ziwei_plug_app_share_tips, Toast.LENGTH_SHORT).show();
        // The container must be laid out, since createBitmap rejects a zero width or height;
        // RGB_565 keeps no alpha.
        final Bitmap shot = Bitmap.createBitmap(containerLayout.getWidth(), containerLayout.getHeight(), Bitmap.Config.RGB_565);
        containerLayout.draw(new Canvas(shot));
        adapter.setHideDetailText(false);

        // 开始分享
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String subject = getString(R.string.ziwei_plug_app_share_title);
                String url = "";
                // The cast needs the application to implement ZiWeiBaseInfoLisntener; the flag
                // picks which store link goes into the share text.
                if (((ZiWeiBaseInfoLisntener) getApplication()).isInfoReady()) {
                    url = getString(R.string.ziwei_plug_app_mingpan_share_text, MMCUtil.getGooglePlayUrl(getApplication()));
                } else {
                    url = getString(R.string.ziwei_plug_app_mingpan_share_text, MMCUtil.getQqAppUrl(getApplication()));
                }
                // Shares from the worker thread as JPEG at quality 90, with the same string as
                // subject and title.
                MMCUtil.shareBitmap(getActivity(), shot, Bitmap.CompressFormat.JPEG, 90, subject, subject, url);

            }
        }).start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // System UI is hidden while this screen is in front and shown again in onPause.
        transitionManager.hideSystemUi();
    }

    @Override
    protected void onPause() {
        super.onPause();
        transitionManager.showSystemUi();
    }

}
