/*
 * Lists compass offers built from string arrays and lets the user buy through the payment flow of
 * the base class. onCreate fixes the order: the order flag is read, views are found, items are
 * loaded, the adapter is attached, and then the buy button is wired. startPurchase calls
 * startPay(21), and buildPaymentParams fills in the fixed product fields. The base success path
 * then calls onPaySuccess(String), which opens LuoFeiActivity and finishes this screen. A second
 * path through HuangliPayManager syncs orders via DataUtils, and two static dialog listeners
 * either log a cancel or retry that sync.
 */
package com.velviria.huangli.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.talvavan.pay.model.PayOrderModel;
import com.talvavan.pay.model.PayParams;
import com.velviria.fengshui.lib_base.bean.FengShuiRecordModel;
import com.velviria.fengshui.lib_base.order.PaymentParams;
import com.velviria.fengshui.lib_base.utils.OrderHelper;
import com.velviria.huangli.R;
import com.velviria.huangli.adapter.LuopanBuyRecAdapter;
import com.velviria.huangli.bean.LuoPanBuyBena;
import com.velviria.huangli.impl.HuangliPayCallBack;
import com.velviria.huangli.impl.UnloadOrderDataCallBack;
import com.velviria.huangli.util.BaseViewUtils;
import com.velviria.huangli.util.DataUtils;
import com.velviria.huangli.util.HuangliNewOrderHelper;
import com.velviria.huangli.util.HuangliPayManager;
import com.velviria.talvavan.login.core.LoginMsgHandler;

import java.util.ArrayList;
import java.util.List;

import oms.mmc.util.L;

import org.json.JSONObject;

/***
 * 购买罗盘
 */
public class BuyLuoPanActivity extends AlcBasePayActivity implements HuangliPayCallBack, UnloadOrderDataCallBack,
        LuopanBuyRecAdapter.GoToPayListen, View.OnClickListener {
    private HuangliPayManager payManager;
    private RecyclerView recyclerView;
    private LuopanBuyRecAdapter adapter;
    private List<LuoPanBuyBena> luoPanBuyList;
    private Button buyButton;
    private HuangliNewOrderHelper orderHelper;
    /**
     * Read from the order helper in onCreate before initViews, which hides the buy button when it
     * is true.
     */
    private boolean isOrderEnabled;

    private void initAdapter() {
        adapter = new LuopanBuyRecAdapter(this, this);
        adapter.setItems(luoPanBuyList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    private void loadLuoPanItems() {
        luoPanBuyList = new ArrayList<>();
        String[] detailList = getResources().getStringArray(R.array.luopan_position_detail);
        String[] titleList = getResources().getStringArray(R.array.luopan_buy_title);
        String[] buyIntro = getResources().getStringArray(R.array.luopan_position_sub);
        int[] idList = new int[]{R.mipmap.cai_img, R.mipmap.xi_img, R.mipmap.yang_img, R.mipmap.ying_img,
                R.mipmap.sheng_img};

        // Mismatched title and detail arrays leave the list empty. The intro and image arrays are
        // indexed by the same i, so they need at least as many entries as there are titles.
        if (titleList.length != detailList.length) {
            L.d("title与detail长度必须匹配");
            return;
        }

        for (int i = 0; i < titleList.length; i++) {

            LuoPanBuyBena buyItem = new LuoPanBuyBena(titleList[i], detailList[i], idList[i], buyIntro[i]);
            luoPanBuyList.add(buyItem);
        }

    }

    private void initViews() {
        recyclerView = findViewById(R.id.luopan_buy_list);
        buyButton = findViewById(R.id.alc_luopan_buy);

        // The buy button is hidden when the order flag is set or when the logged-in user is a VIP.
        if (isOrderEnabled || isVip3()) {
            buyButton.setVisibility(View.GONE);
        }
    }

    private void bindBuyClick() {
        buyButton.setOnClickListener(this);
    }

    @Override
    protected void onPaySuccess(String orderId) {
        super.onPaySuccess(orderId);
        Intent intent = new Intent(this, LuoFeiActivity.class);
        // SINGLE_TOP reuses LuoFeiActivity if it is already on top, delivering the paySuccess
        // extra through onNewIntent; this screen then finishes.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        intent.putExtra("paySuccess", true);
        startActivity(intent);
        finish();
    }

    @Override
    protected PaymentParams buildPaymentParams(PaymentParams paymentParams) {
        // Every field is set here, including shopName and shopContent, so neither fallback in
        // startPay applies; both degree fields are -1.
        paymentParams.shopName = OrderHelper.getAppKey(getActivity(), "财位罗盘");
        paymentParams.degree = -1;
        paymentParams.preciseDegrees = -1;
        paymentParams.fangwei = "财位罗盘";
        paymentParams.shopContent = "财位罗盘";
        return paymentParams;
    }

    public boolean isVip3(){
        LoginMsgHandler handler = LoginMsgHandler.getInstance();
        // Returns true only when the handler, its user info and the VIP flag are all present; any
        // null yields false.
        if (handler != null && handler.getUserInfo() != null && handler.getUserInfo().isVip()){
            return true;
        }else{
            return false;
        }
    }

    @Override
    public void startPurchase() {
        List<PayParams.Products> productsList = new ArrayList<>();
        PayParams.Products products = new PayParams.Products();
        products.setId("100350038");
        JsonObject parameter = new JsonObject();
        parameter.addProperty("degree","-1");
        products.setParameters(parameter);
        productsList.add(products);
        // Payment goes through the base class with type 21, and the base class then calls
        // buildPaymentParams below.
        startPay(21);

    }


    @Override
    public void onPaySuccess(PayOrderModel model) {
        try {
            // Builds records and an order JSON for the model's order id under the same key, then
            // syncs them with this activity as the callback.
            List<FengShuiRecordModel> records = DataUtils.buildFengShuiRecords(model, "fengshui_jishen");
            JSONObject orderObject = DataUtils.buildRecordJson("fengshui_jishen", model.getOrderId());
            DataUtils.create().syncOrders(getActivity(), orderObject, records, this);
        } catch (Exception e) {

        }
    }

    @Override
    public void onPayFinish() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // The base class forwards the result to its own controller first, and then payManager gets
        // the same result.
        super.onActivityResult(requestCode, resultCode, data);
        if (payManager != null) {
            payManager.handlePayResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View v) {
        // Logs the click event before starting the purchase.
        if (v == buyButton){
            BaseViewUtils.trackEvent(this, "cawei_buy_bottom_btn_click");
            startPurchase();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_luo_pan);
        payManager = new HuangliPayManager(this);
        orderHelper = new HuangliNewOrderHelper(this);
        // Must be set before initViews, which reads it to decide the button's visibility.
        isOrderEnabled = orderHelper.isJishenFlag();
        requestTopView(true);
        initViews();
        // Items are loaded before initAdapter, which hands this list to the adapter.
        loadLuoPanItems();
        initAdapter();
        bindBuyClick();
    }

    @Override
    protected void setupTopTitle(TextView txtTitle) {
        super.setupTopTitle(txtTitle);
        txtTitle.setText("定坐向");
    }

    /**
     * Dialog listener that only logs a cancel event; it holds the activity to reach its
     * application context.
     */
    static class UnloadOrderCancelListener implements DialogInterface.OnClickListener {
        BuyLuoPanActivity activity;

        UnloadOrderCancelListener(BuyLuoPanActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface anInterface, int i) {
            BaseViewUtils.trackEvent(activity.getApplicationContext(), "reunload_order_alert_show", "点击取消");
        }
    }

    static class UnloadOrderRetryListener implements DialogInterface.OnClickListener {
        BuyLuoPanActivity activity;
        List records;
        JSONObject orderObject;

        UnloadOrderRetryListener(BuyLuoPanActivity activity, List records, JSONObject orderObject) {
            this.activity = activity;
            this.records = records;
            this.orderObject = orderObject;
        }

        @Override
        public void onClick(DialogInterface anInterface, int i) {
            BaseViewUtils.trackEvent(activity.getApplicationContext(), "reunload_order_alert_show", "点击重试");
            // Retries the same sync with the stored order JSON and records, again reporting back
            // to the activity.
            DataUtils.create().syncOrders(activity.getActivity(), orderObject, records, activity);
        }
    }
}
