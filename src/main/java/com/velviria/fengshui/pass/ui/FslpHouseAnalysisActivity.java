/*
 * Lets the user set the facing direction of a house photo, fetch labels for that direction and go
 * on to the Ba Zhai screen. The photo named by the "ext_uri" extra goes into a touch layout that
 * can be scaled, rotated and shifted. A wheel popup updates pendingIndex while it scrolls, and
 * confirming copies it into selectedIndex and direction before requesting the detail data. A good
 * reply fills the list labels, switches the panel to the list and reveals the End button. End
 * shows a preloaded full-screen ad whose listener then opens the next screen, or opens it at once,
 * passing the touch transform and direction.
 */
package com.velviria.fengshui.pass.ui;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lzy.okgo.model.Response;
import com.velviria.fengshui.R;
import com.velviria.fengshui.lib_base.FslpBaseApplication;
import com.velviria.fengshui.lib_base.bean.BaZhaiDetailData;
import com.velviria.fengshui.lib_base.core.AesJsonCallback;
import com.velviria.fengshui.lib_base.core.LuopanRequest;
import com.velviria.fengshui.lib_base.order.LuoPanRecordHelper;
import com.velviria.fengshui.lib_base.utils.BaseViewUtils;
import com.velviria.fengshui.lib_base.utils.GMAdDataSourceManager;
import com.velviria.fengshui.lib_base.utils.SpUtil;
import com.velviria.fengshui.lib_base.utils.SubscribeRequestManager;
import com.velviria.fengshui.pass.module.TouchData;
import com.velviria.fengshui.pass.ui.dialog.LuoPanLoadDialog;
import com.velviria.fengshui.pass.view.TouchLayout;
import com.zhy.android.percent.support.PercentFrameLayout;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import oms.mmc.gmad.ad.view.base.BaseAdView;
import oms.mmc.gmad.ad.view.fullscreen.FullScreenAdView;
import oms.mmc.util.ViewUtils;
import oms.mmc.widget.WheelView;
import oms.mmc.widget.wheel.AbstractWheelTextAdapter;
import oms.mmc.widget.wheel.ArrayWheelAdapter;

/**
 * 户型分析——界面布局，控制点击事件
 *
 */
public class FslpHouseAnalysisActivity extends FslpBaseActivity implements View.OnClickListener {

    private TouchLayout touchLayout;
    private TextView selectView;
    private View picView;
    private View listHintView;
    private PercentFrameLayout listLayout;
    private Button endButton;

    private WheelView wheelView;
    private String[] directionNames;
    private PopupWindow popupWindow;
    /**
     * Last confirmed wheel index, or -1 when nothing is confirmed yet or the last request failed.
     * It also puts the wheel back in place when the popup reopens, and indexes directionNames for
     * the selected label.
     */
    private int selectedIndex = -1;
    /**
     * Wheel position, updated on every scroll but committed only on confirm. It starts at 0 while
     * selectedIndex starts at -1, so a first confirm without scrolling still selects index 0,
     * which is east.
     */
    private int pendingIndex = 0;
    /**
     * Sent to the detail request and passed on to the next screen under "extra_oriente".
     */
    private String direction = "east";
    private LuoPanLoadDialog loadDialog;

    private ViewStub guideStub;
    private String imageUri;

    /**
     * Null for subscribers and until an ad has loaded, so End launches directly in those cases.
     */
    private FullScreenAdView fullScreenAd;

    @Override
    protected void setupTopTitle(TextView titleView) {
        titleView.setText(R.string.fslp_house_analysis);
    }

    @Override
    protected void setupTopRightBottom(Button bottomButton) {
        endButton = bottomButton;
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) bottomButton.getLayoutParams();
        lp.width = LinearLayout.LayoutParams.WRAP_CONTENT;
        lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        bottomButton.setLayoutParams(lp);
        bottomButton.setText(R.string.fslp_end);
        bottomButton.setTextColor(getResources().getColor(R.color.fslp_top_button_text));
        bottomButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ad listener's close, failure and still-loading callbacks each call
                // launchBaZhaiActivity, so both branches end on the next screen.
                if (fullScreenAd != null) {
                    fullScreenAd.showAd();
                } else {
                    launchBaZhaiActivity();
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_analysis);
        LuoPanRecordHelper.syncOrdersIfStale(FslpBaseApplication.appContext);
        Intent intent = getIntent();
        if (intent != null) {
            imageUri = intent.getStringExtra("ext_uri");
        }
        // setupViews must run before setupContent, because showPanelState uses the views it looks
        // up.
        setupViews();
        setupContent();

        loadFullScreenAd();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (fullScreenAd != null) {
            fullScreenAd.destroy();
        }
    }

    protected void setupContent() {
        showPanelState(0);
        initPopupWindow();
        // End stays hidden until a detail request succeeds.
        endButton.setVisibility(View.GONE);
    }

    protected void setupViews() {

        touchLayout = (TouchLayout) ViewUtils.findView(this, R.id.fslp_house_analysis_pic_tlt);

        selectView = (TextView) ViewUtils.findView(this, R.id.fslp_house_analysis_select_tv);

        picView = findViewById(R.id.fslp_house_analysis_tou1_iv);

        listHintView = findViewById(R.id.fslp_house_analysis_tou2_tv);
        listLayout = findViewById(R.id.fslp_house_analysis_tou2_plt);

        ViewUtils.setOnClickListener(this, R.id.fslp_house_analysis_select_lt, this);

        // The sampled bitmap decoded from the intent's uri becomes the target of the layout's
        // scale, rotate and shift gestures.
        touchLayout.setTarget(com.velviria.fengshui.pass.utils.ViewUtils.decodeSampledBitmap(getApplicationContext(), Uri.parse(imageUri)));

        // The guide keeps showing on each launch until its "know" button stores true under this
        // key.
        boolean isGuidShown = SpUtil.getBooleanPref(getApplicationContext(), "keyGuide");
        if (!isGuidShown) {
            showGuide();
        }
    }

    /**
     * State 1 shows the direction list and its hint. Any other value, 0 in practice, shows the
     * picture view instead.
     */
    private void showPanelState(int state) {
        if (state == 1) {
            picView.setVisibility(View.GONE);
            listHintView.setVisibility(View.VISIBLE);
            listLayout.setVisibility(View.VISIBLE);
        } else {
            picView.setVisibility(View.VISIBLE);
            listHintView.setVisibility(View.GONE);
            listLayout.setVisibility(View.GONE);
        }
    }

    private void fillFangWeiLabels(List<BaZhaiDetailData.FangWeiBean> fangWeis) {
        if (fangWeis == null || fangWeis.size() <= 0) {
            return;
        }
        // Labels start at child 1, so entry i-1 goes into child i. For example, three entries fill
        // children 1, 2 and 3.
        for (int i = 1; i <= fangWeis.size(); i++) {
            ((TextView) listLayout.getChildAt(i)).setText(fangWeis.get(i - 1).getMingCheng());
        }
    }

    private void setWindowAlpha(float alpha) {
        // Dims the whole activity window: 0.3 while the direction popup is open, restored to 1 by
        // the popup's dismiss listener.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.alpha = alpha;
        //0.0-1.0
        getWindow().setAttributes(layoutParams);
    }

    private void launchBaZhaiActivity() {
        Intent baZhaiIntent = new Intent();
        baZhaiIntent.setClass(getApplicationContext(), FslpHouseBaZhaiActivity.class);
        // Captures the current scale, rotation angle and shifts along with the image uri, so the
        // next screen can redraw the photo the same way.
        TouchData touchData = new TouchData(touchLayout.getCurScale(), touchLayout.getEndAngle(), touchLayout.getShiftX(), touchLayout.getShiftY(), imageUri);
        baZhaiIntent.putExtra("extra_tag", touchData);
        baZhaiIntent.putExtra("extra_oriente", direction);
        startActivity(baZhaiIntent);
        // Finishing removes this screen, so going back from the Ba Zhai screen skips it.
        finish();
    }

    /**
     * The order must match the entries of the wheel's name array, because the same index picks
     * both the shown name and this value. For example, index 4 gives northeast, and 7 or any
     * out-of-range index gives southwest.
     */
    private String directionForIndex(int arrayIndex) {
        switch (arrayIndex) {
            case 0:
                return "east";
            case 1:
                return "west";
            case 2:
                return "south";
            case 3:
                return "north";
            case 4:
                return "northeast";
            case 5:
                return "southeast";
            case 6:
                return "northwest";
            default:
                return "southwest";
        }
    }

    private void requestBaZhaiDetail() {
        // The loading dialog stays up until one of the callbacks dismisses it.
        loadDialog.show();
        // The current direction is passed for both request parameters.
        LuopanRequest.getBaZhaiDetail(
                direction,
                direction,
                new AesJsonCallback<BaZhaiDetailData>() {
                    @Override
                    public void onError(Response<BaZhaiDetailData> response) {
                        super.onError(response);
                        // Clearing selectedIndex to -1 makes the next confirm differ from
                        // pendingIndex, so tapping confirm again retries even when the wheel has
                        // not moved.
                        selectedIndex = -1;
                        loadDialog.dismiss();
                        showPanelState(0);
                        BaseViewUtils.showShortToastRes(getApplicationContext(), R.string.fslp_get_data_fail);
                    }

                    @Override
                    public void onCacheSuccess(Response<BaZhaiDetailData> response) {
                        super.onCacheSuccess(response);
                        // A cached reply goes through the same rendering path as a network reply.
                        onSuccess(response);
                    }

                    @Override
                    public void onSuccess(Response<BaZhaiDetailData> response) {
                        if (loadDialog != null && loadDialog.isShowing()) {
                            loadDialog.dismiss();
                        }
                        BaZhaiDetailData detailData = response.body();
                        // A list with only one entry counts as a failure, just like a missing body
                        // or list.
                        if (detailData == null || detailData.getFangWei() == null
                                || detailData.getFangWei().size() <= 1) {
                            BaseViewUtils.showShortToastRes(getApplicationContext(), R.string.fslp_get_data_fail);
                            showPanelState(0);
                            return;
                        }
                        fillFangWeiLabels(detailData.getFangWei());
                        showPanelState(1);
                        // After a failure clears selectedIndex, this keeps the previous label
                        // instead of indexing with -1.
                        if (selectedIndex != -1) {
                            selectView.setText(FslpHouseAnalysisActivity.this.directionNames[selectedIndex]);
                        }
                        endButton.setVisibility(View.VISIBLE);
                    }
                }
        );
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.fslp_house_analysis_select_lt) {
            // Anchored to the decor root at the bottom, so the popup slides over the whole screen.
            popupWindow.showAtLocation(getWindow().getDecorView().getRootView(), Gravity.BOTTOM,
                    0, 0);
            setWindowAlpha(0.3f);
            if (selectedIndex != -1) {
                // Reopening puts the wheel back on the last confirmed direction. With none
                // confirmed, the wheel stays where it was left.
                wheelView.setCurrentItem(selectedIndex, false);
            }
            BaseViewUtils.trackEvent(getApplicationContext(), "V381_huxingfenxi");
        } else if (id == R.id.fslp_sure_pop_btn) {
            // Confirming the direction that is already selected skips the request.
            if (selectedIndex == pendingIndex) {
                popupWindow.dismiss();
            } else {
                // selectedIndex and direction change before the reply arrives; after a failure
                // direction still names the direction that failed and selectedIndex is cleared.
                selectedIndex = pendingIndex;
                direction = directionForIndex(pendingIndex);
                requestBaZhaiDetail();
                popupWindow.dismiss();
            }
        } else if (id == R.id.fslp_cancel_pop_btn) {
            popupWindow.dismiss();
        } else if (id == R.id.fslp_house_guide_know_tv) {
            // guideStub is set here, because this button is wired only inside showGuide, after the
            // stub is found.
            guideStub.setVisibility(View.GONE);
            SpUtil.putBooleanPref(getApplicationContext(), "keyGuide", true);
        }
    }

    private void initPopupWindow() {
        loadDialog = new LuoPanLoadDialog(this);
        directionNames = getResources().getStringArray(R.array.fslp_fangxiangs_jian);
        // Focusable with a background drawable, so touches outside the popup and the back key
        // dismiss it.
        popupWindow = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        View contentView = getLayoutInflater().inflate(R.layout.popwindow_fangwei_select_view, null);
        contentView.findViewById(R.id.fslp_cancel_pop_btn).setOnClickListener(this);
        contentView.findViewById(R.id.fslp_sure_pop_btn).setOnClickListener(this);
        wheelView = contentView.findViewById(R.id.fslp_list_pop);
        AbstractWheelTextAdapter adapter = new ArrayWheelAdapter<>(getApplicationContext(), directionNames);
        adapter.setTextSize(15);
        popupWindow.setContentView(contentView);
        wheelView.setViewAdapter(adapter);
        // Scrolling only records the position; nothing is requested until confirm.
        wheelView.addChangingListener(new WheelView.OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                pendingIndex = newValue;
            }
        });
        wheelView.setCyclic(true);
        // Runs on every dismiss path (confirm, cancel, outside touch), so the dimming is always
        // undone.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1f);
            }
        });
    }

    private void showGuide() {
        guideStub = findViewById(R.id.fslp_house_guide_vb);
        guideStub.inflate();
        // Swallow touches so the guide overlay blocks the views below it
        findViewById(R.id.fslp_house_guide_pft).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        // The activity's onClick handles this button by hiding the stub and storing the "keyGuide"
        // flag.
        ViewUtils.setOnClickListener(this, R.id.fslp_house_guide_know_tv, this);
    }

    private void loadFullScreenAd() {
        // Subscribers never load an ad, so fullScreenAd stays null and End launches directly.
        if (!SubscribeRequestManager.isSubscribed()) {
            GMAdDataSourceManager.getInstance().loadFullScreenAd(this, new Function1<FullScreenAdView, Unit>() {
                @Override
                public Unit invoke(FullScreenAdView fullScreenAdView) {
                    if (fullScreenAdView != null) {
                        fullScreenAdView.setIsJustLoadAd(true);
                        fullScreenAdView.addOnAdViewListener(new BaseAdView.AdViewListener() {
                            @Override
                            public void onAdFailed(int gmAdErrorCode) {
                                super.onAdFailed(gmAdErrorCode);
                                launchBaZhaiActivity();
                            }

                            @Override
                            public void onCloseAd() {
                                super.onCloseAd();
                                launchBaZhaiActivity();
                                // After the ad closes, another one is requested.
                                loadFullScreenAd();
                            }

                            @Override
                            public void onFullScreenAdViewStillLoading() {
                                super.onFullScreenAdViewStillLoading();
                                launchBaZhaiActivity();
                            }
                        });
                        // Stored only for a non-null view; End checks this field.
                        fullScreenAd = fullScreenAdView;
                    }
                    return Unit.INSTANCE;
                }
            });
        }
    }
}
