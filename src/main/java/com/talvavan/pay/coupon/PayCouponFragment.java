/*
 * Lists a user's coupons and returns the chosen one, with the price it yields, to the calling
 * activity. onCreate reads the pay params, currency and price from the arguments. onViewCreated
 * then binds views, starts a load and sets up the list. A load goes through PayRequest's new or
 * old coupon endpoint depending on the pay params, and the result comes back to onCouponsLoaded.
 * That callback stops the refresh spinner, sets a load state and fills the adapter. Tapping a
 * coupon checks the minimum spend against the price, works out the discounted amount by coupon
 * type and finishes with RESULT_OK. Requests are tagged with TAG so onDestroy can cancel them.
 */
package com.talvavan.pay.coupon;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.talvavan.pay.LoadStateView;
import com.talvavan.pay.R;
import com.talvavan.pay.ToastUtil;
import com.talvavan.pay.http.GsonUtils;
import com.talvavan.pay.http.PayRequest;
import com.talvavan.pay.model.CouponModel;
import com.talvavan.pay.model.PayParams;
import com.talvavan.pay.refresh.RefreshLayout;
import com.lzy.okgo.MMCHttp;

import java.text.DecimalFormat;
import java.util.List;

import oms.mmc.app.fragment.BaseFragment;

public class PayCouponFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    protected static final String TAG = "PayCouponFragment";

    protected PayParams payParams;
    protected String currency;
    /**
     * The price before any coupon is applied, taken from the arguments. It is 0 when the key is
     * missing.
     */
    protected Float price;

    protected RefreshLayout refreshLayout;
    protected LoadStateView loadStateView;
    protected ListView listView;
    protected CouponAdapter couponAdapter;

    protected DecimalFormat priceFormat;
    /**
     * Time of the last load that returned coupons. Starting at 0 means the first pull-to-refresh
     * always loads.
     */
    protected long lastLoadTime;

    public PayCouponFragment() {
        // The "0.##" pattern drops needless decimals, so 12.0 shows as "12" and 9.5 shows as
        // "9.5".
        priceFormat = new DecimalFormat("0.##");
        price = 0f;
        lastLoadTime = 0L;
    }

    /**
     * Overridable hook for supplying a different adapter; it gets the same format and currency.
     */
    protected CouponAdapter createAdapter(DecimalFormat format, String currency) {
        return new CouponAdapter(format, currency);
    }

    /**
     * Pull-to-refresh passes true so the load-state view is left alone. The initial load and retry
     * clicks pass false.
     */
    protected void loadCoupons(boolean lastArea) {

        if (!lastArea) {
            showLoadState(1);
        }

        // Without a user id, no request is sent and no callback runs. The load state set just
        // above stays as it is.
        if (payParams.getUserId() == null) return;

        final String userId = payParams.getUserId();
        // A non-empty lingji user id takes precedence over the plain user id for coupon lookups.
        final String couponUserId = !TextUtils.isEmpty(payParams.getLingjiUserId()) ? payParams.getLingjiUserId() : userId;
        if (payParams.isUseNewCouponLogic()) {
            PayRequest.getCouponsForApp(getActivity(), TAG, couponUserId, payParams.getCouponAppId(),
                    payParams.getCouponRule(), payParams.getCouponExtend(), payParams.getCouponExtend2(),
                    payParams.getCouponDistributionId(), payParams.getAdhibitionId(),
                    this::onCouponsLoaded
            );
            return;
        }

        PayRequest.getCoupons(getActivity(), TAG, couponUserId, payParams.getCouponAppId(),
                payParams.getCouponRule(), payParams.getCouponExtend(), payParams.getCouponExtend2(),
                payParams.getCouponDistributionId(), payParams.getAdhibitionId(),  "",
                this::onCouponsLoaded);
    }

    /**
     * Returns the choice to the caller through RESULT_OK extras: the coupon id, code, title, final
     * price and the full model as JSON. Then it closes the activity.
     */
    protected void finishWithCoupon(String couponId, String couponCode, String couponTitle, float price, CouponModel couponModel) {
        Intent intent = new Intent();
        intent.putExtra("KEY_COUPON_ID", couponId);
        intent.putExtra("KEY_COUPON_CODE", couponCode);
        intent.putExtra("KEY_COUPON_TITLE", couponTitle);
        intent.putExtra("KEY_PRICE", price);
        intent.putExtra("KEY_MODEL", GsonUtils.toJson(couponModel));
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    /**
     * A null result is treated as a failure. If nothing is listed, states 2 and then 3 are shown,
     * and existing rows are otherwise kept. An empty list also keeps the current rows. Only a
     * non-empty list replaces them and updates lastLoadTime.
     */
    protected void onCouponsLoaded(List<CouponModel> data) {

        refreshLayout.setRefreshing(false);
        if (data == null) {

            if (couponAdapter.getCount() <= 0) {
                showLoadState(2);
                showLoadState(3);
                return;
            }
            return;
        }

        if (!data.isEmpty()) {

            lastLoadTime = System.currentTimeMillis();
            showLoadState(4);
            couponAdapter.replaceCoupons(data);
            return;
        }

        if (couponAdapter.getCount() <= 0) {
            showLoadState(3);
        }
    }

    protected void initListView() {

        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeColors(0xe61e23, 0xc03000, 0xe84e40, 0xf69998);

        // The adapter is created here, after loadCoupons has already been called in onViewCreated.
        couponAdapter = createAdapter(priceFormat, currency);
        listView.setAdapter(couponAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                CouponModel model = couponAdapter.getItem(position);
                CouponModel.ScopeModel scope = model.getScope();
                // A coupon whose minimum spend is above the price is rejected with a toast, and
                // nothing is returned.
                if (scope.getAmount() > price) {

                    String msg = getString(R.string.pay_coupon_check, currency, priceFormat.format(scope.getAmount()));
                    ToastUtil.showTextToast(getActivity(), msg);
                    return;
                }

                String type = model.getType();
                // An unknown type returns the original price unchanged.
                float amount = price;
                if ("random".equals(type)) {

                    // The subtraction is capped by maxSave. With price 100, save 30 and maxSave
                    // 20, the result is max(70, 80) = 80.
                    amount = Math.max(price - model.getSave(), price - model.getMaxSave());
                } else if ("discount".equals(type)) {

                    // The discount is a percentage of the price, limited by maxSave. With discount
                    // 85, price 100 and maxSave 10, the result is max(85, 90) = 90. A discount of
                    // 0 gives max(0, price - maxSave).
                    float discount = model.getDiscount() == 0 ? 0 : model.getDiscount() / 100f;
                    amount = Math.max(price * discount, price - model.getMaxSave());
                    // A positive amount under one cent is raised to 0.01, so a coupon can leave a
                    // tiny charge but never less than a cent. A zero or negative amount passes
                    // through unchanged.
                    if (amount > 0 && amount < 0.01f) {
                        amount = 0.01f;
                    }
                } else if ("save".equals(type)) {

                    amount = Math.max(price - model.getSave(), price - model.getMaxSave());

                }

                finishWithCoupon(scope.getCouponId(), model.getCode(), model.getName(), amount, model);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read before any view exists, so onViewCreated can test payParams.
        readArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.pay_coupon_fragment, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any coupon request still running under this fragment's tag, so no callback
        // arrives after the fragment is destroyed.
        MMCHttp.getInstance().cancelTag(TAG);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        if (payParams == null) {
            return;
        }
        // Views must be bound before loadCoupons, because showLoadState uses refreshLayout and
        // loadStateView.
        initViews(view);
        loadCoupons(false);
        initListView();
    }

    protected void readArguments() {

        Bundle bundle = getArguments();
        // The key must match the one used by whoever launches PayCouponActivity.
        payParams = (PayParams) bundle.getSerializable("com_velviria_pay_intent_params");
        currency = bundle.getString("KEY_CURRENCY");
        // Bundle.getFloat returns 0 when the key is absent, which makes any coupon with a positive
        // minimum spend fail the check.
        price = bundle.getFloat("KEY_PRICE");
        // Without pay params the activity is finished, and onViewCreated sets up and loads
        // nothing.
        if (payParams == null) {
            getActivity().finish();
        }
    }

    protected void initViews(View view) {

        loadStateView = view.findViewById(R.id.pay_coupon_list_wait);
        loadStateView.setEmptyContent(R.string.pay_coupon_none, R.drawable.pay_coupon_empty);

        refreshLayout = view.findViewById(R.id.pay_coupon_list_refresh);
        listView = view.findViewById(R.id.pay_coupon_list_view);
    }

    protected void showLoadState(int stateType) {

        // Clicking the state view's retry runs a full load, with lastArea false.
        LoadStateView.applyState(refreshLayout, loadStateView, stateType, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadCoupons(false);
            }
        });
    }

    @Override
    public void onRefresh() {

        // Refreshes are throttled to one per 60000 ms after a load that returned coupons. A
        // refresh inside that window just hides the spinner and sends no request.
        if (System.currentTimeMillis() - lastLoadTime > 1000 * 60) {

            refreshLayout.setRefreshing(true);
            loadCoupons(true);
        } else {

            refreshLayout.setRefreshing(false);
        }
    }
}
