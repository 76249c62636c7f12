/*
 * Runs a paid year-fortune page. onCreate inflates the layout, initViews looks up views and fills
 * the year-based texts, and bindClickListeners wires the two buy controls and the cover. Either
 * buy control starts payment with code 17 through the base class. Once the base class reports a
 * saved order through onOrderSaved, the page opens the "mll" module for the chosen year and
 * closes. The year field is read once from the intent and is shared by the texts, the payment
 * params and the module launch.
 */
package com.velviria.fengshui.pass.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.velviria.fengshui.R;
import com.velviria.fengshui.lib_base.manager.YearControlHelper;
import com.velviria.fengshui.lib_base.order.PaymentParams;
import com.velviria.fengshui.pass.lingji.utils.PluginAppController;
import com.velviria.fengshui.pass.module.ShareTask;
import com.velviria.fengshui.pass.module.order.OrderHelper;

/**
 * 麦玲玲运势
 */
public class MaiLingLingActivity extends FslpBasePayableActivity implements View.OnClickListener {

    private TextView TVbody_title_one;
    private TextView TVbody_subtitle_one;
    private TextView TVbody_title_two;
    private TextView TVbody_subtitle_two;
    /**
     * Year shown and sold: set in initViews from the "year" extra, falling back to
     * YearControlHelper's year, and reused by buildPaymentParams and onOrderSaved.
     */
    private int year;
    private TextView descTwoView;
    private TextView headInfoView;

    private Button buyBottomButton;

    private TextView coverView;

    private ConstraintLayout alertWindow;

    private TextView alertBuyView;

    /**
     * Must run after initViews, since the three views are null until they are found there.
     */
    private void bindClickListeners() {
        buyBottomButton.setOnClickListener(this);
        alertBuyView.setOnClickListener(this);
        coverView.setOnClickListener(this);
    }

    private void initViews() {
        buyBottomButton = findViewById(R.id.fslp_mll_buy_bottom_box);

        coverView = findViewById(R.id.fslp_mll_cover);
        alertWindow = findViewById(R.id.fslp_mll_window_alert);
        alertBuyView = findViewById(R.id.fslp_mll_alert_buy);

        TVbody_title_one = findViewById(R.id.fslp_mll_body_title_one);
        TVbody_subtitle_one = findViewById(R.id.fslp_mll_body_subtitle_one);
        TVbody_title_two = findViewById(R.id.fslp_mll_body_title_two);
        TVbody_subtitle_two = findViewById(R.id.fslp_mll_body_subtitle_two);
        descTwoView = findViewById(R.id.mllDescTwo);

        headInfoView = findViewById(R.id.fslp_mll_head_info);

        year = getIntent().getIntExtra("year", YearControlHelper.getInstance().getYear());

        // Each of these resource strings is used as a String.format pattern whose only argument is
        // the year.
        String oneTitle = getResources().getString(R.string.mll_yunshi_title_one);
        String oneSubTitle = getResources().getString(R.string.mll_yunshi_subtitle_one);
        String twoTitle = getResources().getString(R.string.mll_yunshi_title_two);
        String twoSubTitle = getResources().getString(R.string.mll_yunshi_subtitle_two);
        String twoDesc = getResources().getString(R.string.mll_yunshi_desc_two);
        String headInfo = getResources().getString(R.string.mll_yunshi_desc);

        TVbody_title_one.setText(String.format(oneTitle, year));
        TVbody_subtitle_one.setText(String.format(oneSubTitle, year));
        TVbody_subtitle_two.setText(String.format(twoSubTitle, year));
        TVbody_title_two.setText(String.format(twoTitle, year));
        headInfoView.setText(String.format(headInfo, year));
        // Only 2019 to 2022 get the second description, with the year followed by its zodiac label
        // (2021 gives "2021牛年"); for any other year descTwoView keeps the text from the layout.
        if (year == 2019) {
            descTwoView.setText(String.format(twoDesc, year + "猪年"));
        } else if (year == 2020) {
            descTwoView.setText(String.format(twoDesc, year + "鼠年"));
        } else if (year == 2021) {
            descTwoView.setText(String.format(twoDesc, year + "牛年"));
        } else if (year == 2022) {
            descTwoView.setText(String.format(twoDesc, year + "虎年"));
        }
    }

    @Override
    protected void onOrderSaved(String orderId) {
        super.onOrderSaved(orderId);
        // Runs after the base class has saved the order; the year goes to the module as text, such
        // as "2021", and finishing leaves the module screen on top.
        PluginAppController.getInstance().openModule(this, "mll", String.valueOf(year));
        finish();
    }

    @Override
    protected ShareTask.ShareParams buildShareParams(ShareTask.ShareParams params) {
        return null;
    }

    @Override
    protected PaymentParams buildPaymentParams(PaymentParams params) {
        // Both degree fields are set to -1, and the year is carried as text in fangwei, so the
        // order holds which year was bought.
        params.shopName = OrderHelper.getOrderString(getActivity(), "麦玲玲运势");
        params.degree = -1;
        params.preciseDegrees = -1;
        params.fangwei = String.valueOf(year);
        params.shopContent = "麦玲玲运势";
        return params;
    }

    @Override
    public void onBackPressed() {
        // While the cover is showing, back only hides the cover and the alert window together; the
        // next back press then reaches the base handler.
        if (coverView.getVisibility() == View.VISIBLE) {
            coverView.setVisibility(View.GONE);
            alertWindow.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void setupTopTitle(TextView tvTitle) {
        super.setupTopTitle(tvTitle);
        tvTitle.setText("麦玲玲风水改运法");
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_mai_ling_ling);

        initViews();
        bindClickListeners();
    }

    @Override
    public void onClick(View view) {
        // Both buy controls start the same payment, code 17; only the key passed to showToasts
        // differs, telling the bottom button apart from the one in the alert. Tapping the cover
        // hides it and the alert, the same as back does.
        if (view.getId() == R.id.fslp_mll_buy_bottom_box) {
            startPayment(17);
            showToasts("liunian_mll_bottom_buy_click");
        } else if (view.getId() == R.id.fslp_mll_cover) {
            coverView.setVisibility(View.GONE);
            alertWindow.setVisibility(View.GONE);
        } else if (view.getId() == R.id.fslp_mll_alert_buy) {
            startPayment(17);
            showToasts("liunian_mll_tanchaung_buy_click");
        }
    }
}
