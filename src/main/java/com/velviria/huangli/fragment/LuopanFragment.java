/*
 * Drives a compass screen: an orientation sensor feeds handleSensorEvent, which turns the azimuth
 * into a CompassView rotation and into two labels, one from 8 sectors of 45 degrees and one from
 * 24 of 15 degrees. At view creation, the day from the host intent (or now) becomes almanac data,
 * whose direction numbers give five marker angles on the compass. The radio group and compass taps
 * show matching explanation text. Most markers and the bottom button sit behind a purchase-or-VIP
 * check. A broadcast receiver refreshes the cached purchase flag, and sensors plus a screen wake
 * lock follow resume, pause and pager visibility.
 */
package com.velviria.huangli.fragment;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.talvavan.pay.model.PayOrderModel;
import com.velviria.alg.huangli.core.HuangLi;
import com.velviria.alg.huangli.core.HuangLiFactory;
import com.velviria.fengshui.lib_base.bean.FengShuiRecordModel;
import com.velviria.huangli.R;
import com.velviria.huangli.activity.BuyLuoPanActivity;
import com.velviria.huangli.base.fragment.AlcBaseFragment;
import com.velviria.huangli.bean.AlmanacData;
import com.velviria.huangli.customview.CompassView;
import com.velviria.huangli.customview.LuopanCorrect;
import com.velviria.huangli.impl.HuangliPayCallBack;
import com.velviria.huangli.impl.UnloadOrderDataCallBack;
import com.velviria.huangli.util.AlcChannelUtil;
import com.velviria.huangli.util.AlmanacHelper;
import com.velviria.huangli.util.BaseViewUtils;
import com.velviria.huangli.util.DataUtils;
import com.velviria.huangli.util.HuangliNewOrderHelper;
import com.velviria.huangli.util.HuangliPayManager;
import com.velviria.huangli.util.SpUtils;
import com.velviria.talvavan.login.core.LoginMsgHandler;

import java.util.Calendar;
import java.util.List;

import oms.mmc.app.WebBrowserActivity;
import oms.mmc.lib_highlight.HighLightView;
import oms.mmc.tools.OnlineData;
import oms.mmc.util.Android14Helper;
import oms.mmc.util.ViewUtils;
import oms.mmc.web.WebIntentParams;

import org.json.JSONObject;

/**
 * This instance is its own click listener for the enter button and both exit-dialog buttons, its
 * own compass-tap listener, pay callback and order-sync callback, so all these events land here.
 */
public class LuopanFragment extends AlcBaseFragment implements View.OnClickListener, CompassView.OnCompassViewClickListener, HuangliPayCallBack, UnloadOrderDataCallBack {

    /**
     * Created only when an orientation sensor exists, so it stays null otherwise, and
     * registerSensors and unregisterSensors skip it.
     */
    private PowerManager.WakeLock wakeLock = null; // 电源管理对象
    private SensorManager sensorManager = null; // 传感器管理对象
    /**
     * Default TYPE_ORIENTATION sensor; null on devices without one, which leads to the delayed
     * unsupported dialog.
     */
    private Sensor compassSensor = null;
    private SensorEventListener sensorListener = null;
    /**
     * Registered in onViewCreated and unregistered in onDestroy.
     */
    private UnlockBro unlockReceiver;
    private CompassView compassView = null;
    private TextView fangweiText = null;
    private TextView fangxiangText = null;
    private Button enterButton;
    private LinearLayout lockCover;

    /**
     * Built on the first showExitDialog call and kept, so later calls reuse the same dialog.
     */
    private Dialog exitDialog = null;

    private TextView analysisText;
    private RadioGroup optionGroup;

    private HuangLi mHuangLi;
    private AlmanacData mAlmanac;

    /**
     * Static, so it outlives this fragment. Once the correction tip has been shown in the process,
     * later instances show it again unless the "no_more" preference is set.
     */
    public static boolean correctGuideShown;

    boolean pendingRefresh = false;

    /**
     * Labels for the 24 fifteen-degree sectors; updateFangweiText indexes 0 to 23. The array below
     * holds the 8 forty-five-degree direction names, indexed 0 to 7.
     */
    private String[] fangweiStrings = null;
    private String[] fangxiangStrings = null;

    // 上一次处理的方位角
    private float lastAngleChanged = .0f;

    /**
     * Guards every sensorManager register and unregister call, since the listener exists only when
     * this is true.
     */
    private boolean hasSensor = false;

    /**
     * Day whose almanac data sets the compass markers.
     */
    private Calendar mCalendar = null;

    /**
     * Set in onViewCreated so setUserVisibleHint does not touch sensors before they are set up.
     */
    private boolean viewCreated;

    private HuangliPayManager payManager;
    /**
     * Cached purchase state, read by ensurePurchased and updateLockCover; refreshed in
     * onViewCreated and by UnlockBro. onClick asks orderHelper directly instead.
     */
    private boolean purchased;
    private HuangliNewOrderHelper orderHelper;

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.alc_activity_luopan, container, false);
        return view;
    }

    @Override
    public void onCompassClick(int position) {
        String extStr;
        if (position == 0) {
            extStr = getFangweiAnalysis(1);
        } else if (position == 1) {
            extStr = getFangweiAnalysis(0);
        } else {
            extStr = getFangweiAnalysis(position);
        }
        String title;
        switch (position) {
            case 1:
                title = getString(R.string.alc_luopan_fangwei_yingguishen, mAlmanac.yinguishenfwStr);
                break;
            case 2:
                title = getString(R.string.alc_luopan_fangwei_xishen, mAlmanac.xishenfwStr);
                break;
            case 3:
                title = getString(R.string.alc_luopan_fangwei_shengmen, mAlmanac.shengmenfwStr);
                break;
            case 4:
                title = getString(R.string.alc_luopan_fangwei_caishen, mAlmanac.caishenfwStr);
                break;
            default:
                title = getString(R.string.alc_luopan_fangwei_yangguishen, mAlmanac.guishenfwStr);
                break;
        }
        showAnalysisDialog(title, extStr);
    }

    /**
     * Runs when the order-sync broadcast arrives: it builds a new order helper, rereads the
     * purchase flag into purchased and updates the lock overlay, so a purchase finished elsewhere
     * unlocks this screen while it stays open.
     */
    public class UnlockBro extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            orderHelper = new HuangliNewOrderHelper(getContext());
            purchased = orderHelper.isJishenFlag();
            updateLockCover();
        }
    }

    /**
     * 将方位编号转换为罗盘扇区的索引
     *
     * @param fangwei 方位编号
     * @return 罗盘扇区的索引
     */
    private int toFangweiIndex(int fangwei) {
        // Rotates the numbering by four: 1 to 7 become (n + 4) mod 8, so 4 gives 0 and 1 gives 5.
        // Any other value, such as 0 or 8, gives 4. updateCompassSectors multiplies the result by
        // 45 to get a marker angle.
        switch (fangwei) {
            case 1:
                return 5;
            case 2:
                return 6;
            case 3:
                return 7;
            case 4:
                return 0;
            case 5:
                return 1;
            case 6:
                return 2;
            case 7:
                return 3;
            default:
                return 4;
        }
    }

    /**
     * 获取方位的解释
     *
     * @param index 解释数组中的下标
     */
    private String getFangweiAnalysis(int index) {
        // Loads the resource array again on every call. The index must fall inside the array.
        String[] array = getResources().getStringArray(R.array.alc_luopan_fangwei_analysis);
        return array[index];
    }

    private void updateCompassSectors() {
        // Needs mCalendar and compassView, so onViewCreated calls it only after both are set.
        mAlmanac = AlmanacHelper.getAlmanacData(getActivity(), mCalendar);
        mHuangLi = mAlmanac;

        // The row is chosen by the cyclical day's last digit, so day 37 uses row 7. DAY_DIRECTIONS
        // is indexed by the full day number.
        int[] array = HuangLiFactory.STEM_DIRECTIONS[mHuangLi.cyclicalDay % 10];
        int ani = toFangweiIndex(array[4]);
        int was = toFangweiIndex(array[3]);
        int ang = toFangweiIndex(array[0]);
        int yui = toFangweiIndex(HuangLiFactory.DAY_DIRECTIONS[mHuangLi.cyclicalDay]);
        int xis = toFangweiIndex(array[2]);

        // 各吉神方位在罗盘上的角度
        int[] order = new int[5];
        // Each index is one of eight 45-degree sectors, so angles run 0 to 315. For example, a
        // direction number of 2 maps to index 6 and angle 270. The slots hold array entries 3, 4
        // and 0, then the day direction, then entry 2, in the order setOrder receives them.
        order[0] = was * 45;
        order[1] = ani * 45;
        order[2] = ang * 45;
        order[3] = yui * 45;
        int f = 4;
        order[f] = xis * 45;
        compassView.setOrder(order);
    }

    /**
     * 处理方位选项的切换，显示对应的解释
     *
     * @param radioId 选中的选项 id
     */
    private void onFangweiSelected(int radioId) {
        // The explanation is set before the purchase check, so a locked option still shows its
        // text while ensurePurchased opens the buy screen and closes the activity. The marker
        // switches only when the check passes.
        analysisText.setVisibility(View.VISIBLE);
        String conentString;
        if (radioId == R.id.alc_luopan_yingui_rb) {
            conentString = getFangweiAnalysis(0);
            analysisText.setText(conentString);
            if (!ensurePurchased()) {
                // Each locked option logs its own event name, so the tracking shows which option
                // led to the buy screen.
                BaseViewUtils.trackEvent(getContext().getApplicationContext(),"yingshen_kaitong");
                return;
            }
            compassView.setShowJiShen(1);
        } else if (radioId == R.id.alc_luopan_yangui_rb) {
            // This option has no purchase check, so onViewCreated can select it by default without
            // leaving the screen.
            conentString = getFangweiAnalysis(1);
            compassView.setShowJiShen(0);
            analysisText.setText(conentString);
        } else if (radioId == R.id.alc_luopan_xi_rb) {
            conentString = getFangweiAnalysis(2);
            analysisText.setText(conentString);
            if (!ensurePurchased()) {
                BaseViewUtils.trackEvent(getContext().getApplicationContext(),"xishen_kaitong");
                return;
            }
            compassView.setShowJiShen(2);
        } else if (radioId == R.id.alc_luopan_shengmen_rb) {
            conentString = getFangweiAnalysis(3);
            analysisText.setText(conentString);
            if (!ensurePurchased()) {
                BaseViewUtils.trackEvent(getContext().getApplicationContext(),"shengmen_kaitong");
                return;
            }
            compassView.setShowJiShen(3);
        } else if (radioId == R.id.alc_luopan_cai_rb) {
            conentString = getFangweiAnalysis(4);
            analysisText.setText(conentString);
            if (!ensurePurchased()) {
                BaseViewUtils.trackEvent(getContext().getApplicationContext(),"caishen_kaitong");
                return;
            }
            compassView.setShowJiShen(4);
        }
    }

    private void registerSensors() {
        // Called from onResume and when the page becomes visible. The wake lock is not reference
        // counted, so repeated acquires still need only one release. SENSOR_DELAY_GAME asks for a
        // faster rate than the UI default.
        if (wakeLock != null) {
            wakeLock.acquire();
        }
        if (hasSensor) {
            sensorManager.registerListener(sensorListener, compassSensor, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    private void registerUnlockReceiver() {
        unlockReceiver = new UnlockBro();
        // Only broadcasts with exactly this action reach UnlockBro.
        IntentFilter intentFilter = new IntentFilter("com.velviria.fengshui.pass.receiver.syncorder");
        Android14Helper.registerReceiver(getContext(), unlockReceiver, intentFilter);
    }

    /**
     * 在主UI线程中处理传感器的事件
     *
     * @param event 传感器事件
     */
    private void handleSensorEvent(SensorEvent event) {
        if (Math.abs(lastAngleChanged - event.values[0]) < 1) { // 两次方位角改变不足1度，则不处理
            return;
        }
        // Updated only on handled events, so small changes add up against the last applied angle.
        // From 10.0, readings of 10.6 and 10.9 are skipped and 11.2 is handled.
        lastAngleChanged = event.values[0];

        // 旋转指南针，并同步罗盘的指针
        double[] sines = computeAngleSines(event.values[1], event.values[2]);
        compassView.setDirection(lastAngleChanged, sines);
        updateFangweiText(event.values[0]);
        updateDirectionText(event.values[0]);
    }

    private void showAnalysisDialog(String title, String content) {
        // Each call builds a fresh dialog. It is sized to 80% of the screen width, for example 864
        // px on a 1080 px display. The recommendation and ad sections are hidden so only the title
        // and text show.
        Dialog dialog = new Dialog(getActivity(), oms.mmc.R.style.OMSMMCTRANSLUCENTDialog);
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.alc_yiji_dialog_layout, null);
        TextView tvTitle = view.findViewById(R.id.dialog_title_text);
        TextView tvContent = view.findViewById(R.id.dialog_analysis_text);
        view.findViewById(R.id.alc_yiji_dialog_tuijian_ll).setVisibility(View.GONE);
        view.findViewById(R.id.alc_almanac_jieshi_ad_layout).setVisibility(View.GONE);
        dialog.setContentView(view);

        Window window = dialog.getWindow();
        int width = (int) (getActivity().getWindowManager().getDefaultDisplay().getWidth() * 0.8);
        WindowManager.LayoutParams ps = window.getAttributes();
        ps.width = width;
        window.setAttributes(ps);

        tvTitle.setText(title);
        tvContent.setText(content);
        dialog.show();
    }

    /**
     * 显示校准提示的对话框
     */
    private void showCorrectDialog() {
        View dv = getActivity().getWindow().getDecorView();
        // The decor view serves both to delay the tip by half a second and as the anchor passed to
        // show.
        dv.postDelayed(new Runnable() {
            public void run() {
                // The user left the compass before its tip came up: nothing to show it on.
                if (getActivity() == null) {
                    return;
                }
                LuopanCorrect correctDialog = new LuopanCorrect(getActivity());
                correctDialog.show(dv, false);
            }
        }, 500);
    }

    private void showExitDialog() {
        // Built once. Not cancelable, so only a button closes it. The share button is hidden,
        // which leaves the exit button, and both buttons go to onClick, which only dismisses. The
        // isShowing check keeps a second call from showing it twice.
        if (exitDialog == null) {
            exitDialog = new Dialog(getActivity(), R.style.alc_yueli_jishi_style);
            LinearLayout linearLayout = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.alc_layout_yueli_exit_dialog, null);
            TextView ms = ViewUtils.findById(linearLayout, R.id.alc_yueli_exit_text);
            ms.setText(R.string.alc_luopan_title_unsupport);

            Button waive = (Button) ViewUtils.findAndSetClick(linearLayout, R.id.alc_yueli_exit_waive_btn, this);
            Button exit = (Button) ViewUtils.findAndSetClick(linearLayout, R.id.alc_yueli_exit_cancel_btn, this);

            waive.setText(R.string.alc_title_share);
            waive.setVisibility(View.GONE);
            exit.setText(R.string.alc_luopan_exit);

            exitDialog.setCancelable(false);
            int width = (int) (getActivity().getWindowManager().getDefaultDisplay().getWidth() * 0.8);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
            exitDialog.setContentView(linearLayout, params);
        }
        if (!exitDialog.isShowing()) {
            exitDialog.show();
        }
    }

    private void showExitDialogDelayed() {
        // 延时弹出不支持的提示对话框
        postDelayedWhileAlive(new Runnable() {
            public void run() {
                showExitDialog();
            }
        }, 1500);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The catch lets teardown go on if unregistering throws, for instance when the receiver
        // was never registered.
        try {
            getContext().unregisterReceiver(unlockReceiver);
        } catch (Exception e) {
            e.getLocalizedMessage();
        }
    }

    private void updateLockCover() {
        // VIP or purchased users lose both the lock overlay and the enter button; everyone else
        // sees both.
        if (isVipUser() || purchased) {
            lockCover.setVisibility(View.GONE);
            enterButton.setVisibility(View.GONE);
            enterButton.setText(R.string.huangli_luofei_bottom_tip);
        } else {
            lockCover.setVisibility(View.VISIBLE);
            enterButton.setVisibility(View.VISIBLE);
        }
    }

    private void unregisterSensors() {
        // Mirrors registerSensors. One release frees the non-counted lock even after several
        // acquires.
        if (wakeLock != null) {
            wakeLock.release();
        }
        if (hasSensor) {
            sensorManager.unregisterListener(sensorListener);
        }
    }

    private void updateDirectionText(float angle) {
        // Shifts the azimuth back by half a 45-degree sector, divides, and bumps the result when
        // the remainder holds a whole degree or more. Angle 100 gives offset 77.5, quotient 1 and
        // remainder 32.5, so 2. Angle 10 gives -12.5, which truncates to 0 and is not bumped.
        // Angle 350 gives 327.5, quotient 7, bumped to 8 and wrapped to 0.
        float offset = (float) (angle - 45.0 / 2);
        int x = (int) (offset / 45);
        float fm = offset % 45;
        int sub = (int) fm;
        if (sub > 0) {
            x++;
        }
        if (x > 7) {
            x = 0;
        }
        // Leaves the label unchanged if the names are missing or too few for the index.
        if (fangxiangStrings == null) {
            return;
        }
        if (fangxiangStrings.length <= x) {
            return;
        }
        if (x < 0) {
            x = 0;
        }
        // The angle is shown as String.valueOf prints the float, without rounding.
        fangxiangText.setText(fangxiangStrings[x] + " " + getString(R.string.alc_luopan_fangwei_jiaodu, String.valueOf(angle)));
    }

    private void updateFangweiText(float angle) {
        // Uses the same rounding with 24 sectors of 15 degrees. Angle 100 gives offset 92.5,
        // quotient 6 and remainder 2.5, so 7. Angle 355 gives 347.5, quotient 23, bumped to 24 and
        // reset to 0. fangweiStrings must hold at least 24 entries.
        float offset = (float) (angle - 15.0 / 2);
        int x = (int) (offset / 15);
        float fm = offset % 15;
        int sub = (int) fm;
        if (sub > 0) {
            x++;
        }
        if (x > 23 || x < 0) {
            x = 0;
        }
        fangweiText.setText(fangweiStrings[x]);
    }

    /**
     * 计算两个倾斜角的正弦值
     *
     * @param roll 传感器的第二个角度值
     * @param tilt 传感器的第三个角度值
     * @return 依次为 tilt 与 roll 的正弦值
     */
    protected double[] computeAngleSines(float roll, float tilt) {
        // Degrees are converted to radians because Math.sin takes radians, so 30 degrees gives
        // 0.5. Index 0 holds tilt and index 1 roll, the reverse of the parameter order.
        double[] sines = new double[2];
        sines[0] = Math.sin(Math.toRadians(tilt));
        sines[1] = Math.sin(Math.toRadians(roll));
        return sines;
    }

    @Override
    public void onClick(View v) {
        // Both exit-dialog buttons only dismiss the dialog.
        if (v.getId() == R.id.alc_yueli_exit_waive_btn) {
            if (exitDialog != null && exitDialog.isShowing()) {
                exitDialog.dismiss();
            }
        } else if (v.getId() == R.id.alc_yueli_exit_cancel_btn) {
            if (exitDialog != null && exitDialog.isShowing()) {
                exitDialog.dismiss();
            }
        } else if (v == enterButton) {
            // Checks orderHelper afresh instead of the cached field. Unlocked users go to a web
            // page with the app name as the callback. Others are tracked and sent through
            // ensurePurchased, which opens the buy screen and closes this one.
            if (orderHelper.isJishenFlag() || isVipUser()) {
                WebIntentParams params = new WebIntentParams();
                params.setCallbackUrl(getString(R.string.app_name));
                params.setUrl("https://h5.fortune.example/?channel=1536057073");
                WebBrowserActivity.goBrowser(getContext(), params);
            } else {
                BaseViewUtils.trackEvent(getContext(), "caiwei_detail_buy_bottom_btn_click");
                ensurePurchased();
            }
        }
    }

    @Override
    public void onPause() {
        // Sensors and the wake lock stop whenever the fragment pauses. onResume below starts them
        // again.
        unregisterSensors();
        super.onPause();
    }

    @Override
    public void onResume() {
        registerSensors();
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        payManager = new HuangliPayManager(this);
        // The helper and cached flag are set before the receiver is registered, since a sync
        // broadcast replaces both.
        orderHelper = new HuangliNewOrderHelper(getContext());
        purchased = orderHelper.isJishenFlag();
        registerUnlockReceiver();
        viewCreated = true;
        // Defaults to now. A millisecond "ext_data" extra on the host intent picks another day,
        // and it is read before updateCompassSectors uses mCalendar.
        mCalendar = Calendar.getInstance();
        if (getActivity() != null && getActivity().getIntent() != null) {
            long time = getActivity().getIntent().getLongExtra("ext_data", mCalendar.getTimeInMillis());
            mCalendar.setTimeInMillis(time);
        }
        // Loaded before any sensor reading can arrive, since the label updates index these arrays.
        fangweiStrings = getResources().getStringArray(R.array.alc_luopan_fangwei);
        fangxiangStrings = getResources().getStringArray(R.array.alc_luopan_fangxiang);

        fangweiText = findView(R.id.alc_luopan_fangwei);
        fangxiangText = findView(R.id.alc_luopan_fangxiang);

        enterButton = findView(R.id.alc_compass_btn_enter);
        lockCover = findView(R.id.alc_luopan_lock_cover);
        enterButton.setOnClickListener(this);

        boolean huaweiOrVivo = AlcChannelUtil.isHuaweiOrVivo(getActivity());
        if (!huaweiOrVivo && AlcChannelUtil.isOppo(getActivity())) {
        }
        analysisText = findView(R.id.alc_luopan_fangwei_analysis);
        compassView = findView(R.id.alc_luopan_compass);
        optionGroup = ViewUtils.findInActivity(getActivity(), R.id.alc_luopan_item_opt_layout);

        sensorManager = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);
        // TYPE_ORIENTATION reports azimuth, pitch and roll in degrees. A null result means the
        // device has no such sensor.
        compassSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);

        compassView.setOnCompassViewClickListener(this);
        updateCompassSectors();

        optionGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                onFangweiSelected(checkedId);
            }
        });

        /* 默认显示 阳贵 的方位解释 */
        onFangweiSelected(R.id.alc_luopan_yangui_rb);

        // At most one first-run aid appears per opening. The highlight guide comes on the first
        // visit. Otherwise the correction tip shows on its own first run, or while the static flag
        // is set and "no_more" is false.
        if (SpUtils.isFirstLaunch(getActivity(), "key_luopan")) {
            getActivity().getWindow().getDecorView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The user left the compass before its guide came up: nothing to show it on.
                    if (getActivity() == null) {
                        return;
                    }
                    HighLightView hv = new HighLightView(getActivity());
                    ImageView iv1 = new ImageView(getActivity());
                    View viewById = findView(R.id.alc_luopan_yingui_rb);
                    iv1.setImageResource(R.drawable.alc_luopan_guide_e_bottom);
                    // Circles the yingui option, places the tip image at its top right, and closes
                    // on a tap.
                    hv.setHighLightView(viewById).setDismissOnClick(true).addTipView(iv1).setLocationType(HighLightView.LOCATIONTYPE.TOP_RIGHT).setMaskType(HighLightView.MASK_TYPE.CIRCLE).setMaskPadding(10).show();
                }
            }, 500);
        } else if (SpUtils.isFirstLaunch(getActivity(), "key_correct")
                || (correctGuideShown && !SpUtils.getPreferences(getActivity(), "luopan").getBoolean("no_more", false))) {
            correctGuideShown = true;
            showCorrectDialog();
        }

        // Without the sensor the method returns here, so no listener or wake lock is created and
        // the code below does not run. The unsupported dialog then appears after 1.5 seconds.
        if (compassSensor == null) {
            hasSensor = false;
            // 没有传感器则提示
            showExitDialogDelayed();
            return;
        } else {
            hasSensor = true;
            sensorListener = new SensorEventListener() {
                @Override
                public void onAccuracyChanged(Sensor sensor, int accuracy) {
                }

                @Override
                public void onSensorChanged(SensorEvent event) {
                    handleSensorEvent(event);
                }
            };

            PowerManager pm = (PowerManager) getActivity().getSystemService(Context.POWER_SERVICE);
            // Keeps the screen on but dimmed while held. It is not reference counted, so one
            // release ends it.
            wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "LuoPanActivity");
            wakeLock.setReferenceCounted(false);
        }
        try {
            // The button label can come from online config: the "fslp_price_gm" value is parsed as
            // JSON, and a non-empty "caiweiluopan" replaces the text. A missing or malformed value
            // throws, and the label is left unchanged.
            String onlineData = OnlineData.getInstance().getStringCompat(getContext(), "fslp_price_gm", "");
            JSONObject jsonObject = new JSONObject(onlineData);
            String caiweiluopan = jsonObject.getString("caiweiluopan");
            if (!caiweiluopan.isEmpty()) {
                enterButton.setText(caiweiluopan);
            }
        } catch (Exception e) {
            if (e.getLocalizedMessage() == null) {
                return;
            }
            e.getLocalizedMessage();
        }
        updateLockCover();
    }

    @Override
    public void onPaySuccess(PayOrderModel payOrderModel) {
        // Builds the records and an order JSON under "fengshui_jishen" with the paid order id,
        // then syncs them with this fragment as the result callback. UnloadOrderRetryListener
        // repeats the same call.
        try {
            List<FengShuiRecordModel> records = DataUtils.buildFengShuiRecords(payOrderModel, "fengshui_jishen");
            JSONObject orderJson = DataUtils.buildRecordJson("fengshui_jishen", payOrderModel.getOrderId());
            DataUtils.create().syncOrders(getActivity(), orderJson, records, this);
        } catch (Exception e) { }
    }

    @Override
    public void onPayFinish() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // payManager is null until onViewCreated, so earlier results are ignored.
        if (payManager != null) {
            payManager.handlePayResult(requestCode, resultCode, data);
        }
    }

    public boolean ensurePurchased() {
        // Returns true for purchased or VIP users. Otherwise it opens the buy screen with
        // SINGLE_TOP, so an instance already on top is reused, then closes the host activity and
        // returns false. Callers must stop on false because the screen is closing.
        boolean vip = isVipUser();
        if (!purchased && !vip) {
            Intent intent = new Intent(getContext(), BuyLuoPanActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            getActivity().finish();
            return false;
        }
        return true;
    }

    public boolean isVipUser() {
        // Returns false whenever the login handler or its user info is missing, so a user with no
        // login counts as not VIP.
        LoginMsgHandler handler = LoginMsgHandler.getInstance();
        if (handler == null || handler.getUserInfo() == null) {
            return false;
        }
        return handler.getUserInfo().isVip();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Visibility hints can arrive before the view exists. viewCreated keeps sensor calls back
        // until onViewCreated has set them up.
        super.setUserVisibleHint(isVisibleToUser);
        if (viewCreated) {
            if (isVisibleToUser) {
                registerSensors();
            } else {
                unregisterSensors();
            }
        }
    }

    /**
     * Dialog button listener that only logs the cancel choice. It shares the retry listener's
     * event name, with a different label.
     */
    static class UnloadOrderCancelListener implements DialogInterface.OnClickListener {
        final LuopanFragment fragment;

        UnloadOrderCancelListener(LuopanFragment luopanFragment) {
            this.fragment = luopanFragment;
        }

        public void onClick(DialogInterface dialogInterface, int i) {
            BaseViewUtils.trackEvent(this.fragment.getContext(), "reunload_order_alert_show", "点击取消");
        }
    }

    /**
     * Holds the records and order JSON from a sync so the retry button can send them again, with
     * the fragment as callback.
     */
    static class UnloadOrderRetryListener implements DialogInterface.OnClickListener {
        final LuopanFragment fragment;
        final List records;
        final JSONObject orderJson;

        UnloadOrderRetryListener(LuopanFragment luopanFragment, List records, JSONObject orderJson) {
            this.fragment = luopanFragment;
            this.records = records;
            this.orderJson = orderJson;
        }

        public void onClick(DialogInterface dialogInterface, int i) {
            BaseViewUtils.trackEvent(this.fragment.getContext(), "reunload_order_alert_show", "点击重试");
            DataUtils.create().syncOrders(this.fragment.getActivity(), this.orderJson, this.records, this.fragment);
        }
    }
}
