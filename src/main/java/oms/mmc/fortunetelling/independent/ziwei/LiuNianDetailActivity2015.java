/*
 * Shows one person's chart for a single year as action-bar tabs over a ViewPager, and can share a
 * screenshot of the window. onCreate reads a person id and a year from the intent extras and
 * builds the birth chart, then the year's chart. It then creates the adapter, the pager and the
 * tabs in that order, since the adapter needs tabTitles and tab selection moves the pager. Tabs
 * and pages share the same count, so positions line up. getYunChengData picks a palace from the
 * year's chart, loads its year data once and caches it for later calls.
 */
package oms.mmc.fortunetelling.independent.ziwei;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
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
import oms.mmc.fortunetelling.independent.ziwei.fragment.LiuNianDetailPagerFragment2015;
import oms.mmc.fortunetelling.independent.ziwei.provider.Person;
import oms.mmc.fortunetelling.independent.ziwei.provider.PersonProvider;
import oms.mmc.fortunetelling.independent.ziwei.xml.YunCheng2015DataAdapter;
import oms.mmc.util.MMCUtil;

public class LiuNianDetailActivity2015 extends ZiWeiBaseActionBarActivity {

    /**
     * Read from the "year" extra in onCreate (0 if the key is absent) and reused whenever the
     * year's chart is rebuilt.
     */
    private int year;
    private boolean sharing = false;

    /**
     * The sharing flag drops repeat taps until it is cleared, whether the capture fails or the
     * worker thread has handed the bitmap off.
     */
    private void share() {
        if (sharing) {
            return;
        }
        sharing = true;
        // The player releases itself when playback completes.
        MediaPlayer mp = MediaPlayer.create(getActivity(), R.raw.ziwei_plug_share);
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();
            }
        });
        mp.start();
        Toast.makeText(getActivity(), R.string.ziwei_plug_app_share_tips, Toast.LENGTH_SHORT).show();
        final Bitmap bmp;
        View dView;
        Bitmap temBitmap;
        // The drawing cache of the decor view supplies the screenshot; any exception here clears
        // the flag and ends the share early.
        try {
            dView = getWindow().getDecorView();
            dView.setDrawingCacheEnabled(true);
            dView.buildDrawingCache();
            temBitmap = dView.getDrawingCache();
        } catch (Exception e) {
            sharing = false;
            e.printStackTrace();
            return;
        }
        if (temBitmap == null) {
            dView.destroyDrawingCache();
            sharing = false;
            return;
        }

        // frame.top is where the visible frame starts, so it is cut off the top: a decor view 720
        // by 1280 with top 50 gives a 720 by 1230 bitmap starting at y 50.
        int statusBarHeight = 0;
        Rect frame = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        statusBarHeight = frame.top;
        bmp = Bitmap.createBitmap(temBitmap, 0, statusBarHeight, dView.getWidth(), dView.getHeight() - statusBarHeight);

        // The cache is destroyed on the UI thread before the worker thread starts; only the
        // cropped bitmap is used after this.
        dView.destroyDrawingCache();
        // Building the share text and handing off the bitmap run on a new thread; the flag is
        // cleared there once shareBitmap returns.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String title = getString(R.string.ziwei_plug_app_share_title);
                String text;
                // The Google Play link is used when the application reports its info ready, the QQ
                // app link otherwise, in the same format string.
                if (((ZiWeiBaseInfoLisntener) getApplication()).isInfoReady()) {
                    text = getString(R.string.ziwei_plug_app_mingpan_share_text, MMCUtil.getGooglePlayUrl(getApplication()));
                } else {
                    text = getString(R.string.ziwei_plug_app_mingpan_share_text, MMCUtil.getQqAppUrl(getApplication()));
                }

                MMCUtil.shareBitmap(LiuNianDetailActivity2015.this, bmp, Bitmap.CompressFormat.JPEG, 90, title, title, text);
                sharing = false;
            }
        }).start();
    }

    /**
     * Packs the person id and year under the two keys onCreate reads back.
     */
    public static Bundle createArguments(String uuid, int year) {
        Bundle args = new Bundle();
        args.putString("person_id", uuid);
        args.putInt("year", year);
        return args;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ziwei_plug_activity_liunian_detail);

        // Must run before the adapter is created, because the adapter's constructor reads
        // tabTitles.length.
        tabTitles = getResources().getStringArray(R.array.ziwei_plug_liu_nian_xiang_pi);
        Bundle bundle = getIntent().getExtras();
        year = bundle.getInt("year");
        setTitleText(getString(R.string.ziwei_plug_liunian_detail_title, year));
        String id = bundle.getString("person_id");
        Person person = PersonProvider.getPerson(getActivity(), id);
        // The birth chart comes from the stored person's lunar date and gender; the year's chart
        // is derived from it for the requested year.
        mingPan = MingGongFactory.getInstance(getActivity()).createMingPan(getActivity(), person.getLunar(), person.getGender());
        liuNianComponent = MingGongFactory.getInstance(getActivity()).createLiuNianPan(mingPan, year);
        pagerAdapter = new LiuNianPagerAdapter(this, getSupportFragmentManager());
        // The pager has to exist before tabs are added, because the tab listener calls
        // viewPager.setCurrentItem.
        setupViewPager();
        setupTabs();
    }

    public void setupTabs() {
        final ActionBar actionBar = getSupportActionBar();
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
        getResources();
        TabsChangeListener listener = new TabsChangeListener();
        // The last two titles are skipped: 12 titles yield 10 tabs. The adapter's count uses the
        // same bound, keeping tab i and page i paired.
        for (int i = 0; i < tabTitles.length - 2; i++) {
            ActionBar.Tab tab = actionBar
                    .newTab();
            tab.setText(tabTitles[i])
                    .setTabListener(listener);
            actionBar.addTab(tab);
        }
    }

    public ViewPager viewPager;

    public void setupViewPager() {
        viewPager = findViewById(R.id.viewpager_layout);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(pagerAdapter);
    }

    String[] tabTitles;

    /**
     * Only selecting a tab has an effect: the pager jumps to that tab's position.
     */
    class TabsChangeListener implements ActionBar.TabListener {

        @Override
        public void onTabSelected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
            viewPager.setCurrentItem(tab.getPosition());
        }

        @Override
        public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
        }

        @Override
        public void onTabReselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
        }
    }

    private LiuNianPagerAdapter pagerAdapter;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.liunian_daily_menu, menu);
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
        }
        return super.onOptionsItemSelected(item);
    }

    private int[] palaceSequence = {0, 11, 4, 8, 5, 3, 1, 9, 6, 5};

    /**
     * Keeps one fragment per tab, built up front, and acts as the pager's page listener, so swipes
     * select tabs and scrolling refreshes navigation buttons.
     */
    private class LiuNianPagerAdapter extends FragmentStatePagerAdapter implements ViewPager.OnPageChangeListener {

        private List<LiuNianDetailPagerFragment2015> fragments;
        LayoutInflater inflater;
        AppCompatActivity activity;

        public LiuNianPagerAdapter(AppCompatActivity activity, FragmentManager fm) {
            super(fm);
            inflater = LayoutInflater.from(activity);
            this.activity = activity;

            fragments = new ArrayList<>();
            // The fragments are made once with their page index; getItem returns these instances
            // rather than new ones.
            for (int i = 0; i < tabTitles.length - 2; i++) {
                fragments.add(LiuNianDetailPagerFragment2015.newInstance(i));
            }
        }

        @Override
        public int getCount() {
            return tabTitles.length - 2;
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            // During a scroll, position is the first visible page; its fragment is updated only
            // while it is added to the activity.
            LiuNianDetailPagerFragment2015 fragment = this.getItem(position);

            if (fragment != null && fragment.isAdded()) {
                fragment.updateNavButtons(position);
            }
        }

        @Override
        public void onPageSelected(int position) {
            ActionBar actionBar = activity.getSupportActionBar();
            // Selecting the tab here keeps the tab bar matched to the page reached by swiping.
            actionBar.selectTab(actionBar.getTabAt(position));
        }

        @Override
        public LiuNianDetailPagerFragment2015 getItem(int position) {
            return fragments.get(position);
        }
    }

    private MingPanLiuNianComponent liuNianComponent;
    private MingPan mingPan;

    /**
     * Creates the year's chart on demand if it is still null, from the same mingPan and year used
     * in onCreate.
     */
    public MingPanLiuNianComponent getLiuNianComponent() {
        if (liuNianComponent == null) {
            liuNianComponent = MingGongFactory.getInstance(getActivity()).createLiuNianPan(mingPan, year);
        }

        return liuNianComponent;
    }

    /**
     * Sorts the palace's star list in place by the stars' natural order and keeps codes 0 to 13
     * inclusive, in that order. Codes 5, 14 and 0 give two entries, 5 and 0; no matching star
     * gives an empty array.
     */
    public Integer[] collectStarIndexes(GongData gongData) {
        List<Star> stars = gongData.getStars();
        List<Integer> listStar = new ArrayList<Integer>();
        Collections.sort(stars);
        for (Star star : stars) {
            int deixiStarCode = star.getCode();
            if (deixiStarCode >= 0 && deixiStarCode <= 13) {
                listStar.add(deixiStarCode);
            }
        }
        Integer[] deixiStarCode = listStar.toArray(new Integer[0]);
        return deixiStarCode;

    }

    /**
     * Cache for getYunChengData; null until a load returns a non-null result.
     */
    private List<YunCheng2015DataAdapter.LiuNianData>[] yunChengData = null;

    // Uses the year's palace, or the opposite palace when it holds no star with a code from 0 to 13; the result is cached
    public List<YunCheng2015DataAdapter.LiuNianData>[] getYunChengData() {
        if (liuNianComponent == null) {
            liuNianComponent = MingGongFactory.getInstance(getActivity()).createLiuNianPan(mingPan, year);
        }

        // The value of getLiuNianBranch selects the palace examined first.
        int index = liuNianComponent.getLiuNianBranch();
        GongData gongData = liuNianComponent.getGong(index);
        GongData gongDataSanfang = null;
        gongData.getName();
        gongData.getStars().size();
        Integer[] deixiStarCode = collectStarIndexes(gongData);

        // An empty code list means the fallback palace is used: branch 2 asks wrapModulo(8, 12)
        // for its index. Its codes are used even if they are also empty, and the flag tells the
        // loader which palace supplied them.
        boolean isGongDefaultFanPan = deixiStarCode.length <= 0;
        if (isGongDefaultFanPan) {
            index = MingGongFactory.wrapModulo(index + 6, 12);
            gongDataSanfang = liuNianComponent.getGong(index);
            deixiStarCode = collectStarIndexes(gongDataSanfang);
        }
        // Data is loaded only while the cache is empty: later calls still recompute the star codes
        // but return the first result, and a null load is retried on the next call.
        if (yunChengData == null) {
            YunCheng2015DataAdapter yunChengDataAdapter = new YunCheng2015DataAdapter(this);
            yunChengData = yunChengDataAdapter.loadLiuNian(isGongDefaultFanPan, deixiStarCode);
        }
        return yunChengData;
    }
}
