/*
 * Lets the user choose one of four advanced compass dials, gated by a one-time purchase. onCreate
 * finds the views and wires the clicks, then asks BaZhaiNewOrderHelper whether the service is
 * already owned. That purchased flag decides whether a dial click applies the dial or starts
 * payment 16. When an order is saved, the flag is set, the buy text is hidden and a local
 * broadcast "com.fslp.compass.buyhight" is sent. buildPaymentParams labels the order 高级罗盘 and sets
 * both degree fields to -1.
 */
package com.velviria.fengshui.pass.ui;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.velviria.fengshui.R;
import com.velviria.fengshui.lib_base.order.FslpNewPayController;
import com.velviria.fengshui.lib_base.order.PaymentParams;
import com.velviria.fengshui.lib_base.pay.BaZhaiNewOrderHelper;
import com.velviria.fengshui.lib_base.utils.BaseViewUtils;
import com.velviria.fengshui.pass.module.order.OrderHelper;

import oms.mmc.fslp.compass.manager.CompassImgManager;
import oms.mmc.tools.OnlineData;

/**
 *  Function: 高级罗盘选择
 */
@Route(path = "/compasss/buy_compass")
public class ChangeLuoPanActivity extends FslpBasePayableActivity implements View.OnClickListener {

    private ImageView luopanImageOne;

    private ImageView luopanImageTwo;

    private ImageView luopanImageThree;

    private ImageView luopanImageFour;

    private TextView buyNowText;

    private BaZhaiNewOrderHelper orderHelper;

    /**
     * Starts false and becomes true when hasPcService reports the purchase or when onOrderSaved
     * runs; selectLuopan reads it on each click.
     */
    private boolean purchased = false;

    /**
     * 初始化支付信息
     */
    private void initBuyButton() {
        // Sets the inherited payController before any payment can be started from this screen.
        payController = new FslpNewPayController();
        orderHelper = new BaZhaiNewOrderHelper(getApplicationContext());
        purchased = orderHelper.hasPcService();

        // When the service is already owned the buy text is hidden, though its text is still set
        // below.
        if (purchased) {
            buyNowText.setVisibility(View.GONE);
        }
        // The button text comes from the online config key hight_compass_value_gm, with the string
        // resource as the fallback.
        String hightCompassValue = OnlineData.getInstance().getStringCompat(this,
                "hight_compass_value_gm", getResources().getString(R.string.fslp_buy_perfission_compass_btn));
        // A config value may hold a literal backslash followed by n. Each such pair becomes a real
        // line break, so a value typed as A\nB shows on two lines.
        boolean hasLinesPace = hightCompassValue.contains("\\n");
        if (hasLinesPace) {
            hightCompassValue = hightCompassValue.replace("\\n", "\n");
        }
        buyNowText.setText(hightCompassValue);
    }

    private void setClickListeners() {
        luopanImageOne.setOnClickListener(this);
        luopanImageTwo.setOnClickListener(this);
        luopanImageThree.setOnClickListener(this);
        luopanImageFour.setOnClickListener(this);
        buyNowText.setOnClickListener(this);
    }

    private void findViews() {
        luopanImageOne = findViewById(R.id.fslp_luopan_img_one);
        luopanImageTwo = findViewById(R.id.fslp_luopan_img_two);
        luopanImageThree = findViewById(R.id.fslp_luopan_img_three);
        luopanImageFour = findViewById(R.id.fslp_luopan_img_four);
        buyNowText = findViewById(R.id.fslp_buy_now);
    }

    @Override
    protected void onOrderSaved(String orderSn) {
        super.onOrderSaved(orderSn);
        orderHelper = new BaZhaiNewOrderHelper(getApplicationContext());
        buyNowText.setVisibility(View.GONE);
        // The flag and the hidden buy text take effect at once, so later dial clicks apply the
        // dial instead of paying again.
        purchased = true;
        // 发送高级罗盘已购买的广播
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("com.fslp.compass.buyhight"));
    }

    @Override
    protected void setupTopTitle(TextView textView) {
        super.setupTopTitle(textView);
        textView.setText(getActivity().getResources().getString(R.string.fslp_persission_compass_title));
    }

    @Override
    protected PaymentParams buildPaymentParams(PaymentParams paymentParams) {
        String name = OrderHelper.getOrderString(getActivity(), "高级罗盘");
        paymentParams.shopName = name;
        paymentParams.degree = -1;
        paymentParams.preciseDegrees = -1;
        paymentParams.fangwei = "高级罗盘";
        paymentParams.shopContent = "高级罗盘";
        return paymentParams;
    }

    /** The four dials in the order of the images (type 0 to 3). */
    private static final int[] DIALS = {R.drawable.fslp_gaoji_luopan_1, R.drawable.fslp_gaoji_luopan_2,
            R.drawable.fslp_gaoji_luopan_3, R.drawable.fslp_gaoji_luopan_4};

    /**
     * Before purchase, every compass choice starts the same payment as the buy button. After
     * purchase, the chosen dial becomes the compass's dial (the picture the compass screens load),
     * the chosen index is returned under "type" with result code 1001 and the screen closes.
     */
    public void selectLuopan(int type) {
        if (purchased) {
            CompassImgManager.Companion.getInstance().updateImgUrl("android.resource://" + getPackageName() + "/" + DIALS[type], 1);
            Intent intent = new Intent();
            intent.putExtra("type", type);
            setResult(1001, intent);
            finish();
        } else {
            startPayment(16);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == luopanImageOne) {
            selectLuopan(0);
        } else if (v == luopanImageTwo) {
            selectLuopan(1);
        } else if (v == luopanImageThree) {
            selectLuopan(2);
        } else if (v == luopanImageFour) {
            selectLuopan(3);
        } else if (v == buyNowText) {
            // Only the buy text logs the gaojiluopangoumai event. Dial clicks that start a payment
            // log nothing.
            BaseViewUtils.trackEvent(getApplicationContext(), "gaojiluopangoumai");
            startPayment(16);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_luo_pan);
        findViews();
        setClickListeners();
        // initBuyButton uses buyNowText, so findViews must run first. purchased is read only when
        // a click happens, so setting the listeners before it is known is harmless.
        initBuyButton();
    }
}
