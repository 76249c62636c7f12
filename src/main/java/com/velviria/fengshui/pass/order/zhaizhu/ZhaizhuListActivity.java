/*
 * Shows the user's zhaizhu records fetched through LuopanRequest, lets them add one through a
 * name, birthday and gender form, delete one by long press, and tap one to continue. onCreate
 * reads the mode extras, builds the form and dialogs, runs checkDataUpgrade (which uploads older
 * data once before listing), wires the RecyclerView and preloads a full-screen ad. refreshList
 * refills, in place, the models list that the adapter also holds. A saved record goes through
 * submitPerson and addPerson, then into startAnalysis either directly, from the login tip, or from
 * the ad listener. startAnalysis either stores the person and finishes (jieYi mode) or opens the
 * next screen.
 */
package com.velviria.fengshui.pass.order.zhaizhu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.velviria.fengshui.R;
import com.velviria.fengshui.lib_base.bean.FengShuiZhaizhuModel;
import com.velviria.fengshui.lib_base.core.IDataTokenPastCallback;
import com.velviria.fengshui.lib_base.core.LuopanRequest;
import com.velviria.fengshui.lib_base.core.OnDataTokenPastCallBack;
import com.velviria.fengshui.lib_base.utils.BaseViewUtils;
import com.velviria.fengshui.lib_base.utils.GMAdDataSourceManager;
import com.velviria.fengshui.lib_base.utils.SharedPreferencesUtils;
import com.velviria.fengshui.pass.adapter.PersonUpdateRecyclerViewAdapter;
import com.velviria.fengshui.pass.order.core.Dataupgrade;
import com.velviria.fengshui.pass.ui.FslpBaseTitleActivity;
import com.velviria.fengshui.pass.ui.dialog.FslpWaittingDialog;
import com.velviria.fengshui.pass.ui.dialog.LoginTipDialog;
import com.velviria.fengshui.pass.ui.dialog.LuoPanLoadDialog;
import com.velviria.fengshui.pass.utils.DataUtilss;
import com.velviria.fengshui.pass.utils.FslpDateUtil;
import com.velviria.fengshui.pass.utils.IntentHelper;
import com.velviria.fengshui.pass.utils.LoginUtils;
import com.velviria.fengshui.pass.utils.PrefsUtil;
import com.velviria.lib.jieyizhuanqu.model.JieYiConfigure;
import com.velviria.talvavan.login.core.ILoginMsgClick;
import com.velviria.talvavan.login.core.LoginMsgHandler;
import com.velviria.talvavan.login.helper.LoginCoreUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import mlxy.utils.L;

import oms.mmc.gmad.ad.view.base.BaseAdView;
import oms.mmc.gmad.ad.view.fullscreen.FullScreenAdView;
import oms.mmc.pay.OrderAsync;
import oms.mmc.util.Android14Helper;
import oms.mmc.widget.LunarDataTimePopupWindow;
import oms.mmc.widget.LunarDateTimeView;
import oms.mmc.widget.MMCAlertDialog;
import oms.mmc.widget.refresh.PtrClassicFrameLayout;
import oms.mmc.widget.refresh.PtrDefaultHandler;
import oms.mmc.widget.refresh.PtrFrameLayout;
import oms.mmc.widget.refresh.PtrHandler;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 宅主列表
 */
public class ZhaizhuListActivity extends FslpBaseTitleActivity implements PersonUpdateRecyclerViewAdapter.OnItemClickListener, View.OnTouchListener {
    // region 字段属性
    private List<FengShuiZhaizhuModel> models = new ArrayList<>();
    /**
     * The record most recently added by addPerson. The ad listener reads it when the ad closes,
     * fails or is still loading, so it must be set before showAd is called.
     */
    private FengShuiZhaizhuModel selectedModel;
    private RecyclerView recyclerView;
    /**
     * Built in initRecyclerView over the same models list, so every change must mutate that list
     * and then notify.
     */
    private PersonUpdateRecyclerViewAdapter adapter;
    private PtrClassicFrameLayout refreshLayout;
    /**
     * Used by checkDataUpgrade as a progress dialog and reused by showDeleteDialog with a
     * different content view; refreshList dismisses it only when it is showing.
     */
    private FslpWaittingDialog waitingDialog;
    /**
     * Set from the KEY_JIEYI intent extra. When true, choosing a record saves it under KEY_PERSON
     * and closes the screen instead of opening the next one.
     */
    private boolean jieYiMode = false;
    /**
     * Default preferences, holding the chosen record as JSON under KEY_PERSON.
     */
    private SharedPreferences prefs;

    /**
     * Only one receiver is kept; registerLoginReceiver registers it once and reuses it on later
     * calls, and onDestroy unregisters it.
     */
    private BroadcastReceiver receiver;

    /**
     * Stays null until the date picker reports a date; submitPerson refuses to save while it is
     * null.
     */
    private String birthdayText = null;
    private String nameText = null;
    private LunarDataTimePopupWindow datePopup;
    private EditText nameEdit;
    private EditText birthdayEdit;
    private Button saveButton;
    private RadioGroup sexGroup;
    /**
     * 1 when the man radio button is checked, otherwise 0; set in submitPerson.
     */
    private int gender = 1;

    /**
     * Receives the picked date and hour; submitPerson formats it for both the duplicate check and
     * the request.
     */
    private Calendar calendar = Calendar.getInstance();
    /**
     * Calendar type reported by the picker; submitPerson maps 0 to "solar" and anything else to
     * "lunar".
     */
    private int calendarType = 0;

    /**
     * Preloaded ad that stays null until loadAd's callback gets a view; while it is null,
     * addPerson goes straight to startAnalysis.
     */
    private FullScreenAdView adView;

    /**
     * Keeps showLoginTip from stacking dialogs. It is set once a tip is shown and cleared only
     * when an add request reports an expired token.
     */
    private boolean loginTipShown = false;
    /**
     * Value of the extra_oriente extra. When non-empty, startAnalysis opens startZhaizhuList with
     * it instead of startTakeFangwei.
     */
    private String extraOriente;

    // endregion

    /**
     * 增加了一个人
     */
    private void addPerson(final FengShuiZhaizhuModel model) {
        // selectedModel is stored first because the ad callbacks look it up later; the list is
        // then reloaded from the server so the new record appears.
        selectedModel = model;
        refreshList();
        reportEvent("新增用户");
        final LoginMsgHandler handler = LoginMsgHandler.getMsgHandler();
        // 未登录时先提示登录
        if (handler != null && !handler.isLogin() && !isAppReady()) {
            LoginTipDialog.show(getActivity()).setClickListener(new LoginTipDialog.IClickButtonListener() {
                @Override
                public void onCancel() {
                    startAnalysis(model);
                }

                @Override
                public void onConfirm() {
                    ILoginMsgClick loginClick = handler.getMsgClick();
                    if (loginClick != null) {
                        loginClick.openLogin(getActivity());
                        registerLoginReceiver();
                    }
                }
            });
            return;
        }
        // With an ad ready, analysis waits for the listener set in loadAd, which calls
        // startAnalysis when the ad closes, fails or is still loading.
        if (adView != null) {
            adView.showAd();
            return;
        }
        startAnalysis(model);
    }


    /**
     * Starts the pull-to-refresh header 500 ms later, posted on the decor view. autoRefresh leads
     * to UserRefreshHandler.onRefreshBegin and so to another refreshList.
     */
    private void stopRefreshDelayed() {
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.autoRefresh();
            }
        }, 500);
    }

    /**
     * 保存用户
     *
     * @param model 用户模型
     */
    private void saveCurrentPerson(FengShuiZhaizhuModel model) {
        String value = new Gson().toJson(model);
        // commit writes synchronously, so the stored record is in place before the broadcast tells
        // listeners the user changed.
        prefs.edit().putString("KEY_PERSON", value).commit();

        JieYiConfigure.getInstance().sendUserChangeBroadcast();
    }

    /**
     * 删除的处理
     *
     * @param model    用户模型
     * @param position 位置
     */
    private void deletePerson(final FengShuiZhaizhuModel model, final int position) {
        // The load dialog covers the whole delete and is dismissed only in the server callback.
        final LuoPanLoadDialog dialog = new LuoPanLoadDialog(getActivity());
        dialog.show();
        // If the record being deleted is the one stored as current, the stored value is replaced
        // before the server call, whether or not the server delete later succeeds.
        String json = prefs.getString("KEY_PERSON", "");
        if (!"".equals(json)) {
            Gson gson = new Gson();
            FengShuiZhaizhuModel person = gson.fromJson(json, FengShuiZhaizhuModel.class);
            if (person != null && model.getDigest().equals(person.getDigest())) {
                // Gson serialises null as the text "null", so a later read gets "null" rather than
                // "". fromJson then returns null, and the person != null check skips the
                // comparison.
                prefs.edit().putString("KEY_PERSON", new Gson().toJson(null)).commit();
                JieYiConfigure.getInstance().sendUserChangeBroadcast();
            }
        }

        LuopanRequest.deleteZhaizhu(model.getDigest(), new OrderAsync.OnDataCallBack<Boolean>() {
            @Override
            public void onDataLoaded(Boolean aBoolean) {
                dialog.dismiss();
                // position was captured at long press. The item is removed from the shared list
                // only when the server reports success; otherwise the list is left as it is and
                // just redrawn.
                if (aBoolean) {
                    models.remove(position);
                    adapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(getActivity(), oms.mmc.R.string.oms_mmc_order_retry_message, Toast.LENGTH_SHORT).show();
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void showDeleteDialog(final FengShuiZhaizhuModel model, final int position) {
        new MMCAlertDialog(this);
        // The delete prompt is built into waitingDialog by replacing its content view, so one
        // dialog object serves as both the progress dialog and the delete prompt.
        waitingDialog.setContentView(R.layout.activity_zhaizhu_delete_dialog);
        TextView textView = waitingDialog.findViewById(R.id.fslp_dialog_delete_content);
        textView.setText(R.string.fslp_zhaizhu_delete_text3);
        final View tv_true = (Button) waitingDialog.findViewById(R.id.fslp_dialog_delete_true);
        final View tv_false = (Button) waitingDialog.findViewById(R.id.fslp_dialog_delete_false);

        tv_true.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                deletePerson(model, position);
                waitingDialog.dismiss();
            }
        });
        tv_false.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling only redraws the list, without changes.
                adapter.notifyDataSetChanged();
                waitingDialog.dismiss();
            }
        });
        // Not cancelable, so it closes only through one of the two buttons.
        waitingDialog.setCancelable(false);
        waitingDialog.show();
    }

    private void startAnalysis(FengShuiZhaizhuModel zhaiZhuModel) {
        // Null arrives when an ad callback fires before any record was added, since selectedModel
        // starts null.
        if (zhaiZhuModel == null) {
            return;
        }
        if (jieYiMode) {
            // In jieYi mode the record becomes the stored current person and the screen closes,
            // with no count update or navigation.
            saveCurrentPerson(zhaiZhuModel);
            finish();
        } else {
            PrefsUtil.addZhaizhuCount(getActivity(), 1);

            String name = zhaiZhuModel.getName();
            // The stored birthday string is parsed to milliseconds and split into fields. month is
            // Calendar's 0-based value, so March is passed as 2.
            long time = Dataupgrade.parseDateTime(zhaiZhuModel.getBirthday());
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(time);
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int date = c.get(Calendar.DAY_OF_MONTH);
            int hour = c.get(Calendar.HOUR_OF_DAY);

            String time1 = FslpDateUtil.formatTime(getActivity(), c.getTimeInMillis());
            // Without extra_oriente, the formatted time goes to startTakeFangwei. With it, a date
            // built from the same fields with minute 0 goes to startZhaizhuList together with
            // extraOriente.
            if (TextUtils.isEmpty(extraOriente)) {
                IntentHelper.startTakeFangwei(this, name, year, month, date, hour, zhaiZhuModel.getGender(), time1, true);
            } else {
                String time2 = FslpDateUtil.formatDate(year, month, date, hour, 0);
                IntentHelper.startZhaizhuList(getActivity(), name, zhaiZhuModel.getGender(), time2, extraOriente);
            }
        }
    }

    @Override
    public void onItemClick(int position) {
        // Taps are ignored while refreshing, because refreshList's success callback clears and
        // refills models and a position may then point at a different record.
        if (refreshLayout.isRefreshing()) {
            return;
        }
        FengShuiZhaizhuModel zhaiZhuModel = models.get(position);
        startAnalysis(zhaiZhuModel);
    }

    @Override
    public void onItemLongClick(int position) {
        // Long presses are ignored during a refresh for the same reason as taps.
        if (refreshLayout.isRefreshing()) {
            return;
        }
        FengShuiZhaizhuModel zhaiZhuModel = models.get(position);
        showDeleteDialog(zhaiZhuModel, position);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fslp_person_update);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);

        // The extras are read before initViews and checkDataUpgrade, so jieYiMode and extraOriente
        // are set for any later analysis.
        if (getIntent() != null) {
            this.jieYiMode = getIntent().getBooleanExtra("KEY_JIEYI", false);
            extraOriente = getIntent().getStringExtra("extra_oriente");
        }

        // initViews must run first: checkDataUpgrade and refreshList use the waitingDialog and
        // refreshLayout created there, and initRecyclerView sets the refresh handler on that
        // refreshLayout.
        initViews();
        //数据升级
        checkDataUpgrade();

        initRecyclerView();
        // Preloads the ad now so that addPerson can show it later.
        loadAd();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver exists only if a login tip's confirm registered it, and it is unregistered
        // here so it does not outlive the activity.
        if (receiver != null) {
            unregisterReceiver(receiver);
            receiver = null;
        }
        if (adView != null) {
            adView.destroy();
        }
    }

    /**
     * 弹出Date Picker，并隐藏键盘
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        nameEdit.clearFocus();
        // TYPE_NULL stops the birthday field from raising the soft keyboard, and any open keyboard
        // is hidden before the picker appears.
        birthdayEdit.setInputType(InputType.TYPE_NULL);
        InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(birthdayEdit.getWindowToken(), 0);

        // The picker opens in solar mode at the bottom of the window; returning true consumes the
        // touch.
        datePopup.setShowLunar(false);
        datePopup.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        return true;
    }

    @Override
    protected void setupTopTitle(TextView tv) {
        super.setupTopTitle(tv);
        tv.setText(R.string.fslp_Zhaizhu_fenxi_dialog_text1);
    }

    private void loadAd() {
        GMAdDataSourceManager.getInstance().loadFullScreenAd(this, new Function1<FullScreenAdView, Unit>() {
            @Override
            public Unit invoke(FullScreenAdView fullScreenAdView) {
                // A null view means no ad was loaded, and adView keeps its previous value.
                if (fullScreenAdView != null) {
                    // Loads without showing; addPerson shows it later through showAd.
                    fullScreenAdView.setIsJustLoadAd(true);
                    fullScreenAdView.addOnAdViewListener(new BaseAdView.AdViewListener() {
                        @Override
                        public void onAdFailed(int errorcode) {
                            // After a failure, the analysis continues with selectedModel and a new
                            // ad is requested.
                            super.onAdFailed(errorcode);
                            startAnalysis(selectedModel);
                            loadAd();
                        }

                        @Override
                        public void onCloseAd() {
                            // After the ad is closed, the analysis continues and another ad is
                            // preloaded for the next add.
                            super.onCloseAd();
                            startAnalysis(selectedModel);
                            loadAd();
                        }

                        @Override
                        public void onFullScreenAdViewStillLoading() {
                            // When the ad is still loading, the analysis proceeds at once and no
                            // new ad is requested.
                            super.onFullScreenAdViewStillLoading();
                            startAnalysis(selectedModel);
                        }
                    });
                    adView = fullScreenAdView;
                }
                return Unit.INSTANCE;
            }
        });

    }

    class UserRefreshHandler implements PtrHandler {

        @Override
        public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
            // Pull-down is allowed only when recyclerView itself cannot scroll up; the check uses
            // that field rather than the content view passed in.
            return PtrDefaultHandler.checkContentCanBePulledDown(frame, ZhaizhuListActivity.this.recyclerView, header);
        }

        @Override
        public void onRefreshBegin(PtrFrameLayout frame) {
            // Each pull, and each autoRefresh from stopRefreshDelayed, reloads the list;
            // refreshList's callbacks end the refresh with refreshComplete.
            refreshList();
        }
    }

    // 检查是否已上传过旧数据，没有则先上传再刷新列表
    private void checkDataUpgrade() {
        // Already synced: the list is loaded now, and again when the delayed autoRefresh fires.
        if (SharedPreferencesUtils.isLuopanUploadZhaiZhu(getActivity())) {//检测是否已经同步过
            stopRefreshDelayed();
            refreshList();
        } else {
            // Otherwise the older data is uploaded first under a progress message, and the list is
            // loaded only if the upload reports success.
            waitingDialog.show();
            waitingDialog.setMessage(R.string.fslp_net_upload_old_data);
            Dataupgrade.syncContacts(getApplication(), new OrderAsync.OnDataCallBack<Boolean>() {
                @Override
                public void onDataLoaded(final Boolean success) {
                    runOnUiThread(new Runnable() {//需要主线程操作UI
                        @Override
                        public void run() {
                            // On failure the dialog is closed and a toast is shown; no refreshList
                            // is made, so models stays as it was.
                            if (!success) {
                                // 提示获取失败
                                if (waitingDialog.isShowing()) {
                                    waitingDialog.dismiss();
                                }
                                Toast.makeText(getApplicationContext(), R.string.fslp_obtain_contact_fail, Toast.LENGTH_LONG).show();
                            } else {
                                refreshList();
                            }
                        }
                    });

                }
            });
        }
    }

    private void initRecyclerView() {
        refreshLayout.setLastUpdateTimeKey("userRefresh");
        refreshLayout.setPtrHandler(new UserRefreshHandler());

        // The adapter holds the models list itself, which is why refreshList and deletePerson
        // change that list in place.
        adapter = new PersonUpdateRecyclerViewAdapter(this.getApplicationContext(), models);
        adapter.setOnItemClickListener(this);
        recyclerView = findViewById(R.id.fslpUserInfoUpdateRecyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // While a refresh runs, touches on the list are consumed, so no scrolling or item
        // interaction reaches it.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (refreshLayout.isRefreshing()) {
                    return true;
                }
                return false;
            }
        });
    }

    private void initViews() {
        nameEdit = findViewById(R.id.fslpAddPersonName);
        birthdayEdit = findViewById(R.id.fslpAddPersonBirthday);
        // Touches on the birthday field go to onTouch, which hides the keyboard and opens the
        // picker.
        birthdayEdit.setOnTouchListener(this);
        birthdayEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                manager.hideSoftInputFromWindow(birthdayEdit.getWindowToken(), 0);
                datePopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
            }
        });

        saveButton = findViewById(R.id.fslpAddPersonSave);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitPerson();
            }
        });

        sexGroup = findViewById(R.id.fslpAddPersonSexGroup);

        refreshLayout = findViewById(R.id.fslp_refresh_user);

        // Created here, before checkDataUpgrade shows it.
        waitingDialog = new FslpWaittingDialog(this);

        datePopup = new LunarDataTimePopupWindow(this, new LunarDateTimeView.OnDateSetListener() {
            @Override
            public void onDateSet(LunarDateTimeView view, int calendarType, int year, int month, int date, int hour, String birthday) {
                // The picker's month is 1-based while Calendar.MONTH is 0-based, so month 3 is
                // stored as 2. Minute and millisecond are also set to 0.
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, month - 1);
                calendar.set(Calendar.DAY_OF_MONTH, date);
                calendar.set(Calendar.HOUR_OF_DAY, hour);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.MILLISECOND, 0);
                ZhaizhuListActivity.this.calendarType = calendarType;

                // A non-null birthdayText is what submitPerson checks to know that a date was
                // picked.
                birthdayEdit.setText(birthday);
                birthdayText = birthday;

                Calendar c = Calendar.getInstance();
                // A future date only triggers a warning; the value is still kept and can be
                // submitted.
                if (calendar.after(c)) {
                    Toast.makeText(getApplicationContext(), R.string.fslp_zhaizhu_birth_after, Toast.LENGTH_LONG).show();
                }
            }
        });

    }


    private void registerLoginReceiver() {
        // Registers only once; later calls while the receiver exists do nothing.
        if (receiver != null) {
            return;
        }
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent != null) {
                    String packageName = intent.getStringExtra("talvavan_login_pkg");
                    // Only broadcasts that name this app's package are acted on, so logins for
                    // other packages using the same action are ignored.
                    if (!TextUtils.isEmpty(packageName) && packageName.equals(context.getPackageName())) {
                        int loginType = intent.getIntExtra("talvavan_login_type", 0);
                        LoginMsgHandler handler = LoginMsgHandler.getMsgHandler();
                        if (loginType == 1) {//登录状态 0 是未登录,1是已登录
                            // After a successful login, the login state is handled and the list is
                            // reloaded.
                            LoginUtils.handleLoginSuccess(context, handler);

                            refreshList();
                        }
                    }
                }
            }
        };
        Android14Helper.registerReceiver(this, receiver, new IntentFilter("mmc.talvavan.login.action"));
    }

    private void refreshList() {
        // Each of the four outcomes dismisses waitingDialog if it is showing and calls
        // refreshComplete, so neither the progress dialog nor the pull-to-refresh header stays
        // open.
        LuopanRequest.getZhaizhuList(new IDataTokenPastCallback<List<FengShuiZhaizhuModel>>() {
            @Override
            public void onEmpty() {
                if (waitingDialog.isShowing()) {
                    waitingDialog.dismiss();
                }
                DataUtilss.showToast(R.string.fslp_obtain_contact_empty, ZhaizhuListActivity.this);
                refreshLayout.refreshComplete();
            }

            @Override
            public void onTokenPast() {
                if (waitingDialog.isShowing()) {
                    waitingDialog.dismiss();
                }
                showLoginTip();
                refreshLayout.refreshComplete();
            }

            @Override
            public void onFail() {
                if (waitingDialog.isShowing()) {
                    waitingDialog.dismiss();
                }
                Toast.makeText(getApplicationContext(), R.string.fslp_obtain_contact_fail, Toast.LENGTH_LONG).show();
                refreshLayout.refreshComplete();
            }

            @Override
            public void onSuccess(List<FengShuiZhaizhuModel> models) {
                if (waitingDialog.isShowing()) {
                    waitingDialog.dismiss();
                }
                // The shared list is cleared and refilled rather than replaced, because the
                // adapter holds this instance.
                ZhaizhuListActivity.this.models.clear();
                ZhaizhuListActivity.this.models.addAll(models);//用服务器的数据更新
                adapter.notifyDataSetChanged();
                refreshLayout.refreshComplete();    //监听数据刷新后停止刷新
            }
        });
    }

    private void submitPerson() {

        // The name must first pass isChineseName, and then a date must have been picked; each
        // failure shows a toast and returns before any request.
        nameText = nameEdit.getText().toString();
        if (!LoginUtils.isChineseName(nameText)) {
            Toast.makeText(this, R.string.fslp_zhaizhu_fenxi_tip_2, Toast.LENGTH_SHORT).show();
            return;
        }


        if (birthdayText == null) {
            Toast.makeText(this, R.string.fslp_zhaizhu_fenxi_tip_3, Toast.LENGTH_SHORT).show();
            return;
        }

        gender = (sexGroup.getCheckedRadioButtonId() == R.id.fslpAddPersonSexMan) ? 1 : 0;
        String clType = (calendarType == 0) ? "solar" : "lunar";

        // Duplicate check against the loaded list. A record matches when name, gender, calendar
        // type and time-zone offset are equal and the formatted chosen time contains the stored
        // birthday without its last four characters; for example, a 19-character stored value is
        // compared by its first 15.
        if (models != null && models.size() > 0) {
            for (int i = 0; i < models.size(); i++) {
                FengShuiZhaizhuModel model = models.get(i);
                L.log("宅主时间： " + model.getBirthday().substring(0, model.getBirthday().length() - 4));
                if (nameText.equals(model.getName()) &&
                        gender == model.getGender() &&
                        Dataupgrade.formatDateTime(calendar.getTimeInMillis()).contains(model.getBirthday().substring(0, model.getBirthday().length() - 4)) &&
                        clType.equals(model.getCalendarType()) &&
                        LoginCoreUtil.getTimeZoneHours() == model.getTimeZoneDiff()) {
                    BaseViewUtils.showShortToastRes(getApplicationContext(), R.string.fslp_zhaizhu_fenxi_tip_4);
                    return;
                }
            }
        }

        // The request body carries the same fields that were checked, plus an empty services array
        // and default_hour "no". Any exception is printed and ends the submit.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("name", nameText);
            jsonObject.put("gender", gender);//性别
            jsonObject.put("birthday", Dataupgrade.formatDateTime(calendar.getTimeInMillis()));
            jsonObject.put("calendar_type", clType);
            jsonObject.put("default_hour", "no");
            jsonObject.put("time_zone_diff", LoginCoreUtil.getTimeZoneHours());
            jsonObject.put("services", new JSONArray());

            final LuoPanLoadDialog dialog = new LuoPanLoadDialog(this);
            dialog.show();
            LuopanRequest.addZhaizhu(getActivity(), jsonObject, new OnDataTokenPastCallBack<FengShuiZhaizhuModel>() {
                @Override
                public void onTokenPast() {//过期
                    dialog.dismiss();
                    // Clearing loginTipShown lets showLoginTip display again even if a tip was
                    // shown earlier.
                    loginTipShown = false;
                    showLoginTip();
                }

                @Override
                public void onDataLoaded(FengShuiZhaizhuModel model) {
                    dialog.dismiss();
                    // A returned record without a birthday counts as a failed save and shows the
                    // retry toast.
                    if (model != null && !TextUtils.isEmpty(model.getBirthday())) {
                        addPerson(model);
                    } else {//服务器返回为空
                        Toast.makeText(getActivity(), oms.mmc.R.string.oms_mmc_order_retry_message, Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    private void showLoginTip() {
        // No tip is shown when isAppReady returns true or a tip has already been shown.
        if (isAppReady() || loginTipShown) {
            return;
        }
        LoginTipDialog tip = new LoginTipDialog(getActivity());
        tip.hideTitle();
        // With the cancel button hidden, the only action is confirm, which opens login and
        // registers the receiver so the list reloads after login.
        tip.hideCancelButton();
        tip.setContent(R.string.fslp_login_past);
        tip.setClickListener(new LoginTipDialog.IClickButtonListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onConfirm() {
                ILoginMsgClick loginClick = LoginMsgHandler.getMsgHandler().getMsgClick();
                if (loginClick != null) {
                    loginClick.openLogin(getActivity());
                    registerLoginReceiver();
                }
            }
        });
        tip.show();
        loginTipShown = true;
    }


    private void reportEvent(String name) {
        // Every event is reported under the same page id, with the action name as its value.
        MobclickAgent.onEvent(this, "宅主分析页", name);
    }

}
