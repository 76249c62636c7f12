/*
 * Shows a Zi Wei chart for one lunar month of one person, and lets the user step between months,
 * open the monthly fortune detail, reopen paid month records and share a snapshot. onCreate
 * resolves the person and natal chart. initViews then builds the chart adapter, and refreshPan
 * redraws: it labels the month button, sets the previous and next buttons, and rebuilds the year,
 * month and day chart components for currentDate. currentDate is the one shared cursor; the day
 * buttons, the paid record list and the back button all move it and then call refreshPan. Picking
 * a paid record stores paidMonth, paidTime, returnMonth and returnTime, and the button updates
 * compare against these to offer the record list again or a way back.
 */
package oms.mmc.fortunetelling.independent.ziwei;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.transition.Transition;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;

import com.velviria.talvavan.plugin.talvavan_database.wrapper.base.ContactWrapper;
import com.velviria.ziweibazicommon.contact.ContactManager;

import java.util.Calendar;
import java.util.List;

import oms.mmc.fortunetelling.fate.ziwei2014.library.R;
import oms.mmc.fortunetelling.independent.ziwei.adapter.BaseMingPanAdapter;
import oms.mmc.fortunetelling.independent.ziwei.adapter.LiuYueMingPanAdapter;
import oms.mmc.fortunetelling.independent.ziwei.bean.ZiWeiPersonWrap;
import oms.mmc.fortunetelling.independent.ziwei.commpent.ZiWeiBaseInfoLisntener;
import oms.mmc.fortunetelling.independent.ziwei.data.MingGongFactory;
import oms.mmc.fortunetelling.independent.ziwei.data.MingPan;
import oms.mmc.fortunetelling.independent.ziwei.data.MingPanLiuNianComponent;
import oms.mmc.fortunetelling.independent.ziwei.data.MingPanLiuRiComponent;
import oms.mmc.fortunetelling.independent.ziwei.tools.ZiWeiUserManager;
import oms.mmc.fortunetelling.independent.ziwei.util.LiuYueYunChengUtils;
import oms.mmc.fortunetelling.independent.ziwei.util.WindowTransitionManager;
import oms.mmc.fortunetelling.independent.ziwei.view.LiuyuePaidRecordDialog;
import oms.mmc.fortunetelling.independent.ziwei.view.MingPanView;
import oms.mmc.numerology.Lunar;
import oms.mmc.numerology.LunarCalendarConvert;
import oms.mmc.util.MMCUtil;

/**
 * Implements OnClickListener so the month label and the previous and next buttons share one
 * handler; those two buttons sometimes get other listeners, and the update methods put this one
 * back.
 */
public class LiuYuePanActivity extends ZiWeiBaseActionBarActivity implements View.OnClickListener {

    private ZiWeiPersonWrap personWrap;
    private MingPan mingPan;
    private Calendar currentDate;

    private FrameLayout preMonthLayout;
    private Button yunchengDayButton;

    private Button preDayButton;
    private Button nextDayButton;

    /**
     * Set when a paid record is picked and cleared by the back button; while it is set,
     * updatePaidRecordButton offers the record list only on paidMonth.
     */
    private boolean fromPaidRecord = false;
    /**
     * paidMonth and paidTime mark the month opened from a record, and updateNavButtons tests
     * returnMonth and returnTime for the back button; -1 means unset, and a returnMonth of -1
     * never equals the computed next month, which is at least 1.
     */
    private int paidMonth = -1;
    private int returnMonth = -1;
    private long paidTime = -1L;
    private long returnTime = -1L;

    private View liuriContainer;
    private View bottomLayout;
    private MingPanView mingPanView;
    private LiuYueMingPanAdapter liuYueAdapter;
    private WindowTransitionManager transitionManager;
    boolean isSharing = false;

    /**
     * The adapter reports a touched palace index; only -1 is handled here, by toggling the action
     * bar and bottom bar.
     */
    private BaseMingPanAdapter.OnTouchGongListener touchGongListener = new BaseMingPanAdapter.OnTouchGongListener() {

        @Override
        public void onGongSelected(int gongIndex) {
            if (gongIndex == -1) {
                toggleActionBar();
            }
        }
    };

    /**
     * Packs the person id and the date's year, zero-based Calendar.MONTH (so March goes in as 2)
     * and day of month as extras for the detail page started in openYunChengDetail.
     */
    public static Bundle buildArguments(String personId, Calendar date) {
        Bundle bundle = new Bundle();
        bundle.putInt("year", date.get(Calendar.YEAR));
        bundle.putInt("monthOfYear", date.get(Calendar.MONTH));
        bundle.putInt("day", date.get(Calendar.DAY_OF_MONTH));
        bundle.putString("person_id", personId);
        return bundle;
    }

    public static Bundle buildDetailArguments(boolean isGoDetail) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isGoDetail", isGoDetail);
        return bundle;
    }

    /**
     * Must run after personWrap and mingPan are set, since the adapter is built from them; it ends
     * by drawing the current month and opens the detail page at once when the intent asks for it.
     */
    public void initViews() {
        bottomLayout = findViewById(R.id.liuyue_bottom_layout);
        yunchengDayButton = findViewById(R.id.yuncheng_day_btn);
        preMonthLayout = findViewById(R.id.pre_month_fly);
        preDayButton = findViewById(R.id.pre_day_btn);
        nextDayButton = findViewById(R.id.next_day_btn);
        yunchengDayButton.setOnClickListener(this);
        preDayButton.setOnClickListener(this);
        nextDayButton.setOnClickListener(this);

        liuriContainer = findViewById(R.id.liuri_container_layout);
        mingPanView = findViewById(R.id.liuri_view);
        liuYueAdapter = new LiuYueMingPanAdapter(getActivity(), mingPanView, mingPan, personWrap.getContact());
        liuYueAdapter.setOnTouchGongListener(touchGongListener);
        Resources resource = getResources();
        liuYueAdapter.setBackground(resource.getDrawable(R.drawable.ziwei_plug_mingpan_center_bg));
        liuYueAdapter.setOverlayDrawable(resource.getDrawable(R.drawable.ziwei_plug_lingji_share_logo));
        liuYueAdapter.setCenterDrawable(resource.getDrawable(R.drawable.ziwei_plug_share_logo_qianse));
        liuYueAdapter.setDetailDrawable(resource.getDrawable(R.drawable.ziwei_plug_lingji_share_logo_small));
        liuYueAdapter.setBoardDrawable(resource.getDrawable(R.drawable.ziwei_plug_watermark_logo));
        liuYueAdapter.setTitleColor(resource.getColor(R.color.ziwei_plug_gong_name_bg_color));
        liuYueAdapter.setHighlightColor(resource.getColor(R.color.ziwei_plug_gong_line_color));
        liuYueAdapter.setShadowColor(resource.getColor(R.color.ziwei_plug_gong_sanfangsizheng_line_color));
        liuYueAdapter.setBorderColor(resource.getColor(R.color.ziwei_plug_gong_bgfocus_color));
        liuYueAdapter.setBodyColor(resource.getColor(R.color.ziwei_plug_gong_sihua_bg_color));
        liuYueAdapter.setPrimaryColor(getResources().getColor(R.color.ziwei_plug_gong_name_bg_color));
        mingPanView.setMingAdapter(liuYueAdapter);

        refreshPan();

        if (getIntent().getBooleanExtra("isGoDetail", false)) {
            openYunChengDetail();
        }
    }

    /**
     * Builds the year chart for the lunar year, the month chart from it and the day chart from
     * that month chart, and hands the last one to the adapter; if the year chart is null the page
     * is closed through onBackPressed and nothing is set.
     */
    private void refreshLiuRiComponent(Lunar lunar) {
        MingGongFactory factory = MingGongFactory.getInstance(getActivity());
        MingPanLiuNianComponent nianComp = factory.createLiuNianPan(mingPan, lunar.getLunarYear());
        if (nianComp == null) {
            getActivity().onBackPressed();
            return;
        }
        MingPanLiuRiComponent riComp = factory.createLiuRiPan(factory.createLiuYuePan(nianComp, lunar), lunar);
        liuYueAdapter.setPanComponent(riComp);
    }

    @Override
    public void onClick(View v) {
        // Previous and next move currentDate by an offset of -1 or 1 through getDateByOffset and
        // redraw.
        int id = v.getId();
        if (id == R.id.yuncheng_day_btn) {
            openYunChengDetail();
        } else if (id == R.id.pre_day_btn) {
            currentDate = LiuYueYunChengUtils.getDateByOffset(-1, currentDate);
            refreshPan();
        } else if (id == R.id.next_day_btn) {
            currentDate = LiuYueYunChengUtils.getDateByOffset(1, currentDate);
            refreshPan();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitleRes(R.string.ziwei_plug_yueli_liuyue_paipan);
        requestAds(false);

        setContentView(R.layout.ziwei_plug_liuyue_fragment);

        // 初始化排盘数据: the person the page was opened for, with its orders; an id that names no
        // stored contact gives the current contact, or the example
        ContactWrapper contact = ContactManager.getInstance().getContactById(getIntent().getStringExtra("person_id"));
        personWrap = contact == null ? ZiWeiUserManager.getPersonWrap(true) : new ZiWeiPersonWrap(contact);
        // The natal chart is built once here from the person's lunar data and gender; changing the
        // month only rebuilds the components laid over it.
        mingPan = MingGongFactory.getInstance(getActivity()).createMingPan(getActivity(), personWrap.getPersonLunar(), personWrap.getGender());
        // Offset 0 from null gives the date refreshPan first shows; the back button resets
        // currentDate to the same value.
        currentDate = LiuYueYunChengUtils.getDateByOffset(0, null);

        // initViews needs personWrap and mingPan from above; transitionManager is created only
        // after it, which works because initViews never uses it and onResume runs later.
        initViews();
        setupTransitions();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.liunian_daily_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home closes the page; the share item goes to the snapshot path in shareMingPan.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        if (item.getItemId() == R.id.ziwei_plug_liunian_share) {
            shareMingPan();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // System UI is hidden again on every resume, including the return from the detail page
        // started for result.
        transitionManager.hideSystemUi();
    }

    /**
     * Sets the next button for the lunar year and month of currentDate. After lunar year 2048 the
     * next button is hidden, the chart component is cleared and nothing else is checked; in 2048
     * itself next is hidden but the back test still runs. refreshPan calls this after
     * updatePaidRecordButton, so its settings for the previous button win.
     */
    private void updateNavButtons() {
        Lunar currentLunar = LunarCalendarConvert.toLunar(currentDate);
        int year = currentLunar.getLunarYear();
        int month = currentLunar.getLunarMonth();

        if (year > 2048) {
            preMonthLayout.setVisibility(View.VISIBLE);
            preDayButton.setVisibility(View.VISIBLE);
            nextDayButton.setVisibility(View.INVISIBLE);

            liuYueAdapter.setPanComponent(null);
            return;
        }

        if (year == 2048) {
            preMonthLayout.setVisibility(View.VISIBLE);
            preDayButton.setVisibility(View.VISIBLE);
            nextDayButton.setVisibility(View.INVISIBLE);
        } else {
            nextDayButton.setVisibility(View.VISIBLE);
        }

        Calendar calendar = Calendar.getInstance();
        // Month 12 wraps to 1; any other month just adds one, so 5 gives 6.
        int nextMonth = month < 12 ? month + 1 : 1;
        // When the month after the shown one is the month that was current when a record was
        // picked, and the clock has reached returnTime, next becomes a back button that clears the
        // record state and returns to the offset-0 date.
        if (nextMonth == returnMonth && calendar.getTimeInMillis() >= returnTime) {
            nextDayButton.setText(R.string.ziwei_plug_back_button);
            nextDayButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    fromPaidRecord = false;
                    currentDate = LiuYueYunChengUtils.getDateByOffset(0, null);
                    returnMonth = -1;
                    refreshPan();
                }
            });
        } else {
            // Otherwise the normal next label and this activity's listener are restored, which
            // undoes an earlier back button.
            nextDayButton.setText(R.string.ziwei_plug_liuri_next_month);
            nextDayButton.setOnClickListener(this);
        }
    }

    /**
     * Sets the previous button. For a date not after now, no orders hides it; otherwise it opens
     * the paid record list. The exception is after a record was picked, when the shown month is
     * not paidMonth or is earlier than paidTime: then it is the plain previous button. For a
     * future date it is always the plain previous button.
     */
    private void updatePaidRecordButton() {
        if (currentDate.getTimeInMillis() <= Calendar.getInstance().getTimeInMillis()) {
            List<String> dateList = personWrap.getLiuYueOrders();
            if (dateList.isEmpty()) {
                preDayButton.setVisibility(View.INVISIBLE);
                preMonthLayout.setVisibility(View.INVISIBLE);
            } else {
                if (fromPaidRecord) {
                    Lunar lunar = LunarCalendarConvert.toLunar(currentDate);
                    int month = lunar.getLunarMonth();
                    // Example: a record opened on lunar month 5 stores paidMonth 5; stepping to
                    // month 6 fails this test and shows the plain previous button, while month 5
                    // at or after paidTime shows the record list again.
                    if (paidMonth == month && paidTime <= currentDate.getTimeInMillis()) {
                        preMonthLayout.setVisibility(View.VISIBLE);
                        preDayButton.setVisibility(View.VISIBLE);

                        preDayButton.setText(R.string.ziwei_plug_liuri_paid_record_month);
                        // A new listener holding the order list is set on each refresh, so the
                        // dialog shows the list read here.
                        preDayButton.setOnClickListener(new ShowPaidRecordDialog(dateList));
                    } else {
                        preDayButton.setText(R.string.ziwei_plug_liuri_prev_month);
                        preMonthLayout.setVisibility(View.VISIBLE);
                        preDayButton.setVisibility(View.VISIBLE);
                        preDayButton.setOnClickListener(this);
                    }
                } else {
                    preMonthLayout.setVisibility(View.VISIBLE);
                    preDayButton.setVisibility(View.VISIBLE);

                    preDayButton.setText(R.string.ziwei_plug_liuri_paid_record_month);
                    preDayButton.setOnClickListener(new ShowPaidRecordDialog(dateList));
                }
            }
        } else {
            preDayButton.setText(R.string.ziwei_plug_liuri_prev_month);
            preDayButton.setVisibility(View.VISIBLE);
            preMonthLayout.setVisibility(View.VISIBLE);
            preDayButton.setOnClickListener(this);
        }
    }

    /**
     * Opens a fresh record dialog on each click; picking an item goes to
     * PaidRecordItemClickListener, and cancelling only re-hides the system UI.
     */
    private class ShowPaidRecordDialog implements View.OnClickListener {

        private List<String> paidRecords;

        public ShowPaidRecordDialog(List<String> paidRecords) {
            this.paidRecords = paidRecords;
        }

        @Override
        public void onClick(View v) {
            LiuyuePaidRecordDialog dialog = new LiuyuePaidRecordDialog(LiuYuePanActivity.this.getActivity());
            dialog.setRecords(paidRecords);
            dialog.setItemClickListener(new PaidRecordItemClickListener(dialog, paidRecords));
            dialog.show();
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    transitionManager.hideSystemUi();
                }
            });
        }
    }

    private class PaidRecordItemClickListener implements AdapterView.OnItemClickListener {

        LiuyuePaidRecordDialog dialog;
        private List<String> paidRecords;

        public PaidRecordItemClickListener(LiuyuePaidRecordDialog dialog, List<String> paidRecords) {
            this.dialog = dialog;
            this.paidRecords = paidRecords;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            fromPaidRecord = true;
            // Each record is read as four year characters followed by two month characters, so
            // month characters 05 give month 5; a string shorter than six characters throws from
            // substring, and non-digits throw from parseInt.
            String itemDate = paidRecords.get(position);
            String year = itemDate.substring(0, 4);
            String month = itemDate.substring(4, 6);

            // The year, the month and day 19 go to LunarCalendarConvert.toCalendar, and the result
            // is moved by offset 2; the lunar month and time of that date become paidMonth and
            // paidTime.
            Calendar liuyueDate = LunarCalendarConvert.toCalendar(Integer.parseInt(year), Integer.parseInt(month), 19);
            currentDate = LiuYueYunChengUtils.getDateByOffset(2, liuyueDate);
            paidMonth = LunarCalendarConvert.toLunar(currentDate).getLunarMonth();
            paidTime = currentDate.getTimeInMillis();
            // returnMonth is the lunar month of the offset-0 date at pick time and returnTime
            // equals paidTime, so the back button can appear once the shown month is the one
            // before returnMonth.
            returnMonth = LunarCalendarConvert.toLunar(LiuYueYunChengUtils.getDateByOffset(0, null)).getLunarMonth();
            returnTime = paidTime;
            // The dialog is closed before the redraw, and system UI is hidden again after it.
            dialog.dismiss();
            refreshPan();
            transitionManager.hideSystemUi();
        }
    }

    /**
     * Transition and its listener exist from Lollipop on, hence the target annotation.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void setupTransitions() {
        transitionManager = new WindowTransitionManager(this);
        transitionManager.applyEnterTransition(new Transition.TransitionListener() {

            @Override
            public void onTransitionStart(Transition transition) {
            }

            @Override
            public void onTransitionResume(Transition transition) {
            }

            @Override
            public void onTransitionPause(Transition transition) {
            }

            @Override
            public void onTransitionEnd(Transition transition) {
                // The listener removes itself first, so the reveal below runs only for the first
                // end event.
                transition.removeListener(this);

                // Once the window has entered, the chart and the bottom bar are revealed.
                transitionManager.showWithReveal(mingPanView).addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                    }
                });
                transitionManager.showWithReveal(bottomLayout);

            }

            @Override
            public void onTransitionCancel(Transition transition) {
            }
        });
        transitionManager.applyReturnTransition(new Transition.TransitionListener() {

            @Override
            public void onTransitionStart(Transition transition) {
                // As the return transition starts, the action bar is hidden and both views are
                // hidden with a reveal, after the listener removes itself.
                transition.removeListener(this);
                getSupportActionBar().hide();
                transitionManager.hideWithReveal(mingPanView);
                transitionManager.hideWithReveal(bottomLayout);
            }

            @Override
            public void onTransitionResume(Transition transition) {
            }

            @Override
            public void onTransitionPause(Transition transition) {
            }

            @Override
            public void onTransitionEnd(Transition transition) {
            }

            @Override
            public void onTransitionCancel(Transition transition) {
            }
        });
    }

    /**
     * Called when the adapter reports index -1; the bottom bar follows the action bar, so both are
     * shown or hidden together.
     */
    private void toggleActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar.isShowing()) {
            actionBar.hide();
            transitionManager.hideWithReveal(bottomLayout);
        } else {
            actionBar.show();
            transitionManager.showWithReveal(bottomLayout);
        }
    }

    /**
     * The single redraw path for every change of currentDate.
     */
    private void refreshPan() {
        Lunar lunar = LunarCalendarConvert.toLunar(currentDate);
        String text = new StringBuilder()
                .append(lunar.getLunarYear()).append("年")
                .append(getString(R.string.ziwei_plug_liuyue_yuncheng, lunar.getLunarMonth() > 12 ? lunar.getLunarMonth() - 12 : lunar.getLunarMonth()))
                .toString();
        yunchengDayButton.setText(text);

        // The previous button is set first, then updateNavButtons may override it for 2048 and
        // later, and the chart components are rebuilt last.
        updatePaidRecordButton();
        updateNavButtons();
        refreshLiuRiComponent(lunar);
    }

    private void openYunChengDetail() {
        // The detail page gets this intent's original isGoDetail flag plus the person id and
        // currentDate; the flag is cleared on this intent afterwards, so later reads return false.
        Bundle bundle = buildDetailArguments(getIntent().getBooleanExtra("isGoDetail", false));
        Intent intent = new Intent(this, LiuYueYunChengActivity.class);
        intent.putExtras(bundle);
        intent.putExtras(buildArguments(personWrap.getContactId(), currentDate));
        startActivityForResult(intent, 1);
        getIntent().putExtra("isGoDetail", false);
    }

    private void shareMingPan() {
        // isSharing stops a second share while one is running; it is cleared on the worker thread
        // only after the snapshot has been shared.
        if (isSharing) {
            return;
        }
        isSharing = true;
        // A new MediaPlayer plays the share sound on each share.
        MediaPlayer mMediaPlayer = MediaPlayer.create(getActivity(), R.raw.ziwei_plug_share);
        mMediaPlayer.start();

        // Detail text is hidden while the container is drawn into an RGB_565 bitmap on the UI
        // thread and shown again right after.
        liuYueAdapter.setHideDetailText(true);
        Toast.makeText(getActivity(), R.string.ziwei_plug_app_share_tips, Toast.LENGTH_SHORT).show();
        // The container must already have a non-zero size, because createBitmap rejects a zero
        // width or height.
        final Bitmap shot = Bitmap.createBitmap(liuriContainer.getWidth(), liuriContainer.getHeight(), Bitmap.Config.RGB_565);
        liuriContainer.draw(new Canvas(shot));
        liuYueAdapter.setHideDetailText(false);
        // The share text is chosen and the share is sent off the UI thread; the cast below needs
        // the application to implement ZiWeiBaseInfoLisntener.
        new Thread(new Runnable() {

            @Override
            public void run() {
                String title = getString(R.string.ziwei_plug_app_share_title);
                String washthree = "";
                // When the info is ready, the share text carries the Google Play URL; otherwise it
                // carries the QQ app URL.
                if (((ZiWeiBaseInfoLisntener) getApplication()).isInfoReady()) {
                    washthree = getString(R.string.ziwei_plug_app_mingpan_share_text, MMCUtil.getGooglePlayUrl(getApplication()));
                } else {
                    washthree = getString(R.string.ziwei_plug_app_mingpan_share_text, MMCUtil.getQqAppUrl(getApplication()));
                }

                // Compresses the snapshot as JPEG at quality 90 for the share.
                MMCUtil.shareBitmap(getActivity(), shot, Bitmap.CompressFormat.JPEG, 90, title, title, washthree);

                isSharing = false;
            }
        }).start();
    }
}
