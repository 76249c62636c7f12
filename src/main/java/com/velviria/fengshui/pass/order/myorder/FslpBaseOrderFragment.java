/*
 * Base for the paged order lists of a single category. It reads the category from its arguments,
 * builds the RecyclerView with pull-to-refresh and load-more, and routes item clicks by category
 * and, for fengshui, by subject text. Subclasses assign the adapter before setupView runs, and
 * override loadData to fetch the page in page. They report back through finishRefresh and
 * updateLoadState. The paging fields page, loading and hasMore are shared state between this class
 * and its subclasses.
 */
package com.velviria.fengshui.pass.order.myorder;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velviria.fengshui.R;
import com.velviria.fengshui.lib_base.bean.FslpOrderBean;
import com.velviria.fengshui.lib_base.manager.YearControlHelper;
import com.velviria.fengshui.lib_base.router.Router;
import com.velviria.fengshui.lib_base.ui.FslpLazyFragment;
import com.velviria.fengshui.pass.UrlConstants;
import com.velviria.fengshui.pass.adapter.FslpBaseOrderAdapter;
import com.velviria.fengshui.pass.lingji.utils.PluginAppController;
import com.velviria.fengshui.pass.order.LoadStateView;
import com.velviria.fengshui.pass.order.model.FslpCategoryModel;
import com.velviria.fengshui.pass.order.record.FengShuiRecordListNewActivity;
import com.velviria.fengshui.pass.ui.OfficeFengshuiActivity;
import com.velviria.fengshui.pass.ui.TakeFangweiActivity;
import com.velviria.fengshui.pass.utils.IntentHelper;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.DefaultRefreshFooterCreator;
import com.scwang.smart.refresh.layout.listener.DefaultRefreshHeaderCreator;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

public class FslpBaseOrderFragment extends FslpLazyFragment {

    /**
     * Must be assigned before setupRecyclerView, which attaches it and calls
     * setOnItemClickListener on it.
     */
    protected FslpBaseOrderAdapter adapter;
    protected SmartRefreshLayout refreshLayout;
    protected LoadStateView loadStateView;
    protected RecyclerView recyclerView;
    /**
     * Stays "ziwei" when the fragment has no arguments.
     */
    protected String categoryId = "ziwei";
    /**
     * One-based; 1 means the current request is a refresh, which finishRefresh relies on.
     */
    protected int page = 1;
    /**
     * True from requestData until finishRefresh; while true, touches on the list are consumed.
     */
    protected boolean loading;
    /**
     * Set by subclasses; finishRefresh uses it to enable or disable load-more.
     */
    protected boolean hasMore;

    @Override
    protected View createLazyView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_order_sub, container, false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The category is read in onCreate, so it is known before the view is set up and before
        // any click arrives.
        getBundleData();
    }

    private void getBundleData() {
        if (getArguments() != null) {
            // The parent pager stores an FslpCategoryModel under "ext_data".
            FslpCategoryModel extData = (FslpCategoryModel) getArguments().getSerializable("ext_data");
            categoryId = extData.getCategoryId();
        }
    }

    @Override
    protected void setupView(View rootView) {
        refreshLayout = rootView.findViewById(R.id.smartRefreshLayout);
        loadStateView = rootView.findViewById(R.id.order_loadview);
        recyclerView = rootView.findViewById(R.id.order_recyclerView);
        setupRecyclerView();
    }

    @Override
    protected void initData() {
        // Lazy data load: the first fetch goes through the same hook that refresh and retry use.
        loadData();
    }

    /**
     * Empty hook; subclasses fetch page number page here.
     */
    protected void loadData() {
    }

    protected void setupRecyclerView() {
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new FslpBaseOrderAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(Object item) {
                // bazi, ziwei and online open fixed targets whatever the item. fengshui tests the
                // subject in order, and the first match wins. Most tests use contains, so a
                // subject holding two keywords goes to the earlier branch.
                if (categoryId.equals("bazi")) {
                    IntentHelper.startMainActivity(getContext());
                } else if (categoryId.equals("ziwei")) {
                    IntentHelper.startZiwei(getContext());
                } else if (categoryId.equals("fengshui")) {
                    if (item instanceof FslpOrderBean.ListBean) {
                        FslpOrderBean.ListBean bean = (FslpOrderBean.ListBean) item;
                        if (bean.getSubject().contains("高级罗盘")) {
                            Intent intent = new Intent(getContext(), TakeFangweiActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            startActivity(intent);
                            // The host activity is finished after the compass screen starts, so
                            // back does not return to this list.
                            getActivity().finish();
                        } else if (bean.getSubject().contains("麦玲玲")) {
                            // The year comes from the subject text; see parseYear.
                            int mYear = parseYear(item);
                            Bundle fortuneData = new Bundle();
                            fortuneData.putInt("extra_data", mYear);
                            /*跳转到运势界面*/
                            Router.navigateToWithBundle("/fortune/mll_fortune", fortuneData);
                        } else if (bean.getSubject().equals(getContext().getResources().getString(R.string.fslp_quanfangwei))) {

                        } else if (bean.getSubject().equals("办公桌风水")) {
                            Intent intent = new Intent(getContext(), OfficeFengshuiActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            startActivity(intent);
                        } else if (bean.getSubject().contains("旺桃花")) {
                            // The year argument passed to the module is always 2020, whatever the
                            // subject.
                            PluginAppController.getInstance().openModule(getActivity(), "mll", String.valueOf(2020));
                        } else if (bean.getSubject().contains("择日")) {
                            PluginAppController.getInstance().openModule(getActivity(), "zeri", "");
                        } else if (bean.getSubject().contains("财位罗盘")) {
                            PluginAppController.getInstance().openModule(getContext(), "caiweiLuopan", "");
                        } else if (bean.getSubject().contains("玄空风水")) {
                            PluginAppController.getInstance().openModule(getContext(), "xuankong", "");
                        } else if (bean.getSubject().contains("家居风水")) {
                            PluginAppController.getInstance().openModule(getContext(), "jiajiv_fenghsui", "");
                        } else {
                            // Subjects matching no keyword open the record list screen.
                            Intent intent = new Intent();
                            intent.setClassName(getContext(), FengShuiRecordListNewActivity.class.getName());
                            startActivity(intent);
                        }
                    }
                } else if (categoryId.equals("online")) {
                    IntentHelper.openWeb(getContext(), UrlConstants.touchUrl);
                }
            }

        });
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning loading consumes every touch during a request, so the list can be
                // neither scrolled nor clicked until finishRefresh clears it.
                return loading;
            }
        });
        // These creators are static defaults in SmartRefreshLayout; they affect refresh layouts
        // created after this call, not only this fragment's.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                layout.setPrimaryColorsId(oms.mmc.R.color.oms_mmc_white, com.velviria.fengshui.lib_base.R.color.fslp_color_10);
                return new ClassicsHeader(context);
            }
        });
        SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
            @NonNull
            @Override
            public RefreshFooter createRefreshFooter(@NonNull Context context, @NonNull RefreshLayout layout) {
                return new ClassicsFooter(context);
            }
        });
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // Refresh resets page to 1 before loading; load-more leaves page unchanged here.
                requestData(true);
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                requestData(false);
            }
        });
        loadStateView.setFailClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry after a failure restarts from the first page, but does not set loading.
                page = 1;
                loadData();
            }
        });
        // Applies state 1 before any data has loaded.
        updateLoadState(1);
    }

    protected void requestData(boolean isRefresh) {
        loading = true;
        if (isRefresh) {
            page = 1;
        }
        loadData();
    }

    /**
     * page must still hold the number of the request that just finished. With page 1 the refresh
     * header closes; with any other page the load-more footer closes.
     */
    protected void finishRefresh() {
        if (page == 1) {
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishLoadMore();
        }
        loading = false;
        refreshLayout.setEnableLoadMore(hasMore);
    }

    protected void updateLoadState(int state) {
        LoadStateView.applyState(refreshLayout, loadStateView, state);
    }

    /**
     * Checks "2019", then "2020", then "2021", and returns the first found. A subject holding both
     * "2019" and "2021" gives 2019. A subject with none of them, or an item that is not a
     * ListBean, gets the year from YearControlHelper.
     */
    private int parseYear(Object item) {
        if (item instanceof FslpOrderBean.ListBean) {
            FslpOrderBean.ListBean bean = (FslpOrderBean.ListBean) item;
            String subject = bean.getSubject();
            if (subject.contains("2019")) {
                return 2019;
            } else if (subject.contains("2020")) {
                return 2020;
            } else if (subject.contains("2021")) {
                return 2021;
            } else {
                return YearControlHelper.getInstance().getYear();
            }
        } else {
            return YearControlHelper.getInstance().getYear();
        }
    }
}
