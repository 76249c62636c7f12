/*
 * Shows the purchasable single lamps and lamp groups in two vertical lists, filled through
 * LampDataHelper with the data string given to newInstance. When the single-lamp list arrives it
 * is kept and a coupon lookup runs; a matching coupon shows a coupon view that opens the detail of
 * the first lamp. Both jump callbacks share hasJumped, which is set on the first selection and
 * returned from isJumpEnabled. onCreateView must inflate the root view before setupLists runs,
 * because setupLists looks up the lists in it.
 */
package com.talvavan.mingdeng.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.talvavan.mingdeng.MDManager;
import com.talvavan.mingdeng.R;
import com.talvavan.mingdeng.activity.GroupLampDetailActivity;
import com.talvavan.mingdeng.activity.LampDetailActivity;
import com.talvavan.mingdeng.adapter.BuyLampAdapter;
import com.talvavan.mingdeng.adapter.GroupAdapter;
import com.talvavan.mingdeng.callback.impl.LampJumpAdapter;
import com.talvavan.mingdeng.callback.impl.LampListAdapter;
import com.talvavan.mingdeng.model.GroupLampList;
import com.talvavan.mingdeng.model.GroupLampModel;
import com.talvavan.mingdeng.model.LampModel;
import com.talvavan.mingdeng.util.LampDataHelper;
import com.talvavan.mingdeng.util.UmengUtils;
import com.talvavan.mingdeng.view.CouponItemView;
import com.talvavan.pay.PayHelper;
import com.talvavan.pay.http.ModelCallback;
import com.talvavan.pay.http.PayRequest;
import com.talvavan.pay.model.CouponModel;
import com.lzy.okgo.model.Response;
import com.velviria.talvavan.login.core.LoginMsgHandler;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 首页
 */
public class BuyFragment extends Fragment {

    /**
     * The "data" argument from newInstance, passed unchanged to both LampDataHelper loads; it
     * stays null when the fragment has no arguments.
     */
    private String dataArg;
    private View rootView;
    /**
     * Single lamps from the last load. It starts empty so the coupon click can test its size
     * before any load.
     */
    private List<LampModel> lampList = new ArrayList<>();
    /**
     * Static, so the last coupon matched by any instance stays reachable after this fragment is
     * gone.
     */
    public static CouponModel couponModel;

    /**
     * Creates the fragment with the data string stored under "data" in its arguments, which the
     * framework keeps when it recreates the fragment.
     */
    public static BuyFragment newInstance(String data) {
        BuyFragment fragment = new BuyFragment();
        Bundle args = new Bundle();
        args.putString("data", data);
        fragment.setArguments(args);
        return fragment;
    }

    private void setupLists() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            dataArg = arguments.getString("data");
        }

        RecyclerView recycleView = rootView.findViewById(R.id.recycleView);
        recycleView.setLayoutManager(new LinearLayoutManager(getActivity()));

        RecyclerView groupRv = rootView.findViewById(R.id.groupRv);
        groupRv.setLayoutManager(new LinearLayoutManager(getActivity()));

        // The lamp list is stored before loadCoupon runs, so a coupon click made after this point
        // finds the loaded lamps.
        LampDataHelper.loadLamps(getActivity(), dataArg, new LampListAdapter() {
            @Override
            public void onLampListLoaded(List<LampModel> list, List<List<LampModel>> rows) {
                lampList = list;
                loadCoupon();
                BuyLampAdapter adapter = new BuyLampAdapter(getActivity(), rows);
                recycleView.setAdapter(adapter);
            }
        }, new LampJumpAdapter() {
            @Override
            public boolean isJumpEnabled() {
                return hasJumped;
            }

            @Override
            public void onLampSelected(LampModel lampModel) {
                // Set before starting the activity; nothing in this class sets it back to false.
                hasJumped = true;
                Intent intent = new Intent(getActivity(), LampDetailActivity.class);
                intent.putExtra("lampId", lampModel.getLamp_id());
                startActivity(intent);
            }

        });

        // Group lamps load separately into the second list, with their own jump callback that
        // opens the group detail by pack id.
        LampDataHelper.loadGroupLamps(getActivity(), dataArg, new LampListAdapter() {
            @Override
            public void onGroupListLoaded(List<GroupLampList> list) {
                GroupAdapter adapter = new GroupAdapter(getActivity(), list);
                groupRv.setAdapter(adapter);
            }
        }, new LampJumpAdapter() {

            @Override
            public void onGroupLampSelected(GroupLampModel lampModel) {
                hasJumped = true;
                Intent intent = new Intent(getActivity(), GroupLampDetailActivity.class);
                intent.putExtra("groupPackId", lampModel.getPack_id());
                startActivity(intent);
            }

            @Override
            public boolean isJumpEnabled() {
                return hasJumped;
            }

        });
    }

    /**
     * Shared by both jump callbacks: each selection handler sets it, and each isJumpEnabled
     * override returns it.
     */
    private boolean hasJumped = false;

    /**
     * Runs only when sharing is enabled, the user is logged in and the user-center id is
     * non-empty. Otherwise no coupon request is made and the coupon view keeps its layout
     * visibility.
     */
    private void loadCoupon() {
        if (MDManager.getInstance().isShareEnabled() && LoginMsgHandler.getInstance().isLogin()) {
            String userCenterId = LoginMsgHandler.getInstance().getUserInfo().getUserCenterId();
            if (!TextUtils.isEmpty(userCenterId)) {
                Type couponListType = new TypeToken<List<CouponModel>>() {}.getType();
                // The response is parsed as a list of CouponModel through the TypeToken type built
                // just above.
                PayRequest
                        .<List<CouponModel>>buildAppCouponRequest(getActivity(), "", userCenterId, "4", "", "", "")
                        .execute(new ModelCallback<List<CouponModel>>(couponListType) {
                            @Override
                            public void onError(Response<List<CouponModel>> response) {

                            }

                            @Override
                            public void onSuccess(Response<List<CouponModel>> response) {

                                // Skips all view work once the hosting activity is gone, since the
                                // response can arrive after the screen has closed.
                                if (PayHelper.isContextGone(getActivity())) {
                                    return;
                                }
                                CouponItemView couponItemView = rootView.findViewById(R.id.couponView);
                                // An empty coupon list hides the coupon view.
                                if (response.body().size() == 0)
                                    couponItemView.setVisibility(View.GONE);
                                else {
                                    // Scans in order for the first coupon whose first module scope
                                    // code contains "0707". That coupon is shown, stored in
                                    // couponModel and bound, and the method returns. Each
                                    // non-matching coupon hides the view, so with no match it ends
                                    // hidden; for three coupons where only the second matches, the
                                    // second is shown.
                                    for (int i = 0; i < response.body().size(); i++) {
                                        if (response.body().get(i).getModuleScopes().size() > 0 && response.body().get(i).getModuleScopes().get(0).getModuleCode().contains("0707")) {
                                            couponItemView.setVisibility(View.VISIBLE);
                                            couponModel = response.body().get(i);
                                            couponItemView.bind(getActivity(), response.body().get(i), new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {

                                                    UmengUtils.recordEvent(getContext(), "明灯_首页_免费明灯使用：v1024_qfmd_sy_free");

                                                    // Does nothing if no single lamps were loaded;
                                                    // otherwise it opens the detail of the first lamp in
                                                    // list order.
                                                    if (lampList.size() > 0) {
                                                        Intent intent = new Intent(getActivity(), LampDetailActivity.class);
                                                        intent.putExtra("lampId", lampList.get(0).getLamp_id());
                                                        startActivity(intent);
                                                    }
                                                }
                                            });
                                            return;
                                        } else
                                            couponItemView.setVisibility(View.GONE);

                                    }

                                }
                            }

                        });
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view must exist before setupLists, which finds both RecyclerViews in it and
        // later the coupon view.
        rootView = inflater.inflate(R.layout.md_buy_fragment, container, false);
        setupLists();
        return rootView;
    }

}
