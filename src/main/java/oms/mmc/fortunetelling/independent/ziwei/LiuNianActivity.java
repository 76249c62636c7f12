/*
 * Shows one person's yearly chart on a MingPanView and lets the user step through years, jump to
 * this or next year, share a screenshot, and open that year's detail page or a pay dialog.
 * onCreate runs initData, which reads the intent, loads the person, builds the base chart and the
 * pay dialog; it then runs initViews, which binds the adapter and calls showYear. showYear updates
 * the navigation buttons, runs refreshYear and hands the adapter the chart component for that
 * year. refreshYear only navigates or asks for payment when needRefresh is set, and clears it
 * afterwards. On payment success the contacts are fetched again and the detail page opens.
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
import android.os.Bundle;
import android.transition.Transition;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;

import com.velviria.fengshui.lib_base.manager.YearControlHelper;
import com.velviria.talvavan.plugin.talvavan_database.wrapper.base.ContactWrapper;
import com.velviria.ziweibazicommon.contact.ContactManager;
import com.velviria.ziweibazicommon.contact.ContactRepository;

import java.util.Calendar;
import java.util.List;

import kotlin.Unit;

import oms.mmc.fortunetelling.fate.ziwei2014.library.R;
import oms.mmc.fortunetelling.independent.ziwei.adapter.BaseMingPanAdapter;
import oms.mmc.fortunetelling.independent.ziwei.adapter.LiuNianMingPanAdapter;
import oms.mmc.fortunetelling.independent.ziwei.bean.ZiWeiPersonWrap;
import oms.mmc.fortunetelling.independent.ziwei.commpent.ZiWeiBaseInfoLisntener;
import oms.mmc.fortunetelling.independent.ziwei.data.MingGongFactory;
import oms.mmc.fortunetelling.independent.ziwei.data.MingPan;
import oms.mmc.fortunetelling.independent.ziwei.data.MingPanLiuNianComponent;
import oms.mmc.fortunetelling.independent.ziwei.pay.UnlockManager;
import oms.mmc.fortunetelling.independent.ziwei.pay.ZiWeiIPayCallback;
import oms.mmc.fortunetelling.independent.ziwei.pay.ZiWeiPayManager;
import oms.mmc.fortunetelling.independent.ziwei.pay.dialog.ZiweiYearPayDialog;
import oms.mmc.fortunetelling.independent.ziwei.tools.ZiWeiUserManager;
import oms.mmc.fortunetelling.independent.ziwei.util.WindowTransitionManager;
import oms.mmc.fortunetelling.independent.ziwei.view.MingPanView;
import oms.mmc.util.MMCUtil;
import oms.mmc.widget.NewController;

/**
 * Handles clicks on the three year buttons, and receives pay results because initPayDialog
 * registers it on payManager.
 */
public class LiuNianActivity extends ZiWeiBaseActionBarActivity implements View.OnClickListener, ZiWeiIPayCallback {
    private MingPanView mingPanView;

    /**
     * Base chart built once from the person's lunar birth data and gender; showYear derives each
     * year's component from it.
     */
    private MingPan mingPan;

    private LiuNianMingPanAdapter adapter;

    private ZiWeiPersonWrap personWrap;

    /**
     * Read from the "person_id" extra and looked up as a contact id; createArgs stores its
     * personJson argument under that key.
     */
    private String personId;

    //the year shown on the chart; it starts from the key_to_liunina_year value, or the current year when that value is -1,
    //and changes with the pre_year_btn / next_year_btn buttons and the year menu items
    private int currentYear;

    private ZiWeiPayManager payManager;

    private WindowTransitionManager transitionManager;

    private View buttonLayout;
    private View containerLayout;
    private Button yunchengYearBtn;
    private View preYearBtn;
    private View nextYearBtn;
    private View preYearFly;
    private ZiWeiBaseInfoLisntener baseInfoListener;
    /**
     * Created in initPayDialog; onActivityResult forwards every result to it.
     */
    ZiweiYearPayDialog yearPayDialog;
    /**
     * Set by the yuncheng button, the two year menu items and the isGoDetail extra; refreshYear
     * acts on it once and clears it, so a later plain showYear only relabels the button.
     */
    boolean needRefresh = false;

    /**
     * Index -1 toggles the chrome: if the action bar is showing, the bar and buttons hide;
     * otherwise both come back. Any palace index hides both.
     */
    private BaseMingPanAdapter.OnTouchGongListener touchGongListener = new BaseMingPanAdapter.OnTouchGongListener() {
        @Override
        public void onGongSelected(int gongIndex) {
            final ActionBar actionBar = getSupportActionBar();
            if (gongIndex == -1) {
                if (actionBar.isShowing()) {
                    transitionManager.hideWithReveal(buttonLayout);
                    actionBar.hide();
                } else {
                    // The system bars are hidden again before the action bar and buttons are
                    // revealed.
                    transitionManager.hideSystemUi();
                    transitionManager.showWithReveal(buttonLayout);
                    actionBar.show();
                }
            } else {
                transitionManager.hideWithReveal(buttonLayout);
                actionBar.hide();
            }
        }
    };

    private void initData(Bundle savedInstanceState) {
        //get data from intent
        Bundle bundle = getIntent().getExtras();
        personId = bundle.getString("person_id");
        // -1 is the default when no year is passed, and also the value a caller can pass to mean
        // "use the YearControlHelper year".
        currentYear = bundle.getInt("key_to_liunina_year", -1);
        if (currentYear == -1) {
            currentYear = YearControlHelper.getInstance().getYear();
        }
        personWrap = loadPersonWrap();
        payManager = new ZiWeiPayManager();

        // Must follow loadPersonWrap, because it reads the lunar date and gender from personWrap.
        mingPan = MingGongFactory.getInstance(getActivity()).createMingPan(getActivity(), personWrap.getPersonLunar(), personWrap.getGender());

        // Needs both personWrap and payManager, which are set above.
        initPayDialog();
    }

    /**
     * The person the page was opened for, with its orders; an id that names no stored contact
     * (the example's) gives the current contact, or the example.
     */
    private ZiWeiPersonWrap loadPersonWrap() {
        ContactWrapper contact = ContactManager.getInstance().getContactById(personId);
        return contact == null ? ZiWeiUserManager.getPersonWrap(true) : new ZiWeiPersonWrap(contact);
    }

    /**
     * Hides the previous-year controls once the nominal age in currentYear is 1 or less, so
     * stepping back stops at the birth year. The next button is always shown.
     */
    private void updateNavButtons() {
        if (MingGongFactory.getNominalAge(personWrap.getPersonLunar(),
                currentYear) <= 1) {
            preYearFly.setVisibility(View.INVISIBLE);
            preYearBtn.setVisibility(View.INVISIBLE);
        } else {
            preYearFly.setVisibility(View.VISIBLE);
            preYearBtn.setVisibility(View.VISIBLE);
        }
        nextYearBtn.setVisibility(View.VISIBLE);

    }

    public static Bundle createArgs(String personJson, int year) {
        Bundle bundle = new Bundle();
        bundle.putString("person_id", personJson);
        bundle.putInt("key_to_liunina_year", year);
        return bundle;
    }


    /**
     * The flag is read in onCreate to open the detail or pay flow right after launch.
     */
    public static Bundle createGoDetailArgs(boolean isGoDetail) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isGoDetail", isGoDetail);
        return bundle;
    }

    /**
     * Opens the 2015 detail page and marks "2015_liunian" as seen in NewController; open2016Detail
     * marks nothing.
     */
    private void open2015Detail(int showYear) {
        final Bundle bundle = LiuNianDetailActivity2015.createArguments(personWrap.getContactId(), showYear);
        Intent intent = new Intent(this, LiuNianDetailActivity2015.class);
        intent.putExtras(bundle);
        startActivity(intent);
        NewController.markSeen(getActivity(), "2015_liunian");
    }

    private void open2016Detail(int showYear) {
        final Bundle bundle = LiuNianDetailActivity2016.buildArguments(personWrap.getContactId(), showYear);
        Intent intent = new Intent(this, LiuNianDetailActivity2016.class);
        intent.putExtras(bundle);
        startActivity(intent);

    }

    private void openDetail(int showYear) {
        final Bundle bundle = LiuNianDetailActivity.createArguments(personWrap.getContactId(), showYear);
        Intent intent = new Intent(this, LiuNianDetailActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
        // The seen key is built from the year, e.g. 2014 gives "2014_liunian".
        NewController.markSeen(getActivity(), showYear+"_liunian");
    }

    private void initPayDialog() {
        yearPayDialog = new ZiweiYearPayDialog(this, personWrap);
        payManager.setCallback(this);
        yearPayDialog.setPayManager(payManager);


    }

    /**
     * Runs after a payment, once the records have been fetched. It reloads personWrap so the new
     * order counts, then picks the page by year: 2014 opens openDetail, 2015 the 2015 page, 2016
     * and later the 2016 page, and any other year opens nothing. It returns null to satisfy the
     * Kotlin Unit callback.
     */
    private Unit onContactsLoaded(List contacts) {

        personWrap = loadPersonWrap();

        if (currentYear == 2014) {
            openDetail(currentYear);
        } else if (currentYear == 2015) {
            open2015Detail(currentYear);
        } else if (currentYear >= 2016) {
            open2016Detail(currentYear);
        }
        return null;
    }

    private void initAdsAndTitle() {
        requestAds(false);
        setTitleRes(R.string.ziwei_plug_liunian_title);

    }

    /**
     * The enter transition reveals the chart and buttons when it ends. The return transition hides
     * the action bar and both views when it starts. Each listener removes itself so it fires only
     * once.
     */
    @TargetApi(21)
    private void setupTransitions() {
        transitionManager = new WindowTransitionManager(this);
        transitionManager.applyEnterTransition(new Transition.TransitionListener() {
            @Override
            public void onTransitionCancel(Transition transition) {

            }

            @Override
            public void onTransitionEnd(Transition transition) {
                transition.removeListener(this);
                transitionManager.showWithReveal(mingPanView)
                        .addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);

                            }
                        });
                transitionManager.showWithReveal(buttonLayout);
            }

            @Override
            public void onTransitionPause(Transition transition) {

            }

            @Override
            public void onTransitionResume(Transition transition) {

            }

            @Override
            public void onTransitionStart(Transition transition) {

            }
        });
        transitionManager.applyReturnTransition(new Transition.TransitionListener() {
            @Override
            public void onTransitionCancel(Transition transition) {

            }

            @Override
            public void onTransitionEnd(Transition transition) {

            }

            @Override
            public void onTransitionPause(Transition transition) {

            }

            @Override
            public void onTransitionResume(Transition transition) {

            }

            @Override
            public void onTransitionStart(Transition transition) {
                transition.removeListener(this);

                ActionBar actionBar = LiuNianActivity.this.getSupportActionBar();
                actionBar.hide();
                transitionManager.hideWithReveal(mingPanView);
                transitionManager.hideWithReveal(buttonLayout);
            }
        });
    }

    private void shareMingPan() {
        MediaPlayer.create(getActivity(), R.raw.ziwei_plug_share).start();
        // The detail text is hidden while the view is drawn into the bitmap on the UI thread, so
        // the shared image leaves it out, and restored right after.
        adapter.setHideDetailText(true);
        getSupportActionBar().hide();
        Toast.makeText(getActivity(), R.string.ziwei_plug_app_share_tips, Toast.LENGTH_SHORT).show();
        // The bitmap matches the container's current size; RGB_565 stores no alpha, at two bytes
        // per pixel.
        final Bitmap shot = Bitmap.createBitmap(containerLayout.getWidth(), containerLayout.getHeight(), Bitmap.Config.RGB_565);
        containerLayout.draw(new Canvas(shot));
        adapter.setHideDetailText(false);
        // The compression runs off the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String title = getString(R.string.ziwei_plug_app_share_title);
                final String text;
                // isInfoReady decides which of the two MMCUtil store links goes into the share
                // text.
                if (baseInfoListener.isInfoReady()) {
                    text = getString(R.string.ziwei_plug_app_mingpan_share_text,
                            MMCUtil.getGooglePlayUrl(getApplication()));
                } else {
                    text = getString(R.string.ziwei_plug_app_mingpan_share_text, MMCUtil.getQqAppUrl(getApplication()));
                }
                // The image is shared as a JPEG at quality 95, and the title fills both title
                // arguments.
                MMCUtil.shareBitmap(getActivity(), shot,
                        Bitmap.CompressFormat.JPEG, 95, title, title, text);
            }
        }).start();
    }


    /**
     * The parameter shadows the field. updateNavButtons and refreshYear read the field, and only
     * createLiuNianPan uses the parameter; every caller passes the field, so both agree.
     */
    private void showYear(int currentYear) {
        updateNavButtons();
        refreshYear();
        MingPanLiuNianComponent liuNianPan = MingGongFactory.getInstance(getActivity()).createLiuNianPan(mingPan, currentYear);
        adapter.setPanComponent(liuNianPan);
    }

    @TargetApi(21)
    private void showPayDialog() {

        // The dialog offers years from the one on screen. Its dismiss listener hides the system UI
        // again once it closes.
        yearPayDialog.setStartYear(currentYear);
        yearPayDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                transitionManager.hideSystemUi();
            }
        });
        yearPayDialog.show();
    }

    public void initViews() {

        buttonLayout = findViewById(R.id.liunian_button_layout);
        containerLayout = findViewById(R.id.liunian_container_layout);
        mingPanView = findViewById(R.id.liunian_view);

        adapter = new LiuNianMingPanAdapter(getActivity(), mingPanView, mingPan, personWrap.getContact());

        adapter.setOnTouchGongListener(touchGongListener);

        Resources resources = getResources();
        adapter.setCenterDrawable(resources.getDrawable(R.drawable.ziwei_plug_share_logo_qianse));
        adapter.setOverlayDrawable(resources.getDrawable(R.drawable.ziwei_plug_lingji_share_logo));
        adapter.setBoardDrawable(resources.getDrawable(R.drawable.ziwei_plug_watermark_logo));
        adapter.setBackground(resources.getDrawable(R.drawable.ziwei_plug_mingpan_center_bg));
        int gongNameBgColor = resources.getColor(R.color.ziwei_plug_gong_name_bg_color);
        adapter.setTitleColor(gongNameBgColor);
        adapter.setHighlightColor(getResources().getColor(R.color.ziwei_plug_gong_line_color));
        adapter.setShadowColor(getResources().getColor(R.color.ziwei_plug_gong_sanfangsizheng_line_color));
        adapter.setBorderColor(getResources().getColor(R.color.ziwei_plug_gong_bgfocus_color));
        adapter.setBodyColor(getResources().getColor(R.color.ziwei_plug_gong_sihua_bg_color));
        adapter.setPrimaryColor(getResources().getColor(R.color.ziwei_plug_gong_name_bg_color));


        mingPanView.setMingAdapter(adapter);
        //year navigation buttons
        preYearFly = findViewById(R.id.pre_year_fly);
        preYearBtn = findViewById(R.id.pre_year_btn);

        preYearBtn.setOnClickListener(this);
        nextYearBtn = findViewById(R.id.next_year_btn);
        nextYearBtn.setOnClickListener(this);

        yunchengYearBtn = findViewById(R.id.yuncheng_year_btn);
        yunchengYearBtn.setOnClickListener(this);

        showYear(currentYear);
    }

    /**
     * Unlocked year: with needRefresh it opens a detail page (2013 and 2014 go to openDetail, 2015
     * to the 2015 page, every other year to the 2016 page), and the label uses the yuncheng
     * string. Locked year with needRefresh: before 2017 it hides the buttons and shows a toast;
     * from 2017 on it opens the pay dialog. For example, a locked 2016 tap gives the toast and a
     * locked 2020 tap gives the dialog.
     */
    public void refreshYear() {
        if (UnlockManager.get().canAccessYear(personWrap.getContact(), currentYear)) {
            if (needRefresh) {
                if (currentYear == 2014 || currentYear == 2013) {
                    openDetail(currentYear);
                } else if (currentYear == 2015) {
                    open2015Detail(currentYear);
                } else {
                   open2016Detail(currentYear);
                }
                needRefresh = false;
            }
            yunchengYearBtn.setText(getString(R.string.ziwei_plug_liunian_year_yuncheng, currentYear));
        } else {
            if (needRefresh) {
                if (currentYear < 2017) {
                    transitionManager.hideWithReveal(buttonLayout);
                    yunchengYearBtn.setText(getString(R.string.ziwei_plug_liunian_years, currentYear));
                    Toast.makeText(this, R.string.text_liunian_tip1, Toast.LENGTH_SHORT).show();
                } else {
                    showPayDialog();
                }
                needRefresh = false;
            } else {
                // Without needRefresh, a locked year is labelled by comparing it with the device
                // calendar year, not the YearControlHelper year.
                if (currentYear < Calendar.getInstance().get(Calendar.YEAR)) {
                    yunchengYearBtn.setText(getString(R.string.ziwei_plug_liunian_years, currentYear));

                } else {
                    yunchengYearBtn.setText(getString(R.string.ziwei_plug_liunian_year_yuncheng, currentYear));
                }
            }
        }

    }

    @Override
    public void onPaySuccess(String orderId) {

        // A payment callback that arrives while the page is closing does nothing.
        if (isFinishing()) {
            return;
        }

        // The records are fetched again so that onContactsLoaded sees the paid order before it
        // opens the detail page.
        ContactRepository.fetchRecords(contacts -> onContactsLoaded(contacts));
    }

    @Override
    public void onPayFailure() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (yearPayDialog != null) {
            yearPayDialog.onActivityResult(requestCode, resultCode, data);
        }

        // A result of 1 for request code 1 closes this page as well.
        if (requestCode == 1 && resultCode == 1) {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.pre_year_btn) {
            // Stepping back is bounded only by updateNavButtons hiding this button at nominal age
            // 1 or less.
            currentYear--;
            showYear(currentYear);
        } else if (id == R.id.next_year_btn) {
            currentYear++;
            showYear(currentYear);
        } else if (id == R.id.yuncheng_year_btn) {
            // Setting the flag makes refreshYear open the detail page or the pay flow instead of
            // only relabelling the button.
            needRefresh = true;
            refreshYear();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initAdsAndTitle();
        setContentView(R.layout.ziwei_plug_liunian_layout);
        // The application object must implement ZiWeiBaseInfoLisntener, or this cast throws
        // ClassCastException.
        baseInfoListener = (ZiWeiBaseInfoLisntener) getApplication();
        // initData must run before initViews, because the adapter needs mingPan and personWrap.
        initData(savedInstanceState);
        initViews();
        // With isGoDetail set, the chart is shown a second time with needRefresh on, which jumps
        // straight to the detail page or the pay flow. That runs once the views are attached, when
        // setupTransitions below has run, as the reveal of a locked year needs both.
        if (getIntent().getBooleanExtra("isGoDetail", false)) {
            needRefresh = true;
            buttonLayout.post(() -> showYear(currentYear));
        }
        setupTransitions();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.liunianpan_menu, menu);

        MenuItem thisYearItem = menu.findItem(R.id.ziwei_plug_liunian_this_year);
        MenuItem nextYearItem = menu.findItem(R.id.ziwei_plug_liunian_next_year);

        // Both titles use the same format string, with the YearControlHelper year Y and Y+1.
        String thisYear = getString(R.string.ziwei_plug_liunian_2014_item, YearControlHelper.getInstance().getYear());
        String nextYear = getString(R.string.ziwei_plug_liunian_2014_item, YearControlHelper.getInstance().getYear() + 1);

        thisYearItem.setTitle(thisYear);
        nextYearItem.setTitle(nextYear);
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        transitionManager.hideSystemUi();
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.ziwei_plug_liunian_share) {
            shareMingPan();
            return true;
        } else if (id == R.id.ziwei_plug_liunian_this_year) {
            needRefresh = true;
            // The menu jump sets needRefresh, so showYear goes straight on to the detail page or
            // the pay flow for that year.
            currentYear = YearControlHelper.getInstance().getYear();
            showYear(currentYear);
            return true;
        } else if (id == R.id.ziwei_plug_liunian_next_year) {
            needRefresh = true;
            currentYear = YearControlHelper.getInstance().getYear()+1;
            showYear(currentYear);
            return true;

        } else if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        // Items not handled here fall through to the base class after the system UI is hidden
        // again.
        transitionManager.hideSystemUi();
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every return to the page hides the system UI again.
        transitionManager.hideSystemUi();
    }

}
