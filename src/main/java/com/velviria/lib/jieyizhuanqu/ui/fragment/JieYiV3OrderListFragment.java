/*
 * Shows the user's orders as a paged vertical list, fetching one page at a time through the shared
 * network client and appending each page to the adapter. For the first page, a loading overlay is
 * shown and the list stays hidden until data arrives. Later pages are requested by the scroll
 * listener when scrolling stops with the last item visible, and it bumps the shared page counter
 * before each request. The server's total_page value and the adapter's noMore flag together decide
 * whether more pages may be requested. An empty or 403 result replaces the list with an
 * empty-state view, and other failures on page 1 show a retry view.
 */
package com.velviria.lib.jieyizhuanqu.ui.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.velviria.lib.jieyizhuanqu.Adapter.V3OrderListDataAdapter;
import com.velviria.lib.jieyizhuanqu.R;
import com.velviria.lib.jieyizhuanqu.Util.LoadingAndRefreshViewUtil;
import com.velviria.lib.jieyizhuanqu.bean.V3OrderData;
import com.velviria.lib.jieyizhuanqu.model.JieYiConfigure;
import com.velviria.lib.jieyizhuanqu.model.JieYiConstants;
import com.velviria.lib.jieyizhuanqu.net.JieYiNetClientProxy;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import oms.mmc.util.L;

import org.json.JSONObject;

public class JieYiV3OrderListFragment extends JieYiLazyFragment {

    /**
     * Current page number, starting at 1. The scroll listener increments it before each further
     * request, and the retry view reuses it, so a retry asks again for the page that was last
     * requested.
     */
    private int page = 1;
    private int pageSize = 10;
    private View loadingView;
    private ViewGroup container;
    private List<V3OrderData> orders = new ArrayList<>();
    /**
     * Read from page.total_page in the last successful response. More pages may be loaded only
     * while page < totalPages.
     */
    private int totalPages;//页数
    private RecyclerView orderList;
    private JieYiNetClientProxy netClient;
    private V3OrderListDataAdapter adapter;
    private int lastPosition = -1;
    private View errorView;

    /**
     * Every call site here passes the current page as amount. Only amount 1 shows the loading
     * overlay and, on success, makes the list visible.
     */
    private void loadOrders(final int amount) {
        if (amount == 1) {

            showLoading();
        }
        netClient.lookOrder(amount, new StringCallback() {
            @Override
            public void onError(Response<String> response) {
                super.onError(response);

                int code = response.code();

                try {
                    // A 403 is handled the same way as an empty result. The list is removed and
                    // the centered empty-state view is added, with no toast and no retry view.
                    if (403 == code) {
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        params.gravity = Gravity.CENTER;

                        container.removeView(orderList);
                        View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.jieyi_rclyview_empty_layout, container, false);
                        container.addView(emptyView, params);
                        emptyView.findViewById(R.id.btn_goto_jieyi).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The button passes the current activity to the configured
                                // listener's onPrepare and then finishes that activity, which
                                // leaves this screen.
                                JieYiConfigure.getInstance().getClickListener().onPrepare(JieYiV3OrderListFragment.this.getActivity());
                                JieYiV3OrderListFragment.this.getActivity().finish();
                                JieYiConstants.buildTag("跳转解疑的主页面");
                            }
                        });
                        return;
                    }
                    // On the first page there is nothing to keep, so a retry view is shown. On
                    // later pages the loaded rows stay, and noMore stops the scroll listener from
                    // requesting again.
                    if (page == 1) {
                        showErrorView();
                    } else {
                        adapter.noMore = true;
                        adapter.notifyDataSetChanged();
                    }
                    Toast.makeText(getActivity(), getContext().getString(R.string.bazi_jieyi_toast_net_error), Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    // Any exception while handling the failure, for example getContext() returning
                    // null after detach, is only logged.
                    L.log("jieyiError", "reason==============>" + e.getLocalizedMessage());
                }
            }

            @Override
            public void onSuccess(Response<String> response) {
                String s = response.body();

                try {
                    // Expects a page object holding total_page and a list field holding the orders
                    // array. If page is absent, jsonPageObject is null, and the
                    // NullPointerException lands in the catch below and takes the error path.
                    JSONObject json = new JSONObject(s);
                    JSONObject jsonPageObject = json.optJSONObject("page");
                    totalPages = jsonPageObject.optInt("total_page");
                    Gson gson = new Gson();
                    Type type = new TypeToken<List<V3OrderData>>() {
                    }.getType();
                    // The orders field is replaced by the parsed page rather than appended to; the
                    // rows reach the adapter through addData below.
                    orders = gson.fromJson(json.optString("list"), type);
                    // A null or empty list on any page, including pages after the first, removes
                    // the RecyclerView and shows the same empty-state view as the 403 case.
                    if (null == orders || orders.size() < 1) {
                        container.removeView(orderList);

                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        params.gravity = Gravity.CENTER;
                        View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.jieyi_rclyview_empty_layout, container, false);
                        container.addView(emptyView, params);
                        emptyView.findViewById(R.id.btn_goto_jieyi).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                JieYiConfigure.getInstance().getClickListener().onPrepare(JieYiV3OrderListFragment.this.getActivity());
                                JieYiV3OrderListFragment.this.getActivity().finish();
                                JieYiConstants.buildTag("跳转解疑的主页面");
                            }
                        });
                        return;
                    }
                    // Both branches append. The first page also reveals the list, which initViews
                    // hid, and removes the loading overlay.
                    if (amount == 1) {
                        adapter.addData(orders);
                        orderList.setVisibility(View.VISIBLE);
                        hideLoading();
                    } else {
                        adapter.addData(orders);
                    }


                    // Example with totalPages 3: after page 1 or 2, noMore is false and scrolling
                    // may load more; after page 3, noMore is true and paging ends.
                    if (page < totalPages) {
                        adapter.noMore = false;
                    } else {
                        adapter.noMore = true;
                    }
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                    // Parse or view failures fall back to the same first-page or later-page split
                    // as network errors.
                    if (page == 1) {
                        showErrorView();
                    } else {
                        adapter.noMore = true;
                        adapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Runs after both success and error, so the loading overlay is removed even on
                // paths that never reach hideLoading.
                LoadingAndRefreshViewUtil.removeLoadingView(container, loadingView);
            }
        });
    }

    private void initViews(View view) {
        // The FrameLayout that hosts the list. The loading, retry and empty-state views are added
        // to it and removed from it.
        container = (FrameLayout) view.findViewById(R.id.list_background);
        orderList = view.findViewById(R.id.bazi_jieyi_order_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        orderList.setLayoutManager(layoutManager);
        // The adapter starts with the initial empty orders list; rows arrive later through
        // addData.
        adapter = new V3OrderListDataAdapter(orders, getContext());
        orderList.setAdapter(adapter);
        orderList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Last visible adapter position, updated on every scroll so that onScrollStateChanged
            // can tell whether the final item is on screen when scrolling stops.
            private int lastVisible;

            @Override
            public void onScrollStateChanged(final RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Example: 10 items, lastVisible 9, page 1 of 2. The adapter's load state is set
                // to 1, page becomes 2 and loadOrders(2) is sent. Either noMore or page >=
                // totalPages stops this.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisible + 1 == adapter.getItemCount()) {
                    if (adapter.noMore || page >= totalPages) {
                        return;
                    }
                    recyclerView.smoothScrollToPosition(adapter.getItemCount() - 1);
                    adapter.setLoadState(1);
                    page++;
                    loadOrders(page);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisible = layoutManager.findLastVisibleItemPosition();
            }
        });
        // Hidden until the first page loads successfully, when loadOrders makes it visible.
        orderList.setVisibility(View.GONE);
    }

    /**
     * The markHomeLazy argument is read back in onCreate.
     */
    public static JieYiV3OrderListFragment newInstance(boolean markHomeLazy) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("markHomeLazy", markHomeLazy);
        JieYiV3OrderListFragment fragment = new JieYiV3OrderListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private void showErrorView() {
        // The reference is kept so the click handler can remove this view before reloading the
        // current page.
        errorView = LoadingAndRefreshViewUtil.addRefreshView(getActivity(), container, 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoadingAndRefreshViewUtil.removeViewFromGroup(container, errorView);
                loadOrders(page);
            }
        });
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.jieyi_fragment_order_record, container, false);
    }

    @Override
    public void onBindView(View view) {
        initViews(view);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        netClient = JieYiNetClientProxy.getInstance();
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.getBoolean("markHomeLazy", false)) {
                // newInstance(true) makes onCreate call setUserVisibleHint(true).
                setUserVisibleHint(true);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Cancels requests on the shared client that carry the markResult or markDelete tags
        // before the fragment is destroyed.
        netClient.cancelTags("markResult", "markDelete");
        super.onDestroy();
    }

    /**
     * 显示加载的对话框
     */
    public void showLoading() {
        // Turns off clickability of the activity's decor view while the first page loads;
        // hideLoading turns it back on.
        getActivity().getWindow().getDecorView().setClickable(false);
        loadingView = LoadingAndRefreshViewUtil.addLoadingView(getContext(), container);
    }

    /**
     * 关闭加载的对话框
     */
    public void hideLoading() {
        // The network callback can arrive after the fragment has detached, when getActivity()
        // returns null.
        if (getActivity() == null) {
            return;
        }
        getActivity().getWindow().getDecorView().setClickable(true);
        LoadingAndRefreshViewUtil.removeLoadingView(container, loadingView);

    }

    @Override
    public void initData() {
        // Loads the current page, which is 1 on a fresh fragment.
        loadOrders(page);
    }

}
