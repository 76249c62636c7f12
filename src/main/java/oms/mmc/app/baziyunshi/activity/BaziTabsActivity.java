package oms.mmc.app.baziyunshi.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerTabStrip;
import androidx.viewpager.widget.ViewPager;

import oms.mmc.app.BaseMMCActionBarActivity;
import oms.mmc.app.baziyunshi.R;
import oms.mmc.app.baziyunshi.entity.SharedEvent;
import oms.mmc.app.baziyunshi.fragment.BaseFragment;

import org.greenrobot.eventbus.EventBus;

/**
 * Host of a bazi fragment factory: one titled page a fragment; a page loads its data when it is shown.
 * The top right button shares the page in view (SharedEvent: a page's share type is its position).
 */
abstract class BaziTabsActivity extends BaseMMCActionBarActivity {

    protected ViewPager viewPager;

    /** The page titles; the factory makes one fragment a title. */
    protected abstract String[] getTitles();

    protected abstract BaseFragment getFragment(int position);

    /** The factories keep their fragments in static caches: a new host starts from new fragments. */
    protected abstract void clearCache();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        clearCache();
        final String[] titles = getTitles();
        viewPager = new ViewPager(this);
        viewPager.setId(R.id.bazi_tabs_pager);
        ViewPager.LayoutParams stripParams = new ViewPager.LayoutParams();
        stripParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        stripParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        stripParams.gravity = Gravity.TOP;
        viewPager.addView(new PagerTabStrip(this), stripParams);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                return getFragment(position);
            }

            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }

            private Object shown;

            /** The page in view, the factory's or one the manager restored, loads once its view is made. */
            @Override
            public void setPrimaryItem(ViewGroup container, int position, Object page) {
                super.setPrimaryItem(container, position, page);
                if (page != shown) {
                    shown = page;
                    viewPager.post(((BaseFragment) page)::reload);
                }
            }
        });
        setContentView(viewPager);
    }

    @Override
    protected void setupTopRightBottom(Button rightBottom) {
        rightBottom.setText(R.string.eightcharacters_share);
        rightBottom.setVisibility(View.VISIBLE);
        rightBottom.setOnClickListener(v -> EventBus.getDefault().post(new SharedEvent(viewPager.getCurrentItem())));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        clearCache();
    }

    /** The page's title is its manifest label, the words of the entry that opens it. */
    @Override
    protected void setupTopTitle(TextView titleView) {
        titleView.setText(getTitle());
    }
}
