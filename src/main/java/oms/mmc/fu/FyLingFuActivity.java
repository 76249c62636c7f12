/*
 * Drives the detail screen for one family of LingFu items, chosen by the intent's type and
 * subtype. It finds that family in LingFuProvider's data, or reloads and waits for onDataChanged,
 * then builds a LingFuLayout whose FuAdapter makes one page per owned item and slides it in with
 * an opening animation. For each bound page, updateItem compares the current time with the item's
 * purchase, kaiguang and jiachi times to pick flashing, light and dust effects, and it sets the
 * shared flags jiachiReady, qingReady and guidePending. Taps on the status image, dialogs and
 * guides start payments through startPaymentWithFreeCheck. onActivityResult and onPaymentSuccess
 * then update selectedFu, reload the provider and play a spell animation, and the animation's end
 * callback refreshes the status icon.
 */
package oms.mmc.fu;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.velviria.base.http.DefaultHttpListener;
import com.velviria.base.http.error.HttpError;
import com.velviria.talvavan.login.core.LoginMsgHandler;
import com.velviria.talvavan.login.helper.LoginUIHelper;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import oms.mmc.actresult.launcher.RequestPermissionLauncher;
import oms.mmc.app.MMCApplication;
import oms.mmc.app.WebBrowserActivity;
import oms.mmc.fu.core.BaseLingJiPayController;
import oms.mmc.fu.core.BroadcastController;
import oms.mmc.fu.highlight.HightLightPresenter;
import oms.mmc.fu.highlight.IHighLightContract;
import oms.mmc.fu.module.bean.LingFu;
import oms.mmc.fu.module.bean.UserLabel;
import oms.mmc.fu.module.data.LingFuDataChangedListener;
import oms.mmc.fu.module.data.LingFuProvider;
import oms.mmc.fu.module.order.FyBasePayController;
import oms.mmc.fu.module.order.OrderHelper;
import oms.mmc.fu.module.order.PaymentParams;
import oms.mmc.fu.order.DaDeOrderProvider;
import oms.mmc.fu.ui.creator.DadeFuyunItemsCreator;
import oms.mmc.fu.ui.dialog.DatePickerDialog;
import oms.mmc.fu.ui.dialog.IntroductionDialog;
import oms.mmc.fu.ui.dialog.ProgressWaitDialog;
import oms.mmc.fu.ui.dialog.VerifyHuaFuDialog;
import oms.mmc.fu.ui.shape.FuDotShape;
import oms.mmc.fu.utils.DataUtils;
import oms.mmc.fu.utils.DateUtil;
import oms.mmc.fu.utils.EventHelper;
import oms.mmc.fu.utils.FyNetWorkManager;
import oms.mmc.fu.utils.IntentHelper;
import oms.mmc.fu.utils.LogPickSharePreManager;
import oms.mmc.fu.utils.PingJiaConfig;
import oms.mmc.fu.utils.PrefsUtil;
import oms.mmc.fu.utils.ShotUtils;
import oms.mmc.fu.utils.TextUtil;
import oms.mmc.fu.utils.UserLabelTask;
import oms.mmc.fu.view.EditBySpaceLayout;
import oms.mmc.fu.view.FiveFuLayout;
import oms.mmc.fu.view.FiveFuView;
import oms.mmc.fu.view.FourFuLayout;
import oms.mmc.fu.view.FuView;
import oms.mmc.fu.view.FyTitleView;
import oms.mmc.fu.view.LingFuLayout;
import oms.mmc.fu.view.LunarDatePicker;
import oms.mmc.fu.view.ShapeEntity;
import oms.mmc.fu.view.ShapeFlowView;
import oms.mmc.fu.view.UnknowFuLayout;
import oms.mmc.fu.view.anim.SimpleAnimatorListener;
import oms.mmc.lib_highlight.HighLightListener;
import oms.mmc.lib_highlight.HighLightView;
import oms.mmc.numerology.Lunar;
import oms.mmc.numerology.LunarCalendarConvert;
import oms.mmc.pay.MMCPayController;
import oms.mmc.tools.OnlineData;
import oms.mmc.tools.Umeng;
import oms.mmc.util.L;
import oms.mmc.util.MMCUtil;
import oms.mmc.util.SPUtils;
import oms.mmc.util.ViewUtils;
import oms.mmc.widget.FontButton;
import oms.mmc.widget.MMCAlertDialog;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 灵符详情
 */
public class FyLingFuActivity extends FyBasePayableActivity implements LingFuLayout.LingFuListener, View.OnClickListener, LingFuDataChangedListener, IHighLightContract.View {

    /**
     * Main-thread handler created in onCreate. postDelayedRun posts through it and silently drops
     * any command while it is still null, so nothing can be scheduled through that helper before
     * onCreate has created it.
     */
    private Handler mainHandler;

    // 灵符布局
    private LingFuLayout layout = null;
    /**
     * Button on the adapter's extra (last) page, assigned in FuAdapter.getExtraView and used as
     * the highlight anchor when onScrollToLast builds its guide; it stays null until the layout
     * has asked for that view.
     */
    private FontButton endButton;
    /**
     * Overlay built by onScrollToLast; lingFuGuideShown records whether it is on screen so
     * onBackPressed knows to remove it.
     */
    private HighLightView lingFuHighLight;
    /**
     * Overlay built by showGuide over statusImage; topGuideShown mirrors whether it is showing,
     * and showGuide removes a showing one before building its replacement.
     */
    private HighLightView topHighLight;

    /**
     * Follows the same state ladder as the status-image branch of onClick, minus two of its cases.
     * With nothing selected it does nothing instead of starting a new request, and a jiachi item
     * goes straight to payJiachi without the readiness dialog. A requested but unopened item leads
     * to payKaiguang, and an opened item without jiachi leads to payJiachi. The whole method is
     * inert while the layout refuses touches.
     */
    @Override
    public void onHintClick() {
        if (layout.isTouchEnabled()) {
            if (selectedFu != null) {
                if (selectedFu.isQingfu() && !selectedFu.isKaiguang()) {
                    payKaiguang();
                } else if (selectedFu.isKaiguang() && !selectedFu.isJiachi()) {
                    payJiachi();
                } else if (selectedFu.isJiachi()) {
                    payJiachi();
                }
            }
        }
    }

    // 正在显示的灵符单元
    private LingFu currentFu2 = null;
    // 当前被选中的灵符
    private LingFu selectedFu = null;
    //推荐的灵符
    private LingFu recommendFu = null;

    // 当前选中的灵符位置
    private int selectedIndex = -1;

    // 灵符数据提供者
    private LingFuProvider provider = null;

    /**
     * One-based type read from the "ext_data" extra (default 1). Every lookup into provider data
     * or resource arrays subtracts one, so type 1 reads index 0. fuType 7 with subType 3, 6, 7 or
     * 9 selects the multi-head page layout everywhere in this class.
     */
    private int fuType = 0;
    /**
     * Zero-based index inside the type, from "ext_data_1" (default 0). It is used without
     * adjustment as the second index of resource arrays and data lookups.
     */
    private int subType = 0;
    /**
     * Entry flag from "ext_flag", read once after the opening animation in setupLayout. A value of
     * 1 scrolls to the last page and logs a request event. A value of 10000 scrolls to the end
     * and, when more than one item exists, starts a free QING payment three seconds later. Any
     * other value hands over to the actionCmd handling.
     */
    private int flag = 0;
    /**
     * Raised by onPaymentSuccess for a QING payment and consumed by the next onDataChanged, which
     * rereads currentFu2 from the fresh data and expands the layout.
     */
    private boolean needReload = false;
    /**
     * Fu id sought in currentFu2.list after the opening animation when actionCmd asks for an
     * automatic action; it is only filled when the intent marks an entry from the user's own list.
     */
    private String myLingFuId;

    // 底部的按钮
    private ImageView statusImage = null;
    /**
     * huafuImage, nameText, buyAndBuyText and qingNumberText are assigned only in
     * FuAdapter.getBottomView, so any code that writes to them must run after the adapter has
     * built its bottom view.
     */
    private ImageView huafuImage = null;
    private TextView nameText = null;
    private TextView buyAndBuyText = null;
    private TextView qingNumberText = null;

    // 收到广播时标记需要刷新
    private BroadcastReceiver receiver = null;
    /**
     * Save target inside the most recent detail dialog. It is reassigned on every showFuDetail
     * call, and the dialog's save button reads the field at click time rather than a captured
     * copy.
     */
    private RelativeLayout fuContainer;
    /**
     * Whole layout, set at the end of every updateItem and passed by the bottom panel's save
     * button to requestSaveImage; it stays null until the first page is bound.
     */
    private View lingFuView;

    // 灵符背景图
    private Bitmap bgBitmap = null;

    /**
     * Marks that provider data may be stale. It is set by the broadcast receiver, by
     * onPaymentSuccess and by a rebuild in onDataChanged. onClosed reloads the provider when it is
     * set and also returns it to the caller as the "ext_flag" result extra.
     */
    private boolean needRefresh = false;
    /**
     * Read from the online JSON config under key "enable". It stays false when the config string
     * is empty or fails to parse, so the recommendation line only appears when the config turns it
     * on.
     */
    private boolean enableRecommend = false;

    // 签名对话框
    private MMCAlertDialog qianMingDialog = null;
    /**
     * Built on first use by showGongXiaoDialog and reused afterwards; only its message text is
     * replaced on each show.
     */
    private MMCAlertDialog gongXiaoDialog = null;
    private MMCAlertDialog tuiJianDialog = null;
    private boolean loginSyncPending = false;
    /**
     * Shared listener for the tip dialogs opened from the signature dialog. It is created at the
     * end of setLingFuInit and routed to setDialogInit, which acts on the positive button only.
     */
    private DialogInterface.OnClickListener wishClickListener = null;

    /**
     * Set in onCreate when the provider has no data yet; onDataChanged clears it and runs
     * setLingFuInit once the reload delivers data.
     */
    private boolean pendingInit = false;
    private int pendingCount = 0;

    /**
     * True while the last-page guide from onScrollToLast is showing; that guide's remove listener
     * clears it.
     */
    private boolean lingFuGuideShown = false;
    private boolean topGuideShown = false;

    /**
     * Purchase count for currentFu2's name, fetched from the network. It is 0 before the response
     * arrives and after an error, and a 0 hides qingNumberText in both setupLayout and
     * loadBuyNumber.
     */
    private int buyNum = 0;
    /**
     * Automatic action after entering from the user's own list. The default −1 does nothing.
     * Values 0, 1 and −2 start the search for myLingFuId in setupLayout, after which
     * onScrollToPositionEnd clicks statusImage for 1 or huafuImage for 0; −2 clicks neither.
     */
    private int actionCmd = -1;
    /**
     * Whether the effect guide should be shown. updateItem sets it when an item has passed its
     * flash threshold and clears it otherwise, and removing the top guide also clears it. The
     * opening animation's end and onMoveEnd read it to call showGuide with type 1.
     */
    private boolean guidePending = false;
    /**
     * Set when the user chooses to write a signature from the verify dialog; setDialogInit then
     * skips showGuide once and clears it.
     */
    private boolean kaiguangPending = false;
    /**
     * Set by the last page's request-again button; onItemSelected reads it to pick an extra
     * analytics event.
     */
    private boolean qingAgain = false;
    /**
     * Set by onPaymentSuccess. onBackPressed shows the configured offline ceremony while it is
     * true, and only the first-press-of-day path in onBackPressed clears it.
     */
    private boolean offlineCeremonyPending = false;
    /**
     * Permission helper bound to this activity at construction. requestSaveImage and
     * saveWallpaperImage route their storage and wallpaper permission requests through it.
     */
    private RequestPermissionLauncher permissionLauncher = new RequestPermissionLauncher(FyLingFuActivity.this);
    /**
     * Raised by refreshAfterHuafu for every family except fuType 7 with subType 0–2; the next
     * onDataChanged tears down and rebuilds the layout.
     */
    private boolean needRebuild = false;
    /**
     * jiachiReady and qingReady are rewritten by every updateItem call, so they describe the page
     * bound last rather than a fixed item. onPageChanged shows or hides the effect tip from them,
     * and the status-image click on a jiachi item skips the confirmation dialog when either is
     * true.
     */
    private boolean jiachiReady = false;
    private boolean qingReady = false;

    /**
     * Starts UserLabelTask with argument 1 only when PrefsUtil reports that all labels should be
     * uploaded; otherwise it does nothing.
     */
    private void loadUserLabel() {
        if (PrefsUtil.isUploadAllUserLabel(getApplicationContext())) {
            new UserLabelTask(getApplicationContext(), 1).execute();
        }
    }

    /**
     * Validates and stores the signature dialog's input. Time is always required. Name is required
     * only when the label has a labelName, because showQianMing hides the name field otherwise.
     * Names over 4 characters and addresses over 16 stop the submit with a toast. The values are
     * written into the UserLabel that showQianMing stored as the dialog's tag. A label with a next
     * link saves to prefs and opens the next dialog; the last label asks for confirmation before
     * anything is persisted.
     */
    private void submitQianMing(int type, boolean auto) {
        // Without inflated content there is nothing to read, so the method stops before touching
        // the tag.
        View view = qianMingDialog.getContentLayout();
        if (view == null) {
            return;
        }
        EditText nameEdit = view.findViewById(R.id.fy_fu_qianming_edit_name);
        TextView timeEdit = view.findViewById(R.id.fy_fu_qianming_text_time);
        EditText addrEdit = view.findViewById(R.id.fy_fu_qianming_edit_addr);
        EditText wishEdit = view.findViewById(R.id.fy_fu_qianming_edit_wish);

        String name = nameEdit.getText().toString().trim();
        String time = timeEdit.getText().toString().trim();
        String addr = addrEdit.getText().toString().trim();
        String wish = wishEdit.getText().toString().trim();

        UserLabel userLabel = (UserLabel) qianMingDialog.getTag();
        // 时间不能为空；需要姓名的标签，姓名也不能为空
        if ((TextUtils.isEmpty(name) && !TextUtils.isEmpty(userLabel.labelName)) || TextUtils.isEmpty(time)) {
            // The tip uses wishClickListener. Its positive button, labelled "later", reaches
            // setDialogInit and dismisses the signature dialog. The other button only closes the
            // tip and leaves the form open for editing.
            createTipDialog(R.string.fy_fu_qianming_tips_1, R.string.fy_fu_qianming_notice_4,
                    R.string.fy_fu_qianming_btn_later, R.string.fy_fu_qianming_btn_now, wishClickListener)
                    .show();
            return;
        }
        // Length counts characters after trimming, so a five-character name such as "abcde" is
        // refused while four characters pass.
        if (name.length() > 4) {
            Toast.makeText(FyLingFuActivity.this, R.string.fy_lingfu_qianming_notice_name, Toast.LENGTH_SHORT).show();
            return;
        }
        if (addr.length() > 16) {
            Toast.makeText(FyLingFuActivity.this, R.string.fy_lingfu_qianming_notice_addr, Toast.LENGTH_SHORT).show();
            return;
        }

        // Only the fy_layout_fu_dialog_qianming2 layout, which showQianMing picks for this same
        // type and subtype, contains the jiaren view, so the lookup must stay behind the same
        // condition.
        if (fuType == 7 && subType == 4) {
            EditBySpaceLayout jiaRenLayout = view.findViewById(R.id.jiaren);
            userLabel.jiaRen = jiaRenLayout.toString();
        }
        // These writes change the tagged UserLabel object itself. When the caller passed
        // selectedFu.userLabel, the item holds the new values before anything is saved.
        userLabel.name = name;
        userLabel.time = time;
        userLabel.addr = addr;
        userLabel.wish = wish;

        // 需要连续输入多个参数
        if (userLabel.next != null) {

            // The empty-time check above guarantees this tag is set. The time text and the
            // Calendar tag are only ever written together, by the prefs restore in showQianMing or
            // by the date picker.
            Calendar calendar = (Calendar) timeEdit.getTag();

            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            int date = calendar.get(Calendar.DATE);
            int hour = calendar.get(Calendar.HOUR_OF_DAY);

            // Month is stored as Calendar holds it, zero-based, and showQianMing feeds it straight
            // back into Calendar.MONTH, so the save and the restore must stay in step.
            PrefsUtil.saveUserMessage(FyLingFuActivity.this,
                    name, String.valueOf(year), String.valueOf(month),
                    String.valueOf(date), String.valueOf(hour), addr, wish);

            UserLabel nextLabel = userLabel.next;

            // The current dialog is dismissed before the next label's dialog is built. Type 1 for
            // the next dialog hides its wish row.
            qianMingDialog.dismiss();

            showQianMing(nextLabel, 1, false);
        } else {

            // 确认提交后保存签名信息
            DialogInterface.OnClickListener okButtonClickListener = (dialog, which) -> {
                if (which != DialogInterface.BUTTON_POSITIVE) {
                    return;
                }
                Calendar calendar = (Calendar) timeEdit.getTag();
                if (calendar != null) {
                    PrefsUtil.saveUserMessage(FyLingFuActivity.this,
                            name, String.valueOf(calendar.get(Calendar.YEAR)), String.valueOf(calendar.get(Calendar.MONTH)),
                            String.valueOf(calendar.get(Calendar.DATE)), String.valueOf(calendar.get(Calendar.HOUR_OF_DAY)),
                            addr, wish);
                }
                // The label is stored under the selected item's fu id, and FuAdapter.updateItem
                // later looks it up by that id to decide whether a signature exists.
                if (selectedFu != null && selectedFu.userLabel != null) {
                    OrderHelper.saveUserLabel(FyLingFuActivity.this, selectedFu.userLabel, selectedFu.getFuId());
                }
                qianMingDialog.dismiss();
            };

            // Confirmation step; nothing is persisted until its positive button is pressed.
            AlertDialog dialog = createTipDialog(R.string.fy_base_tips, R.string.fy_fu_qianming_notice_3,
                    R.string.fy_base_ok, R.string.fy_base_cancel, okButtonClickListener);
            dialog.show();

        }

    }

    /**
     * Both buttons get the same listener, so every listener passed here must branch on the which
     * argument; setDialogInit and the confirm listener in submitQianMing both do.
     */
    private AlertDialog createTipDialog(int tipTitle, int tipMsg, int okText, int cancelText, DialogInterface.OnClickListener okButtonClickListener) {
        AlertDialog dialog = new AlertDialog.Builder(FyLingFuActivity.this)
                .setMessage(tipMsg)
                .setTitle(tipTitle)
                .setNegativeButton(cancelText, okButtonClickListener)
                .setPositiveButton(okText, okButtonClickListener).create();
        return dialog;
    }

    /**
     * Paired with keepScreenOn. onPaymentSuccess keeps the screen awake before a spell animation,
     * and onSpellJiaEnd or onSpellKaiEnd clear the flag when the animation ends.
     */
    private void clearKeepScreen() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    private void keepScreenOn() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * The config value must be a JSON object; a parse failure is only logged and leaves
     * enableRecommend unchanged.
     */
    private void loadRecommendConfig() {
        String configStr = OnlineData.getInstance().getString("enable_recommend_text", "");
        if (configStr != null && !configStr.equals("") && configStr.length() > 0) {
            try {
                JSONObject config = new JSONObject(configStr);
                enableRecommend = config.optBoolean("enable", false);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Requests the purchase count for currentFu2's name and tags the request with this activity so
     * onDestroy can cancel it. onFinish shows the count only for a family not yet requested and
     * only when the count is non-zero. setupLayout applies the same rule to whatever buyNum holds
     * when it runs, so the visible text follows that rule whichever of the two runs last.
     */
    private void loadBuyNumber() {
        if (currentFu2 != null) {
            FyNetWorkManager.getInstance(this).requestByAmuletName(currentFu2.fuName, new DefaultHttpListener<JSONObject>() {
                @Override
                public void onSuccess(JSONObject jsonObject) {
                    buyNum = jsonObject.optInt("buy_num");
                }

                @Override
                public void onError(HttpError httpError) {
                    buyNum = 0;
                }

                @Override
                public void onFinish() {
                    // After an error buyNum is 0, so this hides the text; a count of 12 for an
                    // unrequested family shows it through the fy_fu_buy_number format.
                    if (currentFu2 != null && !currentFu2.isQingfu() && buyNum != 0) {
                        qingNumberText.setVisibility(View.VISIBLE);
                        qingNumberText.setText(String.format(getString(R.string.fy_fu_buy_number), String.valueOf(buyNum)));
                    } else {
                        qingNumberText.setVisibility(View.GONE);
                    }
                }
            }, this);
        }
    }

    /**
     * Converts the solar Calendar to lunar and renders year, month, day and hour, in that order,
     * each as its cyclical name followed by the matching suffix string.
     */
    @NonNull
    private String formatLunarDate(Calendar calendar) {
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int date = calendar.get(Calendar.DATE);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);

        Lunar lunar = LunarCalendarConvert.solarToLunar(calendar);

        int year_gz = lunar.getCyclicalYear();
        int month_gz = lunar.getCyclicalMonth();
        int date_gz = lunar.getCyclicalDay();
        int hour_gz = lunar.getCyclicalTime();

        String year_gzStr = Lunar.getCyclicalString(FyLingFuActivity.this, year_gz);
        String month_gzStr = Lunar.getCyclicalString(FyLingFuActivity.this, month_gz);
        String date_gzStr = Lunar.getCyclicalString(FyLingFuActivity.this, date_gz);
        String hour_gzStr = Lunar.getCyclicalString(FyLingFuActivity.this, hour_gz);

        return year_gzStr + getString(R.string.fy_year)
                + month_gzStr + getString(R.string.fy_month)
                + date_gzStr + getString(R.string.fy_day)
                + hour_gzStr + getString(R.string.fy_hour);
    }

    /**
     * Picks the recommendation from all provider data, using the same one-based fuType adjustment
     * as findLingFu.
     */
    private LingFu findRecommendFu() {
        return DataUtils.findRecommendLingFu(provider.getData(), fuType - 1, subType);
    }

    /**
     * 特殊符说明
     */
    private String getTeShuFuTip(int fuType, int subType) {
        // Any failure, such as a subType beyond the array's length, yields an empty string, which
        // setupLayout passes on as the header tip.
        try {
            return getResources().getStringArray(CommonData.Data.descItems[fuType - 1])[subType];
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Builds the page layout, wires it to the adapter and the bottom views, then waits for the
     * first layout pass to animate it in. After the slide-up and the close animation finish, it
     * shows the effect guide if one is pending and then acts on flag or actionCmd. It runs from
     * setLingFuInit and again from onDataChanged when a rebuild is requested, creating a fresh
     * LingFuLayout each time.
     */
    private void setupLayout(ViewGroup layoutContainer) {
        // 中间灵符图片
        layout = new LingFuLayout(this);
        // Multi-head subtypes turn off the layout's extra page.
        if (fuType == 7) {
            if (subType == 3 || subType == 6 || subType == 7 || subType == 9) {
                layout.extraDisabled = true;
            }
        }
        // The adapter is set before initLayout and before the listener, so the layout has its view
        // source when it initialises.
        layout.setAdapter(new FuAdapter());
        layoutContainer.addView(layout);
        layout.initLayout();
        layout.setOnLingFuListener(this);
        layout.setBottomVisibility(true, true);
        if (currentFu2 != null) {
            nameText.setText(currentFu2.fuName);
        }
        nameText.setVisibility(View.GONE);
        // When there is no family or the family has been requested, the huafu image shows and the
        // recommendation may appear. For an unrequested family both the huafu image and the
        // recommendation line are hidden.
        if (currentFu2 == null || currentFu2.isQingfu()) {
            huafuImage.setVisibility(View.VISIBLE);
            showRecommendText();
        } else {
            huafuImage.setVisibility(View.GONE);
            buyAndBuyText.setVisibility(View.GONE);
        }

        // Uses buyNum as it stands at this point; loadBuyNumber's onFinish rewrites the same view
        // when the response lands.
        if (currentFu2 == null || currentFu2.isQingfu() || buyNum == 0) {
            qingNumberText.setVisibility(View.GONE);
        } else {
            qingNumberText.setVisibility(View.VISIBLE);
            qingNumberText.setText(String.format(getString(R.string.fy_fu_buy_number), String.valueOf(buyNum)));
        }

        // 功效说明
        layout.effectView.setOnClickListener(view -> {
            EventHelper.trackGongXiao(getApplicationContext());
            Umeng.trackEvent(DadePlugin.getInstance().getApplication(), "dade_details_gongxiao");

            showGongXiaoDialog();
        });
        // The layout's height is only known after layout, so the animation starts from a
        // global-layout callback. The listener removes itself first so that later layout passes do
        // not replay the entrance.
        layout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                layout.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                // 开启Y轴偏移动画
                ObjectAnimator yAnimator = ObjectAnimator.ofFloat(layout, "translationY", layout.getHeight(), 0, 0).setDuration(1000L);
                yAnimator.addListener(new SimpleAnimatorListener() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        layout.playCloseAnimation(new SimpleAnimatorListener() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);

                                // The guide targets the last item in the list, or currentFu2
                                // itself when the list is empty.
                                if (guidePending && currentFu2 != null) {

                                    LingFu lingFu = null;
                                    if (currentFu2.list != null && currentFu2.list.size() > 0) {
                                        lingFu = currentFu2.list.get(currentFu2.list.size() - 1);
                                    } else {
                                        lingFu = currentFu2;
                                    }

                                    showGuide(1, lingFu);
                                }


                                // Flag 1: after scrolling to the end, the event chosen depends on
                                // whether the list already held items.
                                if (1 == flag) {
                                    layout.scrollToEnd();
                                    if (currentFu2.list.size() != 0) {
                                        //再请一幅灵符
                                        EventHelper.trackZaiQingYiFu(FyLingFuActivity.this, currentFu2.fuName);
                                        //切换幅数统计
                                        EventHelper.trackZaiQingYiFuSwapped(FyLingFuActivity.this, currentFu2.fuName);
                                    } else {
                                        //首次请符幅数
                                        EventHelper.trackQingFu(FyLingFuActivity.this, currentFu2.fuName);
                                    }
                                } else if (10000 == flag) {
                                    // 进入再请页面

                                    if (currentFu2 != null && currentFu2.list != null && currentFu2.list.size() > 1) {
                                        // Needs more than one item. Three seconds after scrolling
                                        // to the end, the family is marked free and a QING payment
                                        // starts.
                                        layout.scrollToEnd();
                                        layout.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                currentFu2.setFree();
                                                startPayment(PaymentParams.PayType.QING);
                                            }
                                        }, 3000);
                                    }
                                } else {
                                    // From the user's own list, the fu whose id matches myLingFuId
                                    // is located. Index 0 needs no scroll, so onScrollToPositionEnd is
                                    // invoked directly. Higher indexes scroll, and the scroll end
                                    // triggers it.
                                    if (actionCmd == 1 || actionCmd == 0 || actionCmd == -2) {
                                        // The search runs only when currentFu2 has no fu id of its
                                        // own and has a list; otherwise selected stays −1 and
                                        // neither a scroll nor an action happens. Every item
                                        // compared must have a non-null fu id.
                                        int selected = -1;
                                        if (currentFu2.getFuId() == null && currentFu2.list != null) {
                                            List<LingFu> list = currentFu2.list;
                                            for (int i = 0, j = list.size(); i < j; i++) {
                                                LingFu fu = list.get(i);
                                                if (fu.getFuId().equals(myLingFuId)) {
                                                    selected = i;
                                                    break;
                                                }
                                            }
                                        }
                                        // scrollToPosition is expected to end in onScrollToPositionEnd,
                                        // which performs the action requested by actionCmd.
                                        if (selected > 0) {
                                            layout.scrollToPosition(selected);
                                        } else if (selected == 0) {
                                            onScrollToPositionEnd();
                                        }


                                    }
                                }
                            }
                        });
                    }
                });
                yAnimator.start();
            }
        });

        // 特殊符头说明
        layout.setTeShuFuTipText(getTeShuFuTip(fuType, subType));
    }

    /**
     * Callback for requestSaveImage. saveWallpaperImage reports true from the save's onComplete,
     * and both callers use it to show the save button they hid before starting.
     */
    static interface SaveWallPagerListener {
        void onSaveFinished(boolean isSuccess);
    }

    /**
     * Posts to the UI thread whatever thread the layout calls from. The second bottom-visibility
     * argument follows !isIdle, and the wish flags record whether scrolling has settled so
     * updateItem can react.
     */
    @Override
    public void onExpandChanged(boolean isIdle) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                layout.setBottomVisibility(false, !isIdle);
                if (isIdle) {
                    // wishHidden lets updateItem stop the first multi-head animation once scrolling
                    // has settled.
                    wishShown = false;
                    wishHidden = true;
                } else {
                    wishShown = true;
                    wishHidden = false;
                }
            }
        });
    }

    boolean wishShown = false;
    /**
     * Read by updateItem: once it is true, binding the first page of a multi-head layout stops
     * that page's head animation if it is still playing.
     */
    boolean wishHidden = false;

    /**
     * Handles only the positive button. It dismisses the signature dialog and shows the type-0
     * guide for selectedFu unless the verify dialog's write path raised kaiguangPending. It then
     * always clears that flag, so the guide is skipped for that one dismissal only.
     */
    private void setDialogInit(DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                // 无意愿弹窗 确认
                Umeng.trackEvent(DadePlugin.getInstance().getApplication(), "dade_details_wish_off");
                qianMingDialog.dismiss();
                if (!kaiguangPending) {
                    showGuide(0, selectedFu);
                }
                kaiguangPending = false;
                onWishDismissed();

                break;
        }
    }

    /**
     * Maps the family's state and the free type to a notice. A family not yet requested gets
     * notice 0 for type 0 and notice 2 otherwise. A requested but unopened family gets notice 1 or
     * 3. An opened family gets no notice. Example: a requested, unopened family with type 1 shows
     * notice 3, whose pay button leads to payKaiguang.
     */
    private void promptPayAction(int type) {
        if (currentFu2 != null) {
            if (!currentFu2.isQingfu()) {
                if (type == 0) {
                    showPayNotice(0);
                } else {
                    showPayNotice(2);
                }
            } else if (!currentFu2.isKaiguang()) {
                if (type == 0) {
                    showPayNotice(1);
                } else {
                    showPayNotice(3);
                }
            }
        }
    }


    /**
     * Runs two seconds after onCreate and only for a free launch, where orderId was
     * "launch_free_fu". freeType KAIGUANG selects type 0 and JIACHI selects type 1; any other free
     * type shows nothing.
     */
    private void checkPayType() {
        if (pendingFree) {
            if (freeType == PaymentParams.PayType.KAIGUANG.getValue()) {
                promptPayAction(0);
            } else if (freeType == PaymentParams.PayType.JIACHI.getValue()) {
                promptPayAction(1);
            }
        }

    }

    /**
     * The type is forwarded to IntroductionDialog. Callers pass 0 from the menu and on first
     * focus, 4, 5 or 6 from showGuide, and 7 from the last-page guide. Type 0 also sends one more
     * analytics event.
     */
    private void showIntroduction(int type) {
        if (type == 0) {
            Umeng.trackEvent(DadePlugin.getInstance().getApplication(), "dade_details_explain");
        }
        MobclickAgent.onEvent(getApplicationContext(), "DaDe_ShuoMing_click");
        IntroductionDialog.newInstance(type).show(getSupportFragmentManager());
    }

    /**
     * Records the button name, logs the selected item when there is one, then hands JIACHI to
     * startPaymentWithFreeCheck; prepareParams later supplies the item for the order.
     */
    private void payJiachi() {
        Umeng.trackEvent(DadePlugin.getInstance().getApplication(), "dade_details_jiachi");

        LogPickSharePreManager.getInstance().saveButtonName(getString(R.string.fy_my_lingfu_jia_now));
        if (selectedFu != null) {
            //加持灵符统计
            EventHelper.trackJiaChiWithText(getApplicationContext(), selectedFu.fuName);
            MobclickAgent.onEvent(this, "UFE_dade_4", "加持" + selectedFu.fuName);
        }
        startPaymentWithFreeCheck(PaymentParams.PayType.JIACHI);
    }

    /**
     * Same sequence as payJiachi, for KAIGUANG.
     */
    private void payKaiguang() {

        Umeng.trackEvent(DadePlugin.getInstance().getApplication(), "dade_details_kaiguang");

        LogPickSharePreManager.getInstance().saveButtonName(getString(R.string.fy_my_lingfu_kai_now));
        if (selectedFu != null) {

            EventHelper.trackKaiGuangDetail(getApplicationContext(), selectedFu.fuName);
            MobclickAgent.onEvent(this, "UFE_dade_4", "开光" + selectedFu.fuName);
        }
        startPaymentWithFreeCheck(PaymentParams.PayType.KAIGUANG);
    }

    /**
     * QING payment. prepareParams sends a clone of the selected item, or a reset clone of
     * currentFu2 when nothing is selected.
     */
    private void payQingfu() {
        if (currentFu2 != null) {
            EventHelper.trackQingFuWithText(getApplicationContext(), currentFu2.fuName);

            MobclickAgent.onEvent(this, "UFE_dade_4", "请" + currentFu2.fuName);
        }
        Umeng.trackEvent(DadePlugin.getInstance().getApplication(), "dade_details_qingfu");

        startPaymentWithFreeCheck(PaymentParams.PayType.QING);
    }

    /**
     * A delay of 0 or less posts for a later turn of the main loop instead of running inline, so
     * callers get deferred execution either way.
     */
    private void postDelayedRun(Runnable command, int delayMillis) {
        if (mainHandler != null) {
            if (delayMillis > 0) {
                mainHandler.postDelayed(command, delayMillis);
            } else {
                mainHandler.post(command);
            }
        }
    }

    /**
     * 刷新状态显示
     */
    private void refreshStatusIcon() {
        // Posted rather than run inline, so it sees state set by the code that called it. A jiachi
        // or opened item shows the jia icon, and a requested-only item shows the kai icon. A
        // selected item with none of these states keeps the icon already showing. With nothing
        // selected, the qing icon appears and the huafu image hides; the selected branch only
        // shows huafuImage and never hides it.
        postDelayedRun(new Runnable() {
            @Override
            public void run() {
                if (selectedFu != null) {
                    int resId = 0;
                    if (selectedFu.isJiachi()) {
                        resId = R.drawable.fy_lingfu_jia;
                    } else if (selectedFu.isKaiguang()) {
                        resId = R.drawable.fy_lingfu_jia;
                    } else if (selectedFu.isQingfu()) {
                        resId = R.drawable.fy_lingfu_kai;
                    }
                    if (resId != 0) {
                        statusImage.setImageResource(resId);
                        statusImage.setVisibility(View.VISIBLE);
                    }
                    if (selectedFu.isQingfu()) {
                        huafuImage.setVisibility(View.VISIBLE);
                    }
                } else {
                    statusImage.setImageResource(R.drawable.fy_lingfu_qing);
                    huafuImage.setVisibility(View.GONE);
                }
            }
        }, 0);
    }

    /**
     * Storage permission is requested first, and the save itself is passed to the launcher as its
     * callback.
     */
    private void requestSaveImage(View wallPager, SaveWallPagerListener listener) {
        permissionLauncher.requestPermission("android.permission.WRITE_EXTERNAL_STORAGE", new Function0<Unit>() {
            @Override
            public Unit invoke() {
                saveWallpaperImage(wallPager, listener);
                return null;
            }
        });
    }

    /**
     * Saves the view as an image tagged "fu" behind a progress dialog. On success it decodes the
     * saved file, asks for the wallpaper permission and sets the bitmap as wallpaper, logging any
     * failure there. A null view does nothing and never calls the listener. Exceptions thrown
     * while starting the save are swallowed.
     */
    private void saveWallpaperImage(View wallPager, final SaveWallPagerListener listener) {
        if (wallPager != null) {
            try {
                final ProgressWaitDialog waitDialog = new ProgressWaitDialog(getActivity());
                waitDialog.show();
                ShotUtils.INSTANCE.saveView(getActivity(), wallPager, null, new ShotUtils.SaveImageListener() {

                    @Override
                    public void onSaveError(@NotNull String errStr) {
                        // The dialog is dismissed only while the activity context is still valid,
                        // so a save that finishes after the screen is gone does not touch a dead
                        // window.
                        if (!LoginUIHelper.isContextInvalid(getActivity())) {
                            waitDialog.dismiss();
                        }
                    }

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSaveSuccess(@NotNull String imagePath) {
                        if (!LoginUIHelper.isContextInvalid(getActivity())) {
                            waitDialog.dismiss();
                        }
                        // Both caches are skipped, so the bitmap is decoded from the file just
                        // written rather than from an earlier load of the same path.
                        BaseRequestOptions<RequestOptions> requestOptions = new RequestOptions();
                        requestOptions.diskCacheStrategy(DiskCacheStrategy.NONE);
                        requestOptions.skipMemoryCache(true);
                        Glide.with(getActivity()).asBitmap().load(imagePath).apply(requestOptions)
                                .into(new CustomTarget<Bitmap>() {
                                    @Override
                                    public void onLoadCleared(@Nullable Drawable placeholder) {

                                    }

                                    @Override
                                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                        permissionLauncher.requestPermission("android.permission.SET_WALLPAPER", new Function0<Unit>() {
                                            @Override
                                            public Unit invoke() {

                                                try {
                                                    WallpaperManager.getInstance(getActivity()).setBitmap(resource);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                return null;
                                            }
                                        });
                                    }
                                });
                    }

                    @Override
                    public void onComplete() {
                        // onComplete always reports success; the callers use the call only to
                        // restore their hidden button.
                        if (listener != null) {
                            listener.onSaveFinished(true);
                        }
                    }
                }, "fu");
            } catch (Exception e) {
                e.getMessage();
            }
        }
    }

    /**
     * Looks up the recommended item. When one exists and the online switch is on, it shows the
     * formatted line with characters 0–9 coloured and the rest underlined. The formatted text must
     * be at least ten characters long for these fixed offsets: in a 16-character string, 0–9 are
     * coloured and 10–15 underlined. When nothing is recommended, the view keeps its previous
     * visibility.
     */
    private void showRecommendText() {

        recommendFu = findRecommendFu();

        if (recommendFu != null && enableRecommend) {

            buyAndBuyText.setVisibility(View.VISIBLE);

            String style = String.format(getString(R.string.fy_fu_tuijian), recommendFu.fuName);

            SpannableString sp1 = new SpannableString(style);
            sp1.setSpan(new UnderlineSpan(), 10, style.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            sp1.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.fy_lingfu_text)), 0, 10, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            buyAndBuyText.setText(sp1);
        }


    }

    /**
     * The efficacy text comes from efficacies[type − 1][id] of currentFu2, so here too the type is
     * one-based and the id zero-based.
     */
    private void showGongXiaoDialog() {
        if (gongXiaoDialog == null) {
            gongXiaoDialog = new MMCAlertDialog(this, R.style.FyGongXiaoDialog);
            gongXiaoDialog.inflateContent(R.layout.fy_layout_fu_dialog_gongxiao);
            gongXiaoDialog.setCanceledOnTouchOutside(true);
        }
        String gongXiaoStr = getResources().getStringArray(CommonData.Data.efficacies[currentFu2.getType() - 1])[currentFu2.getId()];
        TextView message = (TextView) ViewUtils.findView(gongXiaoDialog.getContentLayout(), R.id.fy_dialog_gongxiao_message);
        message.setText(gongXiaoStr);
        gongXiaoDialog.show();

    }

    /**
     * Chooses an image and an introduction type, then highlights statusImage with them. Type 0
     * starts from guide type 4 and type 1 from 6. An item that is requested and opened but lacks
     * jiachi switches to 5 for type 0 and stays at 6 for type 1. Nothing shows for expired or
     * jiachi items. Example: type 0 on an opened item without jiachi shows the why-jiachi image
     * and opens introduction 5 when tapped.
     */
    private void showGuide(int type, LingFu lingFu) {
        if (lingFu != null) {
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.fy_yindaotip22);
            // 传给说明弹窗的类型
            int guideType = 4;
            if(type == 1) {
                bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.fy_yindao_kaiguang_jiaqiang);
                guideType = 6;
            }
            if (lingFu.isQingfu() && lingFu.isKaiguang() && !lingFu.isJiachi()) {
                bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.fy_yindaotip_why_jiachi);
                guideType = 5;
                if(type == 1) {
                    bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.fy_yindao_jiachi_jiaqiang);
                    guideType = 6;
                }


            }

            // A top guide already on screen is removed first, so only one is tracked at a time.
            if (!LingFu.isExpired(lingFu) && !lingFu.isJiachi()) {
                if(topGuideShown && topHighLight != null) {
                    topHighLight.remove();
                    topGuideShown = false;
                }
                ImageView guideImage = new ImageView(getActivity());
                guideImage.setImageBitmap(bitmap);
                topHighLight = new HighLightView(getActivity())
                        .setHighLightView(statusImage)
                        .setIntercept(true)
                        .addTipView(guideImage)
                        .setLocationType(HighLightView.LOCATIONTYPE.TOP)
                        .setMaskType(HighLightView.MASK_TYPE.ROUNDRECT)
                        .setMaskPadding(0).setTipOffset(25);

                final int a = guideType;
                final Bitmap b =bitmap;
                guideImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showIntroduction(a);
                        // The tip bitmap is recycled on tap because the guide is removed right
                        // after.
                        b.recycle();

                        topHighLight.remove();
                        topGuideShown = false;
                        // Picks the event: type 0 with guide type 4, type 0 with any other guide
                        // type, or type 1.
                        if(type == 0 && a == 4) {
                            EventHelper.trackWeiShengKaiGuang(getApplicationContext());
                        } else if(type == 0) {
                            EventHelper.trackWeiShengMeJiaChi(getApplicationContext());
                        } else {
                            //加持后开始加强
                            EventHelper.trackJiaChiHouFaLiJiaQiang(getApplicationContext());
                        }

                    }
                });

                topHighLight.setOnHighLightListener(new HighLightListener() {
                    @Override
                    public void onRemove(HighLightView v) {
                        // Removing the guide clears guidePending, so onMoveEnd does not show
                        // it again.
                        guidePending = false;
                    }

                    @Override
                    public void onShow(HighLightView v) {
                    }
                });

                //显示layer层
                HightLightPresenter leftPresenter = new HightLightPresenter(this);
                // The presenter was given this activity as its view; showHighLight below is that
                // view's display hook.
                leftPresenter.attachHighLightView(topHighLight);

                topGuideShown = true;
            }


        }


    }

    /**
     * Shows a non-cancelable notice whose right button pays: types 0 and 2 start a QING payment,
     * types 1 and 3 a KAIGUANG payment. The left button only closes the notice. Types 0–3 format
     * their message with currentFu2's name, and any other type keeps the plain default message.
     */
    private void showPayNotice(final int type) {
        final MMCAlertDialog a = new MMCAlertDialog(getActivity(), R.style.FyNotiDialog);
        a.setSimpleButtons(R.string.fy_base_ok, R.string.fy_fu_pay_notice_cancel, new MMCAlertDialog.OnAlertListener() {
            @Override
            public void onLeftClick(View v) {
                a.dismiss();
            }

            @Override
            public void onRightClick(View v) {

                a.dismiss();
                switch (type) {
                    case 0:
                    case 2:
                        LogPickSharePreManager.getInstance().saveButtonName(getString(R.string.fy_dade_qing));
                        payQingfu();
                        break;

                    case 1:
                    case 3:
                        payKaiguang();
                        break;
                }
            }

            @Override
            public void onNeutralClick(View v) {

            }
        });
        a.setCancelable(false);

        int message = R.string.fy_fu_noti_qingfu_tip;
        if (type == 0) {
            message = R.string.lingji_kg_free_no_qing;
        } else if (type == 1) {
            message = R.string.lingji_kg_free_al_qing;
        } else if (type == 2) {
            message = R.string.lingji_jc_free_no_qing;
        } else if (type == 3) {
            message = R.string.lingji_jc_free_al_qing;
        }

        a.setMessage(message == R.string.fy_fu_noti_qingfu_tip ? getResources().getString(message) : String.format(getResources().getString(message), currentFu2.fuName));
        a.getRightButton().setBackgroundResource(R.drawable.fy_lingfu_btn_pay);
        a.getLeftButton().setBackgroundResource(R.drawable.fy_lingfu_btn_cancel);
        a.show();
    }

    /**
     * 灵符详情弹窗
     */
    private void showFuDetail(int position, LingFu item, int type, final View dan, int index) {


        // Shows one fu enlarged in a dialog 29 dp smaller than the screen on each axis. The time
        // rules for flash, dust and light mirror updateItem.
        final Dialog detailDialog = new Dialog(this, oms.mmc.R.style.OMSMMCDialog);
        // A tap anywhere on the content closes the dialog.
        View parent = LayoutInflater.from(this).inflate(R.layout.fy_layout_fu_item3, null);
        parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (detailDialog != null && detailDialog.isShowing()) {
                    detailDialog.dismiss();
                }
            }
        });

        detailDialog.setContentView(parent);
        detailDialog.setCancelable(true);
        detailDialog.setCanceledOnTouchOutside(true);
        Display displayWidth = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = detailDialog.getWindow()
                .getAttributes();
        p.width = displayWidth.getWidth() - MMCUtil.dpToPx(this, 29);
        p.height = displayWidth.getHeight() - MMCUtil.dpToPx(this, 29);
        detailDialog.getWindow().setAttributes(p);
        // The displayed item comes from the adapter by position. The item argument only receives
        // the tapped head index, so the two objects can differ.
        FuAdapter adapter = (FuAdapter) layout.getAdapter();
        LingFu lingFu = adapter.getFuAt(position);
        FuView fy_fu_item_fuview = (FuView) ViewUtils.findView(parent, R.id.fy_fu_item_fuview);
        fuContainer = parent.findViewById(R.id.vRlFu);
        // The button hides itself while saving, and the save listener shows it again when the save
        // completes.
        parent.findViewById(R.id.fy_fu_item_preoption).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.setVisibility(View.GONE);
                requestSaveImage(fuContainer, success -> view.setVisibility(View.VISIBLE));
            }
        });
        ImageView fu_bg = (ImageView) ViewUtils.findView(parent, R.id.fu_bg);

        fy_fu_item_fuview.setFontSize(2);


        ImageView fy_fu_item_bcklight = (ImageView) ViewUtils.findView(parent, R.id.fy_fu_item_bcklight);

        ShapeFlowView fy_fu_item_flow = (ShapeFlowView) ViewUtils.findView(parent, R.id.fy_fu_item_flow);
        // Type 1 reuses the shared bgBitmap. Any other type decodes the tapped head's drawable,
        // the FiveFuView's fuIndex, and tints it fresh.
        if (type == 1) {
            if (bgBitmap == null) {
                bgBitmap = DataUtils.loadLingFuBitmap(this, currentFu2);
            }

            if (bgBitmap != null) {
                fy_fu_item_fuview.setImageBitmap(bgBitmap);
            }
        } else {
            item.fiveFuIndex = index;
            FiveFuView tmpFuView = (FiveFuView) dan;
            Bitmap tmpBitmap = BitmapFactory.decodeResource(getResources(), tmpFuView.fuIndex);
            tmpBitmap = DataUtils.tintBitmap(this, tmpBitmap);
            fy_fu_item_fuview.setImageBitmap(tmpBitmap);
        }

        // 设置姓名
        UserLabel userLabel = lingFu.userLabel;
        // The label is drawn only when at least one of name, time or address is non-empty.
        if (userLabel != null) {

            if (TextUtils.isEmpty(userLabel.name)
                    && TextUtils.isEmpty(lingFu.userLabel.time)
                    && TextUtils.isEmpty(lingFu.userLabel.addr)) {
                fy_fu_item_fuview.setUserLabel(null);
            } else {
                fy_fu_item_fuview.setUserLabel(lingFu.userLabel);
            }

        } else {
            fy_fu_item_fuview.setUserLabel(null);
        }


        long time = System.currentTimeMillis();
        Long one = lingFu.firstBuyTime;
        Long last = lingFu.lastTime;
        long kaiGuang = lingFu.firstKaiGuangTime;
        long jiachi = lingFu.firstJiachiTime;

        // These constants are 15, 45 and 380 days in milliseconds (1296000000 / 86400000 = 15).
        // Below, 5184000000 is 60 days, 31536000000 is 365 days and 35424000000 is 410 days.
        long t = 1296000000L;// 15天
        long f = 3888000000L;// 45天
        long t2 = 32832000000L;// 380天
        if (lingFu.isJiachi()) {


            fu_bg.setBackgroundResource(R.drawable.fy_lingfu_bck_jia);
            long changeTimeT = 0;
            // Bonus time: when jiachi came within 60 days of purchase, a kaiguang span under 15
            // days and a jiachi span under 45 days each add their shortfall. Example: bought on
            // day 0, kaiguang on day 5 and jiachi on day 20 add 10 + 30 = 40 days.
            if (jiachi - one < 5184000000L) {
                long kaiguangCHCHTime = kaiGuang - one;//开光持续时间
                long jiachiCHCHTime = jiachi - kaiGuang;
                if (kaiguangCHCHTime < t) {
                    changeTimeT += t - kaiguangCHCHTime;
                }
                if (jiachiCHCHTime < f) {
                    changeTimeT += f - jiachiCHCHTime;
                }
            }

            // 背景闪烁上限
            long flashMaxTime = 5184000000L * lingFu.jiachiNumber + changeTimeT;

            // The flash threshold above is 60 days per jiachi plus the bonus; with one jiachi and
            // a 40-day bonus it is 100 days.
            long ssTime = time - jiachi;
            // Flashing needs both the time since the first jiachi past the threshold and the time
            // since the last action past 60 days plus the bonus. Example with a 100-day threshold:
            // a first jiachi and a last action both 110 days ago flash, while a last action 50
            // days ago does not.
            if (ssTime > flashMaxTime&&time - last> 5184000000L + changeTimeT) {
                // The flash animator lives in the view's tag so a later pass can find and cancel
                // it; a new one is made only when the tag is empty.
                ObjectAnimator nb = (ObjectAnimator) fy_fu_item_fuview.getTag();
                if (nb == null) {
                    nb = ObjectAnimator.ofFloat(fy_fu_item_fuview, "alpha", 0.65f, 1f, 0.65f).setDuration(2000l);
                    nb.setRepeatMode(ValueAnimator.REVERSE);
                    nb.setRepeatCount(ValueAnimator.INFINITE);
                }
                if (!nb.isRunning()) {
                    nb.start();
                    fy_fu_item_fuview.setTag(nb);
                }
                fy_fu_item_fuview.setBackgroundResource(R.drawable.fy_flxt_bg_red);
            } else {
                ObjectAnimator nb = (ObjectAnimator) fy_fu_item_fuview.getTag();
                if (nb != null) {
                    nb.cancel();
                    fy_fu_item_fuview.setAlpha(1f);
                }
                fu_bg.setBackgroundResource(R.drawable.fy_lingfu_bck_jia);
                fy_fu_item_fuview.setBackgroundResource(0x00000000);
            }

            // 灰尘粒子正常
            if (time - last <= 31536000000L + 5184000000L * lingFu.jiachiNumber + changeTimeT) {
                // The dust window lasts 365 days plus 60 per jiachi plus the bonus after the last
                // action; with one jiachi and a 40-day bonus that is 465 days.
                fy_fu_item_flow.setVisibility(View.VISIBLE);
                if (!fy_fu_item_flow.hasShapes()) {
                    List<ShapeEntity> entities = new ArrayList<ShapeEntity>();

                    for (int i = 0; i < 30; i++) {
                        // Thirty dots, each with a random size factor below 40, are created only
                        // the first time for each flow view.
                        FuDotShape shape = new FuDotShape(Math.random() * 40, parent);
                        entities.add(shape);
                    }
                    //灰尘
                    fy_fu_item_flow.setShapeEntity(entities);
                }
                fy_fu_item_flow.start();
                fy_fu_item_bcklight.setVisibility(View.VISIBLE);
                ObjectAnimator nb = (ObjectAnimator) fy_fu_item_bcklight.getTag();
                if (nb == null) {
                    nb = ObjectAnimator.ofFloat(fy_fu_item_bcklight, "alpha", 0f, 1f, 0f).setDuration(6000l);
                    nb.setRepeatMode(ValueAnimator.REVERSE);
                    nb.setRepeatCount(ValueAnimator.INFINITE);
                    fy_fu_item_bcklight.setTag(nb);
                }
                nb.start();
            } else {
                fy_fu_item_bcklight.setVisibility(View.INVISIBLE);
                ObjectAnimator nb = (ObjectAnimator) fy_fu_item_fuview.getTag();
                if (nb != null) {
                    nb.cancel();
                    fy_fu_item_fuview.setAlpha(1f);
                }
                fy_fu_item_flow.stop();
                fy_fu_item_flow.setVisibility(View.INVISIBLE);


            }
        } else if (lingFu.isKaiguang()) {
            fu_bg.setBackgroundResource(R.drawable.fy_lingfu_bck_jia);

            // c makes up for a short gap between purchase and the last action: a gap under 15 days
            // gives 15 minus the gap, otherwise 0. Example: a last action 5 days after purchase
            // gives c = 10 days.
            long c = last - one;
            if (c < t) {
                c = t - c;
            } else {
                c = 0;
            }

            long kaiQianTime = time - last;

            // Flashes once 45 days plus c have passed since the last action; with c = 10 that is
            // after 55 days.
            if (kaiQianTime > (f + c)) {

                ObjectAnimator nb = (ObjectAnimator) fy_fu_item_fuview.getTag();
                fu_bg.setBackgroundResource(R.drawable.fy_lingfu_default);
                if (nb == null) {
                    nb = ObjectAnimator.ofFloat(fy_fu_item_fuview, "alpha", 0.65f, 1f, 0.65f).setDuration(2000l);
                    nb.setRepeatMode(ValueAnimator.REVERSE);
                    nb.setRepeatCount(ValueAnimator.INFINITE);
                }
                if (!nb.isRunning()) {
                    nb.start();
                    fy_fu_item_fuview.setTag(nb);
                }
                fy_fu_item_fuview.setBackgroundResource(R.drawable.fy_flxt_bg_yellow);
            } else {
                fu_bg.setBackgroundResource(R.drawable.fy_lingfu_bck_jia);
                fy_fu_item_fuview.setBackgroundResource(0x00000000);
                ObjectAnimator nb = (ObjectAnimator) fy_fu_item_fuview.getTag();
                if (nb != null) {
                    nb.cancel();
                    fy_fu_item_fuview.setAlpha(1f);
                }
            }

            long gapIdea = kaiQianTime;
            // Light runs while the time since the last action is within 410 days plus c; with c =
            // 10 that is 420 days.
            if (gapIdea <= (35424000000L + c)) {
                fy_fu_item_bcklight.setVisibility(View.VISIBLE);
                ObjectAnimator nb = (ObjectAnimator) fy_fu_item_bcklight.getTag();
                if (nb == null) {
                    nb = ObjectAnimator.ofFloat(fy_fu_item_bcklight, "alpha", 0f, 1f, 0f).setDuration(6000l);
                    nb.setRepeatMode(ValueAnimator.REVERSE);
                    nb.setRepeatCount(ValueAnimator.INFINITE);
                    fy_fu_item_bcklight.setTag(nb);
                }
                nb.start();
            } else {
                fy_fu_item_bcklight.setVisibility(View.INVISIBLE);
                ObjectAnimator nb = (ObjectAnimator) fy_fu_item_fuview.getTag();
                if (nb != null) {
                    nb.cancel();
                    fy_fu_item_fuview.setAlpha(1f);
                }
            }

        } else if (lingFu.isQingfu()) {

            // Counts from first purchase, or from the last action when no purchase time is stored;
            // flashing starts after 15 days.
            Long from = one != 0 ? one : last;
            if (time - from > t) {

                fy_fu_item_fuview.setBackgroundResource(R.drawable.fy_flxt_bg_yellow);
                ObjectAnimator nb = (ObjectAnimator) fy_fu_item_fuview.getTag();
                if (nb == null) {
                    nb = ObjectAnimator.ofFloat(fy_fu_item_fuview, "alpha", 0.65f, 1f, 0.65f).setDuration(2000l);
                    nb.setRepeatMode(ValueAnimator.REVERSE);
                    nb.setRepeatCount(ValueAnimator.INFINITE);
                }
                if (!nb.isRunning()) {

                    nb.start();
                    fy_fu_item_fuview.setTag(nb);
                }
            } else {
                fy_fu_item_fuview.setBackgroundResource(0x00000000);
                ObjectAnimator nb = (ObjectAnimator) fy_fu_item_fuview.getTag();
                if (nb != null) {
                    nb.cancel();
                    fy_fu_item_fuview.setAlpha(1f);
                }
            }

            // After 380 days the flash is stopped. Inside that window this branch also hides the
            // main layout's effect tip and clears qingReady, so opening a detail can change the
            // page's state.
            if (time - last > t2) {
                ObjectAnimator nb = (ObjectAnimator) fy_fu_item_fuview.getTag();
                if (nb != null) {
                    nb.cancel();
                    fy_fu_item_fuview.setAlpha(1f);
                }
            } else {
                // 隐藏Layout中的提示
                layout.hideEffectTip();

                qingReady = false;
            }

        }


        // Dismissal cancels both infinite animators and stops the dust, so none of them keeps
        // running after the dialog is gone.
        detailDialog.setOnDismissListener(d -> {
            ObjectAnimator flash = (ObjectAnimator) fy_fu_item_fuview.getTag();
            if (flash != null) {
                flash.cancel();
            }
            ObjectAnimator light = (ObjectAnimator) fy_fu_item_bcklight.getTag();
            if (light != null) {
                light.cancel();
            }
            fy_fu_item_flow.stop();
        });
        detailDialog.show();
    }

    /**
     * Builds a fresh signature dialog on each call, dismissing any that is showing. The left
     * button opens a tip through wishClickListener, and the right button submits through
     * submitQianMing. Type 0 pre-fills name, time and address from the saved record, and type 1
     * hides the wish row. labelInfo must not be null, because its label texts are read right away.
     */
    private void showQianMing(UserLabel labelInfo, final int type, final boolean auto) {

        if (qianMingDialog != null && qianMingDialog.isShowing()) {
            qianMingDialog.dismiss();
        }

        qianMingDialog = new MMCAlertDialog(this, R.style.FyQianMingDialog);
        qianMingDialog.setSimpleButtons(R.string.fy_base_ok, R.string.fy_base_cancel, new MMCAlertDialog.OnAlertListener() {
            @Override
            public void onLeftClick(View v) {
                AlertDialog dialog = createTipDialog(R.string.fy_base_tips, R.string.fy_fu_qianming_notice_2,
                        R.string.fy_base_ok, R.string.fy_base_wait, wishClickListener);
                dialog.show();
            }

            @Override
            public void onRightClick(View v) {
                Umeng.trackEvent(DadePlugin.getInstance().getApplication(), "dade_details_wish_submit");

                submitQianMing(type, auto);
            }

            @Override
            public void onNeutralClick(View v) {

            }
        });

        // Only this subtype's layout holds the jiaren field that submitQianMing reads.
        if (fuType == 7 && subType == 4) {
            qianMingDialog.inflateContent(R.layout.fy_layout_fu_dialog_qianming2);
        } else {
            qianMingDialog.inflateContent(R.layout.fy_layout_fu_dialog_qianming);
        }

        // submitQianMing reads this tag back and writes the user's input into the same object.
        qianMingDialog.setTag(labelInfo);
        View view = qianMingDialog.getContentLayout();

        TextView labelName = view.findViewById(R.id.fy_fu_qianming_label_name);
        TextView labelTime = view.findViewById(R.id.fy_fu_qianming_label_time);
        TextView labelAddr = view.findViewById(R.id.fy_fu_qianming_label_addr);
        TextView labelWish = (TextView) ViewUtils.findView(view, R.id.fy_fu_qianming_label_wish);

        EditText editName = view.findViewById(R.id.fy_fu_qianming_edit_name);
        final TextView editTime = view.findViewById(R.id.fy_fu_qianming_text_time);
        final EditText editAddr = view.findViewById(R.id.fy_fu_qianming_edit_addr);
        EditText editWish = (EditText) ViewUtils.findView(view, R.id.fy_fu_qianming_edit_wish);

        // Without a labelName the name row is hidden, which is also why submitQianMing lets an
        // empty name pass.
        if (!TextUtils.isEmpty(labelInfo.labelName)) {
            labelName.setText(labelInfo.labelName);
        } else {
            labelName.setVisibility(View.GONE);
            editName.setVisibility(View.GONE);
        }

        labelTime.setText(labelInfo.labelTime);
        labelAddr.setText(labelInfo.labelAddr);
        labelWish.setText(labelInfo.labelWish);

        // Fields start empty so nothing carries over from an earlier dialog; only the type-0
        // restore below fills them.
        editName.setText("");
        editTime.setText("");
        editAddr.setText("");
        editWish.setText("");
        if (type == 0) {

            // 设置本地保存的信息
            String s = PrefsUtil.getUserMessage(this);
            // The saved string is comma-separated: name, year, month (0-based, as Calendar holds it), day, hour and an optional
            // address. It must hold at least five fields.
            if (s != null) {
                // A record with five fields fills name and time but leaves the address empty.
                // Fewer fields, or a non-number in fields 1–4, throws before any field is written;
                // the exception is caught and the fields stay empty. Calendar.getInstance supplies
                // the current minutes and seconds, so only year, month, day and hour are restored.
                String[] s2s = s.split(",");

                try {
                    Calendar mydate = Calendar.getInstance();
                    mydate.set(Calendar.YEAR, Integer.parseInt(s2s[1]));
                    mydate.set(Calendar.MONTH, Integer.parseInt(s2s[2]));
                    mydate.set(Calendar.DATE, Integer.parseInt(s2s[3]));
                    mydate.set(Calendar.HOUR_OF_DAY, Integer.parseInt(s2s[4]));

                    editTime.setText(formatLunarDate(mydate));

                    editName.setText(s2s[0]);
                    if (s2s.length > 5) {
                        editAddr.setText(s2s[5]);
                    }
                    editTime.setTag(mydate);
                } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
                    // A saved record that does not parse leaves the fields empty.
                }
            }

        } else if (type == 1) {
            ((ViewGroup) editWish.getParent()).setVisibility(View.GONE);
            view.findViewById(R.id.fy_fu_qianming_wish_tip).setVisibility(View.GONE);

        }

        // The picker reports a one-based month, which this converts for Calendar: month 5 becomes
        // Calendar.MONTH 4. The tag and the text are written together, which submitQianMing relies
        // on.
        final DatePickerDialog dialog = new DatePickerDialog(this, 0, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(LunarDatePicker view, int calendarType, int year, int month, int day, int hour, String lunarDate) {

                Calendar mydate = Calendar.getInstance();
                mydate.set(Calendar.YEAR, year);
                mydate.set(Calendar.MONTH, month - 1);
                mydate.set(Calendar.DATE, day);
                mydate.set(Calendar.HOUR_OF_DAY, hour);
                editTime.setTag(mydate);

                String last = formatLunarDate(mydate);
                editTime.setText(last);
            }
        });

        // The picker is built once per signature dialog and reopened on each tap of the time
        // field.
        editTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.show();
            }
        });

        qianMingDialog.show();
    }

    /**
     * Offers two paths. "Continue" opens the huafu screen for selectedFu, and "write" opens the
     * signature dialog. The write path dereferences selectedFu without a check; the huafu branch
     * of onClick, which calls this method, has already checked it for null. On write,
     * kaiguangPending is raised so setDialogInit skips the guide once, and selectedFu's own label
     * is preferred over the family label.
     */
    private void showVerifyHuafu() {

        VerifyHuaFuDialog dialog = new VerifyHuaFuDialog(getActivity());
        dialog.setListener(new VerifyHuaFuDialog.VerifyHuaFuDialogListener() {
            @Override
            public void onContinue() {
                if (selectedFu != null) {
                    IntentHelper.startHuaFuHuanYuan(FyLingFuActivity.this, selectedFu.getType(), selectedFu.getId(), selectedFu.getFuId());
                }
            }

            @Override
            public void onWrite() {

                kaiguangPending = true;
                UserLabel currentUserLabel = null;
                if (currentFu2 != null) {
                    currentUserLabel = currentFu2.userLabel;
                    if (selectedFu.userLabel != null) {
                        currentUserLabel = selectedFu.userLabel;
                    }
                    showQianMing(currentUserLabel, 0, false);
                }


            }
        });

        dialog.show();
    }

    /**
     * Supplies the layout's pages and fixed views from currentFu2.list. fuLayout holds the
     * multi-head layout built most recently by getItemView, and its delayed playAnim reads the
     * field when it runs.
     */
    private class FuAdapter extends LingFuLayout.LingFuAdapter<LingFu> {
        UnknowFuLayout fuLayout;

        /**
         * Back and menu taps on the title go to the activity's onClick.
         */
        @Override
        public View getTopView(ViewGroup parent) {

            FyTitleView fyTitleView = new FyTitleView(FyLingFuActivity.this);

            fyTitleView.getTopLeftLayout().setOnClickListener(FyLingFuActivity.this);
            fyTitleView.getTopLeftView().setOnClickListener(FyLingFuActivity.this);
            fyTitleView.getTopRightView().setOnClickListener(FyLingFuActivity.this);


            if (currentFu2 != null) {
                fyTitleView.setupTopTitleText(currentFu2.fuName);
            }
            return fyTitleView;
        }

        @Override
        public View getExtraView() {
            // The last page's request-again button sets qingAgain, records the request-more button
            // name and starts a QING payment.
            View view = getLayoutInflater().inflate(R.layout.fy_layout_fu_item_end, null);
            // endButton is also the anchor of the last-page guide in onScrollToLast.
            endButton = (FontButton) ViewUtils.setOnClick(view, R.id.fy_fu_item_end_btn, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    qingAgain = true;
                    Umeng.trackEvent(DadePlugin.getInstance().getApplication(), "dade_details_qingfuagain");
                    EventHelper.trackZaiQiYiFu(getApplicationContext());

                    LogPickSharePreManager.getInstance().saveButtonName(getString(R.string.fy_dade_qing_more));
                    payQingfu();

                }
            });
            return view;
        }

        /**
         * Binds one page. It first swaps in any saved UserLabel, then sets the header to the
         * signed name or the unsigned prompt, and finally picks effects from the item's state and
         * times. Multi-head pages route every effect through fineFuView, with the plain-view code
         * as a fallback when it is missing. Each call also rewrites jiachiReady, qingReady,
         * guidePending, statusImage and lingFuView, so the page bound last determines them.
         */
        @Override
        public void updateItem(int position, View item, View top, int current, boolean mode) {
            LingFu lingFu = getFuAt(position);
            Objects.toString(lingFu);

            FuView fy_fu_item_fuview = item.findViewById(R.id.fy_fu_item_fuview);
            ImageView fu_bg = item.findViewById(R.id.fu_bg);
            UnknowFuLayout fineFuView = null;
            if (fuType == 7) {//符头位置
                if (subType == 3 || subType == 6 || subType == 7 || subType == 9) {
                    // Multi-head pages carry their custom head layout under the tag that
                    // getItemView set.
                    fineFuView = (UnknowFuLayout) item.findViewWithTag("FineFuView");
                    // Only the first page stops its head animation, and only after onExpandChanged
                    // has reported an idle state.
                    if (position == 0 && wishHidden) {
                        if (fineFuView.playing) {
                            fineFuView.stopAnim();
                            fineFuView.playing = false;
                        }
                    }
                }
            }


            ImageView fy_fu_item_bcklight = item.findViewById(R.id.fy_fu_item_bcklight);

            final ShapeFlowView fy_fu_item_flow = item.findViewById(R.id.fy_fu_item_flow);
            // A label saved under this fu id replaces the in-memory label; an item without an
            // in-memory label is left alone.
            if (lingFu != null && lingFu.userLabel!=null) {
                UserLabel label = OrderHelper.getUserLabel(getApplicationContext(),lingFu.getFuId());
                boolean enable = label == null;
                if (!enable) {
                    lingFu.userLabel = label;
                }
            }


            if (lingFu != null) {
                TextView top_text = top.findViewById(R.id.fy_fu_item_top_text);
                ImageView top_image = top.findViewById(R.id.fy_fu_item_top_image);

                // The label blocks below differ only in the target view. The signed title is shown
                // only when a saved label exists and at least one of name, time or address is
                // non-empty; in every other case the unsigned prompt and its image appear.
                if (fuType == 7) {
                    if (subType == 3 || subType == 6 || subType == 7 || subType == 9) {
                        if (fineFuView != null) {

                            if (lingFu.userLabel != null) {
                                UserLabel savedLabel = OrderHelper.getUserLabel(getApplicationContext(),lingFu.getFuId());
                                if (savedLabel != null) {
                                    if (TextUtils.isEmpty(lingFu.userLabel.name)
                                            && TextUtils.isEmpty(lingFu.userLabel.time)
                                            && TextUtils.isEmpty(lingFu.userLabel.addr)) {
                                        fineFuView.setUserLabel(null);
                                        top_text.setText(R.string.fy_fu_qianming_title_un);
                                        top_image.setVisibility(View.VISIBLE);
                                    } else {
                                        fineFuView.setUserLabel(lingFu.userLabel);
                                        top_text.setText(FyLingFuActivity.this.getString(R.string.fy_fu_qianming_title).concat(lingFu.userLabel.name));
                                        top_image.setVisibility(View.GONE);
                                    }
                                } else {
                                    fineFuView.setUserLabel(null);
                                    top_text.setText(R.string.fy_fu_qianming_title_un);
                                    top_image.setVisibility(View.VISIBLE);
                                }

                            } else {
                                fineFuView.setUserLabel(null);
                                top_text.setText(R.string.fy_fu_qianming_title_un);
                                top_image.setVisibility(View.VISIBLE);
                            }
                        } else {
                            if (lingFu.userLabel != null) {
                                UserLabel savedLabel = OrderHelper.getUserLabel(getApplicationContext(),lingFu.getFuId());
                                if (savedLabel != null) {
                                    if (TextUtils.isEmpty(lingFu.userLabel.name)
                                            && TextUtils.isEmpty(lingFu.userLabel.time)
                                            && TextUtils.isEmpty(lingFu.userLabel.addr)) {
                                        fy_fu_item_fuview.setUserLabel(null);
                                        top_text.setText(R.string.fy_fu_qianming_title_un);
                                        top_image.setVisibility(View.VISIBLE);
                                    } else {
                                        fy_fu_item_fuview.setUserLabel(lingFu.userLabel);
                                        top_text.setText(FyLingFuActivity.this.getString(R.string.fy_fu_qianming_title).concat(lingFu.userLabel.name));
                                        top_image.setVisibility(View.GONE);
                                    }
                                } else {
                                    fy_fu_item_fuview.setUserLabel(null);
                                    top_text.setText(R.string.fy_fu_qianming_title_un);
                                    top_image.setVisibility(View.VISIBLE);
                                }
                            } else {
                                fy_fu_item_fuview.setUserLabel(null);
                                top_text.setText(R.string.fy_fu_qianming_title_un);
                                top_image.setVisibility(View.VISIBLE);
                            }
                        }

                    } else {
                        if (lingFu.userLabel != null) {
                            UserLabel savedLabel = OrderHelper.getUserLabel(getApplicationContext(),lingFu.getFuId());
                            if (savedLabel != null) {
                                if (TextUtils.isEmpty(lingFu.userLabel.name)
                                        && TextUtils.isEmpty(lingFu.userLabel.time)
                                        && TextUtils.isEmpty(lingFu.userLabel.addr)) {
                                    fy_fu_item_fuview.setUserLabel(null);
                                    top_text.setText(R.string.fy_fu_qianming_title_un);
                                    top_image.setVisibility(View.VISIBLE);
                                } else {
                                    fy_fu_item_fuview.setUserLabel(lingFu.userLabel);
                                    top_text.setText(FyLingFuActivity.this.getString(R.string.fy_fu_qianming_title).concat(lingFu.userLabel.name));
                                    top_image.setVisibility(View.GONE);
                                }
                            } else {
                                fy_fu_item_fuview.setUserLabel(null);
                                top_text.setText(R.string.fy_fu_qianming_title_un);
                                top_image.setVisibility(View.VISIBLE);
                            }
                        } else {
                            fy_fu_item_fuview.setUserLabel(null);
                            top_text.setText(R.string.fy_fu_qianming_title_un);
                            top_image.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    if (lingFu.userLabel != null) {
                        UserLabel savedLabel = OrderHelper.getUserLabel(getApplicationContext(),lingFu.getFuId());
                        if (savedLabel != null) {
                            if (TextUtils.isEmpty(lingFu.userLabel.name)
                                    && TextUtils.isEmpty(lingFu.userLabel.time)
                                    && TextUtils.isEmpty(lingFu.userLabel.addr)) {
                                fy_fu_item_fuview.setUserLabel(null);
                                top_text.setText(R.string.fy_fu_qianming_title_un);
                                top_image.setVisibility(View.VISIBLE);
                            } else {
                                fy_fu_item_fuview.setUserLabel(lingFu.userLabel);
                                top_text.setText(FyLingFuActivity.this.getString(R.string.fy_fu_qianming_title).concat(lingFu.userLabel.name));
                                top_image.setVisibility(View.GONE);
                            }
                        } else {
                            fy_fu_item_fuview.setUserLabel(null);
                            top_text.setText(R.string.fy_fu_qianming_title_un);
                            top_image.setVisibility(View.VISIBLE);
                        }
                    } else {
                        fy_fu_item_fuview.setUserLabel(null);
                        top_text.setText(R.string.fy_fu_qianming_title_un);
                        top_image.setVisibility(View.VISIBLE);
                    }
                }


                long time = System.currentTimeMillis();
                Long one = lingFu.firstBuyTime;
                Long last = lingFu.lastTime;
                long kaiGuang = lingFu.firstKaiGuangTime;
                long jiachi = lingFu.firstJiachiTime;

                // Same 15-, 45- and 380-day constants as in showFuDetail.
                long t = 1296000000L;// 15天
                long f = 3888000000L;// 45天
                long t2 = 32832000000L;// 380天

                // 已加持
                if (lingFu.isJiachi()) {
                    // The background is set only when current is 0.
                    if (current == 0) {
                        if (fuType == 7) {//符头背景
                            if (subType == 3 || subType == 6 || subType == 7 || subType == 9) {
                                if (fineFuView != null) {

                                    fineFuView.setBackRes(R.drawable.fy_lingfu_bck_jia);

                                } else {
                                    fu_bg.setBackgroundResource(R.drawable.fy_lingfu_bck_jia);
                                }
                            } else {
                                fu_bg.setBackgroundResource(R.drawable.fy_lingfu_bck_jia);
                            }
                        } else {
                            fu_bg.setBackgroundResource(R.drawable.fy_lingfu_bck_jia);
                        }

                    }

                    long changeTimeT = 0;
                    // Bonus time as in showFuDetail, with no bonus when jiachi came 60 days or
                    // more after purchase. Example: bought on day 0, kaiguang on day 20, jiachi on
                    // day 30. The 20-day kaiguang span adds nothing and the 10-day jiachi span
                    // adds 35 days.
                    if (jiachi - one >= 5184000000L) {

                    } else {
                        long kaiguangCHCHTime = kaiGuang - one;//开光持续时间
                        long jiachiCHCHTime = jiachi - kaiGuang;
                        if (kaiguangCHCHTime < t) {
                            changeTimeT += t - kaiguangCHCHTime;
                        }

                        if (jiachiCHCHTime < f) {
                            changeTimeT += f - jiachiCHCHTime;
                        }
                    }

                    // 背景闪烁上限
                    long flashMaxTime = 5184000000L * lingFu.jiachiNumber + changeTimeT;

                    // With one jiachi and no bonus the threshold is 60 days. An item whose first
                    // jiachi and last action were both 70 days ago flashes red, raises jiachiReady
                    // and guidePending, and shows the effect tip.
                    if (time - jiachi > flashMaxTime&&time - last> 5184000000L + changeTimeT) {
                        layout.showEffectTip();
                        jiachiReady = true;
                        guidePending = true;
                        if (fuType == 7) {//背景的闪烁透明度
                            if (subType == 3 || subType == 6 || subType == 7 || subType == 9) {
                                if (fineFuView != null) {

                                    fineFuView.setFlashRes(R.drawable.fy_flxt_bg_red);
                                    fineFuView.startFlash();

                                } else {
                                    ObjectAnimator nb = (ObjectAnimator) fy_fu_item_fuview.getTag();
                                    if (nb == null) {
                                        nb = ObjectAnimator.ofFloat(fy_fu_item_fuview, "alpha", 0.65f, 1f, 0.65f).setDuration(2000l);
                                        nb.setRepeatMode(ValueAnimator.REVERSE);
                                        nb.setRepeatCount(ValueAnimator.INFINITE);
                                    }
                                    if (!nb.isRunning()) {
                                        nb.start();
                                        fy_fu_item_fuview.setTag(nb);
                                    }
                                    fy_fu_item_fuview.setBackgroundResource(R.drawable.fy_flxt_bg_red);
                                }

                            } else {
                                ObjectAnimator nb = (ObjectAnimator) fy_fu_item_fuview.getTag();
                                if (nb == null) {
                                    nb = ObjectAnimator.ofFloat(fy_fu_item_fuview, "alpha", 0.65f, 1f, 0.65f).setDuration(2000l);
                                    nb.setRepeatMode(ValueAnimator.REVERSE);
                                    nb.setRepeatCount(ValueAnimator.INFINITE);
                                }
                                if (!nb.isRunning()) {
                                    nb.start();
                                    fy_fu_item_fuview.setTag(nb);
                                }
                                fy_fu_item_fuview.setBackgroundResource(R.drawable.fy_flxt_bg_red);
                            }

                        } else {
                            ObjectAnimator nb = (ObjectAnimator) fy_fu_item_fuview.getTag();
                            if (nb == null) {
                                nb = ObjectAnimator.ofFloat(fy_fu_item_fuview, "alpha", 0.65f, 1f, 0.65f).setDuration(2000l);
                                nb.setRepeatMode(ValueAnimator.REVERSE);
                                nb.setRepeatCount(ValueAnimator.INFINITE);
                            }
                            if (!nb.isRunning()) {
                                nb.start();
                                fy_fu_item_fuview.setTag(nb);
                            }
                            fy_fu_item_fuview.setBackgroundResource(R.drawable.fy_flxt_bg_red);
                        }


                        statusImage.setImageResource(R.drawable.fy_lingfu_jia);
                    } else {
                        layout.hideEffectTip();
                        jiachiReady = false;
                        guidePending = false;

                        if (fuType == 7) {//背景是否闪烁
                            if (subType == 3 || subType == 6 || subType == 7 || subType == 9) {
                                if (fineFuView != null) {

                                    fineFuView.stopFlash();
                                    fineFuView.setFlashRes(0x00000000);
                                    fineFuView.setBackRes(R.drawable.fy_lingfu_bck_jia);
                                } else {
                                    ObjectAnimator nb = (ObjectAnimator) fy_fu_item_fuview.getTag();
                                    if (nb != null) {
                                        nb.cancel();
                                        fy_fu_item_fuview.setAlpha(1f);
                                    }
                                    fu_bg.setBackgroundResource(R.drawable.fy_lingfu_bck_jia);
                                    fy_fu_item_fuview.setBackgroundResource(0x00000000);
                                }
                            } else {
                                fu_bg.setBackgroundResource(R.drawable.fy_lingfu_bck_jia);
                                fy_fu_item_fuview.setBackgroundResource(0x00000000);
                                ObjectAnimator nb = (ObjectAnimator) fy_fu_item_fuview.getTag();
                                if (nb != null) {
                                    nb.cancel();
                                    fy_fu_item_fuview.setAlpha(1f);
                                }
                            }

                        } else {
                            fu_bg.setBackgroundResource(R.drawable.fy_lingfu_bck_jia);
                            fy_fu_item_fuview.setBackgroundResource(0x00000000);
                            ObjectAnimator nb = (ObjectAnimator) fy_fu_item_fuview.getTag();
                            if (nb != null) {
                                nb.cancel();
                                fy_fu_item_fuview.setAlpha(1f);
                            }
                        }


                        statusImage.setImageResource(R.drawable.fy_lingfu_jia);
                    }

                    // 灰尘粒子正常
                    if (time - last <= 31536000000L + 5184000000L * lingFu.jiachiNumber + changeTimeT) {
                        // Inside the dust window, which lasts 365 days plus 60 per jiachi plus the
                        // bonus, the item ends with the effect tip hidden and qingReady false,
                        // even when the flash check above showed the tip; jiachiReady keeps the
                        // value that check gave it.
                        fy_fu_item_flow.setVisibility(View.VISIBLE);
                        if (!fy_fu_item_flow.hasShapes()) {
                            List<ShapeEntity> entities = new ArrayList<ShapeEntity>();

                            for (int i = 0; i < 30; i++) {
                                FuDotShape shape = new FuDotShape(Math.random() * 40, item);
                                entities.add(shape);
                            }
                            //灰尘
                            fy_fu_item_flow.setShapeEntity(entities);
                        }
                        fy_fu_item_flow.startDelayed(300);
                        if (fuType == 7) {//灰尘和闪烁
                            if (subType == 3 || subType == 6 || subType == 7 || subType == 9) {
                                if (fineFuView != null) {

                                    fineFuView.startLight();

                                } else {
                                    fy_fu_item_bcklight.setVisibility(View.VISIBLE);
                                    ObjectAnimator nb = (ObjectAnimator) fy_fu_item_bcklight.getTag();
                                    if (nb == null) {
                                        nb = ObjectAnimator.ofFloat(fy_fu_item_bcklight, "alpha", 0f, 1f, 0f).setDuration(6000l);
                                        nb.setRepeatMode(ValueAnimator.REVERSE);
                                        nb.setRepeatCount(ValueAnimator.INFINITE);
                                        fy_fu_item_bcklight.setTag(nb);
                                    }
                                    nb.start();
                                }

                            } else {
                                fy_fu_item_bcklight.setVisibility(View.VISIBLE);
                                ObjectAnimator nb = (ObjectAnimator) fy_fu_item_bcklight.getTag();
                                if (nb == null) {
                                    nb = ObjectAnimator.ofFloat(fy_fu_item_bcklight, "alpha", 0f, 1f, 0f).setDuration(6000l);
                                    nb.setRepeatMode(ValueAnimator.REVERSE);
                                    nb.setRepeatCount(ValueAnimator.INFINITE);
                                    fy_fu_item_bcklight.setTag(nb);
                                }
                                nb.start();
                            }

                        } else {
                            fy_fu_item_bcklight.setVisibility(View.VISIBLE);
                            ObjectAnimator nb = (ObjectAnimator) fy_fu_item_bcklight.getTag();
                            if (nb == null) {
                                nb = ObjectAnimator.ofFloat(fy_fu_item_bcklight, "alpha", 0f, 1f, 0f).setDuration(6000l);
                                nb.setRepeatMode(ValueAnimator.REVERSE);
                                nb.setRepeatCount(ValueAnimator.INFINITE);
                                fy_fu_item_bcklight.setTag(nb);
                            }
                            nb.start();
                        }

                        layout.hideEffectTip();
                        qingReady = false;
                    } else {
                        // Past the dust window the dust stops, jiachiReady is cleared and
                        // qingReady is raised, and the tip is shown again.
                        if (fuType == 7) {// 灰尘及闪烁时间
                            if (subType == 3 || subType == 6 || subType == 7 || subType == 9) {
                                if (fineFuView != null) {

                                    fineFuView.stopLight();
                                    fineFuView.stopFlash();
                                    fineFuView.setFlashRes(R.drawable.fy_flxt_bg_red);
                                } else {
                                    fy_fu_item_bcklight.setVisibility(View.INVISIBLE);
                                    ObjectAnimator nb = (ObjectAnimator) fy_fu_item_fuview.getTag();
                                    if (nb != null) {
                                        nb.cancel();
                                        fy_fu_item_fuview.setAlpha(1f);
                                    }
                                    fy_fu_item_fuview.setBackgroundResource(R.drawable.fy_flxt_bg_red);
                                }
                            } else {
                                fy_fu_item_bcklight.setVisibility(View.INVISIBLE);
                                ObjectAnimator nb = (ObjectAnimator) fy_fu_item_fuview.getTag();
                                if (nb != null) {
                                    nb.cancel();
                                    fy_fu_item_fuview.setAlpha(1f);
                                }
                                fy_fu_item_fuview.setBackgroundResource(R.drawable.fy_flxt_bg_red);
                            }

                        } else {
                            fy_fu_item_bcklight.setVisibility(View.INVISIBLE);
                            ObjectAnimator nb = (ObjectAnimator) fy_fu_item_fuview.getTag();
                            if (nb != null) {
                                nb.cancel();
                                fy_fu_item_fuview.setAlpha(1f);
                            }
                            fy_fu_item_fuview.setBackgroundResource(R.drawable.fy_flxt_bg_red);
                        }

                        fy_fu_item_flow.stop();
                        fy_fu_item_flow.setVisibility(View.INVISIBLE);
                        jiachiReady = false;
                        layout.hideEffectTip();
                        qingReady = true;

                        layout.showEffectTip();
                    }


                } else if (lingFu.isKaiguang()) {
                    if (current == 0) {//背景色判断
                        if (fuType == 7) {
                            if (subType == 3 || subType == 6 || subType == 7 || subType == 9) {
                                if (fineFuView != null) {
                                    fineFuView.setBackRes(R.drawable.fy_lingfu_bck_jia);
                                } else {
                                    fu_bg.setBackgroundResource(R.drawable.fy_lingfu_bck_jia);
                                }

                            } else {
                                fu_bg.setBackgroundResource(R.drawable.fy_lingfu_bck_jia);
                            }
                        } else {
                            fu_bg.setBackgroundResource(R.drawable.fy_lingfu_bck_jia);
                        }
                    }


                    // c as in showFuDetail: a gap under 15 days between purchase and the last
                    // action gives 15 minus the gap, otherwise 0.
                    long c = last - one;
                    if (c < t) {
                        c = t - c;
                    } else {
                        c = 0;
                    }

                    //被开光时间过长
                    long kaiQianTime = time - last;
                    // The flash threshold is 45 days plus c. With c = 0, a last action 50 days ago
                    // flashes yellow on the default background and raises jiachiReady and
                    // guidePending.
                    if (kaiQianTime > (f + c)) {
                        jiachiReady = true;
                        layout.showEffectTip();
                        guidePending = true;
                        if (fuType == 7) {//闪烁
                            if (subType == 3 || subType == 6 || subType == 7 || subType == 9) {
                                if (fineFuView != null) {
                                    fineFuView.setBackRes(R.drawable.fy_lingfu_default);
                                    fineFuView.setFlashRes(R.drawable.fy_flxt_bg_yellow);
                                    fineFuView.startFlash();
                                } else {
                                    fu_bg.setBackgroundResource(R.drawable.fy_lingfu_default);
                                    ObjectAnimator nb = (ObjectAnimator) fy_fu_item_fuview.getTag();
                                    if (nb == null) {
                                        nb = ObjectAnimator.ofFloat(fy_fu_item_fuview, "alpha", 0.65f, 1f, 0.65f).setDuration(2000l);
                                        nb.setRepeatMode(ValueAnimator.REVERSE);
                                        nb.setRepeatCount(ValueAnimator.INFINITE);
                                    }
                                    if (!nb.isRunning()) {
                                        nb.start();
                                        fy_fu_item_fuview.setTag(nb);
                                    }
                                    fy_fu_item_fuview.setBackgroundResource(R.drawable.fy_flxt_bg_yellow);
                                }

                            } else {
                                fu_bg.setBackgroundResource(R.drawable.fy_lingfu_default);
                                ObjectAnimator nb = (ObjectAnimator) fy_fu_item_fuview.getTag();
                                if (nb == null) {
                                    nb = ObjectAnimator.ofFloat(fy_fu_item_fuview, "alpha", 0.65f, 1f, 0.65f).setDuration(2000l);
                                    nb.setRepeatMode(ValueAnimator.REVERSE);
                                    nb.setRepeatCount(ValueAnimator.INFINITE);
                                }
                                if (!nb.isRunning()) {
                                    nb.start();
                                    fy_fu_item_fuview.setTag(nb);
                                }
                                fy_fu_item_fuview.setBackgroundResource(R.drawable.fy_flxt_bg_yellow);
                            }
                        } else {
                            fu_bg.setBackgroundResource(R.drawable.fy_lingfu_default);
                            ObjectAnimator nb = (ObjectAnimator) fy_fu_item_fuview.getTag();
                            if (nb == null) {
                                nb = ObjectAnimator.ofFloat(fy_fu_item_fuview, "alpha", 0.65f, 1f, 0.65f).setDuration(2000l);
                                nb.setRepeatMode(ValueAnimator.REVERSE);
                                nb.setRepeatCount(ValueAnimator.INFINITE);
                            }
                            if (!nb.isRunning()) {
                                nb.start();
                                fy_fu_item_fuview.setTag(nb);
                            }
                            fy_fu_item_fuview.setBackgroundResource(R.drawable.fy_flxt_bg_yellow);
                        }

                        statusImage.setImageResource(R.drawable.fy_lingfu_jia);
                    } else {
                        layout.hideEffectTip();
                        jiachiReady = false;
                        guidePending = false;

                        if (fuType == 7) {//背景闪烁
                            if (subType == 3 || subType == 6 || subType == 7 || subType == 9) {
                                if (fineFuView != null) {
                                    fineFuView.stopFlash();
                                    fineFuView.setBackRes(R.drawable.fy_lingfu_bck_jia);
                                    fineFuView.setFlashRes(0x00000000);
                                } else {
                                    fu_bg.setBackgroundResource(R.drawable.fy_lingfu_bck_jia);
                                    fy_fu_item_fuview.setBackgroundResource(0x00000000);
                                    ObjectAnimator nb = (ObjectAnimator) fy_fu_item_fuview.getTag();
                                    if (nb != null) {
                                        nb.cancel();
                                        fy_fu_item_fuview.setAlpha(1f);
                                    }
                                }


                            } else {
                                fu_bg.setBackgroundResource(R.drawable.fy_lingfu_bck_jia);
                                fy_fu_item_fuview.setBackgroundResource(0x00000000);
                                ObjectAnimator nb = (ObjectAnimator) fy_fu_item_fuview.getTag();
                                if (nb != null) {
                                    nb.cancel();
                                    fy_fu_item_fuview.setAlpha(1f);
                                }
                            }

                        } else {
                            fu_bg.setBackgroundResource(R.drawable.fy_lingfu_bck_jia);
                            fy_fu_item_fuview.setBackgroundResource(0x00000000);
                            ObjectAnimator nb = (ObjectAnimator) fy_fu_item_fuview.getTag();
                            if (nb != null) {
                                nb.cancel();
                                fy_fu_item_fuview.setAlpha(1f);
                            }
                        }
                        statusImage.setImageResource(R.drawable.fy_lingfu_jia);
                    }

                    // The light window is 410 days plus c. Past it the light stops, jiachiReady is
                    // cleared, qingReady is raised and the tip is shown.
                    if (kaiQianTime <= (35424000000L + c)) {
                        if (fuType == 7) {
                            if (subType == 3 || subType == 6 || subType == 7 || subType == 9) {
                                if (fineFuView != null) {

                                    fineFuView.startLight();
                                } else {
                                    fy_fu_item_bcklight.setVisibility(View.VISIBLE);
                                    ObjectAnimator nb = (ObjectAnimator) fy_fu_item_bcklight.getTag();
                                    if (nb == null) {
                                        nb = ObjectAnimator.ofFloat(fy_fu_item_bcklight, "alpha", 0f, 1f, 0f).setDuration(6000l);
                                        nb.setRepeatMode(ValueAnimator.REVERSE);
                                        nb.setRepeatCount(ValueAnimator.INFINITE);
                                        fy_fu_item_bcklight.setTag(nb);
                                    }


                                    nb.start();
                                }

                            } else {
                                fy_fu_item_bcklight.setVisibility(View.VISIBLE);
                                ObjectAnimator nb = (ObjectAnimator) fy_fu_item_bcklight.getTag();
                                if (nb == null) {
                                    nb = ObjectAnimator.ofFloat(fy_fu_item_bcklight, "alpha", 0f, 1f, 0f).setDuration(6000l);
                                    nb.setRepeatMode(ValueAnimator.REVERSE);
                                    nb.setRepeatCount(ValueAnimator.INFINITE);
                                    fy_fu_item_bcklight.setTag(nb);
                                }


                                nb.start();
                            }
                        } else {
                            fy_fu_item_bcklight.setVisibility(View.VISIBLE);
                            ObjectAnimator nb = (ObjectAnimator) fy_fu_item_bcklight.getTag();
                            if (nb == null) {
                                nb = ObjectAnimator.ofFloat(fy_fu_item_bcklight, "alpha", 0f, 1f, 0f).setDuration(6000l);
                                nb.setRepeatMode(ValueAnimator.REVERSE);
                                nb.setRepeatCount(ValueAnimator.INFINITE);
                                fy_fu_item_bcklight.setTag(nb);
                            }


                            nb.start();
                        }

                        layout.hideEffectTip();
                        qingReady = false;
                    } else {
                        if (fuType == 7) {
                            if (subType == 3 || subType == 6 || subType == 7 || subType == 9) {
                                if (fineFuView != null) {
                                    fineFuView.stopLight();
                                    fineFuView.stopFlash();
                                } else {
                                    fy_fu_item_bcklight.setVisibility(View.INVISIBLE);
                                    ObjectAnimator nb = (ObjectAnimator) fy_fu_item_fuview.getTag();
                                    if (nb != null) {
                                        nb.cancel();
                                        fy_fu_item_fuview.setAlpha(1f);
                                    }
                                }

                            } else {
                                fy_fu_item_bcklight.setVisibility(View.INVISIBLE);
                                ObjectAnimator nb = (ObjectAnimator) fy_fu_item_fuview.getTag();
                                if (nb != null) {
                                    nb.cancel();
                                    fy_fu_item_fuview.setAlpha(1f);
                                }
                            }
                        } else {
                            fy_fu_item_bcklight.setVisibility(View.INVISIBLE);
                            ObjectAnimator nb = (ObjectAnimator) fy_fu_item_fuview.getTag();
                            if (nb != null) {
                                nb.cancel();
                                fy_fu_item_fuview.setAlpha(1f);
                            }
                        }


                        jiachiReady = false;
                        layout.hideEffectTip();
                        qingReady = true;
                        layout.showEffectTip();
                    }


                } else if (lingFu.isQingfu()) {//闪烁
                    // Counts from purchase time, or from the last action when the purchase time is
                    // 0.
                    Long from = one == 0 ? last : one;
                    long gap = time - from;
                    // Past 15 days the item flashes yellow, jiachiReady and guidePending are
                    // raised, and the status icon shows kai.
                    if (gap > t) {
                        jiachiReady = true;
                        layout.showEffectTip();
                        guidePending = true;

                        if (fuType == 7) {
                            if (subType == 3 || subType == 6 || subType == 7 || subType == 9) {
                                if (fineFuView != null) {
                                    fineFuView.setFlashRes(R.drawable.fy_flxt_bg_yellow);
                                    fineFuView.startFlash();
                                } else {
                                    fy_fu_item_fuview.setBackgroundResource(R.drawable.fy_flxt_bg_yellow);
                                    ObjectAnimator nb = (ObjectAnimator) fy_fu_item_fuview.getTag();
                                    if (nb == null) {
                                        nb = ObjectAnimator.ofFloat(fy_fu_item_fuview, "alpha", 0.65f, 1f, 0.65f).setDuration(2000l);
                                        nb.setRepeatMode(ValueAnimator.REVERSE);
                                        nb.setRepeatCount(ValueAnimator.INFINITE);
                                    }
                                    if (!nb.isRunning()) {
                                        nb.start();
                                        fy_fu_item_fuview.setTag(nb);
                                    }
                                }
                            } else {
                                fy_fu_item_fuview.setBackgroundResource(R.drawable.fy_flxt_bg_yellow);
                                ObjectAnimator nb = (ObjectAnimator) fy_fu_item_fuview.getTag();
                                if (nb == null) {
                                    nb = ObjectAnimator.ofFloat(fy_fu_item_fuview, "alpha", 0.65f, 1f, 0.65f).setDuration(2000l);
                                    nb.setRepeatMode(ValueAnimator.REVERSE);
                                    nb.setRepeatCount(ValueAnimator.INFINITE);
                                }
                                if (!nb.isRunning()) {
                                    nb.start();
                                    fy_fu_item_fuview.setTag(nb);
                                }
                            }


                        } else {
                            fy_fu_item_fuview.setBackgroundResource(R.drawable.fy_flxt_bg_yellow);
                            ObjectAnimator nb = (ObjectAnimator) fy_fu_item_fuview.getTag();
                            if (nb == null) {
                                nb = ObjectAnimator.ofFloat(fy_fu_item_fuview, "alpha", 0.65f, 1f, 0.65f).setDuration(2000l);
                                nb.setRepeatMode(ValueAnimator.REVERSE);
                                nb.setRepeatCount(ValueAnimator.INFINITE);
                            }
                            if (!nb.isRunning()) {
                                nb.start();
                                fy_fu_item_fuview.setTag(nb);
                            }
                        }
                        statusImage.setImageResource(R.drawable.fy_lingfu_kai);
                    } else {
                        layout.hideEffectTip();
                        jiachiReady = false;
                        guidePending = false;

                        if (fuType == 7) {
                            if (subType == 3 || subType == 6 || subType == 7 || subType == 9) {
                                if (fineFuView != null) {
                                    fineFuView.stopFlash();
                                    fineFuView.setFlashRes(0x00000000);
                                } else {
                                    fy_fu_item_fuview.setBackgroundResource(0x00000000);
                                    ObjectAnimator nb = (ObjectAnimator) fy_fu_item_fuview.getTag();
                                    if (nb != null) {
                                        nb.cancel();
                                        fy_fu_item_fuview.setAlpha(1f);
                                    }
                                }
                            } else {
                                fy_fu_item_fuview.setBackgroundResource(0x00000000);
                                ObjectAnimator nb = (ObjectAnimator) fy_fu_item_fuview.getTag();
                                if (nb != null) {
                                    nb.cancel();
                                    fy_fu_item_fuview.setAlpha(1f);
                                }
                            }

                        } else {
                            fy_fu_item_fuview.setBackgroundResource(0x00000000);
                            ObjectAnimator nb = (ObjectAnimator) fy_fu_item_fuview.getTag();
                            if (nb != null) {
                                nb.cancel();
                                fy_fu_item_fuview.setAlpha(1f);
                            }
                        }
                        statusImage.setImageResource(R.drawable.fy_lingfu_kai);
                    }

                    // Past 380 days since the last action the flash stops, qingReady is raised and
                    // the tip is shown. Inside that window qingReady is cleared and the tip
                    // hidden, overriding the tip state set just above.
                    if (time - last > t2) {

                        if (fuType == 7) {
                            if (subType == 3 || subType == 6 || subType == 7 || subType == 9) {
                                if (fineFuView != null) {
                                    fineFuView.stopFlash();
                                } else {
                                    ObjectAnimator nb = (ObjectAnimator) fy_fu_item_fuview.getTag();
                                    if (nb != null) {
                                        nb.cancel();
                                        fy_fu_item_fuview.setAlpha(1f);
                                    }
                                }
                            } else {
                                ObjectAnimator nb = (ObjectAnimator) fy_fu_item_fuview.getTag();
                                if (nb != null) {
                                    nb.cancel();
                                    fy_fu_item_fuview.setAlpha(1f);
                                }
                            }

                        } else {
                            ObjectAnimator nb = (ObjectAnimator) fy_fu_item_fuview.getTag();
                            if (nb != null) {
                                nb.cancel();
                                fy_fu_item_fuview.setAlpha(1f);
                            }
                        }


                        layout.hideEffectTip();
                        jiachiReady = false;
                        layout.showEffectTip();
                        qingReady = true;

                    } else {
                        layout.hideEffectTip();
                        qingReady = false;

                    }

                }

            }
            // The image-save target is the whole layout rather than the single page.
            lingFuView = layout;

        }

        @Override
        public View getBottomView() {
            // Assigns the activity's bottom fields. Status and huafu taps reach onClick, which
            // checks the layout's touch state before acting.
            View view = getLayoutInflater().inflate(R.layout.fy_layout_fu_item_bottom, null);
            statusImage = (ImageView) ViewUtils.setOnClick(view, R.id.fy_fu_operation_item_bottom_status_image, FyLingFuActivity.this);
            huafuImage = (ImageView) ViewUtils.setOnClick(view, R.id.huafu, FyLingFuActivity.this);
            nameText = (TextView) ViewUtils.findView(view, R.id.fy_fu_operation_item_bottom_name_text);
            buyAndBuyText = view.findViewById(R.id.fy_fu_buy_and_buy);
            buyAndBuyText.setOnClickListener(FyLingFuActivity.this);
            qingNumberText = view.findViewById(R.id.fy_fu_qing_number);

            return view;
        }

        @Override
        public View getBottomPanel() {
            // Save-image button: onClick hides it, and requestSaveImage's listener shows it again.
            View view = getLayoutInflater().inflate(R.layout.fy_layout_fu_item_preoption, null);
            ViewUtils.setOnClick(view, R.id.fy_fu_item_preoption, FyLingFuActivity.this);
            return view;
        }


        @Override
        public View getFooterView(ViewGroup parent) {
            // Footer holding the sign-prompt image, which onClick's top-image branch handles.
            View view = getLayoutInflater().inflate(R.layout.fy_layout_fu_item_toplabel, null);
            ViewUtils.setOnClick(view, R.id.fy_fu_item_top_image, FyLingFuActivity.this);
            return view;
        }

        /**
         * Returns null when there is no list or the position is not below the list's size.
         */
        public LingFu getFuAt(int position) {
            LingFu lingFu = null;
            if (currentFu2 != null && currentFu2.list != null && currentFu2.list.size() > 0 && currentFu2.list.size() > position) {
                lingFu = currentFu2.list.get(position);
            }
            return lingFu;
        }

        /**
         * Zero until currentFu2 and its list exist.
         */
        @Override
        public int getItemCount() {
            if (currentFu2 != null && currentFu2.list != null) {
                return currentFu2.list.size();
            }
            return 0;
        }

        /**
         * Inflates a fresh page on every call; convertView is not reused. Multi-head subtypes
         * replace the plain fu view and its background with a custom head layout inserted at the
         * fu view's old child index, which keeps the stacking order.
         */
        @Override
        public View getItemView(final int position, View convertView, ViewGroup parent) {
            View item = getLayoutInflater().inflate(R.layout.fy_layout_fu_item, parent, false);
            FuView fy_fu_item_fuview = (FuView) ViewUtils.findView(item, R.id.fy_fu_item_fuview);
            // 多符头的灵符特殊处理
            if (fuType == 7) {

                if (subType == 3 || subType == 6 || subType == 7 || subType == 9) {
                    ViewGroup parent2 = (ViewGroup) item;

                    int indexOfChild = parent2.indexOfChild(fy_fu_item_fuview);// 找到该索引便于将自定义符头放在同一个index
                    parent2.removeView(fy_fu_item_fuview);
                    parent2.removeView(item.findViewById(R.id.fu_bg));
                    // subType 3 gets a five-head layout; subtypes 6, 7 and 9 get four heads, each
                    // subtype with its own drawables.
                    if (subType == 3) { // 五福

                        fuLayout = new FiveFuLayout(FyLingFuActivity.this);

                    } else {
                        fuLayout = new FourFuLayout(FyLingFuActivity.this);
                        if (subType == 6) {// 招财符
                            fuLayout.fuRes = new int[]{R.drawable.fy_zhaocaifu1, R.drawable.fy_zhaocaifu2, R.drawable.fy_zhaocaifu3,
                                    R.drawable.fy_zhaocaifu4};
                        } else if (subType == 7) {
                            fuLayout.fuRes = new int[]{R.drawable.fy_lldashunfu1, R.drawable.fy_lldashunfu2, R.drawable.fy_lldashunfu3,
                                    R.drawable.fy_lldashunfu4};
                        } else if (subType == 9) {//福宝
                            fuLayout.fuRes = new int[]{R.drawable.fy_fubao1, R.drawable.fy_fubao2, R.drawable.fy_fubao3,
                                    R.drawable.fy_fubao4};
                        }
                    }

                    // Five heads for subType 3 and four otherwise, each starting on the default
                    // background.
                    for (int i = 0; i < (subType == 3 ? 5 : 4); i++) {
                        FiveFuView dan = (FiveFuView) LayoutInflater.from(FyLingFuActivity.this).inflate(R.layout.fy_layout_fu_item2,
                                null);
                        dan.setBackgroundResource(R.drawable.fy_lingfu_default);
                        dan.bindViews();
                        fuLayout.addView(dan);
                    }

                    fuLayout.setFuLayoutCkickListener(new UnknowFuLayout.FiveFuLayoutCkickListener() {
                        @Override
                        public void onFuClick(View dan, int index) {
                            // Tapping a head opens the enlarged detail only once the layout
                            // accepts touches and an item is selected.
                            if (currentFu2 != null && currentFu2.list.size() != 0) {
                                //拆灵符前禁止滑动
                                if (layout.isTouchEnabled()) {
                                    if (selectedFu != null) {
                                        Umeng.trackEvent(DadePlugin.getInstance().getApplication(), "dade_details_lingfuclick");
                                        showFuDetail(position, selectedFu, 0, dan, index);
                                    }
                                }
                            }
                        }
                    });

                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                            RelativeLayout.LayoutParams.MATCH_PARENT);
                    // The tag lets updateItem find this layout with findViewWithTag.
                    fuLayout.setTag("FineFuView");
                    // When items exist the heads show at once. With no items they animate in mode
                    // 1 after one second, through the fuLayout field as it is when the runnable
                    // fires.
                    if (currentFu2 != null && currentFu2.list.size() != 0) {
                        fuLayout.setVisibility(true);
                    } else {
                        fuLayout.animMode = 1;
                        fuLayout.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                fuLayout.playAnim();
                            }
                        }, 1000l);
                    }


                    parent2.addView(fuLayout, indexOfChild, params);
                    return item;

                }

            }

            // The family bitmap is loaded once and shared by all pages and the detail dialog;
            // onDestroy recycles it.
            if (bgBitmap == null) {
                bgBitmap = DataUtils.loadLingFuBitmap(FyLingFuActivity.this, currentFu2);
            }

            // 设置默认背景
            if (bgBitmap != null) {
                fy_fu_item_fuview.setImageBitmap(bgBitmap);
            }

            return item;
        }
    }

    /**
     * Reads type, subtype, flag and payment extras and marks a free launch. It builds the refresh
     * receiver, which onResume registers, and either builds the page at once or reloads the
     * provider and defers. A free launch is checked two seconds later, and the own-list extras set
     * actionCmd and myLingFuId.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fy_activity_fu);
        // Must exist before the postDelayedRun call below, which schedules checkPayType through
        // it.
        mainHandler = new Handler(Looper.getMainLooper());
        Umeng.trackEvent((MMCApplication) DadePlugin.getInstance().getApplication(), "dade_details");


        provider = LingFuProvider.getInstance(getApplicationContext());
        provider.registerListener(FyLingFuActivity.this);

        Intent intent = getIntent();
        fuType = intent.getIntExtra("ext_data", 1);
        subType = intent.getIntExtra("ext_data_1", 0);
        flag = intent.getIntExtra("ext_flag", 0);
        freeType = intent.getIntExtra("ext_data_6", 0);
        orderId = intent.getStringExtra("ext_data_7");
        couponId = intent.getLongExtra("ext_data_8", 0);
        couponCode = intent.getStringExtra("ext_data_9");

        // An orderId of "launch_free_fu" marks a free launch for checkPayType.
        if (!TextUtil.isNullOrEmpty(orderId) && orderId.equals("launch_free_fu")) {
            pendingFree = true;
        }

        int tag = intent.getIntExtra("ext_tag", 0);
        // 1 : 早晨
        if (tag == 1) {
            EventHelper.trackLocalReminderMorning(this);
        }
        // 2 : 晚上
        else if (tag == 2) {
            EventHelper.trackLocalReminderEvening(this);
        }
        List<List<DadeFuyunItemsCreator.LingFuWrapper>> data = provider.getData();

        // The receiver only marks needRefresh; the actual reload waits for onClosed.
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                needRefresh = true;
            }
        };

        loadRecommendConfig();
        // No data yet: pendingInit makes onDataChanged run setLingFuInit once the reload arrives.
        if (data == null) {
            pendingInit = true;
            provider.reload();
        } else {
            setLingFuInit(data);
        }

        postDelayedRun(new Runnable() {
            @Override
            public void run() {
                checkPayType();
            }
        }, 2000);
        MobclickAgent.onEvent(getActivity(), "highincome_dadefuyun_analyse", "灵符操作");

        // These extras only apply when entering from the user's own list. actionCmd stays −1
        // otherwise, and the auto click in onScrollToPositionEnd never fires.
        boolean isComeFromMyLingFu = intent.getBooleanExtra("isComeFromMyLingFu", false);
        if (isComeFromMyLingFu) {
            actionCmd = intent.getIntExtra("myLingFuActionCmd", 0);
            myLingFuId = intent.getStringExtra("myLingFuId");
        }
    }

    /**
     * Selects currentFu2, starts the purchase-count request and builds the layout, and only then
     * creates wishClickListener. Tip dialogs opened before that point get a null listener.
     */
    public void setLingFuInit(List<List<DadeFuyunItemsCreator.LingFuWrapper>> data) {
        currentFu2 = DataUtils.findLingFu(data, fuType - 1, subType);

        loadBuyNumber();
        FrameLayout layoutContainer = (FrameLayout) ViewUtils.getView(this, R.id.fy_fu_operation);
        setupLayout(layoutContainer);
        wishClickListener = (dialog, which) -> setDialogInit(dialog, which);
    }

    // 页面切换
    @Override
    public void onPageChanged(final int position) {
        // Runs on the UI thread. qingReady is applied after jiachiReady, so it decides the tip:
        // jiachiReady true with qingReady false ends with the tip hidden. Position −1 clears
        // selectedFu. Any other position becomes selectedIndex and, when it is within the list,
        // sets selectedFu. The status icon is refreshed afterwards.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (jiachiReady) {
                    layout.showEffectTip();
                } else {
                    layout.hideEffectTip();
                }
                if (qingReady) {
                    layout.showEffectTip();
                } else {
                    layout.hideEffectTip();
                }
                if (-1 == position) {
                    selectedFu = null;
                    // With no selection, the first bottom-visibility argument tells whether any
                    // page was ever selected.
                    layout.setBottomVisibility(-1 != selectedIndex, true);
                    layout.hideEffectTip();
                    layout.hideEffectTip();
                } else {
                    selectedIndex = position;
                    layout.setBottomVisibility(false, false);
                    if (currentFu2 != null && currentFu2.list != null && currentFu2.list.size() > selectedIndex) {
                        selectedFu = currentFu2.list.get(selectedIndex);
                        boolean isQing = selectedFu.isQingfu();
                        boolean isKai = selectedFu.isKaiguang();
                        boolean isJia = selectedFu.isJiachi();
                        int num = selectedFu.jiachiNumber;
                        long time = selectedFu.firstJiachiTime;
                    }

                }
                refreshStatusIcon();
            }
        });

    }

    /**
     * Public route into onActivityResult for callers outside the activity.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Handles three request codes. Code 333 with result 2300 and a successful huafu refreshes the
     * page. Code 567 with RESULT_OK and pay_status 2 reports the payment and calls
     * onPaymentSuccess. Code 200 only logs an event.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 333 && resultCode == 2300 && data != null) {
            boolean isHuaFuSuccess = data.getBooleanExtra("isHuaFuSuccess", false);
            if (isHuaFuSuccess) {
                refreshAfterHuafu();
            }
            return;
        } else if (requestCode == 567) {
            if (resultCode == RESULT_OK && data != null) {
                String resultData = data.getStringExtra("pay_order_data");
                int status = data.getIntExtra("pay_status", -1);
                if (status == 2) {

                    MMCPayController.ServiceContent ser = data.getParcelableExtra("data");
                    String serverId = data.getStringExtra("serverId");
                    // When the intent lacks the service content or the server id, both come from
                    // the static pay controller, and the order id is read from the "id" field of
                    // pay_order_data.
                    if (ser == null || serverId == null) {
                        ser = BaseLingJiPayController.getServiceContent();
                        serverId = BaseLingJiPayController.getOrderId();
                        JSONObject order = null;
                        try {
                            order = new JSONObject(data.getStringExtra("pay_order_data"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (order != null) {
                            resultData = order.optString("id");
                        }
                    }
                    // Without an order id or service content nothing is reported.
                    if (TextUtils.isEmpty(resultData) || ser == null) {
                        return;
                    }

                    BaseLingJiPayController base = new BaseLingJiPayController();

                    base.reportPayResult(resultData, serverId, ser, "dadefuyun", BaseLingJiPayController.getProductInfo(serverId));
                    // The server id maps to a pay type, whose integer value is passed on as a
                    // string; onPaymentSuccess parses it back.
                    PaymentParams.PayType payType = FyBasePayController.getPayType(serverId);
                    if (!TextUtils.isEmpty(resultData)) {
                        // The order is marked with status 1 in the local order store.
                        DaDeOrderProvider.updateStatus(DadePlugin.getInstance().getApplication(), resultData, 1);
                    }
                    if (L.DEBUG) {
                        payType.name();
                    }
                    onPaymentSuccess(String.valueOf(payType.getValue()));

                }
            }
        } else if (requestCode == 200) {
            Umeng.trackEvent(DadePlugin.getInstance().getApplication(), "dade_details_lingfuclick_setbackground_success");
        }
    }

    @Override
    public void onSpellAnimating(boolean isIdle) {

    }

    /**
     * 刷新化符后的页面
     */
    public void refreshAfterHuafu() {
        // The reload starts first. fuType 7 with subType 0, 1 or 2 then closes the screen, and
        // every other family waits for onDataChanged to rebuild.
        provider.reload();
        if (fuType == 7 && (subType == 0 || subType == 1 || subType == 2)) {
            onClosed();
            return;
        }
        needRebuild = true;
    }

    public void onWishDismissed() {
    }

    /**
     * Display hook used by HightLightPresenter.
     */
    @Override
    public void showHighLight(HighLightView highLightView) {
        highLightView.show();
    }

    /**
     * A press on a day not yet recorded in the "SHOW_OFFLINE_CEREMONY" preference records today
     * and returns, after showing the offline ceremony if one is pending and configured. Later
     * presses that day remove any guides, then either leave preview or play the open animation.
     */
    @Override
    public void onBackPressed() {

        String showOfflineCeremonyTipLasTime = (String) SPUtils.getParam(this, "SHOW_OFFLINE_CEREMONY", "0");


        // The ceremony shows on every press while offlineCeremonyPending is true, but the flag is
        // cleared only on the first-press-of-day path below.
        if (offlineCeremonyPending && DadePlugin.getInstance().getConfig().getOfflineCeremony() != null) {
            DadePlugin.getInstance().getConfig().getOfflineCeremony().show((FragmentActivity) getActivity());
        }
        if (!(showOfflineCeremonyTipLasTime.equals(DateUtil.getToday()))) {
            offlineCeremonyPending = false;
            SPUtils.setParam(this, "SHOW_OFFLINE_CEREMONY", DateUtil.getToday());
            return;
        }

        if (lingFuGuideShown) {
            lingFuHighLight.remove();
        }
        if (topGuideShown) {
            topHighLight.remove();
            topGuideShown = false;
        }
        // Back first leaves preview. When the fu is opened and touchable, back instead plays the
        // open animation, whose end calls onClosed to finish.
        if (layout != null) {
            if (layout.previewing) {
                layout.exitPreview();
            } else if (layout.touchEnabled) {
                layout.setBottomVisibility(true, true);
                layout.playOpenAnimation();
            }
        }
    }

    /**
     * Dispatches every tap registered with this activity by view id. The status, huafu and
     * sign-prompt branches do nothing until the layout accepts touches.
     */
    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.fy_fu_operation_item_bottom_status_image) {

            //拆灵符前禁止滑动
            if (!layout.isTouchEnabled()) {
                return;
            }
            // With nothing selected, a new request starts.
            if (selectedFu == null) {
                LogPickSharePreManager.getInstance().saveButtonName(getString(R.string.fy_dade_qing));
                payQingfu();
                return;
            }

            if (selectedFu.isQingfu() && !selectedFu.isKaiguang()) {
                payKaiguang();
            } else if (selectedFu.isKaiguang() && !selectedFu.isJiachi()) {

                payJiachi();
            } else if (selectedFu.isJiachi()) {
                // A jiachi item pays again at once when either ready flag is set. Otherwise a
                // confirmation dialog, as wide as the screen minus 29 dp, asks first.
                if (jiachiReady || qingReady) {
                    payJiachi();
                } else {
                    Dialog dialog = new Dialog(FyLingFuActivity.this,
                            oms.mmc.R.style.OMSMMCDialog);
                    dialog.setContentView(R.layout.fy_layout_fu_dialog_jiachi);

                    dialog.setCancelable(true);
                    dialog.setCanceledOnTouchOutside(true);
                    Display displayWidth = getWindowManager().getDefaultDisplay();
                    Window window = dialog.getWindow();

                    if (window != null) {
                        WindowManager.LayoutParams p = window.getAttributes();
                        p.width = displayWidth.getWidth() - MMCUtil.dpToPx(FyLingFuActivity.this, 29);
                        dialog.getWindow().setAttributes(p);
                        dialog.findViewById(R.id.huafu_yes).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                payJiachi();
                                dialog.dismiss();
                            }
                        });
                        dialog.findViewById(R.id.huafu_no).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    }
                    return;
                }
            }
        } else if (v.getId() == R.id.huafu) {

            //拆灵符前禁止滑动
            if (!layout.isTouchEnabled()) {
                return;
            }
            EventHelper.trackHuaFu(getApplicationContext());
            EventHelper.trackHuaFuHuaYuan(getApplicationContext());
            // A label with a name goes straight to the huafu screen; otherwise the verify dialog
            // offers to write one. Without a selection only a toast appears.
            if (selectedFu != null) {
                UserLabel label = selectedFu.userLabel;
                if (label != null && label.name != null) {
                    IntentHelper.startHuaFuHuanYuan(this, selectedFu.getType(), selectedFu.getId(), selectedFu.getFuId());
                } else {
                    showVerifyHuafu();
                }
            } else {
                Toast.makeText(this, R.string.xianQingFu, Toast.LENGTH_SHORT).show();
            }


        } else if (v.getId() == R.id.fy_fu_item_top_image) {
            //拆灵符前禁止滑动
            if (!layout.isTouchEnabled()) {
                return;
            }

            loadUserLabel();
            // Prefers the selected item's label and falls back to the family label; when both are
            // null, no dialog opens.
            UserLabel topLabel = selectedFu.userLabel != null ? selectedFu.userLabel : currentFu2.userLabel;
            if (topLabel != null) {
                showQianMing(topLabel, 0, false);
            }
        } else if (v.getId() == R.id.fy_top_back_image || v.getId() == R.id.fy_top_back_image) {
            onBackPressed();
        } else if (v.getId() == R.id.fy_top_menu_image) {
            EventHelper.trackShuoMing(getApplicationContext());
            showIntroduction(0);
        } else if (v.getId() == R.id.fy_dialog_tuijian_cancel) {
            tuiJianDialog.dismiss();
        } else if (v.getId() == R.id.fy_dialog_tuijian_link) {
            tuiJianDialog.dismiss();
            // The link URL is carried in the view's tag, and the analytics event is chosen by
            // comparing it with the known link strings.
            String url = (String) v.getTag();
            if (!TextUtils.isEmpty(url)) {
                WebBrowserActivity.goBrowser(this, url);
            }
            //点击试算统计
            EventHelper.trackOnlineCalculate(this);
            if (getString(R.string.fy_tuijian_link_jingpi).equals(url)) {
                EventHelper.trackBaZiJingPiPiBatch(this);
            } else if(getString(R.string.fy_tuijian_link_hehun).equals(url)) {
                EventHelper.trackBaZiHeHun(this);
            } else if(getString(R.string.fy_tuijian_link_doushu).equals(url)) {
                //斗数统计
                EventHelper.trackZiWeiDouShu(this);
            }

        } else if (v.getId() == R.id.fy_dialog_tuijian_qing1 || v.getId() == R.id.fy_dialog_tuijian_qing2) {
            tuiJianDialog.dismiss();
            if (v.getTag() != null) {
                // The tag holds an item code, which LingFu.getType and LingFu.getId split into the
                // target family.
                int code = (Integer) v.getTag();
                IntentHelper.startLingFuDetailFromHome(FyLingFuActivity.this, LingFu.getType(code), LingFu.getId(code));
            }
        } else if (v.getId() == R.id.fy_fu_item_preoption) {
            v.setVisibility(View.GONE);
            requestSaveImage(lingFuView, new SaveWallPagerListener() {
                @Override
                public void onSaveFinished(boolean isSuccess) {
                    v.setVisibility(View.VISIBLE);
                }
            });
        } else if (v.getId() == R.id.fy_fu_operation_item_bottom_comment_text) {
            PingJiaConfig.start(getActivity());
        } else if (v == buyAndBuyText) {
            // With no recommended item the line hides; otherwise the recommended family opens and
            // this screen finishes.
            if (recommendFu == null) {
                buyAndBuyText.setVisibility(View.GONE);
            } else {
                EventHelper.trackBuyClick(getApplicationContext());
                IntentHelper.startLingFuWithType(FyLingFuActivity.this, recommendFu.getType(), recommendFu.getId());
                finish();
            }

        }

    }

    /**
     * While a guide is pending, shows the type-1 guide for the last item, or for the family when
     * the list is empty.
     */
    @Override
    public void onMoveEnd() {
        if (guidePending) {
            if (currentFu2 != null) {
                LingFu lingFu = null;
                if (currentFu2.list != null && currentFu2.list.size() > 0) {
                    lingFu = currentFu2.list.get(currentFu2.list.size() - 1);
                } else {
                    lingFu = currentFu2;
                }

                showGuide(1, lingFu);
            }
        }
    }

    /**
     * Highlights endButton with a tip image. The bitmap is recycled either on tap or on removal,
     * and the isRecycled check prevents a second recycle when a tap led to the removal.
     * lingFuGuideShown tracks the guide for onBackPressed.
     */
    @Override
    public void onScrollToLast() {
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.fy_yindaotip33);
        ImageView iv = new ImageView(getActivity());
        iv.setImageBitmap(bitmap);

        lingFuHighLight = new HighLightView(getActivity())
                .setHighLightView(endButton)
                .setIntercept(true)
                .addTipView(iv)
                .setLocationType(HighLightView.LOCATIONTYPE.TOP)
                .setMaskType(HighLightView.MASK_TYPE.ROUNDRECT)
                .setMaskPadding(0).setTipOffset(0);
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventHelper.trackBangJiaRenPengYou(getApplicationContext());
                showIntroduction(7);
                bitmap.recycle();
                lingFuHighLight.remove();
            }
        });

        lingFuHighLight.setOnHighLightListener(new HighLightListener() {
            @Override
            public void onRemove(HighLightView v) {
                if (!bitmap.isRecycled()) {
                    bitmap.recycle();
                }
                lingFuGuideShown = false;
            }

            @Override
            public void onShow(HighLightView v) {
                Umeng.trackEvent(DadePlugin.getInstance().getApplication(), "dade_details_lingfuslied_whyforothers");
            }
        });

        lingFuGuideShown = true;
        //显示layer层
        HightLightPresenter leftPresenter = new HightLightPresenter(this);
        leftPresenter.attachHighLightView(lingFuHighLight);
    }

    /**
     * Runs the automatic action set by the own-list entry: 1 clicks the status image and 0 clicks
     * the huafu image, so the click passes through the same onClick checks as a user tap.
     */
    @Override
    public void onScrollToPositionEnd() {
        if (actionCmd == 1) {
            if (statusImage != null) {
                statusImage.performClick();
                return;
            }
        }
        if (actionCmd == 0) {
            if (huafuImage != null) {
                huafuImage.performClick();
            }
        }
    }

    /**
     * After a selection, opens the signature dialog for the selected item's label, or the
     * family's, after a delay. The delay is 2000 ms for a multi-head family with exactly one item
     * and 200 ms otherwise. It also hides the purchase count and refreshes the status icon and the
     * recommendation line.
     */
    @Override
    public void onItemSelected(int position) {
        if (qingAgain) {
            Umeng.trackEvent(DadePlugin.getInstance().getApplication(), "dade_details_qingfuagain_success");
        }
        Umeng.trackEvent(DadePlugin.getInstance().getApplication(), "dade_pay");
        int delay;
        if (fuType == 7 && (subType == 3 || subType == 6 || subType == 7 || subType == 9)
                && currentFu2 != null && currentFu2.list != null && currentFu2.list.size() == 1) {
            delay = 2000;
        } else {
            delay = 200;
        }
        if (qingNumberText != null) {
            qingNumberText.setVisibility(View.GONE);
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                refreshStatusIcon();
            }
        });
        runDelayed(new Runnable() {
            @Override
            public void run() {
                if (currentFu2 != null) {
                    UserLabel currentUserLabel = currentFu2.userLabel;
                    if (selectedFu != null && selectedFu.userLabel != null) {
                        currentUserLabel = selectedFu.userLabel;
                    }
                    showQianMing(currentUserLabel, 0, true);
                }
            }
        }, delay);
        showRecommendText();
    }

    /**
     * Consumes pending flags in a fixed order: a reload after a QING payment, then a rebuild after
     * huafu, then the first initialisation. Each flag is cleared before its work, so the next data
     * change does not repeat it.
     */
    @Override
    public void onDataChanged(List<List<DadeFuyunItemsCreator.LingFuWrapper>> data) {
        if (needReload) {
            needReload = false;
            currentFu2 = DataUtils.findLingFu(data, fuType - 1, subType);
            // the bought talisman comes in at the centre: the layout selects it and asks for its signature
            layout.expand();
            Objects.toString(currentFu2);
        }
        if (needRebuild) {
            needRebuild = false;
            ViewGroup layoutContainer = (FrameLayout) ViewUtils.getView(this, R.id.fy_fu_operation);
            // The old layout is removed before setupLayout adds a new one to the same container;
            // needRefresh then tells onClosed to reload.
            layoutContainer.removeView(layout);
            currentFu2 = DataUtils.findLingFu(data, fuType - 1, subType);
            setupLayout(layoutContainer);
            needRefresh = true;
        }
        if (pendingInit) {
            pendingInit = false;
            setLingFuInit(data);
        }
    }

    /**
     * Recycles the shared bitmap and cancels network requests tagged with this activity before
     * calling super.
     */
    @Override
    protected void onDestroy() {
        if (bgBitmap != null) {
            bgBitmap.recycle();
            bgBitmap = null;
        }
        FyNetWorkManager.getInstance(this).cancelRequest(this);
        super.onDestroy();
        PingJiaConfig.setMarkeyingEnabled(getActivity(), false);
    }

    /**
     * Unregisters the receiver and the provider listener that onResume registers, and leaves
     * preview.
     */
    @Override
    protected void onPause() {
        unregisterReceiver(receiver);
        if (provider != null) {
            provider.unregisterListener(this);
        }
        if (layout != null) {
            layout.exitPreview();
        }
        super.onPause();
    }

    /**
     * Registers the receiver and the provider listener each time the screen returns; onPause
     * undoes both.
     */
    @Override
    protected void onResume() {
        BroadcastController.registerReceiver(this, receiver);
        provider.registerListener(this);
        super.onResume();
        if (loginSyncPending) {
            loginSyncPending = false;
            if (LoginMsgHandler.getMsgHandler().isLogin() && LoginMsgHandler.getMsgHandler().getUserInfo() != null) {
                Umeng.trackEvent(DadePlugin.getInstance().getApplication(), "dade_Sign_in_success");
                Toast.makeText(getApplicationContext(), R.string.fy_fu_info_sync_service, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Shows the introduction the first time the window gains focus under its first-use key, then
     * clears the key so it does not show again.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && PrefsUtil.isFirstUseApp(this, "2017")) {
            showIntroduction(0);
            PrefsUtil.setFirstUseApp(this, "2017", false);
        }
    }

    /**
     * Reloads the provider when needRefresh is set. When the running task's base activity is named
     * oms.mmc.fu.ui.MainActivity, result code 50 carries needRefresh and fuType back before
     * finishing. The screen finishes in every case.
     */
    @Override
    public void onClosed() {
        if (needRefresh) {
            provider.reload();
        }

        ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> taskInfoList = am.getRunningTasks(1);
        if (taskInfoList != null) {
            if ("oms.mmc.fu.ui.MainActivity".equalsIgnoreCase(taskInfoList.get(0).baseActivity.getClassName())) {
                Intent intent = new Intent();
                intent.putExtra("ext_flag", needRefresh);
                intent.putExtra("ext_data", fuType);
                setResult(50, intent);
                finish();
            }
        }
        finish();

    }

    /**
     * End of the jiachi animation: refreshes the icon and releases the screen-on flag set in
     * onPaymentSuccess.
     */
    @Override
    public void onSpellJiaEnd(int buttonId) {
        Umeng.trackEvent(DadePlugin.getInstance().getApplication(), "dade_details_jiachi_pay");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                refreshStatusIcon();
                clearKeepScreen();
            }
        });

    }

    /**
     * End of the kaiguang animation: the same steps, then the type-0 guide for the selected item.
     */
    @Override
    public void onSpellKaiEnd(int newItem) {
        Umeng.trackEvent(DadePlugin.getInstance().getApplication(), "dade_details_kaiguang_pay");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                refreshStatusIcon();
                clearKeepScreen();
                showGuide(0, selectedFu);
            }
        });
    }


    /**
     * payState is a PayType integer in string form. Every payment marks refresh, queues the
     * offline ceremony, sets the login-dialog preference and reloads the provider. QING waits for
     * the data change. JIACHI and KAIGUANG update selectedFu directly, play the matching spell
     * animation and keep the screen on until that animation's end callback.
     */
    @Override
    protected void onPaymentSuccess(String payState) {

        super.onPaymentSuccess(payState);

        MobclickAgent.onEvent(FyLingFuActivity.this, "UFE_dade_5");
        needRefresh = true;
        offlineCeremonyPending = true;
        SPUtils.setParam(this, "SHOW_DADE_LOGIN_DIALOG", Boolean.TRUE);

        provider.reload();

        PaymentParams.PayType payType = PaymentParams.PayType.valueOf(Integer.valueOf(payState).intValue());
        switch (payType) {
            case QING:
                needReload = true;
                break;
            case JIACHI:
                // selectedFu must be set for JIACHI and KAIGUANG, because both branches write to
                // it without a check.
                selectedFu.setJiachi();
                long currentTime = System.currentTimeMillis();
                selectedFu.lastTime = currentTime;

                // 每次加持60天
                if (selectedFu.jiachiNumber != 0) {
                    // Counting continues while the new jiachi falls within 60 days per existing
                    // jiachi; otherwise it restarts at 1 from now. Example: jiachiNumber 2 with
                    // the first jiachi 100 days ago is within 120 days and becomes 3, while a
                    // first jiachi 130 days ago resets it to 1.
                    long lastCHCH = currentTime - selectedFu.firstJiachiTime;
                    if (lastCHCH > 5184000000L * selectedFu.jiachiNumber) {
                        selectedFu.firstJiachiTime = System.currentTimeMillis();
                        selectedFu.jiachiNumber = 1;
                    } else {
                        selectedFu.jiachiNumber++;
                    }
                } else {
                    selectedFu.firstJiachiTime = System.currentTimeMillis();
                    selectedFu.jiachiNumber++;
                }

                layout.playSpellJiaAnimation();
                keepScreenOn();
                break;
            case KAIGUANG:
                selectedFu.setKaiguang();
                selectedFu.lastTime = System.currentTimeMillis();
                // firstKaiGuangTime and lastTime both hold the moment of this payment; updateItem
                // measures the opened state from them.
                selectedFu.firstKaiGuangTime = selectedFu.lastTime;
                layout.playSpellKaiAnimation();
                keepScreenOn();

                break;
        }

    }


    /**
     * Sends a clone of the selected item, or, when nothing is selected, a clone of currentFu2
     * after reset(). With neither available, params.fu is null.
     */
    @Override
    protected PaymentParams prepareParams(PaymentParams params) {
        LingFu paramFu = null;
        if (selectedFu == null) {
            if (currentFu2 != null) {
                paramFu = currentFu2.clone();
                paramFu.reset();
            }
        } else {
            paramFu = selectedFu.clone();
        }

        params.fu = paramFu;
        return params;
    }
}
