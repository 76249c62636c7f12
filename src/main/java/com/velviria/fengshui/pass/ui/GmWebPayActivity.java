/*
 * Hosts a payment fragment built from the incoming Intent and guards the back action with a
 * confirmation dialog. Back first opens the dialog; confirming sets payCancelled, returns
 * RESULT_OK with "pay_status" 4, then calls onBackPressed again, which now closes the screen.
 * Activity results and restarts are passed on to the fragment.
 */
package com.velviria.fengshui.pass.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.talvavan.pay.DataCollectHelper;
import com.talvavan.pay.PayTipDialog;
import com.talvavan.pay.R;

import oms.mmc.app.fragment.BaseFragmentActivity;
import oms.mmc.pay.MMCPayFragment;
import oms.mmc.tools.Umeng;
import oms.mmc.widget.MMCTopBarView;

/**
 * 支付容器Activity
 */
public class GmWebPayActivity extends BaseFragmentActivity {
    protected MMCPayFragment payFragment;
    protected boolean payCancelled = false;   //是否用户取消过支付，用于返回提示
    protected MMCTopBarView topBar;

    /**
     * 弹出提示用户是否要离开该页面
     */
    private void showCancelTipDialog() {
        final PayTipDialog dialog = new PayTipDialog(getActivity());
        dialog.setContentText(R.string.pay_user_cancel_tip);

        dialog.setSureListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both buttons log the choice to two analytics sinks, labelled as confirm or
                // cancel.
                trackPayBack(true);

                // Must be set before onBackPressed below, or that call would open the dialog again
                // instead of leaving.
                payCancelled = true;
                dialog.dismiss();

                Intent data = new Intent();
                // 回传支付状态
                data.putExtra("pay_status", 4);
                getActivity().setResult(Activity.RESULT_OK, data);
                GmWebPayActivity.this.onBackPressed();

            }
        });
        dialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trackPayBack(false);

                // Keeps back guarded, so the next press asks again.
                payCancelled = false;
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void trackPayBack(boolean confirm) {
        String label = confirm ? "确定" : "取消";
        Umeng.trackEventWithLabel(getActivity(), "V3_Pay_GoBack", label);
        DataCollectHelper.trackPayLog("V3_Pay_GoBack", label);
    }

    private void initTopBar() {
        topBar.getLeftButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        topBar.getTopTextView().setText(R.string.pay_activity_title);
        topBar.getRightButton().setVisibility(View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes on results from activities the fragment started; payFragment is assigned in
        // onCreate, before any result arrives.
        payFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        if (payCancelled) {
            super.onBackPressed();
        } else {
            showCancelTipDialog();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_main_activity);

        topBar = findViewById(R.id.pay_top_bar);
        DataCollectHelper.trackPayActivity(getActivity());
        initTopBar();

        // 把传入的Intent传给[MMCPayFragment]
        Bundle args = getIntent().getExtras();
        // The whole Intent is handed over, so every extra the caller set reaches the payment
        // fragment.
        payFragment = MMCPayFragment.newInstance(getIntent());
        replaceFragmentNo(R.id.pay_container, payFragment);
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        // Each time the activity comes back from the stopped state, the fragment is flagged to
        // refresh.
        payFragment.markNeedsRefresh();
    }

    /**
     * Without the super call, fragment state is not saved either, so a recreated activity builds a
     * new payFragment in onCreate.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // 不保存状态
    }
}
