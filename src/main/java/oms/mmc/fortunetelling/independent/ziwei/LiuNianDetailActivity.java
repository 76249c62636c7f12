/*
 * Shows one person's chart for a single year as a row of action-bar tabs backed by a ViewPager,
 * and can share a screenshot of the window. onCreate reads a person id and a year from the intent
 * extras and builds the birth chart and the year's chart from them. It then creates the adapter,
 * the pager and the tabs in that order, because the adapter reads tabTitles and the tabs drive the
 * pager. Tab and page positions match one to one, since both are counted from the same title
 * array. getLiuNianComponent and getYunChengData expose the year's chart and the sheet data chosen
 * from one of its palaces.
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
import oms.mmc.fortunetelling.independent.ziwei.fragment.LiuNianDetailPagerFragment;
import oms.mmc.fortunetelling.independent.ziwei.provider.Person;
import oms.mmc.fortunetelling.independent.ziwei.provider.PersonProvider;
import oms.mmc.fortunetelling.independent.ziwei.xml.YunCheng2014DataAdapter;
import oms.mmc.fortunetelling.independent.ziwei.xml.YunChengDataAdapter;
import oms.mmc.util.MMCUtil;

public class LiuNianDetailActivity extends ZiWeiBaseActionBarActivity {

    /**
     * Taken from the "year" extra in onCreate, where getInt yields 0 if the key is missing; it is
     * also used whenever the year's chart has to be rebuilt.
     */
    private int year;
    private boolean sharing = false;

    /**
     * The sharing flag drops repeat taps while a share is in progress. It is cleared when the
     * capture fails, and after the worker thread has handed off the bitmap.
     */
    private void share() {
        if (sharing) {
            return;
        }
        sharing = true;
        // The player releases itself in its completion listener, so no reference to it is kept
        // here.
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
        // The decor view's drawing cache is the screenshot source; an exception while building it
        // clears the flag and abandons the share before any thread starts.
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

        // frame.top marks where the visible frame begins, so the crop drops the status bar: a 1080
        // by 1920 decor view with top 72 yields a 1080 by 1848 bitmap starting at y 72.
        int statusBarHeight = 0;
        Rect frame = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        statusBarHeight = frame.top;
        bmp = Bitmap.createBitmap(temBitmap, 0, statusBarHeight, dView.getWidth(), dView.getHeight() - statusBarHeight);

        // Only the cropped bitmap is used from here on; the cache is destroyed on the UI thread
        // before the worker starts.
        dView.destroyDrawingCache();
        // Building the share text runs off the UI thread. The share flag is
        // written from this thread and read on the UI thread without synchronisation.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String title = getString(R.string.ziwei_plug_app_share_title);
                String text;
                // If the application reports its info ready, the share text carries the Google
                // Play link; otherwise it carries the QQ app link, and both fill the same format
                // string.
                if (((ZiWeiBaseInfoLisntener) getApplication()).isInfoReady()) {
                    text = getString(R.string.ziwei_plug_app_mingpan_share_text, MMCUtil.getGooglePlayUrl(getApplication()));
                } else {
                    text = getString(R.string.ziwei_plug_app_mingpan_share_text, MMCUtil.getQqAppUrl(getApplication()));
                }

                // The bitmap goes out as JPEG at quality 90, with the title passed twice.
                MMCUtil.shareBitmap(LiuNianDetailActivity.this, bmp, Bitmap.CompressFormat.JPEG, 90, title, title, text);
                sharing = false;
            }
        }).start();
    }

    /**
     * Builds the extras that onCreate reads: the person id under "person_id" and the year under
     * "year".
     */
    public static Bundle createArguments(String uuid, int year){
        Bundle args = new Bundle();
        args.putString("person_id", uuid);
        args.putInt("year", year);
        return args;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ziwei_plug_activity_liunian_detail);

        // tabTitles must be set before the adapter is built, because the adapter's constructor
        // sizes its fragment list from it.
        tabTitles = getResources().getStringArray(R.array.ziwei_plug_liu_nian_xiang_pi);
        Bundle bundle = getIntent().getExtras();
        year = bundle.getInt("year");
        setTitleText(getString(R.string.ziwei_plug_liunian_detail_title, year));
        String id = bundle.getString("person_id");
        Person person = PersonProvider.getPerson(getActivity(), id);
        // The birth chart comes from the stored person's lunar date and gender, and the year's
        // chart is then derived from it for the requested year.
        mingPan = MingGongFactory.getInstance(getActivity()).createMingPan(getActivity(), person.getLunar(), person.getGender());
        liuNianComponent = MingGongFactory.getInstance(getActivity()).createLiuNianPan(mingPan, year);
        pagerAdapter = new LiuNianPagerAdapter(this, getSupportFragmentManager());
        // The pager is set up before the tabs, because selecting a tab calls
        // viewPager.setCurrentItem.
        setupViewPager();
        setupTabs();
    }

    public void setupTabs() {
        final ActionBar actionBar = getSupportActionBar();
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
        TabsChangeListener listener = new TabsChangeListener();
        // Only the first tabTitles.length - 2 titles become tabs: with 12 titles, tabs 0 to 9 are
        // added and the last two titles never appear. The adapter uses the same bound, so tab i
        // maps to page i.
        for (int i = 0; i < tabTitles.length - 2; i++) {
            ActionBar.Tab tab = actionBar
                    .newTab();
            tab.setText(tabTitles[i])
                    .setTabListener(listener);
            actionBar.addTab(tab);
        }
    }

    /**
     * Assigned in setupViewPager and null before it runs.
     */
    public ViewPager viewPager;

    public void setupViewPager() {
        viewPager = findViewById(R.id.viewpager_layout);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(pagerAdapter);
    }

    String[] tabTitles;

    /**
     * Moves the pager to the chosen tab's position; unselecting and reselecting a tab do nothing.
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

    /**
     * Holds one pre-made fragment per tab and also listens to the pager, so a swipe selects the
     * matching tab and scrolling refreshes the visible fragment's navigation buttons.
     */
    private class LiuNianPagerAdapter extends FragmentStatePagerAdapter implements ViewPager.OnPageChangeListener {

        private List<LiuNianDetailPagerFragment> fragments;
        LayoutInflater inflater;
        AppCompatActivity activity;

        public LiuNianPagerAdapter(AppCompatActivity activity, FragmentManager fm) {
            super(fm);
            inflater = LayoutInflater.from(activity);
            this.activity = activity;

            fragments = new ArrayList<>();
            // Each fragment is created once, here, with its page index, and getItem only hands
            // these instances back.
            for (int i = 0; i < tabTitles.length - 2; i++) {
                fragments.add(LiuNianDetailPagerFragment.newInstance(i));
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

            // position is the first page shown during the scroll; its fragment is refreshed only
            // once it is attached to the activity.
            LiuNianDetailPagerFragment fragment = this.getItem(position);

            if (fragment != null && fragment.isAdded()) {
                fragment.updateNavButtons(position);
            }
        }

        @Override
        public void onPageSelected(int position) {
            ActionBar actionBar = activity.getSupportActionBar();
            // Keeps the tab bar in step with swipes; the tab listener then asks the pager for the
            // page it already shows.
            actionBar.selectTab(actionBar.getTabAt(position));
        }

        @Override
        public LiuNianDetailPagerFragment getItem(int position) {
            return fragments.get(position);
        }
    }

    private MingPanLiuNianComponent liuNianComponent;
    private MingPan mingPan;

    /**
     * Rebuilds the year's chart from mingPan and year if it is still null; onCreate normally sets
     * it first.
     */
    public MingPanLiuNianComponent getLiuNianComponent() {
        if (liuNianComponent == null) {
            liuNianComponent = MingGongFactory.getInstance(getActivity()).createLiuNianPan(mingPan, year);
        }

        return liuNianComponent;
    }

    /**
     * Sorts the palace's star list in place by the stars' natural order, then keeps codes 0 to 13
     * inclusive in that order. Stars coded 2, 20 and 13 give two entries, 2 and 13; a palace with
     * no such star gives an empty array.
     */
    private Integer[] collectStarIndexes(GongData gongData) {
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

    // Uses the year's palace, or the opposite palace when it holds no star with a code from 0 to 13
    public List<YunChengDataAdapter.YunChengSheetData>[] getYunChengData() {
        if (liuNianComponent == null) {
            liuNianComponent = MingGongFactory.getInstance(getActivity()).createLiuNianPan(mingPan, year);
        }

        // The value of getLiuNianBranch selects which palace of the year's chart is examined
        // first.
        int index = liuNianComponent.getLiuNianBranch();
        GongData gongData = liuNianComponent.getGong(index);
        GongData gongDataSanfang = null;
        Integer[] deixiStarCode = collectStarIndexes(gongData);

        // An empty code list turns on the fallback: with branch 9 the palace index comes from
        // wrapModulo(15, 12). The fallback palace's codes are passed on even when they are empty
        // too, and the flag tells the loader which palace was used.
        boolean isGongDefaultFanPan = deixiStarCode.length <= 0;
        if (isGongDefaultFanPan) {
            index = MingGongFactory.wrapModulo(index + 6, 12);
            gongDataSanfang = liuNianComponent.getGong(index);
            deixiStarCode = collectStarIndexes(gongDataSanfang);
        }
        List<YunChengDataAdapter.YunChengSheetData>[] data = null;
        // Data is loaded only when the year index is 2013 or 2014, each through its own adapter;
        // any other year returns null.
        if (liuNianComponent.getLiuNianYearIndex() == 2013) {
            YunChengDataAdapter yunChengDataAdapter = new YunChengDataAdapter(this);
            data = yunChengDataAdapter.loadSheets(isGongDefaultFanPan, deixiStarCode);
        } else if (liuNianComponent.getLiuNianYearIndex() == 2014) {
            YunCheng2014DataAdapter yunChengDataAdapter = new YunCheng2014DataAdapter(this);
            data = yunChengDataAdapter.loadYunChengSheets(isGongDefaultFanPan, deixiStarCode);
        }
        return data;
    }
}
