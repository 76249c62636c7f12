/*
 * Shows the Ba Zhai layout for the direction chosen on the analysis screen, redrawing the user's
 * photo transform at the top and handling payment and record saving. onCreate reads the touch
 * data, direction, image url and paid flag from the intent. initViews turns the direction into
 * degrees in position, and setupOrderHelper then uses position for room flags and requests the
 * direction detail. Payment params and saved records both send position as their degree. Saving
 * draws the top picture frame into a bitmap on the UI thread, then writes and uploads it from a
 * thread pool.
 */
package com.velviria.fengshui.pass.ui;

import com.velviria.fengshui.lib_base.utils.BaseViewUtils;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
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
import com.velviria.fengshui.pass.adapter.FslpBaZhaiTopBaseAdapter;
import com.velviria.fengshui.pass.adapter.FslpHouseBaZhaiTopAdapter;
import com.velviria.fengshui.pass.algorithm.BaZhaiFengShui;
import com.velviria.fengshui.pass.module.TouchData;
import com.velviria.fengshui.pass.module.order.OrderHelper;
import com.velviria.fengshui.pass.ui.dialog.LuoPanLoadDialog;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

/**
 * 八宅排布——界面布局，控制点击事件
 */
public class FslpHouseBaZhaiActivity extends FslpBaseDetailActivity implements View.OnClickListener {

    private String imageUrl;
    private TouchData touchData;
    /**
     * Replaced by the intent's "extra_oriente" value whenever an intent is present.
     */
    private String orientation = "north";

    @Override
    protected PaymentParams buildPaymentParams(PaymentParams pps) {
        super.buildPaymentParams(pps);
        // Both degree fields take the same whole value derived from the orientation. No finer
        // reading is kept.
        pps.preciseDegrees = pps.degree = position;
        pps.fangwei = "";
        pps.shopName = OrderHelper.getOrderString(getActivity(), orientation);
        return pps;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Retry after a failed load re-requests the detail for the same orientation.
        if (id == R.id.luopan_wait_fail_layout) {
            loadStateView.showLoading();
            loadDirectionDetail(orientation);
        } else if (id == R.id.fslp_jiesuo_all_btn // 解锁
                || id == R.id.fslp_pay_once_tv) { // 付费查看
            // Both the unlock button and the pay-once text open the same dialog, keyed by the
            // direction for position. They differ only in the tracked event.
            showPayDialog(BaZhaiFengShui.getFangXiang(position), "布局分析", -1, null);
            if (v.getId() == R.id.fslp_jiesuo_all_btn) {
                BaseViewUtils.trackEvent(getApplicationContext(), "V373_luopan_jiesuo_click");
            } else {
                BaseViewUtils.trackEvent(getApplicationContext(), "V373_luopan_chakan_click");
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            touchData = intent.getParcelableExtra("extra_tag");
            orientation = intent.getStringExtra("extra_oriente");
            imageUrl = intent.getStringExtra("extra_imgurl");
            // Defaults to false when the extra is absent.
            isPaid = intent.getBooleanExtra("extra_save", false);
        }
        defaultIndex = 1;
        // initViews sets position from orientation, so it must run before setupOrderHelper, which
        // reads position.
        initViews();
        setupOrderHelper();
        showGuideOnce("spGuideHouseType");
    }

    @Override
    protected FslpBaZhaiTopBaseAdapter createTopAdapter() {
        // The touch data and image url let the top adapter redraw the photo with the transform
        // from the analysis screen.
        return new FslpHouseBaZhaiTopAdapter(getActivity(), 0, touchData, imageUrl);
    }

    protected void setupOrderHelper() {
        // Room flags come from the direction for position, so they match the direction whose
        // detail is loaded next.
        roomFlags = new BaZhaiNewOrderHelper(getApplicationContext()).getFlagsFor(BaZhaiFengShui.getFangXiang(position));
        loadDirectionDetail(orientation);
    }

    @Override
    protected void setupTopRightBottom(Button bottomButton) {
        super.setupTopRightBottom(bottomButton);
        // Hidden here; the save button starts invisible.
        bottomButton.setVisibility(View.GONE);

        ViewGroup.LayoutParams lp = bottomButton.getLayoutParams();
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        bottomButton.setLayoutParams(lp);

        bottomButton.setText(R.string.fslp_save_record);
        bottomButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The save dialog is built on each tap and shown only when it is not already
                // showing.
                initSaveDialog();
                if (recordSaveDialog != null && !recordSaveDialog.isShowing()) {
                    recordSaveDialog.show();
                }
                BaseViewUtils.trackEvent(getApplicationContext(), "V373_huxing_baocunjilv_click");
            }
        });
    }

    @Override
    protected void setupTopTitle(TextView titleView) {
        titleView.setText(R.string.fslp_zhaiwei_fenbu);
    }

    @Override
    protected void initViews() {
        super.initViews();
        position = BaZhaiFengShui.directionToDegrees(orientation);
    }

    @Override
    protected void onSaveRecord(final String recordName) {
        final LuoPanLoadDialog dialog = new LuoPanLoadDialog(getActivity());
        dialog.setMessage(getString(R.string.fslp_record_saving));
        dialog.show();

        // Render the picture on the UI thread, then save it and upload the record on a background thread
        final View picFrame = ((FslpHouseBaZhaiTopAdapter) topAdapter).picFrame;
        // Bitmap.createBitmap rejects a zero width or height, so a frame that is not laid out yet
        // ends with the failure toast.
        if (picFrame.getWidth() == 0 || picFrame.getHeight() == 0) {
            dialog.dismiss();
            Toast.makeText(getApplicationContext(), R.string.fslp_shijing_toast_text2, Toast.LENGTH_LONG).show();
            return;
        }
        // The view is drawn into the bitmap here on the UI thread. Only file writing and uploading
        // go to the background.
        final Bitmap bitmap = Bitmap.createBitmap(picFrame.getWidth(), picFrame.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        picFrame.draw(canvas);
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                File file = com.velviria.fengshui.pass.utils.ViewUtils.saveBitmap(getApplicationContext(), bitmap);
                LuopanRequest.saveRecord(
                        position,
                        position,
                        recordName,
                        1,
                        file,
                        new StringCallback() {
                            @Override
                            public void onError(Response<String> response) {
                                super.onError(response);
                                // Set on both error and success, so any finished upload attempt
                                // sets the flag.
                                paidFlags[0] = true;
                                dialog.dismiss();
                                Toast.makeText(FslpHouseBaZhaiActivity.this.getApplicationContext(),
                                        R.string.fslp_shijing_toast_text2, Toast.LENGTH_LONG).show();
                            }

                            @Override
                            public void onSuccess(Response<String> response) {
                                paidFlags[0] = true;
                                String returnData = response.body();
                                try {
                                    JSONObject obj = new JSONObject(returnData);
                                    String status = obj.optString("status");
                                    // Only a "status" of "ok" counts as saved. Any other status,
                                    // or a body that is not JSON, shows the failure toast.
                                    if ("ok".equals(status)) {
                                        Toast.makeText(getActivity(),
                                                R.string.fslp_shijing_toast_text1, Toast.LENGTH_LONG).show();
                                        // After a successful save, the save button in the top bar
                                        // is hidden.
                                        getTopBarView().getRightButton().setVisibility(View.GONE);
                                    } else {
                                        Toast.makeText(FslpHouseBaZhaiActivity.this.getApplicationContext(), R.string.fslp_shijing_toast_text2, Toast.LENGTH_LONG).show();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    Toast.makeText(FslpHouseBaZhaiActivity.this.getApplicationContext(), R.string.fslp_shijing_toast_text2, Toast.LENGTH_LONG).show();
                                }
                                // Dismissed after either branch, including the JSON failure path.
                                dialog.dismiss();
                            }
                        }
                );
            }
        });
    }
}
