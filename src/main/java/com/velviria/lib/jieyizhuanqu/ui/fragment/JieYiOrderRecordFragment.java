/*
 * Shows the user's orders as a paged list. initData asks for the current page through requestPage.
 * A response gives the page size under "pager.per_page" and the orders under "list"; the orders
 * are appended to the adapter, and a page shorter than the page size marks the list as having no
 * more pages. A scroll listener asks for the next page when scrolling stops at the last item. A
 * failed first page shows a retry view, and a failed later page marks the end of the list. An
 * empty first page swaps the list for an empty view whose button closes the screen.
 */
package com.velviria.lib.jieyizhuanqu.ui.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.velviria.lib.jieyizhuanqu.Adapter.OrderRecordDataAdapter;
import com.velviria.lib.jieyizhuanqu.Interface.iml.JieYiStringCallback;
import com.velviria.lib.jieyizhuanqu.R;
import com.velviria.lib.jieyizhuanqu.Util.GsonUtils;
import com.velviria.lib.jieyizhuanqu.Util.LoadingAndRefreshViewUtil;
import com.velviria.lib.jieyizhuanqu.bean.OrderRecordData;
import com.velviria.lib.jieyizhuanqu.model.JieYiConfigure;
import com.velviria.lib.jieyizhuanqu.model.JieYiConstants;
import com.velviria.lib.jieyizhuanqu.net.JieYiNetClientProxy;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 订单列表
 */
public class JieYiOrderRecordFragment extends JieYiLazyFragment {

    private RecyclerView recyclerView;
    private OrderRecordDataAdapter adapter;
    private JieYiNetClientProxy netClient;
    /**
     * Given to the adapter at construction; each successful response then reassigns this field to
     * the page just parsed before it is handed to addData.
     */
    private List<OrderRecordData> orderList = new ArrayList<>();
    private ViewGroup container;
    private View loadingView;
    private View errorView;
    /**
     * Page numbers start at 1. The scroll listener increments this before each next-page request,
     * and the retry view requests this same value again.
     */
    private int pageIndex = 1;

    /**
     * Starts at 10 and is replaced by the server's "per_page" value on each successful response.
     */
    private int pageSize = 10;

    /**
     * The full-screen loading overlay is shown only for the first page; later pages rely on the
     * adapter's footer state set by the scroll listener.
     */
    private void requestPage(final int page) {
        if (page==1){
            showLoading();
        }
        netClient.loadOrderList(page, new JieYiStringCallback() {
            @Override
            public void onStart(Request<String, ? extends Request> request) {
                super.onStart(request);
                LoadingAndRefreshViewUtil.removeLoadingView(container, loadingView);
            }

            @Override
            public void onError(Response response) {
                super.onError(response);
                // The outcome depends on pageIndex: on page 1 the whole list becomes a retry view,
                // and on later pages the adapter is marked as having no more pages. A toast is
                // shown in both cases.
                if (pageIndex == 1) {
                    showErrorView();
                } else {
                    adapter.noMore = true;
                    adapter.notifyDataSetChanged();
                }
                Toast.makeText(getActivity(), getContext().getString(R.string.bazi_jieyi_toast_net_error), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onSuccess(Response response) {
                super.onSuccess(response);
                try {
                    String s = (String) response.body();

                    JSONObject jsonObject = new JSONObject(s);

                    //解析订单列表
                    Type type = new TypeToken<List<OrderRecordData>>() {
                    }.getType();
                    JSONObject jsonObject2 = jsonObject.optJSONObject("pager");
                    // Example: per_page of 10 and a list of 7 orders gives 7 < 10, so the adapter
                    // is marked as having no more pages and the scroll listener stops asking.
                    pageSize = jsonObject2.optInt("per_page");
                    orderList = (List<OrderRecordData>) GsonUtils.fromJson(jsonObject.optString("list"), type);
                    if (orderList.size() < pageSize) {
                        //没有更多了
                        adapter.noMore = true;
                    }
                    if (orderList == null || orderList.size() < 0) {
                        if (pageIndex == 1) {
                            showErrorView();
                        } else {
                            adapter.noMore = true;
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        // With no orders on the first page, the list view is removed from the
                        // container and an empty layout is centred in its place.
                        if (orderList.size() == 0 && page == 1) {
                            //没有订单,显示空视图
                            container.removeView(recyclerView);
                            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            layoutParams.gravity = Gravity.CENTER;
                            View empty = LayoutInflater.from(getActivity()).inflate(R.layout.jieyi_rclyview_empty_layout, container, false);
                            container.addView(empty, layoutParams);
                            //点击事件
                            empty.findViewById(R.id.btn_goto_jieyi).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // The button first calls the configured click listener's
                                    // onDestroy hook with the activity, then finishes the
                                    // activity.
                                    JieYiConfigure.getInstance().getClickListener().onDestroy(getActivity());
                                    getActivity().finish();
                                    JieYiConstants.buildTag("跳转解疑的主页面");
                                }
                            });
                        } else {
                            // Only the first page makes the list visible, since initRecyclerView
                            // hides it, and removes the loading overlay.
                            if (page == 1) {
                                adapter.addData(orderList);
                                recyclerView.setVisibility(View.VISIBLE);
                                hideLoading();
                                adapter.notifyDataSetChanged();
                            } else {
                                adapter.addData(orderList);
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A response that fails to parse is handled like a failed request, but without
                    // the toast.
                    if (pageIndex==1){
                        showErrorView();
                    }else {
                        adapter.noMore=true;
                        adapter.notifyDataSetChanged();
                    }

                }
            }
        });
    }

    private void initRecyclerView(View rootView) {
        container = (FrameLayout) rootView.findViewById(R.id.list_background);
        recyclerView = rootView.findViewById(R.id.bazi_jieyi_order_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter = new OrderRecordDataAdapter(orderList, getContext(), netClient,this));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Updated on every scroll, so the idle check below sees the last item shown when
            // scrolling stopped.
            private int lastVisiblePosition;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // A next page is fetched only when scrolling has stopped, the last item is on
                // screen and the adapter still expects more. For example, with 10 items and last
                // visible position 9, 9 + 1 == 10, so page 2 is requested.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisiblePosition + 1 == adapter.getItemCount() && !adapter.noMore) {
                    recyclerView.smoothScrollToPosition(adapter.getItemCount() - 1);
                    adapter.setLoadState(1);
                    requestPage(++pageIndex);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisiblePosition = linearLayoutManager.findLastVisibleItemPosition();
            }
        });
        recyclerView.setVisibility(View.GONE);
    }

    public static JieYiOrderRecordFragment newInstance(boolean markHomeFragment) {
        Bundle args = new Bundle();
        args.putBoolean("markHomeLazy", markHomeFragment);
        JieYiOrderRecordFragment fragment = new JieYiOrderRecordFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The retry click removes the error view and requests the current pageIndex again, so a failed
     * page is retried rather than skipped.
     */
    private void showErrorView() {
        errorView = LoadingAndRefreshViewUtil.addRefreshView(getActivity(), container, 0, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LoadingAndRefreshViewUtil.removeViewFromGroup(container, errorView);
                requestPage(pageIndex);
            }
        });
    }

    @Override
    public View createView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.jieyi_fragment_order_record, container, false);
    }

    @Override
    public void onBindView(View rootView) {
        //初始化 RecyclerView
        initRecyclerView(rootView);
    }

    /**
     * netClient is fetched here because onCreate runs before the base class creates the view, and
     * initRecyclerView passes netClient to the adapter. "markHomeLazy" marks the fragment visible
     * so that the first page loads as soon as the view exists.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        netClient = JieYiNetClientProxy.getInstance();
        Bundle args = getArguments();
        if (args != null) {
            if (args.getBoolean("markHomeLazy", false)) {
                setUserVisibleHint(true);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the network requests tagged "markResult" and "markDelete" when the fragment is
        // destroyed.
        netClient.cancelTags("markResult", "markDelete");
    }

    /**
     * The window's root view is made not clickable while the overlay is shown; hideLoading
     * restores it, and does nothing once the fragment has lost its activity.
     */
    public void showLoading() {
        getActivity().getWindow().getDecorView().setClickable(false);
        loadingView = LoadingAndRefreshViewUtil.addLoadingView(getContext(), container);
    }

    public void hideLoading() {
        if (getActivity() == null) return;
        getActivity().getWindow().getDecorView().setClickable(true);
        LoadingAndRefreshViewUtil.removeLoadingView(container, loadingView);
    }


    @Override
    public void initData() {
        requestPage(pageIndex);
    }
}
