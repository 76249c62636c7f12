/*
 * Lists the records fetched through LuopanRequest in the activity_zhaizhu_list layout, with its
 * add and dinzhuoxiang controls hidden. Once the view exists, syncOrders runs. If preferences mark
 * records as already uploaded, it fetches them at once. Otherwise it first recovers pending orders
 * and fetches only if that succeeds. A fetch stores the list in recordList, binds it as
 * BaZhaiOrderData rows and saves it to the local database. A receiver registered in onCreate for
 * the sync-order action refetches and rebinds quietly, but only after a first list has loaded.
 * setLoadState passes numeric states to LoadStateView with a retry listener that reruns
 * syncOrders.
 */
package com.velviria.fengshui.pass.ui.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.lzy.okgo.MMCHttp;
import com.velviria.fengshui.R;
import com.velviria.fengshui.lib_base.FslpBaseApplication;
import com.velviria.fengshui.lib_base.bean.FengShuiRecordModel;
import com.velviria.fengshui.lib_base.core.IDataCallback;
import com.velviria.fengshui.lib_base.core.LuopanRequest;
import com.velviria.fengshui.lib_base.order.LuoPanRecordHelper;
import com.velviria.fengshui.lib_base.ui.FslpBaseFragment;
import com.velviria.fengshui.lib_base.utils.FengShuiRecordUpdateHelper;
import com.velviria.fengshui.lib_base.utils.SharedPreferencesUtils;
import com.velviria.fengshui.pass.module.BaZhaiOrderData;
import com.velviria.fengshui.pass.order.LoadStateView;
import com.velviria.fengshui.pass.utils.IntentHelper;

import java.util.List;

import oms.mmc.app.adapter.CommonAdapter;
import oms.mmc.app.adapter.ViewBuilder;
import oms.mmc.pay.OrderAsync;
import oms.mmc.util.Android14Helper;

public class FslpPayOrderFragment extends FslpBaseFragment implements AdapterView.OnItemClickListener {

    /**
     * Registered on the activity in onCreate and unregistered from it in onDetach.
     */
    private AysnOrderReceiver orderReceiver;
    private ListView listView;
    private CommonAdapter<BaZhaiOrderData> recordAdapter;
    /**
     * Stays null until the first non-empty fetch; the receiver uses that as its signal to skip
     * refreshes.
     */
    private List<FengShuiRecordModel> recordList;
    private LoadStateView loadStateView;

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_zhaizhu_list, container, false);
    }

    @Override
    protected void setupView(View rootView) {
        loadStateView = rootView.findViewById(R.id.fslp_zhaizhu_load_lay);
        listView = rootView.findViewById(R.id.fslp_zhaizhu_listview);
        rootView.findViewById(R.id.fslp_zhaizhu_add).setVisibility(View.GONE);
        rootView.findViewById(R.id.fslp_zhaizhu_dinzhuoxiang).setVisibility(View.GONE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTopVisible(false);
        orderReceiver = new AysnOrderReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.velviria.fengshui.pass.receiver.syncorder");
        Android14Helper.registerReceiver(getActivity(), orderReceiver, filter);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupView(view);
        // Views must be found before initData, because the sync calls setLoadState on them at
        // once.
        initData();
    }

    @Override
    protected void initData() {
        syncOrders();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (orderReceiver != null) {
            getActivity().unregisterReceiver(orderReceiver);
        }
        // Cancels pending requests tagged "upOrder"; the records' requests carry no tag, so their
        // answers check that the fragment is still attached.
        MMCHttp.getInstance().cancelTag("upOrder");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tag is the BaZhaiOrderData stored in bindView, so the clicked row's data comes from
        // the view, not from the position.
        BaZhaiOrderData data = (BaZhaiOrderData) view.getTag();
        IntentHelper.startJianzhu(getActivity(), data.getScore());
    }

    /**
     * The callback drives the state view: 2 on start, 3 on finish or an empty result, and 4 once
     * records arrive.
     */
    private void requestRecords() {
        LuopanRequest.fetchFengShuiRecords(new IDataCallback<List<FengShuiRecordModel>>() {
            @Override
            public void onStart() {
                setLoadState(2);
            }

            @Override
            public void onFinish() {
                setLoadState(3);
            }

            @Override
            public void onSuccess(List<FengShuiRecordModel> recordModelList) {
                // A reply that comes after detach is dropped, because binding and saving below
                // need the activity.
                if (getActivity() == null) {
                    return;
                }
                // A null or empty result leaves recordList untouched, so sync broadcasts keep
                // being skipped while nothing has loaded.
                if (recordModelList == null || recordModelList.size() <= 0) {
                    setLoadState(3);
                    return;
                }
                recordList = recordModelList;
                setLoadState(4);
                bindRecordAdapter(recordModelList);
                LuoPanRecordHelper.saveOrdersToDb(getActivity().getApplicationContext(), recordModelList);
            }
        });
    }

    private void syncOrders() {
        // 判断本地是否上传过订单到服务器
        if (SharedPreferencesUtils.isLuopanUploadRecord(getActivity())) {
            fetchRecords();
        } else {
            FengShuiRecordUpdateHelper.recoverAsyncOrders(getActivity().getApplicationContext(), new OrderAsync.OnDataCallBack<Boolean>() {
                @Override
                public void onDataLoaded(final Boolean success) {
                    // The recovery callback returns if the fragment has detached; otherwise its
                    // view work is posted to the UI thread.
                    Activity activity = getActivity();
                    if (activity == null) {
                        return;
                    }
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A failed recovery sets state 2 and skips the fetch; retrying from
                            // the state view runs the whole sync again.
                            if (!success) {
                                setLoadState(2);
                                return;
                            }
                            fetchRecords();
                        }
                    });
                }
            });
        }
    }

    private void fetchRecords() {
        // State 1 is set first; the request's onStart then moves it to 2, and onFinish or
        // onSuccess moves it on.
        setLoadState(1);
        requestRecords();
    }

    private class RecordItemsCreator extends ViewBuilder<BaZhaiOrderData> {
        @Override
        public View createView(LayoutInflater layoutInflater, int position, BaZhaiOrderData data) {
            // Inflated without a parent, so layout attributes on the row's root are ignored.
            return layoutInflater.inflate(R.layout.layout_user_history_items, null);
        }

        @Override
        public void bindView(View view, int i, BaZhaiOrderData data) {
            view.setTag(data);
            TextView titleTv = view.findViewById(R.id.fslp_order_title_tv);
            TextView contentTv = view.findViewById(R.id.fslp_order_content_tv);
            String title = data.getTitle();
            String content = data.getContent();
            // An empty title or content leaves whatever text the TextView already holds.
            if (!TextUtils.isEmpty(title)) {
                titleTv.setText(title);
            }
            if (!TextUtils.isEmpty(content)) {
                contentTv.setText(content);
            }
        }
    }

    private class AysnOrderReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // 异步订单
            if (recordList == null) {
                // Nothing is refreshed until a first non-empty fetch has filled recordList.
                return;
            }
            LuopanRequest.fetchFengShuiRecords(new IDataCallback<List<FengShuiRecordModel>>() {
                @Override
                public void onStart() {
                }

                @Override
                public void onFinish() {
                }

                @Override
                public void onSuccess(List<FengShuiRecordModel> recordModelList) {
                    if (getActivity() == null) {
                        return;
                    }
                    // This path changes no load state and does not save the records to the
                    // database.
                    recordList = recordModelList;
                    bindRecordAdapter(recordModelList);
                }
            });
        }
    }

    private void bindRecordAdapter(List<FengShuiRecordModel> recordModelList) {
        Gson gson = new Gson();
        listView.setOnItemClickListener(this);
        // A new adapter is built on every bind and inflates with the application context; its rows
        // come from BaZhaiOrderData.buildOrderData.
        recordAdapter = new CommonAdapter<BaZhaiOrderData>(LayoutInflater.from(FslpBaseApplication.appContext), new RecordItemsCreator());
        recordAdapter.setData(BaZhaiOrderData.buildOrderData(getActivity().getApplicationContext(), recordModelList));
        listView.setAdapter(recordAdapter);
    }

    private void setLoadState(int state) {
        // Every state change installs a retry listener that reruns syncOrders from the start,
        // including recovery when the upload flag is unset.
        LoadStateView.applyStateWithListener(listView, loadStateView, state, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                syncOrders();
            }
        });
    }
}
