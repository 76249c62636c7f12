/*
 * Builds the tabbed order screen: a ViewPager whose tabs come from a fixed category list, with the
 * online tab backed by a web fragment. A service configuration is parsed first, because its isOpen
 * and url values decide which tabs exist and which page the web tab loads. The title button steps
 * the web tab back through its history, and it is shown only while page 3 is selected.
 */
package com.velviria.fengshui.pass.order.myorder;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.velviria.fengshui.R;
import com.velviria.fengshui.lib_base.utils.BaseIntenHelper;
import com.velviria.fengshui.lib_base.utils.BaseViewUtils;
import com.velviria.fengshui.pass.adapter.BaseFragmentAdapter;
import com.velviria.fengshui.pass.order.model.FslpCategoryModel;
import com.velviria.fengshui.pass.ui.fragment.WebBrowserFragment;

import java.util.Arrays;
import java.util.List;

import oms.mmc.app.fragment.BaseFragment;
import oms.mmc.util.MMCUtil;
import oms.mmc.web.WebIntentParams;

import org.json.JSONObject;

public class FslpMyOrderFragment extends BaseFragment {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private TextView recoverTextView;

    private BaseFragmentAdapter pagerAdapter;
    private List<FslpCategoryModel> categories;

    /**
     * Used as the web tab's URL unless the configuration supplies a non-empty url.
     */
    private String serviceUrl = "https://kefu.service.example/?tdsourcetag=s_pcqq_aiomsg";
    /**
     * true gives four tabs; false gives only the fengshui tab.
     */
    private boolean isOpen = true;
    private int currentPage;


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_order, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        tabLayout = view.findViewById(R.id.order_tab_main);
        viewPager = view.findViewById(R.id.order_vp_main);

        // A 5 dp elevation on both the title bar and the tab strip.
        view.findViewById(R.id.order_title_bar).setElevation(MMCUtil.dpToPx(view.getContext(), 5));
        tabLayout.setElevation(MMCUtil.dpToPx(view.getContext(), 5));


        view.findViewById(R.id.fslp_order_top_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });
        recoverTextView = view.findViewById(R.id.fslp_recover_order_tv);
        recoverTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                scrollWebToTop();
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Index 3 is the online tab when all four tabs exist; the button is visible only
                // on that page.
                if (position == 3) {
                    recoverTextView.setVisibility(View.VISIBLE);
                } else {
                    recoverTextView.setVisibility(View.GONE);
                }
                currentPage = position;
                // The text is updated on every page change, but the alternate text is set only
                // while the button is hidden.
                recoverTextView.setText(currentPage == 3 ? R.string.fslp_web_back_page : R.string.fslp_order_recover_text1);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Must run before initCategories, which reads isOpen and serviceUrl.
        loadServiceConfig();
        initCategories();
    }

    private void initCategories() {
        FslpCategoryModel bazi = new FslpCategoryModel();
        bazi.setCategoryId("bazi");
        bazi.setCategoryName(getString(R.string.fslp_order_type_bazi));

        FslpCategoryModel ziwei = new FslpCategoryModel();
        ziwei.setCategoryId("ziwei");
        ziwei.setCategoryName(getString(R.string.fslp_order_type_ziwei));

        FslpCategoryModel fengshui = new FslpCategoryModel();
        fengshui.setCategoryId("fengshui");
        fengshui.setCategoryName(getString(R.string.fslp_order_type_fengshui));

        FslpCategoryModel online = new FslpCategoryModel();
        online.setCategoryId("online");
        online.setCategoryName(getString(R.string.fslp_order_type_online));

        // Arrays.asList returns a fixed-size list, so categories cannot grow later.
        if (isOpen) {
            categories = Arrays.asList(bazi, ziwei, fengshui, online);
        } else {
            categories = Arrays.asList(fengshui);
        }
        setupTabs(categories);
    }

    private void loadServiceConfig() {
        // The configuration is a constant JSON string, so with the value "1" the tabs stay open
        // and the url replaces the default.
        String redirectVips = "{\n" +
                "\"isOpen\": \"1\",\n" +
                "\"url\": \"https://kefu.service.example/?tdsourcetag=s_pcqq_aiomsg\"\n" +
                "\n" +
                "}";
        if (!TextUtils.isEmpty(redirectVips)) {
            try {
                JSONObject jsonData = new JSONObject(redirectVips);
                // optString returns an empty string for a missing key. Only the exact value "0"
                // closes the tabs; a parse failure keeps the defaults.
                String isOpend = jsonData.optString("isOpen");
                String url = jsonData.optString("url");
                if ("0".equals(isOpend)) {
                    isOpen = false;
                }
                if (!TextUtils.isEmpty(url)) {
                    serviceUrl = url;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Goes back one web history entry if it can, or shows a toast if not; it does not scroll, and
     * does nothing when isOpen is false.
     */
    private void scrollWebToTop() {
        if (isOpen) {
            Fragment webFragment = pagerAdapter.getOrCreateFragment(3);
            if (webFragment instanceof WebBrowserFragment) {
                if (((WebBrowserFragment) webFragment).canGoBack()) {
                    ((WebBrowserFragment) webFragment).goBackInWebView();
                } else {
                    BaseViewUtils.showShortToastText(getMMCApplication(), "已经是顶页！");
                }
            }
        }
    }

    /**
     * Each tab gets a tag from the tab strip id and its index. online becomes a WebBrowserFragment
     * with web parameters. fengshui becomes an FslpOrderFragment, and every other category a
     * ZwBzOrderFragment; both receive the category under "ext_data".
     */
    private void setupTabs(List<FslpCategoryModel> categories) {
        pagerAdapter = new BaseFragmentAdapter(getChildFragmentManager(), getActivity());
        for (int i = 0; i < categories.size(); i++) {
            FslpCategoryModel entity = categories.get(i);
            String tag = BaseFragmentAdapter.makeFragmentTag(tabLayout.getId(), i);
            Bundle args = new Bundle();
            Class clazz;
            if (entity.getCategoryId().equals("online")) {
                WebIntentParams webParams = BaseIntenHelper.buildWebIntentParams(false);
                webParams.setUrl(serviceUrl);
                args.putParcelable("com_velviria_web_intent_params", webParams);
                clazz = WebBrowserFragment.class;
            } else {
                args.putSerializable("ext_data", entity);
                if (entity.getCategoryId().equals("fengshui")) {
                    clazz = FslpOrderFragment.class;
                } else {
                    clazz = ZwBzOrderFragment.class;
                }
            }
            pagerAdapter.addTab(tag, clazz, args, entity.getCategoryName());
        }
        // The offscreen limit equals the tab count, so every page stays alive and switching tabs
        // does not rebuild list or web state.
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        // Tab titles come from the adapter's page titles, which are the category names passed to
        // addTab.
        tabLayout.setupWithViewPager(viewPager);
    }
}
