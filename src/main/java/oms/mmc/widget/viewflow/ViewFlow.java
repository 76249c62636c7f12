/*
 * Lets a list-style Adapter supply a ViewPager's pages and keeps a CircleFlowIndicator in step
 * with them. setAdapter wraps the Adapter in a PagerAdapter that asks it for one view per position
 * and passes its change events on. setFlowIndicator reads the pager adapter's count and current
 * item when it is called, then listens for data changes and page selections. It must come after
 * setAdapter: with no adapter yet, the indicator gets zero dots and no data observer.
 */
package oms.mmc.widget.viewflow;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/** Pages swiped sideways, one adapter item per page, with an optional dot indicator. */
public class ViewFlow extends ViewPager {

    public ViewFlow(Context context) {
        super(context);
    }

    public ViewFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** How many pages beside the shown one are kept built. */
    public void setSideBuffer(int count) {
        // Values below 1 are raised to 1. For example, 0 still keeps one built page on each side
        // of the shown one.
        setOffscreenPageLimit(Math.max(1, count));
    }

    public void setAdapter(final Adapter adapter) {
        final PagerAdapter pagerAdapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return adapter.getCount();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // convertView is always passed as null, so every page is a newly made view and
                // nothing is recycled between positions.
                View page = adapter.getView(position, null, container);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                // The object is the page view that instantiateItem returned, which is what
                // isViewFromObject compares against.
                container.removeView((View) object);
            }

            @Override
            public int getItemPosition(@NonNull Object object) {
                // POSITION_NONE makes every notifyDataSetChanged drop and rebuild all built pages,
                // because a page view carries nothing that would locate its new position.
                return POSITION_NONE;
            }
        };
        // Both events are passed to the pager adapter so the pager's count follows the Adapter's.
        // ViewPager throws if its adapter's count changes without that notification.
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                pagerAdapter.notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                pagerAdapter.notifyDataSetChanged();
            }
        });
        setAdapter(pagerAdapter);
    }

    public void setFlowIndicator(final CircleFlowIndicator indicator) {
        indicator.setCount(getAdapter() == null ? 0 : getAdapter().getCount());
        indicator.setCurrent(getCurrentItem());
        final PagerAdapter pagerAdapter = getAdapter();
        if (pagerAdapter != null) {
            pagerAdapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    // Only the dot count is refreshed here. setCount reapplies the remembered
                    // current index to the new dots.
                    indicator.setCount(pagerAdapter.getCount());
                }
            });
        }
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                indicator.setCurrent(position);
            }
        });
    }
}
