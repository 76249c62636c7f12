/*
 * A four-page intro dialog. Each page is built up front from the same index of three parallel
 * resource arrays and shown in a ViewPager with CustPagerTransformer. A page-change listener keeps
 * the indicator dots and the done button in step with the selected page. Close and done both log
 * and dismiss, and the constructor can open on a given start page.
 */
package com.talvavan.mingdeng.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.talvavan.mingdeng.R;
import com.talvavan.mingdeng.util.UmengUtils;

import java.util.ArrayList;
import java.util.List;

import oms.mmc.widget.MMCAlertDialog;

public class GuideDialog extends MMCAlertDialog {
    // 按顺序放置
    int[] imageResIds = {
            R.drawable.qifu_mingdeng_dialog_1,
            R.drawable.qifu_mingdeng_dialog_2,
            R.drawable.qifu_mingdeng_dialog_3,
            R.drawable.qifu_mingdeng_dialog_4
    };
    int[] titleResIds = {
            R.string.introdiction_dialog_title1,
            R.string.introdiction_dialog_title2,
            R.string.introdiction_dialog_title3,
            R.string.introdiction_dialog_title4
    };
    int[] contentResIds = {
            R.string.introdiction_dialog_content1,
            R.string.introdiction_dialog_content2,
            R.string.introdiction_dialog_content3,
            R.string.introdiction_dialog_content4
    };

    Context context;
    LayoutInflater inflater;
    ViewPager viewPager;
    List<View> pages;
    Button doneButton;
    /**
     * startPage and smoothScroll are used only once, at the end of initViews.
     */
    int startPage;
    boolean smoothScroll;

    LinearLayout indicatorLayout;

    public GuideDialog(Context context, int startPage, boolean smoothScroll) {
        super(context);
        this.context = context;
        this.startPage = startPage;
        this.smoothScroll = smoothScroll;
        initViews();
    }

    private void initViews() {
        pages = new ArrayList<>();
        inflater = LayoutInflater.from(context);
        View mainView = inflater.inflate(R.layout.qfmd_guide_layout_dialog, null, false);
        // Page views are kept in pages and reused; the adapter adds and removes these same
        // instances.
        for (int i = 0; i < titleResIds.length; i++) {
            View view = inflater.inflate(R.layout.qfmd_guide_layout_item, null, false);
            TextView title = view.findViewById(R.id.mingdeng_intro_title);
            TextView content = view.findViewById(R.id.mingdeng_intro_content);
            ImageView image = view.findViewById(R.id.img_1);

            title.setText(titleResIds[i]);
            content.setText(contentResIds[i]);
            image.setImageResource(imageResIds[i]);

            pages.add(view);
        }
        // Close and done log the same event and both dismiss.
        mainView.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UmengUtils.recordEvent(getContext(),"明灯_首页_关闭说明：v1024_qfmd_sy_close" );
                dismiss();
            }
        });
        indicatorLayout = mainView.findViewById(R.id.daohang);
        viewPager = mainView.findViewById(R.id.content);
        viewPager.setPageTransformer(false,new CustPagerTransformer(context));
        doneButton = mainView.findViewById(R.id.done);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UmengUtils.recordEvent(getContext(),"明灯_首页_关闭说明：v1024_qfmd_sy_close" );
                dismiss();
            }
        });
        // Done stays unclickable until the last page is selected.
        doneButton.setClickable(false);


        viewPager.setAdapter(new GuidePagerAdapter());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int i) {
                // Index 3 is the last of the four pages. It must change if the arrays change
                // length.
                if (i == 3) {
                    doneButton.setClickable(true);
                    doneButton.setText(R.string.done2);
                } else {
                    doneButton.setClickable(false);
                    doneButton.setText(R.string.done1);
                }
                // The indicator layout needs an ImageView child at each page index. The selected
                // dot gets the "yes" drawable and the rest get "no".
                for (int j = 0; j < titleResIds.length; j++) {
                    if (j == i) {
                        ((ImageView) indicatorLayout.getChildAt(j)).setImageResource(R.drawable.qifu_mingdeng_intro_yes);
                    } else {
                        ((ImageView) indicatorLayout.getChildAt(j)).setImageResource(R.drawable.qifu_mingdeng_intro_no);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        setContentView(mainView);

        // 切换指定页
        if (startPage != 0) {
            viewPager.setCurrentItem(startPage, smoothScroll);
        }
    }

    /**
     * Serves the prebuilt views: instantiateItem attaches the stored view and returns it as the
     * key, and isViewFromObject compares by identity.
     */
    public class GuidePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return imageResIds.length;
        }

        @Override
        public boolean isViewFromObject(@androidx.annotation.NonNull View view, @androidx.annotation.NonNull Object o) {
            return view == o;
        }

        @Override
        public void destroyItem(@androidx.annotation.NonNull ViewGroup container, int position, @androidx.annotation.NonNull Object object) {
            // Removes the view stored for that position, which is the same object instantiateItem
            // returned.
            container.removeView(pages.get(position));
        }

        @androidx.annotation.NonNull
        @Override
        public Object instantiateItem(@androidx.annotation.NonNull ViewGroup container, int position) {
            View view = pages.get(position);
            container.addView(view);
            return view;
        }
    }
}
