/*
 * Base activity that wires the fragmentation library's SupportActivityDelegate into the lifecycle,
 * touch and back handling. It also decides on ads before super.onCreate: it stores the
 * application, then checks the saved orders and turns ads off if any is marked payable.
 * runDelayedOnUi runs a task on the UI thread after a delay unless the activity is finishing by
 * then.
 */
package com.velviria.fengshui.pass.ui;

import android.os.Bundle;
import android.view.MotionEvent;

import androidx.annotation.Nullable;

import com.velviria.fengshui.lib_base.impl.CommonData;
import com.velviria.fengshui.lib_base.router.Router;
import com.velviria.fengshui.lib_base.ui.FslpLibBaseActivity;
import com.velviria.fengshui.pass.FslpApplication;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import me.yokeyword.fragmentation.ISupportActivity;
import me.yokeyword.fragmentation.SupportActivityDelegate;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

import oms.mmc.order.OrderMap;
import oms.mmc.order.OrderProvider;

public class FslpBaseActivity extends FslpLibBaseActivity implements ISupportActivity, CommonData {

    final SupportActivityDelegate supportDelegate = new SupportActivityDelegate(this);

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        return supportDelegate.onCreateFragmentAnimator();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // When the delegate consumes the touch, the normal dispatch is skipped.
        if(supportDelegate.dispatchTouchEvent(ev)){
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public FragmentAnimator getFragmentAnimator() {
        return supportDelegate.getFragmentAnimator();
    }

    @Override
    public void onBackPressedSupport() {
        supportDelegate.onBackPressedSupport();
    }

    @Override
    public SupportActivityDelegate getSupportDelegate() {
        return supportDelegate;
    }

    @Override
    public void onBackPressed() {
        // Back presses go only to the delegate; the default Activity handling is not called here.
        supportDelegate.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // app and the ad decision are set up before super.onCreate, so requestAds and
        // requestAdsSize are called before the base class's onCreate runs.
        app = (FslpApplication) getApplication();
        checkPayableOrders();
        super.onCreate(savedInstanceState);
        requestFloatTopView(false);
        Router.injectInto(this);
        supportDelegate.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        supportDelegate.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        supportDelegate.onPostCreate(savedInstanceState);
    }

    private FslpApplication app = null;

    /**
     * Starts true; only checkPayableOrders sets it to false.
     */
    private boolean showAds = true;

    /**
     * 获取App运行数据
     */
    public FslpApplication getApp() {
        return app;
    }

    /**
     * App数据函数
     */
    protected boolean isAppReady() {
        return getApp().isInfoReady();
    }

    /**
     * 延时后在UI线程执行
     */
    protected void runDelayedOnUi(final Runnable r, long delay) {
        // Each call creates a new Timer with its own thread. isFinishing is checked when the timer
        // fires, so a closing screen does not run the task.
        Timer t = new Timer();
        t.schedule(new TimerTask() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    runOnUiThread(r);
                }
            }
        }, delay);
    }

    /**
     * 是否需要显示广告
     */
    protected void checkPayableOrders() {
        // The loop stops at the first order flagged OrderMap_key_order_payable and turns ads off.
        // With no orders, or none flagged, showAds stays true.
        List<OrderMap> listOrder = OrderProvider.loadAllOrders(getApplicationContext());
        for (OrderMap orderMap : listOrder) {
            if (orderMap.getBoolean("OrderMap_key_order_payable")) {
                showAds = false;
                break;
            }
        }
        // The same flag drives both the ad request and the ad size request.
        requestAds(showAds);
        requestAdsSize(showAds);
    }
}
