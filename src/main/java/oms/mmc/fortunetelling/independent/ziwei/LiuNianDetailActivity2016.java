/*
 * Shows one stored person's chart reading for a chosen year as swipeable pages, with an action-bar
 * tab strip kept in step with a ViewPager. onCreate reads the person id and year from the intent
 * extras that buildArguments writes. It builds the natal chart and that year's chart, then creates
 * the pager adapter, which needs tabTitles already loaded, before wiring the pager and the tabs.
 * getLiuNianData turns a page index into text entries chosen from the star codes of one palace of
 * the yearly chart. The share menu item plays a sound, captures the window below the status bar
 * and shares the image from a worker thread.
 */
package oms.mmc.fortunetelling.independent.ziwei;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import oms.mmc.fortunetelling.fate.ziwei2014.library.R;
import oms.mmc.fortunetelling.independent.ziwei.commpent.ZiWeiBaseInfoLisntener;
import oms.mmc.fortunetelling.independent.ziwei.data.GongData;
import oms.mmc.fortunetelling.independent.ziwei.data.MingGongFactory;
import oms.mmc.fortunetelling.independent.ziwei.data.MingPan;
import oms.mmc.fortunetelling.independent.ziwei.data.MingPanLiuNianComponent;
import oms.mmc.fortunetelling.independent.ziwei.data.Star;
import oms.mmc.fortunetelling.independent.ziwei.fragment.LiuNianDetailPagerFragment2016;
import oms.mmc.fortunetelling.independent.ziwei.provider.Person;
import oms.mmc.fortunetelling.independent.ziwei.provider.PersonProvider;
import oms.mmc.fortunetelling.independent.ziwei.view.FolatBtnTask;
import oms.mmc.fortunetelling.independent.ziwei.xml.YunCheng2016DataAdapter;
import oms.mmc.util.MMCUtil;

public class LiuNianDetailActivity2016 extends ZiWeiBaseActionBarActivity {

    /**
     * Set once in onCreate from the "person_id" extra; also used to start FolatBtnTask.
     */
    public Person person;

    private LiuNianPagerAdapter mAdapter;

    public ViewPager mViewPager;
    /**
     * Loaded in onCreate before the adapter exists; tabs and pages both use length - 2, so the
     * last two entries of the array get neither a tab nor a page.
     */
    String[] tabTitles;
    private int[] gongIndexes = new int[]{0, 11, 4, 8, 5, 3, 1, 9, 6, 5};
    /**
     * 流年盘
     */
    private MingPanLiuNianComponent mLiuNianComponent;
    /**
     * 本命盘
     */
    private MingPan mMingPan;
    /**
     * 要查询的 流年 年份
     */
    private int year;

    /**
     * onCreate already builds this chart, so this normally returns that instance; the null branch
     * rebuilds it from mMingPan and year, which must already be set.
     */
    public MingPanLiuNianComponent getLiuNianComponent() {
        if (mLiuNianComponent == null) {
            mLiuNianComponent = MingGongFactory.getInstance(getActivity()).createLiuNianPan(mMingPan, year);
        }
        return mLiuNianComponent;
    }

    /**
     * Maps the page index to a palace of the yearly chart, collects that palace's star codes and
     * loads the entries for the index and those codes; if the palace has no code in range, the
     * palace six places on is used instead.
     */
    public List<YunCheng2016DataAdapter.LiuNianData> getLiuNianData(int index) {
        if (mLiuNianComponent == null) {
            mLiuNianComponent = MingGongFactory.getInstance(getActivity()).createLiuNianPan(mMingPan, year);
        }
        int minggong = LiuNianDetailPagerFragment2016.getMingGongIndex(mLiuNianComponent, index);
        GongData gong = mLiuNianComponent.getGong(minggong);
        String minggongName = gong.getName();
        int size = gong.getStars().size();
        Integer[] star = collectStarPositions(gong);
        // An empty palace falls back to the opposite palace, e.g. palace 9 gives 9 + 6 = 15, which
        // wrapModulo folds back into the twelve palaces.
        if (star.length <= 0) {
            minggong = minggong + 6;
            minggong = MingGongFactory.wrapModulo(minggong, 12);
            star = collectStarPositions(mLiuNianComponent.getGong(minggong));
        }
        YunCheng2016DataAdapter yunCheng2016DataAdapter = new YunCheng2016DataAdapter(this);
        List<YunCheng2016DataAdapter.LiuNianData> liuNianDatas = yunCheng2016DataAdapter.loadLiuNianData(index, star);
        return liuNianDatas;
    }

    /**
     * Sorts the list returned by getStars in Star's natural order and keeps only codes from 0 to
     * 13 inclusive, so the result follows that order; it is empty when no star qualifies.
     */
    public Integer[] collectStarPositions(GongData gong) {
        List<Star> stars = gong.getStars();
        List<Integer> positions = new ArrayList();
        Collections.sort(stars);

        for (Star s : stars) {
            int code = s.getCode();
            if (code < 0 || code > 13) {
                continue;
            }
            positions.add(code);
        }
        return positions.toArray(new Integer[0]);
    }

    /**
     * The "person_id" and "year" keys are the ones onCreate reads back.
     */
    public static Bundle buildArguments(String pid, int year) {
        Bundle b = new Bundle();
        b.putString("person_id", pid);
        b.putInt("year", year);
        return b;
    }

    /**
     * 设置头标栏
     */
    public void setupTabs() {
        // Tabs are added in the same order as the pages, so tab i and page i stay paired; a single
        // listener serves every tab.
        ActionBar actionBar = getSupportActionBar();
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
        getResources();
        TabsChangeListener listener = new TabsChangeListener();
        for (int i = 0; i < tabTitles.length - 2; i++) {
            ActionBar.Tab tab = actionBar.newTab();
            tab.setText(tabTitles[i]);
            tab.setTabListener(listener);
            actionBar.addTab(tab);
        }
    }

    /**
     * 设置ViewPager
     */
    public void setupViewPager() {
        // The adapter is also the page-change listener, so a swipe selects the matching tab, while
        // TabsChangeListener moves the pager when a tab is tapped.
        mViewPager = findViewById(R.id.viewpager_layout);
        mViewPager.setAdapter(mAdapter);
        mViewPager.setOnPageChangeListener(mAdapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.getAttributes().flags = 1280;
        setContentView(R.layout.ziwei_plug_activity_liunian_detail);
        // Must come before the adapter is built, because its constructor and getCount read
        // tabTitles.
        tabTitles = getResources().getStringArray(R.array.ziwei_plug_liu_nian_xiang_pi);
        Bundle args = getIntent().getExtras();
        year = args.getInt("year");
        setTitleText(getString(R.string.ziwei_plug_liunian_detail_title, year));
        String pid = args.getString("person_id");
        person = PersonProvider.getPerson(getActivity(), pid);
        // Natal chart from the person's lunar birth data and gender; the yearly chart on the next
        // line is derived from it.
        mMingPan = MingGongFactory.getInstance(getActivity()).createMingPan(getActivity(), person.getLunar(), person.getGender());
        mLiuNianComponent = MingGongFactory.getInstance(getActivity()).createLiuNianPan(mMingPan, year);
        // Order matters: setupViewPager needs mAdapter, and setupTabs adds tabs only after the
        // pager can receive them.
        mAdapter = new LiuNianPagerAdapter(this, getSupportFragmentManager());
        setupViewPager();
        setupTabs();

        new FolatBtnTask(person, getActivity()).execute(new String[]{"17_liunian"});
    }


    /**
     * Holds every page fragment for the activity's lifetime and doubles as the pager's page-change
     * listener.
     */
    public class LiuNianPagerAdapter extends FragmentStatePagerAdapter implements ViewPager.OnPageChangeListener {
        private List<LiuNianDetailPagerFragment2016> mFragmentList;
        LayoutInflater inflater;
        AppCompatActivity activity;

        public LiuNianPagerAdapter(AppCompatActivity activity, FragmentManager fm) {
            super(fm);
            inflater = LayoutInflater.from(activity);
            this.activity = activity;
            mFragmentList = new ArrayList();
            // Creates every page fragment up front and keeps it in a list. getItem(i) returns these same
            // instances rather than new ones.
            for (int i = 0; i < LiuNianDetailActivity2016.this.tabTitles.length - 2; i++) {
                LiuNianDetailPagerFragment2016 fragment = LiuNianDetailPagerFragment2016.createInstance(i);
                mFragmentList.add(fragment);
            }
        }

        @Override
        public LiuNianDetailPagerFragment2016 getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return LiuNianDetailActivity2016.this.tabTitles.length - 2;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Refreshes navigation on the page being scrolled from, but only once that fragment is
            // attached.
            LiuNianDetailPagerFragment2016 fragment = getItem(position);
            if (fragment != null && fragment.isAdded()) {
                fragment.updateNavigation(position);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // Selecting the tab fires TabsChangeListener.onTabSelected, which calls setCurrentItem
            // with the position the pager already shows.
            ActionBar actionBar = activity.getSupportActionBar();
            ActionBar.Tab tab = actionBar.getTabAt(position);
            actionBar.selectTab(tab);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    /**
     * Only a selected tab acts; it moves the pager to the page at the tab's position.
     */
    class TabsChangeListener implements ActionBar.TabListener {
        @Override
        public void onTabSelected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
            mViewPager.setCurrentItem(tab.getPosition());
        }

        @Override
        public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
        }

        @Override
        public void onTabReselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.liunian_daily_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.ziwei_plug_liunian_share) {
            share();
            return true;
        } else if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Raised when a share starts and lowered on each early exit and after shareBitmap returns on
     * the worker thread, so taps during a share are dropped.
     */
    private boolean sharing = false;

    private void share() {
        if (sharing) {
            return;
        } else {
            sharing = true;
        }
        // 显示声音
        final Activity act = getActivity();
        final MediaPlayer mp = MediaPlayer.create(act, R.raw.ziwei_plug_share);
        // The player releases itself once the sound finishes.
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                mediaPlayer.release();
            }
        });
        mp.start();

        Toast.makeText(act, R.string.ziwei_plug_app_share_tips, Toast.LENGTH_SHORT).show();

        final View v;
        Bitmap bitmap;
        // The screen is captured from the decor view's drawing cache, on the UI thread.
        try {
            v = getWindow().getDecorView();
            v.setDrawingCacheEnabled(true);
            v.buildDrawingCache();
            bitmap = v.getDrawingCache();
        } catch (Exception e) {
            sharing = false;
            e.printStackTrace();
            return;
        }
        // With no cached image, the cache is cleared and the flag reset so a later tap can try
        // again.
        if (bitmap == null) {
            v.destroyDrawingCache();
            sharing = false;
            return;
        }

        Rect frame = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        // The top of the visible display frame is taken as the status bar height.
        int statusBarHeight = frame.top;

        // Crops off the status bar, e.g. a 1080x1920 window with top 72 becomes a 1080x1848 image
        // starting at row 72.
        bitmap = Bitmap.createBitmap(bitmap, 0, statusBarHeight, v.getWidth(), v.getHeight() - statusBarHeight);
        // The cropped copy is made before the cache is dropped, so shot does not depend on it.
        v.destroyDrawingCache();
        final Bitmap shot = bitmap;
        // 开始分享
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String subject = getString(R.string.ziwei_plug_app_share_title);
                String url = "";
                // The application must implement ZiWeiBaseInfoLisntener, or this cast throws; the
                // flag decides which store link fills the share text.
                if (((ZiWeiBaseInfoLisntener) getApplication()).isInfoReady()) {
                    url = getString(R.string.ziwei_plug_app_mingpan_share_text, MMCUtil.getGooglePlayUrl(getApplication()));
                } else {
                    url = getString(R.string.ziwei_plug_app_mingpan_share_text, MMCUtil.getQqAppUrl(getApplication()));
                }

                // Encodes as JPEG at quality 90 and uses the same string as both subject and
                // title.
                MMCUtil.shareBitmap(LiuNianDetailActivity2016.this, shot, Bitmap.CompressFormat.JPEG, 90, subject, subject, url);

                sharing = false;
            }
        }).start();
    }
}
