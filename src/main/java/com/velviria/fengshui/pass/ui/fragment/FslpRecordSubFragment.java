/*
 * Shows a paginated list of saved feng shui house records in a swipe-to-refresh list with
 * load-state overlays. Setup is lazy: it runs once the view exists and the fragment is visible to
 * the user, then syncs local records before loading page 1. Each successful page either creates
 * the adapter or appends to it, and schedules the next page through a delayed Handler message
 * whose `what` is the page number. Broadcasts and event-bus events registered in onAttach toggle
 * edit mode and refresh order state on the adapter.
 */
package com.velviria.fengshui.pass.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.velviria.fengshui.lib_base.R;
import com.velviria.fengshui.lib_base.bean.FengShuiRecord;
import com.velviria.fengshui.lib_base.core.IDataCallback;
import com.velviria.fengshui.lib_base.core.LuopanRequest;
import com.velviria.fengshui.lib_base.impl.OnDireteCallBack;
import com.velviria.fengshui.lib_base.pay.BaZhaiNewOrderHelper;
import com.velviria.fengshui.lib_base.utils.FengShuiRecordUpdateHelper;
import com.velviria.fengshui.pass.adapter.FslpRecordAdapter;
import com.velviria.fengshui.pass.adapter.LoadMoreScrollListener;
import com.velviria.fengshui.pass.config.FslpRecordEidtType;
import com.velviria.fengshui.pass.config.MMCEventBus;
import com.velviria.fengshui.pass.order.LoadStateView;
import com.velviria.fengshui.pass.order.model.FslpCategoryModel;
import com.velviria.fengshui.pass.view.EditRecyclerView;

import java.util.List;

import oms.mmc.app.fragment.BaseFragment;
import oms.mmc.util.Android14Helper;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Setup is guarded by the viewCreated and dataLoaded flags, because setUserVisibleHint can arrive
 * before or after onViewCreated and the steps must run exactly once per view.
 */
public class FslpRecordSubFragment extends BaseFragment {

    private SwipeRefreshLayout refreshLayout;

    private EditRecyclerView recyclerView;
    public FslpRecordAdapter adapter;

    //页码
    private int page = 1;
    //列表list
    private List<FengShuiRecord.Record> records;


    /**
     * Taken in onAttach and used to send the edit broadcast, so broadcasts depend on the fragment
     * being attached.
     */
    private Context context;

    private LoadStateView loadStateView;

    /**
     * Set in onViewCreated and cleared in onDestroyView, so setUserVisibleHint never runs setup
     * before the views can be found.
     */
    private boolean viewCreated = false;

    /**
     * Set by initViews, so it also marks that setup has started, whether or not any data has
     * arrived.
     */
    private boolean dataLoaded = false;

    private FslpCategoryModel categoryModel;
    private AysnOrderReceiver receiver;

    /**
     * Reads the category under the "ext_data" key; categoryModel stays null when no arguments were
     * given.
     */
    private void initArguments() {
        if (getArguments() != null) {
            categoryModel = (FslpCategoryModel) getArguments().getSerializable("ext_data");
        }
    }

    private void reload() {
        loadPage(1);
    }


    /**
     * Must run after initViews, because it dereferences recyclerView and refreshLayout, which are
     * only found there.
     */
    private void initRecyclerView() {
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(llm);

        // The scroll listener is given the list itself; paging is driven by the adapter's
        // LoadMoreListener set in loadPage.
        recyclerView.addOnScrollListener(new LoadMoreScrollListener(recyclerView));
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL);
        dividerItemDecoration.setDrawable(new ColorDrawable(Color.parseColor("#dddddd")));
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(dividerItemDecoration);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.fslp_color_11),
                getResources().getColor(R.color.fslp_color_12),
                getResources().getColor(R.color.fslp_color_13),
                getResources().getColor(R.color.fslp_color_14));
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean enable = false;
                // The list consumes touches only while the refresh layout is refreshing, so
                // no touch reaches the rows during that state.
                if (refreshLayout != null && refreshLayout.isRefreshing()) {
                    enable = true;
                }
                return enable;
            }
        });
        // A pull clears edit mode, the adapter rows and the last page's list, then shows the
        // adapter's loading row before page 1 is requested again.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (adapter != null) {
                    adapter.setEditMode(false);
                    adapter.clearItems();
                }
                if (records != null) {
                    records.clear();
                }
                if (adapter != null) {
                    adapter.showLoading();
                }
                reload();
            }
        });
    }

    private void initViews() {
        // Set before the lookups so that a later visibility change does not rerun the setup.
        dataLoaded = true;
        refreshLayout = rootView.findViewById(com.velviria.fengshui.R.id.record_refresh_layout);
        recyclerView = rootView.findViewById(com.velviria.fengshui.R.id.record_recyclerView);
        loadStateView = rootView.findViewById(com.velviria.fengshui.R.id.fslp_record_load_lay);

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only the first visible call after the view exists runs setup; later calls find
        // dataLoaded true and do nothing.
        if (isVisibleToUser && viewCreated && !dataLoaded) {
            initArguments();
            initViews();
            initRecyclerView();
            checkUpdate();
        }
    }

    /**
     * 加载当前页的数据
     *
     * @param pageNum 页码
     */
    private void loadPage(final int pageNum) {
        // Only page 1 and below show the full load state and the refresh spinner; later pages load
        // silently behind the adapter's own loading row.
        if (pageNum <= 1) {
            showLoadStateAt(1);
            refreshLayout.setRefreshing(true);
        }
        LuopanRequest.fetchHouseTypeRecords(pageNum, new IDataCallback<FengShuiRecord>() {
            // This field belongs to the callback and shadows the fragment's page field, so the
            // load-more code below updates this copy only.
            private int page;

            @Override
            public void onStart() {
                page = 0;
                sendEditBroadcast();
                showLoadStateAt(2);
            }

            @Override
            public void onFinish() {
                sendEditBroadcast();
                showLoadStateAt(3);
            }

            @Override
            public void onSuccess(FengShuiRecord data) {
                // The fragment's records now points at this page's list alone, so a refresh clears
                // only the latest page.
                records = data.getData();
                if (records != null && records.size() != 0) {
                    showLoadStateAt(4);
                    // Appends only when an adapter with a list already exists; a brand-new adapter
                    // receives the list through its constructor instead.
                    if (adapter != null && adapter.getItems() != null) {
                        adapter.addItems(records);
                    }
                    if (adapter == null) {
                        adapter = new FslpRecordAdapter(getActivity(), records, new FslpRecordAdapter.LoadMoreListener() {
                            @Override
                            public void onLoadMore() {
                                // Tracing page 1: pageNum is 1, page becomes 2 and loadPage(2)
                                // runs two seconds later via handleMessage; the loading flag
                                // blocks repeat triggers meanwhile.
                                if (adapter.isLoading()) {
                                    return;
                                }
                                page = pageNum;
                                adapter.setLoading(true);
                                page++;
                                handler.sendEmptyMessageDelayed(page, 2000);
                            }
                        });
                        if (adapter != null) {
                            recyclerView.setAdapter(adapter);
                        }
                    } else {
                        if (records.size() == 0) {
                            adapter.showNoMore();
                            return;
                        }
                        // With an existing adapter that is not already loading, the next page is
                        // scheduled at once without waiting for a scroll, using the same
                        // two-second delay.
                        if (adapter.isLoading()) {
                            return;
                        }
                        page = pageNum;
                        adapter.setLoading(true);
                        page++;
                        handler.sendEmptyMessageDelayed(page, 2000);
                    }

                    // The delete listener is replaced on every non-empty page; each one captures
                    // the current adapter.
                    adapter.setDeleteListener(new FslpRecordAdapter.OnItemDeleteClickListener() {
                        @Override
                        public void onItemDelete(final int position, int recordId) {
                            // The row is removed from the list only after the server reports the
                            // delete as successful; an error leaves the list unchanged.
                            LuopanRequest.deleteHouseTypeRecord(recordId, new StringCallback() {
                                @Override
                                public void onError(Response<String> response) {
                                    super.onError(response);
                                }

                                @Override
                                public void onSuccess(Response<String> response) {
                                    if (position >= 0) {
                                        adapter.getItems().remove(position);
                                        adapter.notifyItemRemoved(position);
                                        adapter.clearCurrentLayout();

                                        // 从position开始，到最后一个元素的位置有更改
                                        if (position != adapter.getItems().size()) {
                                            adapter.notifyItemRangeChanged(position, adapter.getItems().size() - position);
                                        }
                                    }
                                }
                            });
                        }
                    });
                } else { //没拿到数据
                    // An empty answer after rows already exist ends paging with the no-more
                    // footer; with no rows at all the empty state is shown instead.
                    if (adapter != null) {
                        if (adapter.getItems().size() > 0) {
                            adapter.showNoMore();
                            adapter.setLoading(false);
                            showLoadStateAt(4);
                        } else {
                            sendEditBroadcast();
                            showLoadStateAt(3);
                        }
                    } else {
                        sendEditBroadcast();
                        showLoadStateAt(3);
                    }
                    refreshLayout.setRefreshing(false);
                    return;
                }
            }
        });
        // Runs as soon as the request call returns, independent of when the callbacks above
        // arrive.
        refreshLayout.setRefreshing(false);
    }


    /**
     * Message `what` carries the page number to load, so delayed messages are the only path to
     * pages after 1.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            loadPage(msg.what);
        }

    };

    /**
     * Broadcasts an edit status of 2 so that listeners outside this fragment can refresh their
     * edit controls; it is sent when the request fails, when the answer holds nothing and on an
     * empty page.
     */
    private void sendEditBroadcast() {
        Intent intent = new Intent();
        intent.setAction("com.velviria.fengshui.pass.receiver.record_edit");
        intent.putExtra("fslp_top_record_edit_status", 2);
        // Needs the context stored in onAttach.
        context.sendBroadcast(intent);
    }

    /**
     * The type values 1 to 4 are used as load states: 1 before the first page, 2 when the request
     * fails, 3 on an empty answer, 4 when data is shown. Clicking the state view reloads page 1.
     */
    private void showLoadStateAt(int type) {
        // The same click listener is attached for every state, so tapping the state view always
        // reloads page 1.
        LoadStateView.applyStateWithListener(refreshLayout, loadStateView, type, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reload();
            }
        });
    }

    /**
     * Page 1 is loaded after the local sync in both outcomes: at once on failure, and after a
     * one-second delay on success.
     */
    private void checkUpdate() {
        FengShuiRecordUpdateHelper.syncLocalRecords(getActivity(), new OnDireteCallBack() {

            @Override
            public void onFailure() {
                reload();
            }

            @Override
            public void onSuccess() {
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        reload();
                    }
                }, 1000);
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching to the container; initViews later finds the three views
        // inside this rootView.
        rootView = inflater.inflate(com.velviria.fengshui.R.layout.fragment_record_sub, container, false);
        return rootView;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewCreated = true;
        // Covers the case where the fragment is already visible when its view is created, which
        // setUserVisibleHint would otherwise miss.
        if (getUserVisibleHint()) {
            initArguments();
            initViews();
            initRecyclerView();
            checkUpdate();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A recreated view needs the setup again, so the lazy-init flags and the adapter bound to
        // the old list are reset.
        viewCreated = false;
        dataLoaded = false;
        adapter = null;
    }

    private View rootView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // Registered here and unregistered in onDetach, so edit-mode events reach the fragment for
        // as long as it is attached.
        MMCEventBus.getDefault().register(this);
        receiver = new AysnOrderReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.velviria.fengshui.pass.receiver.syncorder");
        // The receiver listens for the order-sync action and stays registered until onDetach.
        Android14Helper.registerReceiver(getActivity(), receiver, filter);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        page = 1;
        MMCEventBus.getDefault().unregister(this);
        if (receiver != null) {
            // Unregistered through getActivity(), the same host activity it was registered with in
            // onAttach.
            getActivity().unregisterReceiver(receiver);
        }
    }


    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FslpRecordEidtType type) {
        if (adapter != null) {
            adapter.setEditMode(type.isEidt);
        }
    }

    /**
     * On each order-sync broadcast, a new BaZhaiNewOrderHelper is given to the adapter and every
     * row is rebound so that rows reflect the synced orders; without an adapter the broadcast is
     * ignored.
     */
    private class AysnOrderReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (adapter != null) {
                BaZhaiNewOrderHelper orderHelper = new BaZhaiNewOrderHelper(getActivity());
                adapter.setOrderHelper(orderHelper);
                adapter.notifyDataSetChanged();
            }
        }
    }

}
