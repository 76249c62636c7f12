/*
 * Shows one person's chart analysis as swipeable pages, one per action bar tab. onCreate reads the
 * intent extras, sets up the pay manager, loads the person and their MingPan, then builds the
 * pager and the tabs. TabsChangeListener and the adapter's onPageSelected keep the selected tab
 * and the current page in step. Page fragments live in a static map keyed by position, so every
 * instance of this activity shares it; the map is cleared on back, on destroy and on refresh. A
 * successful payment reloads the person and rebuilds all pages, and sharing captures the window as
 * a bitmap and sends it from a worker thread.
 */
package oms.mmc.fortunetelling.independent.ziwei;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.velviria.ziweibazicommon.contact.ContactRepository;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import oms.mmc.fortunetelling.fate.ziwei2014.library.R;
import oms.mmc.fortunetelling.independent.ziwei.commpent.ZiWeiBaseInfoLisntener;
import oms.mmc.fortunetelling.independent.ziwei.data.MingGongFactory;
import oms.mmc.fortunetelling.independent.ziwei.data.MingPan;
import oms.mmc.fortunetelling.independent.ziwei.fragment.AnalysisDaShiFragment;
import oms.mmc.fortunetelling.independent.ziwei.fragment.GuideFragment;
import oms.mmc.fortunetelling.independent.ziwei.fragment.MingPanAnalysisFragment;
import oms.mmc.fortunetelling.independent.ziwei.pay.UnlockManager;
import oms.mmc.fortunetelling.independent.ziwei.provider.BaseZiWeiPayVersionManager;
import oms.mmc.fortunetelling.independent.ziwei.provider.Person;
import oms.mmc.fortunetelling.independent.ziwei.provider.PersonProvider;
import oms.mmc.fortunetelling.independent.ziwei.util.PingJiaConfig;
import oms.mmc.fortunetelling.independent.ziwei.view.FolatBtnTask;
import oms.mmc.fortunetelling.independent.ziwei.view.PingJiaDialog;
import oms.mmc.util.MMCUtil;

public class MingPanAnalysisDetailActivity extends ZiWeiBaseActionBarActivity implements
        BaseZiWeiPayVersionManager.OnPayCallback {

    private MingpanAnalysisPagerAdapter pagerAdapter;
    private BaseZiWeiPayVersionManager payVersionManager;
    private MingPan mingPan;
    private String personId;
    private Person person;
    public ViewPager viewPager;
    public Future<?> backgroundTask;
    /**
     * onResume runs its rating check only while the pager shows this page index.
     */
    private int defaultTab = 1;
    public String[] resultTitles;
    /**
     * A single thread runs tasks from submitTask one at a time, in order. backgroundTask keeps
     * only the latest future, and that is the one onDestroy cancels.
     */
    public ExecutorService executor = Executors.newSingleThreadExecutor();

    static final int[] gongIndexes = new int[]{
            0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12
    };

    /**
     * Returns the slot in gongIndexes that holds position. The table is the identity for 0–12, so
     * those values map to themselves, and anything else (13, -1) falls through unchanged; the
     * result always equals position.
     */
    static int indexOfPosition(int position) {
        for (int i = 0; i < gongIndexes.length; i++) {
            if (gongIndexes[i] == position) {
                return i;
            }
        }
        return position;
    }

    /**
     * Both lists are filled by loadPayTips in the same order: hunyin, shiyue, caiyun, jiankang,
     * dashi. Index 4 is therefore the dashi entry.
     */
    public List<String[]> tipTitles = new ArrayList<>();
    private List<String[]> tipContents = new ArrayList<>();

    /**
     * The map is static, so entries outlive the activity instance until something clears it. Keys
     * are String.valueOf of the pager position, and they do not depend on the fragment class.
     */
    private static Map<String, Fragment> fragmentCache = new HashMap<>();

    private boolean sharing = false;

    /**
     * This reads "personid" from the extras and overwrites any id restored from saved state. If no
     * person matches, it calls finish and leaves mingPan untouched, so callers must check person
     * before using it.
     */
    private void loadPersonAndMingPan() {
        personId = getIntent().getExtras().getString("personid");
        person = PersonProvider.getPerson(this, personId);
        if (person == null) {
            finish();
            return;
        }

        mingPan = MingGongFactory.getInstance(getActivity())
                .createMingPan(getActivity(), person.getLunar(), person.getGender());
    }

    private void initPayManager(Bundle savedInstanceState) {
        payVersionManager = (BaseZiWeiPayVersionManager) getVersionHelper().createManager(getActivity(), "ziwei_pay_version_helper");
        payVersionManager.onCreate(savedInstanceState);
        payVersionManager.setPayCallback(new BaseZiWeiPayVersionManager.OnPayCallback() {
            @Override
            public void onPaySuccess(String productCode) {
                // The person is reloaded and the pages refreshed only from inside the
                // contact-records callback. The lambda returns null because the callback has to
                // produce a value.
                ContactRepository.fetchRecords(contacts -> {
                    reloadPerson(MingPanAnalysisDetailActivity.this);
                    refreshPage();
                    return null;
                });
            }

            @Override
            public void onPayCancel() {
            }

            @Override
            public void onPayError() {

            }
        });
    }

    /**
     * Five arrays go into each list, and their order fixes the indexes that getTipTitle and
     * getTipContent use.
     */
    private void loadPayTips() {
        Resources resources = getResources();
        tipTitles.add(resources.getStringArray(R.array.ziwei_pay_tips_hunyin));
        tipTitles.add(resources.getStringArray(R.array.ziwei_pay_tips_shiyue));
        tipTitles.add(resources.getStringArray(R.array.ziwei_pay_tips_caiyun));
        tipTitles.add(resources.getStringArray(R.array.ziwei_pay_tips_jiankang));
        tipTitles.add(resources.getStringArray(R.array.ziwei_pay_tip_dashi));

        tipContents.add(resources.getStringArray(R.array.ziwei_pay_content_hunyin));
        tipContents.add(resources.getStringArray(R.array.ziwei_pay_content_shiyue));
        tipContents.add(resources.getStringArray(R.array.ziwei_pay_content_caiyun));
        tipContents.add(resources.getStringArray(R.array.ziwei_pay_content_jiankang));
        tipContents.add(resources.getStringArray(R.array.ziwei_pay_content_dashi));
    }

    @Override
    public void onPaySuccess(String productCode) {
        // When the activity itself is the callback, it only rebuilds pages and does not reload the
        // person first.
        refreshPage();
    }

    @Override
    public void onPayCancel() {

    }

    @Override
    public void onPayError() {

    }

    /**
     * Pages come from the tabs list that addTab fills. getItem reuses the shared fragment cache,
     * and getItemPosition makes every notifyDataSetChanged recreate every page.
     */
    class MingpanAnalysisPagerAdapter extends FragmentStatePagerAdapter implements ViewPager.OnPageChangeListener {

        ArrayList<TabInfo> tabs = new ArrayList<>();
        private Person person;
        private AppCompatActivity activity;
        boolean ready = true;

        private PingJiaDialog dialog;

        public MingpanAnalysisPagerAdapter(AppCompatActivity activity, Person person,
                                           FragmentManager fm) {
            super(fm);
            this.activity = activity;
            this.person = person;
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public Fragment getItem(int position) {
            // Position 3 looks up key "3". A cached fragment is returned whatever tab now sits at
            // that position.
            Fragment fm = fragmentCache.get(String.valueOf(position));
            if (fm == null) {
                TabInfo tabInfo = tabs.get(position);
                // A new fragment is built by class name with the argument bundle given to addTab,
                // then cached under its position.
                fm = Fragment.instantiate(activity, tabInfo.fragmentClass.getName(), tabInfo.arguments);
                fragmentCache.put(String.valueOf(position), fm);
            }
            return fm;
        }

        @Override
        public int getCount() {
            return tabs.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE tells the pager that no existing page is still valid. After
            // refreshPage clears the cache, every page is rebuilt with fresh data.
            return POSITION_NONE;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            // This callback fires repeatedly during a drag, so notifyFragmentPage runs many times
            // per swipe. Through getItem it may create and cache a fragment for the given
            // position.
            notifyFragmentPage(position);
        }

        /**
         * Work is dispatched by fragment type, and the raw page index is passed on. Fragments not
         * yet added to the activity are skipped, so they get no notice.
         */
        private void notifyFragmentPage(int page) {
            Fragment fragment = getItem(page);
            if (fragment != null && fragment instanceof MingPanAnalysisFragment) {
                if (fragment.isAdded()) {
                    MingPanAnalysisFragment mpFragment = (MingPanAnalysisFragment) fragment;
                    mpFragment.notifyPage(page);
                }
            } else if (fragment != null && fragment instanceof AnalysisDaShiFragment) {
                if (fragment.isAdded()) {
                    AnalysisDaShiFragment adFragment = (AnalysisDaShiFragment) fragment;
                    adFragment.setCurrentIndex(page);
                }
            }

        }

        /**
         * The reference is set to null after dismissing, so a second call does nothing.
         */
        public void dismissDialog() {
            if (dialog != null) {
                dialog.dismiss();
                dialog = null;
            }

        }

        @Override
        public void onPageSelected(int position) {
            ActionBar actionBar = activity.getSupportActionBar();
            // Selecting the tab fires TabsChangeListener, which sets the pager to the same
            // position, so page and tab stay aligned whichever one the user moved.
            actionBar.selectTab(actionBar.getTabAt(position));
        }

        public void addTab(Class<?> fragmentClass, Bundle args, String tag) {
            TabInfo info = new TabInfo(fragmentClass, args, tag);
            tabs.add(info);
            // Each call appends one page and notifies the pager at once, so the page count grows
            // during setupTabs.
            notifyDataSetChanged();
        }

        public void setPerson(Person person) {
            this.person = person;
            notifyDataSetChanged();
        }

        final class TabInfo {

            private final Class<?> fragmentClass;
            private final Bundle arguments;
            private final String tag;

            public TabInfo(Class<?> fragmentClass, Bundle arguments, String tag) {
                this.fragmentClass = fragmentClass;
                this.arguments = arguments;
                this.tag = tag;
            }
        }

    }

    class TabsChangeListener implements ActionBar.TabListener {

        @Override
        public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
            // The tab position is used directly as the pager index.
            int p = tab.getPosition();
            viewPager.setCurrentItem(p);

            // Once the user has rated the app, tab visits are no longer recorded. Tab 0 is
            // recorded as a marriage visit and every other tab as a normal one.
            if (PingJiaConfig.isHaoPing(getActivity())) {
                return;
            }
            if (p == 0) {
                PingJiaConfig.setHunYinEntered(getActivity());
            } else {
                PingJiaConfig.setNormalEntered(getActivity());
            }


        }

        @Override
        public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
        }

        @Override
        public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The pay manager needs the result coming back from its payment screen to finish a
        // purchase.
        payVersionManager.onPayResult(requestCode, resultCode, data);
    }

    /**
     * One tab is added for each entry of the gong position array, titled from the menu array at
     * the same index, so the menu array must be at least as long. Gong values other than 12 and 13
     * get an analysis page, 12 gets the da shi page, and 13 gets a tab but no page. Because pages
     * are appended in order, tab i matches page i only while every earlier gong value added a
     * page.
     */
    private void setupTabs() {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
        Resources resources = getResources();
        int[] gongIndexs = resources.getIntArray(R.array.ziwei_plug_mingpan_menu_gong_position);
        String[] menuArray = resources.getStringArray(R.array.ziwei_plug_mingpan_menu_analysis);
        TabsChangeListener tabListener = new TabsChangeListener();
        for (int i = 0; i < gongIndexs.length; i++) {
            int index = indexOfPosition(i);
            int gongIndex = gongIndexs[index];
            ActionBar.Tab tab = actionBar.newTab().setText(menuArray[index]).setTabListener(tabListener);
            actionBar.addTab(tab);

            // 12 is the da shi page; 13 gets no page
            if (gongIndex != 12 && gongIndex != 13) {
                Bundle bundle = MingPanAnalysisFragment.newArguments(personId, gongIndex, "");
                pagerAdapter.addTab(MingPanAnalysisFragment.class, bundle, makeFragmentTag(viewPager.getId(), i));
            } else if (gongIndex == 12 && fragmentCache.get(String.valueOf(12)) == null) {
                Bundle bundle = AnalysisDaShiFragment.createArguments(personId, "", true);
                pagerAdapter.addTab(AnalysisDaShiFragment.class, bundle, makeFragmentTag(viewPager.getId(), i));
            }
        }

    }

    /**
     * For example, view id 100 and id 2 give "android:switcher:100:2".
     */
    private static String makeFragmentTag(int viewId, long id) {
        return "android:switcher:" + viewId + ":" + id;
    }

    private void showGuide() {
        GuideFragment.showGuide(getActivity(), getSupportFragmentManager(), "mingpan_analysis_setup2.0.6", GuideFragment.firstGroupItems, false);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The cache is cleared after the back handling, so the next instance builds its fragments
        // again.
        fragmentCache.clear();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // The id is restored before super.onCreate so that getPerson below can use it. On a
            // fresh start personId is still null here.
            personId = savedInstanceState.getString("mPersonId");
        }
        super.onCreate(savedInstanceState);
        Bundle args = getIntent().getExtras();
        boolean isflg = args.getBoolean("isflg");
        if (isflg) {
            // The window flags are set before setContentView so the layout is inflated full
            // screen.
            getWindow().getAttributes().flags = WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        }
        int position = args.getInt("position");
        setContentView(R.layout.ziwei_plug_activity_liunian_detail);

        pagerAdapter = new MingpanAnalysisPagerAdapter(this, getPerson(), getSupportFragmentManager());
        resultTitles = getResources().getStringArray(R.array.ziwei_plug_result_title);

        // The pay manager and adapter are created before the person check. onDestroy and
        // releaseResources use them even when the activity finishes early.
        initPayManager(savedInstanceState);
        loadPersonAndMingPan();
        if (person == null) {
            // finish has already been called, so the pager, tabs and title are never set up.
            return;
        }
        // The pager must exist before setupTabs, which reads viewPager.getId() for the tags.
        initViewPager();

        loadPayTips();
        setupTabs();
        showGuide();
        setTitleText(getString(R.string.ziwei_plug_top_title, person.getName()));

        viewPager.setCurrentItem(indexOfPosition(position));

        new FolatBtnTask(person, getActivity()).execute(new String[]{"mingpan_hunyin"});

        // This extra is not set by newArguments; callers add it themselves to open the pay dialog
        // at once.
        if (args.getBoolean("show_pay_dialog", false)) {
            showPayDialog();
        }
    }

    /**
     * The person is fetched only when null. A failed lookup is not cached, so each call tries
     * again.
     */
    public Person getPerson() {
        if (person == null) {
            person = PersonProvider.getPerson(getActivity(), personId);
        }
        return person;
    }

    /**
     * Position 4 goes straight to the dashi entry, and any other position passes unchanged through
     * indexOfPosition. With five entries, positions above 4 throw IndexOutOfBoundsException.
     */
    public String[] getTipTitle(int position) {
        if (position == 4) {
            return tipTitles.get(position);
        }
        return tipTitles.get(indexOfPosition(position));
    }

    public String[] getTipContent(int position) {
        if (position == 4) {
            return tipContents.get(position);
        }
        return tipContents.get(indexOfPosition(position));
    }

    /**
     * The titles are reloaded if unset, and the entry is split on "#"; for example "A#B" gives
     * {"A", "B"}.
     */
    public String[] getResultTitleParts(int position) {
        if (resultTitles == null) {
            resultTitles = getResources().getStringArray(R.array.ziwei_plug_result_title);
        }
        return resultTitles[position].split("#");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.liunian_daily_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        // releaseResources clears the shared cache, and the background future is cancelled with
        // interruption. An unpaid person marks the analysis as looked at.
        super.onDestroy();
        releaseResources();
        payVersionManager.onDestroy();
        if (backgroundTask != null) {
            backgroundTask.cancel(true);
        }

        if (person != null && !person.isPaid()) {
            PingJiaConfig.setLooked(this, true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item == null) {
            return super.onOptionsItemSelected(item);
        } else if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else if (item.getItemId() == R.id.ziwei_plug_liunian_share) {
            shareApp();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * This captures the visible window, crops off the status bar, then shares the image on a
     * worker thread while a sound and a toast play.
     */
    private void shareApp() {
        // This flag stops overlapping shares. It is reset when the capture fails and when the
        // worker thread finishes.
        if (sharing) {
            return;
        }
        sharing = true;
        MediaPlayer player = MediaPlayer.create(getActivity(), R.raw.ziwei_plug_share);
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // The player releases itself when playback ends, so nothing else holds it.
                mp.release();
            }
        });
        player.start();
        Toast.makeText(getActivity(), R.string.ziwei_plug_app_share_tips, Toast.LENGTH_SHORT).show();
        View act;
        Bitmap bmp;
        try {
            act = getWindow().getDecorView();
            act.setDrawingCacheEnabled(true);
            act.buildDrawingCache();
            bmp = act.getDrawingCache();
        } catch (Exception e) {
            sharing = false;
            e.printStackTrace();
            return;
        }
        if (bmp == null) {
            act.destroyDrawingCache();
            sharing = false;
            return;
        }
        Rect frame = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        // The visible frame's top is taken as the status bar height. For a 1080x1920 decor with
        // top 60, the copy is 1080x1860 starting at y=60.
        int statusBarHeight = frame.top;
        final Bitmap b = Bitmap.createBitmap(bmp, 0, statusBarHeight, act.getWidth(), act.getHeight() - statusBarHeight);
        // The drawing cache is dropped once the cropped bitmap has been made from it.
        act.destroyDrawingCache();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String title = getString(R.string.ziwei_plug_app_share_title);
                final String content;
                // The share text links to Google Play when the application reports its info ready,
                // and to the QQ app link otherwise.
                if (((ZiWeiBaseInfoLisntener) getApplication()).isInfoReady()) {
                    content = getString(
                            R.string.ziwei_plug_app_mingpan_share_text, MMCUtil.getGooglePlayUrl(getApplication())
                    );
                } else {
                    content = getString(
                            R.string.ziwei_plug_app_mingpan_share_text, MMCUtil.getQqAppUrl(getApplication())
                    );
                }
                MMCUtil.shareBitmap(MingPanAnalysisDetailActivity.this, b, Bitmap.CompressFormat.JPEG, 90, title, title, content);
                // This runs on the worker thread and reopens sharing only after shareBitmap
                // returns.
                sharing = false;
            }
        }).start();

    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // This restores the id again after the framework restores view state, in the same way
        // onCreate does.
        personId = savedInstanceState.getString("mPersonId");
    }

    @Override
    public void onResume() {
        super.onResume();

        // The check stops if marriage is already unlocked, if the app was already rated, if
        // another page is showing, or if no market visit is pending. Otherwise it clears the
        // pending flag and stores the end time. A visit over ten seconds counts as rated and
        // rebuilds the pages; a shorter one resets the rating flag.
        if (UnlockManager.get().canAccessMarriage(getPerson())) {
            return;
        } else if (PingJiaConfig.isHaoPing(getActivity())) {
            return;

        }
        if (viewPager.getCurrentItem() != defaultTab) {
            return;
        }

        if (!PingJiaConfig.isGoMarket(getActivity())) {
            return;
        }
        PingJiaConfig.setGoMarket(getActivity(), false);
        PingJiaConfig.saveEndTime(this);
        if (PingJiaConfig.isOverTenSeconds(this)) {
            Toast.makeText(this, R.string.ziwei_plug_pingjia_sucess, Toast.LENGTH_SHORT).show();
            refreshPage();
        } else {
            PingJiaConfig.setHaoPing(getActivity(), false);
            Toast.makeText(this, R.string.ziwei_plug_pingjia_fail, Toast.LENGTH_SHORT).show();
            return;
        }


    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The id is written before super so it is in the bundle the system keeps.
        outState.putString("mPersonId", personId);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {

        outState.putString("mPersonId", personId);
        super.onSaveInstanceState(outState, outPersistentState);
    }

    public void refreshPage() {
        // getMingPan returns the existing chart unless it is null; only reloadPerson rebuilds it.
        // The cache is cleared before notifying, so POSITION_NONE makes getItem create new
        // fragments.
        pagerAdapter.setPerson(getPerson());
        mingPan = getMingPan();
        fragmentCache.clear();
        pagerAdapter.notifyDataSetChanged();
        requestAds(false);
    }

    /**
     * This lets other classes in the package reset the share guard on a given instance.
     */
    static void setSharing(MingPanAnalysisDetailActivity activity, boolean sharing) {
        activity.sharing = sharing;
    }

    static void reloadPerson(MingPanAnalysisDetailActivity instance) {
        // This reloads the person and chart from the intent extras, as onCreate did.
        instance.loadPersonAndMingPan();
    }

    public void releaseResources() {

        pagerAdapter.dismissDialog();
        // The static cache is emptied so the next instance does not reuse this instance's
        // fragments.
        if (!fragmentCache.isEmpty()) {
            fragmentCache.clear();
        }

    }

    public void submitTask(Runnable runnable) {
        // This replaces the stored future, so only the last submitted task can be cancelled in
        // onDestroy.
        backgroundTask = executor.submit(runnable);
    }

    static Map getFragmentCache() {
        // This returns the live static map, not a copy, so callers change the shared cache
        // directly.
        return fragmentCache;
    }

    /**
     * These keys match what onCreate and loadPersonAndMingPan read: "personid", "position" and
     * "isflg".
     */
    public static Bundle newArguments(int position, String personId, boolean isflg) {
        Bundle args = new Bundle();
        args.putString("personid", personId);
        args.putInt("position", position);
        args.putBoolean("isflg", isflg);
        return args;
    }

    /**
     * The chart is built lazily from the person's lunar date and gender, and calls getPerson
     * twice.
     */
    public MingPan getMingPan() {
        if (mingPan == null) {
            mingPan = MingGongFactory.getInstance(getActivity())
                    .createMingPan(getActivity(),
                            getPerson().getLunar(),
                            getPerson().getGender());
        }
        return mingPan;
    }

    public void initViewPager() {
        viewPager = findViewById(R.id.viewpager_layout);
        viewPager.setAdapter(pagerAdapter);
        // The adapter is both the page source and the page-change listener, which keeps tab
        // selection and fragment notices in sync.
        viewPager.setOnPageChangeListener(pagerAdapter);
    }

    public boolean isPurchased() {
        // This returns true only when the application reports its info ready. Any exception, such
        // as the application not implementing the listener, gives false.
        try {
            return ((ZiWeiBaseInfoLisntener) getMMCApplication()).isInfoReady();
        } catch (Exception e) {
            return false;
        }
    }

    public void showPayDialog() {
        // The person is looked up fresh by id, not taken from the cached field.
        Person person = PersonProvider.getPerson(getActivity(), this.personId);
        payVersionManager.showMultiPayDialog(getActivity(), person);
    }

}
