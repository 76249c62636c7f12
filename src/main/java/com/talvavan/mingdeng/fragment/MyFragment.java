/*
 * Shows the user's lit lamps newest first through MyLampAdapter. Loading is chained:
 * setupRecyclerView attaches an adapter over empty lists, and loadLampList fetches the full lamp
 * catalogue. loadMyLamps then fetches the user's lamps and hands both lists to the adapter, and
 * loadDeityNames matches deity names to those lamps by list id. A broadcast receiver, registered
 * in onCreate and unregistered in onDestroy, reruns the deity-name step whenever its action
 * arrives.
 */
package com.talvavan.mingdeng.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talvavan.mingdeng.MDManager;
import com.talvavan.mingdeng.R;
import com.talvavan.mingdeng.adapter.MyLampAdapter;
import com.talvavan.mingdeng.model.LampModel;
import com.talvavan.mingdeng.model.MyLampModel;
import com.talvavan.mingdeng.util.HttpManager;
import com.talvavan.mingdeng.util.HuaweiUtil;
import com.talvavan.mingdeng.view.ProgressWaitDialog;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.velviria.talvavan.login.core.LoginMsgHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import oms.mmc.util.Android14Helper;
import oms.mmc.util.MMCUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的
 */
public class MyFragment extends Fragment {
    /**
     * The same list instance the adapter was built with; loadMyLamps clears and refills it rather
     * than replacing it.
     */
    private List<MyLampModel> myLamps = new ArrayList<>();
    /**
     * Passed to the adapter at creation and left empty; the fetched catalogue reaches the adapter
     * through refreshData instead.
     */
    private List<LampModel> lampModels = new ArrayList<>();
    private MyLampAdapter lampAdapter;
    private View rootView;
    private UpdateBroadcast updateReceiver;

    /**
     * 读取我点过的灯列表
     */
    private void loadMyLamps(List<LampModel> lampModels) {
        // A wait dialog covers the request. It is dismissed on error, and on success after the
        // activity check.
        ProgressWaitDialog progressDialog = new ProgressWaitDialog(getActivity());
        progressDialog.showDialog();
        HttpManager.getUserList(getActivity(), new StringCallback() {
            @Override
            public void onError(Response<String> s) {
                super.onError(s);
                progressDialog.dismiss();
            }

            @Override
            public void onSuccess(Response<String> s) {
                if (MMCUtil.isContextInvalid(getActivity())) {
                    return;
                }

                progressDialog.dismiss();
                try {
                    JSONObject object = new JSONObject(s.body());
                    String content = object.getString("content");
                    // Cleared before parsing, so a null or empty parsed result leaves the list
                    // empty.
                    myLamps.clear();
                    Gson gson = new Gson();
                    List<MyLampModel> myss = gson.fromJson(content, new TypeToken<List<MyLampModel>>() {
                    }.getType());
                    if (myss != null && myss.size() > 0) {
                        //倒序
                        Collections.reverse(myss);
                        myLamps.addAll(myss);
                    }

                    // The adapter gets the catalogue loaded by loadLampList here, replacing the
                    // empty one it was built with.
                    if (lampAdapter != null) {
                        lampAdapter.refreshData(myLamps, lampModels);
                        lampAdapter.notifyDataSetChanged();
                    }

                    // Deity names are fetched only when there is at least one lamp to attach them
                    // to.
                    if (myLamps.size() == 0) {
                        rootView.findViewById(R.id.tv_empty).setVisibility(View.VISIBLE);
                    } else {
                        rootView.findViewById(R.id.tv_empty).setVisibility(View.GONE);
                        loadDeityNames();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    private void loadDeityNames() {
        // Runs only when the manager's uid equals "2000", the lamp list is non-empty, the adapter
        // exists and the user is logged in. Otherwise nothing is requested.
        if (MDManager.getInstance().getUid().equals("2000")) {
            if (myLamps == null || myLamps.size() == 0 || lampAdapter == null || !LoginMsgHandler.getInstance().isLogin()) {
                return;
            }
            HttpManager.getUserLampList(new StringCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                    try {
                        JSONObject object = new JSONObject(response.body());
                        // Only a status of 1 is used; any other status, or a parse failure, leaves
                        // the adapter's current names in place.
                        if (object.getInt("status") == 1) {
                            JSONArray array = new JSONArray(object.getString("content"));
                            List<DaXianModel> daxians = new ArrayList<>();
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject obj = array.getJSONObject(i);
                                String listId = obj.getString("list_id");
                                String name = obj.getString("name");
                                daxians.add(new DaXianModel(listId, name));
                            }
                            // With no deities returned, the adapter keeps its earlier names.
                            if (daxians.size() > 0) {
                                List<String> names = new ArrayList<>();
                                // Builds one name per lamp in myLamps order: the first deity whose
                                // list id matches, or an empty string. The list therefore lines up
                                // with adapter positions. For lamps with list ids A and B, and a
                                // deity only for B, the result is an empty string followed by B's
                                // name.
                                for (MyLampModel model : myLamps) {
                                    String name = "";
                                    for (DaXianModel daxian : daxians) {
                                        if (model.getList_id().equals(daxian.getListId())) {
                                            name = daxian.getName();
                                            break;
                                        }
                                    }
                                    names.add(name);
                                }
                                lampAdapter.setDeityNames(names);
                                lampAdapter.notifyDataSetChanged();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

    }

    /**
     * 设置列表
     */
    public void setupRecyclerView() {
        // Built over the still-empty field lists, so the RecyclerView has an adapter before any
        // data arrives.
        lampAdapter = new MyLampAdapter(getActivity(), myLamps, lampModels);
        RecyclerView recycleView = rootView.findViewById(R.id.recycleView);
        recycleView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recycleView.setAdapter(lampAdapter);
        loadLampList();

    }

    /**
     * 获取全部灯列表
     */
    public void loadLampList() {
        HttpManager.getLampList(new StringCallback() {
            @Override
            public void onSuccess(Response<String> s) {
                if (MMCUtil.isContextInvalid(getActivity())) {
                    return;
                }
                List<LampModel> lampModelList = new ArrayList<>();
                try {
                    // The raw body passes through a sensitive-term replacement before it is parsed
                    // as JSON.
                    String body = HuaweiUtil.replaceSensitiveTerms(s.body());

                    JSONObject object = new JSONObject(body);
                    String content = object.getString("content");
                    Gson gson = new Gson();
                    lampModelList = gson.fromJson(content, new TypeToken<List<LampModel>>() {
                    }.getType());
                    // Passes the fetched catalogue straight on; the lampModels field is not
                    // updated.
                    loadMyLamps(lampModelList);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // This override also runs the success handling on cached responses.
            @Override
            public void onCacheSuccess(Response<String> s) {
                super.onCacheSuccess(s);
                // Each cached response delivered here runs loadMyLamps just as a network response
                // does.
                onSuccess(s);
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        updateReceiver = new UpdateBroadcast();
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("qifutai_daxian_update");
        // Registered for the single update action with the activity as context; onDestroy
        // unregisters it through the activity.
        Android14Helper.registerReceiver(getActivity(), updateReceiver, myIntentFilter);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.md_my_fragment, container, false);
        setupRecyclerView();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(updateReceiver);
    }

    /**
     * Any broadcast with the registered action reruns loadDeityNames, which still checks its own
     * conditions first.
     */
    private class UpdateBroadcast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            loadDeityNames();
        }
    }

    /**
     * Pairs a list id with a deity name from the user lamp list response; it is used only inside
     * loadDeityNames.
     */
    public class DaXianModel {

        private String listId;
        private String name;

        public DaXianModel(String listId, String name) {
            this.listId = listId;
            this.name = name;
        }

        public String getListId() {
            return listId;
        }

        public String getName() {
            return name;
        }
    }
}
