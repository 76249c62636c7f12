/*
 * Shows the bazhai layout detail for one compass angle. It is built on FslpBaseDetailActivity.
 * onCreate reads the angle, a direction text and a paid flag from the intent, and derives position
 * from the angle's sector name. refreshData then loads that sector's detail and passes it to the
 * top adapter. The top-right button opens a save dialog; the text entered there is posted by
 * onSaveRecord, which reports the outcome with a toast. Unlock buttons open the pay dialog and log
 * analytics events.
 */
package com.velviria.fengshui.pass.ui;

import com.velviria.fengshui.lib_base.utils.BaseViewUtils;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.velviria.fengshui.R;
import com.velviria.fengshui.lib_base.core.LuopanRequest;
import com.velviria.fengshui.lib_base.order.PaymentParams;
import com.velviria.fengshui.lib_base.pay.BaZhaiNewOrderHelper;
import com.velviria.fengshui.pass.adapter.FslpBaZhaiTopAdapter;
import com.velviria.fengshui.pass.adapter.FslpBaZhaiTopBaseAdapter;
import com.velviria.fengshui.pass.algorithm.BaZhaiFengShui;
import com.velviria.fengshui.pass.module.ShareTask;
import com.velviria.fengshui.pass.module.order.OrderHelper;
import com.velviria.fengshui.pass.ui.dialog.LuoPanLoadDialog;
import com.umeng.analytics.MobclickAgent;

import oms.mmc.util.L;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：八宅风水
 */

public class JianzhuActivity extends FslpBaseDetailActivity implements View.OnClickListener {

    /**
     * Raw angle from the "extra_data" extra, 0 when absent. Both position and the payment's
     * preciseDegrees come from it.
     */
    private float degree = 0;
    /**
     * Text from "extra_data_2", sent as fangwei and used to build the shop name. getStringExtra
     * gives null when the extra is missing.
     */
    private String direction2 = "";
    private boolean saved = false;


    /**
     * When true, a back press logs 引导返回 in addition to the usual 返回 event.
     */
    private boolean fromGuide = false;
    private void logPageEvent(String key) {
        // Every event from this screen is logged under the 看风水页 event id, keyed by the argument.
        MobclickAgent.onEvent(getActivity(), "看风水页", key);
    }

    @Override
    protected FslpBaZhaiTopBaseAdapter createTopAdapter() {
        return new FslpBaZhaiTopAdapter(getActivity(), 0);
    }

    @Override
    protected void onOrderSaved(String str) {
        super.onOrderSaved(str);
    }

    @Override
    protected PaymentParams buildPaymentParams(PaymentParams params) {
        super.buildPaymentParams(params);
        // degree receives the sector-derived position, while preciseDegrees is the raw angle
        // floored; 123.7 becomes 123.
        params.degree = position;
        params.preciseDegrees = (int) Math.floor(degree);
        params.fangwei = direction2;
        params.shopName = OrderHelper.getOrderString(getActivity(), direction2);
        return params;
    }

    protected void refreshData() {
        // Room flags are re-read from stored orders for this angle's sector before the detail is
        // loaded.
        roomFlags = new BaZhaiNewOrderHelper(getApplicationContext()).getFlagsFor(BaZhaiFengShui.getFangXiang(degree));

        String directionName = BaZhaiFengShui.getFangXiangName(degree);
        loadDirectionDetail(directionName);
        // The adapter gets both the sector name and the exact angle.
        topAdapter.setOrientation(directionName);
        topAdapter.setAngle(degree);
    }


    @Override
    protected void setupTopTitle(TextView textT) {
        super.setupTopTitle(textT);
        textT.setText(R.string.fslp_bazhai_fenbu);
    }

    @Override
    protected void setupTopRightBottom(Button buttonB) {
        super.setupTopRightBottom(buttonB);
        // The button is resized to wrap its content and relabelled for saving a record; it is
        // visible again when the method ends.
        buttonB.setVisibility(View.GONE);
        ViewGroup.LayoutParams params = buttonB.getLayoutParams();
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        buttonB.setLayoutParams(params);
        buttonB.setText(R.string.fslp_save_record);
        buttonB.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onLeftClick(View v) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        if (fromGuide) {
            logPageEvent("引导返回");
        }
        logPageEvent("返回");

        super.onBackPressed();
    }

    @Override
    protected void onRightClick(View v) {
        // The dialog is prepared on every click but shown only if it is not already showing.
        initSaveDialog();
        if (recordSaveDialog != null && !recordSaveDialog.isShowing()) {
            recordSaveDialog.show();
        }
        BaseViewUtils.trackEvent(getApplicationContext(), "V381kanfengshui_baocunjilu");
        L.d("统计", "看风水保存记录");
    }

    @Override
    protected ShareTask.ShareParams buildShareParams(ShareTask.ShareParams shareParams) {
        return null;
    }

    @Override
    protected void onSaveRecord(final String text) {
        final LuoPanLoadDialog dialog = new LuoPanLoadDialog(getActivity());
        dialog.setMessage(getString(R.string.fslp_record_saving));
        dialog.show();
        // Sends the derived position, the raw angle and the entered text; the remaining two
        // arguments are always 0 and null here.
        LuopanRequest.addHouseTypeRecord(position, degree, text, 0, null, new StringCallback() {
            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // paidFlags[0] is set on failure as well as on success.
                paidFlags[0] = true;
                dialog.dismiss();
                Toast.makeText(getApplicationContext(), R.string.fslp_shijing_toast_text2, Toast.LENGTH_LONG).show();

            }

            @Override
            public void onSuccess(Response<String> response) {
                paidFlags[0] = true;
                String s = response.body();
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String ok = jsonObject.optString("status");
                    // Only a status of "ok" counts as saved. On success the save button is hidden,
                    // so the same record cannot be submitted again from this screen.
                    if ("ok".equals(ok)) {
                        Toast.makeText(getActivity(), R.string.fslp_shijing_toast_text1, Toast.LENGTH_LONG).show();
                        getTopBarView().getRightButton().setVisibility(View.GONE);
                    } else {
                        Toast.makeText(getApplicationContext(), R.string.fslp_shijing_toast_text2, Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    // A body that is not JSON is reported as a failure. In every branch the
                    // loading dialog is dismissed afterwards.
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), R.string.fslp_shijing_toast_text2, Toast.LENGTH_LONG).show();
                }
                dialog.dismiss();
            }
        });

        BaseViewUtils.trackEvent(getApplicationContext(), "V373_luopan_baocun_click");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null) {
            degree = getIntent().getFloatExtra("extra_data", 0);
            direction2 = getIntent().getStringExtra("extra_data_2");
            isPaid = getIntent().getBooleanExtra("extra_save", false);
        }
        // Converts the angle to its sector name, then turns that name back into degrees with
        // BaZhaiFengShui.
        position = BaZhaiFengShui.directionToDegrees(BaZhaiFengShui.getFangXiangName(degree));

        defaultIndex = 0;

        initViews();
        // Runs after the intent values are read, because refreshData works from degree.
        refreshData();
        showGuideOnce("spGuideJianZhu");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Later getIntent calls see the new intent; the values already read in onCreate are not
        // updated here.
        setIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.luopan_wait_fail_layout) {
            // The retry area shows the loading state and repeats the whole load.
            loadStateView.showLoading();
            refreshData();
            return;
        }

        if (id == R.id.fslp_jiesuo_all_btn || id == R.id.fslp_pay_once_tv) {
            // Both unlock controls open the same pay dialog for the position's sector. The
            // one-click unlock button logs its events and returns, while the pay-once text falls
            // through to log the view event; both log V381kanfengshui_yijianjiesuo.
            showPayDialog(BaZhaiFengShui.getFangXiang(position), "布局分析", -1.0F, null);

            if (id == R.id.fslp_jiesuo_all_btn) {
                BaseViewUtils.trackEvent(getApplicationContext(), "V373_luopan_jiesuo_click");
                BaseViewUtils.trackEvent(getApplicationContext(), "V381kanfengshui_yijianjiesuo");
                L.d("统计", "看风水一键解锁");
                return;
            }

            BaseViewUtils.trackEvent(getApplicationContext(), "V373_luopan_chakan_click");
            BaseViewUtils.trackEvent(getApplicationContext(), "V381kanfengshui_yijianjiesuo");
            L.d("统计", "看风水马上查看");
        }
    }
}
