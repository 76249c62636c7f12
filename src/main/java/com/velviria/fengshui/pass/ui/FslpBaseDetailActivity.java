/*
 * Base screen for a house-facing analysis: it loads the reading for one facing and shows it in a
 * RecyclerView. The top item, from the subclass's createTopAdapter, lists the positions, and the
 * middle item shows the chosen room's reading and ads. loadDirectionDetail fills fangWeiList and
 * sceneBean, then applyFangWeiData picks the starting position and inserts the middle item. Picks
 * in the top or bottom adapter go through requestRoomDetail and bindRoom into refreshRoomView,
 * which fetches operating ad entries before it updates the middle adapter. An order-sync broadcast
 * reloads the purchase flags and redraws both items, and full-screen ads are preloaded and shown
 * for some rooms and positions. The data callbacks use the adapters and views that initViews
 * creates, so initViews has to run before loadDirectionDetail.
 */
package com.velviria.fengshui.pass.ui;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.velviria.fengshui.R;
import com.velviria.fengshui.lib_base.bean.BaZaiAdBean;
import com.velviria.fengshui.lib_base.bean.BaZhaiDetailData;
import com.velviria.fengshui.lib_base.core.AesJsonCallback;
import com.velviria.fengshui.lib_base.core.LuopanRequest;
import com.velviria.fengshui.lib_base.impl.CommonData;
import com.velviria.fengshui.lib_base.pay.BaZhaiNewOrderHelper;
import com.velviria.fengshui.lib_base.utils.BaseViewUtils;
import com.velviria.fengshui.lib_base.utils.GMAdDataSourceManager;
import com.velviria.fengshui.lib_base.utils.SpUtil;
import com.velviria.fengshui.pass.adapter.BaZhaiAdapter;
import com.velviria.fengshui.pass.adapter.FslpBaZhaiBottomAdapter;
import com.velviria.fengshui.pass.adapter.FslpBaZhaiMiddleAdapter;
import com.velviria.fengshui.pass.adapter.FslpBaZhaiTopBaseAdapter;
import com.velviria.fengshui.pass.adapter.adamanager.AdapterDelegatesManager;
import com.velviria.fengshui.pass.algorithm.BaZhaiFengShui;
import com.velviria.fengshui.pass.iml.OnBaZhaiCallBack;
import com.velviria.fengshui.pass.order.LoadStateView;
import com.velviria.fengshui.pass.ui.dialog.FslpBaZhaiGuideDialog;
import com.velviria.fengshui.pass.ui.dialog.LuoPanLoadDialog;
import com.velviria.fengshui.pass.ui.dialog.MultiPayDialog;
import com.velviria.fengshui.pass.ui.dialog.RecordSaveDialog;
import com.velviria.fengshui.pass.utils.AdverResUtils;
import com.velviria.fengshui.lib_base.utils.ChangeDp;
import calravio.talvavan.com.lib.weight.CanDragLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import oms.mmc.gmad.ad.view.base.BaseAdView;
import oms.mmc.gmad.ad.view.fullscreen.FullScreenAdView;
import oms.mmc.util.Android14Helper;
import oms.mmc.util.L;
import oms.mmc.util.ViewUtils;

public abstract class FslpBaseDetailActivity extends FslpBasePayableActivity implements View.OnClickListener, FslpBaZhaiBottomAdapter.RoomSelectListen {

    /**
     * Maps the room keys used by bindRoom's switch to the display names that refreshRoomView looks
     * for inside ad titles.
     */
    private static final HashMap<String, String> roomNames = new HashMap<>();
    /**
     * Purchase flags for the current facing, reloaded by AysnOrderReceiver.
     * BaZhaiFengShui.isMatchedDirection tests them against a position type to decide whether
     * readings are unlocked.
     */
    protected boolean[] roomFlags;
    protected Button topRightButton;
    protected boolean isPaid;
    protected LuoPanLoadDialog loadDialog;
    /**
     * Facing index that BaZhaiFengShui.getFangXiang turns into a FangXiang when the purchase flags
     * are reloaded.
     */
    protected int position;
    protected FslpBaZhaiMiddleAdapter middleAdapter;
    protected BaZhaiAdapter mainAdapter;
    /**
     * Handed to BaZhaiAdapter. initViews puts 0 in it, and applyFangWeiData adds 1 the first time
     * data arrives.
     */
    private final List<Integer> disableIndexes = new ArrayList<>();
    public static int defaultIndex;
    protected Dialog recordSaveDialog = null;
    protected TextView unlockAllText;
    protected ConstraintLayout footerLayout;
    protected LoadStateView loadStateView;
    private AysnOrderReceiver orderReceiver;
    protected FslpBaZhaiTopBaseAdapter topAdapter;
    private FslpBaZhaiBottomAdapter bottomAdapter;
    protected RecyclerView recyclerView;
    protected BaZhaiDetailData.ChangJingBean sceneBean;
    protected List<BaZhaiDetailData.FangWeiBean> fangWeiList;
    /**
     * Facing sent as the first argument of analyzeHouse. loadDirectionDetail sets it, and
     * requestRoomDetail reuses it for every room request.
     */
    protected String direction = "north";
    /**
     * Set after a response served from cache; while true, requestRoomDetail does not show the
     * loading dialog. A network success clears it.
     */
    private boolean dataFailed = false;
    /**
     * Cleared once the bottom ad has been hidden by scrolling; from then on onShow no longer
     * brings it back for this screen.
     */
    private boolean adShowable = true;
    private List<BaZaiAdBean.DataBean> adDataList;
    /**
     * Position type last picked in the top adapter; onRoomSelected binds rooms under it.
     */
    private String currentType;

    /**
     * Preloaded full-screen ad, replaced whenever one is closed. It stays null until the first
     * load finishes or when GM ads are off, and showAd and destroyAd ignore null.
     */
    private FullScreenAdView fullScreenAd;

    static {
        roomNames.put("gate", "大门");
        roomNames.put("balcony", "阳台");
        roomNames.put("study", "书房");
        roomNames.put("bedroom", "卧室");
        roomNames.put("restaurant", "餐厅");
        roomNames.put("kitchen", "厨房");
        roomNames.put("saloon", "客厅");
        roomNames.put("washroom", "洗手间");
    }

    /**
     * Asks GMAdDataSourceManager for a full-screen ad and stores the result in fullScreenAd, so
     * bindRoom and the position callbacks can show it without waiting. A null result leaves the
     * previous value in place.
     */
    private void loadFullScreenAd(final Context context) {
        GMAdDataSourceManager.getInstance().loadFullScreenAd(context, new Function1<FullScreenAdView, Unit>() {
            @Override
            public Unit invoke(FullScreenAdView fullScreenAdView) {
                if (fullScreenAdView != null) {
                    fullScreenAdView.setIsJustLoadAd(true);
                    // When the ad is closed a new one is loaded, so each later showAd call gets a
                    // fresh ad rather than the one already shown.
                    fullScreenAdView.addOnAdViewListener(new BaseAdView.AdViewListener() {
                        @Override
                        public void onCloseAd() {
                            super.onCloseAd();
                            //关闭的时候重新加载广告
                            loadFullScreenAd(context);
                        }
                    });
                    fullScreenAd = fullScreenAdView;
                }
                return Unit.INSTANCE;
            }
        });
    }

    private void showAd(FullScreenAdView fullScreenAd) {
        if (fullScreenAd != null) {
            fullScreenAd.showAd();
        }
    }

    private void destroyAd(FullScreenAdView fullScreenAd) {
        if (fullScreenAd != null) {
            fullScreenAd.destroy();
        }
    }

    /**
     * Full-screen ads are preloaded only when shouldUseGmAd() allows it; otherwise fullScreenAd
     * stays null and every showAd call does nothing.
     */
    private void loadAdIfNeeded() {
        if (!shouldUseGmAd()) {
            return;
        }
        loadFullScreenAd(this);
    }

    /**
     * Loads the reading for one position. direction is the position type picked in the top
     * adapter, room is the room key, and position is the value sent to analyzeHouse.
     */
    protected void requestRoomDetail(final String direction, final String room, final String position) {
        if (!dataFailed) {
            loadDialog.show();
        }
        getResources().getConfiguration().getLocales().get(0);
        // The request uses the field this.direction (the facing), not the parameter; the parameter
        // direction is only passed on to refreshRoomView.
        LuopanRequest.analyzeHouse(this.direction, position, new AesJsonCallback<BaZhaiDetailData>() {
            @Override
            public void onError(Response<BaZhaiDetailData> response) {
                super.onError(response);
                Context context = getApplicationContext();
                BaseViewUtils.showShortToastRes(context, R.string.fslp_direction_failure);
                if (loadDialog.isShowing()) {
                    loadDialog.dismiss();
                }
            }

            @Override
            public void onSuccess(Response<BaZhaiDetailData> response) {
                BaZhaiDetailData detailData = response.body();
                // An incomplete body keeps the previous fangWeiList and sceneBean, but
                // refreshRoomView still runs on them.
                if (detailData != null && detailData.getChangJingBean() != null && detailData.getFangWei() != null) {
                    fangWeiList = detailData.getFangWei();
                    sceneBean = detailData.getChangJingBean();
                }
                // info is null here, so after the ad fetch refreshRoomView calls bindRoom, which
                // reads the sceneBean just stored.
                refreshRoomView(direction, room, null, false);
                if (loadDialog.isShowing()) {
                    loadDialog.dismiss();
                }
                dataFailed = false;
            }

            // onSuccess clears dataFailed, and setting it afterwards leaves it true until a
            // network response arrives.
            @Override
            public void onCacheSuccess(Response<BaZhaiDetailData> response) {
                super.onCacheSuccess(response);
                onSuccess(response);
                dataFailed = true;
            }
        });
    }


    /**
     * Picks the reading for a room out of sceneBean and passes it to refreshRoomView, together
     * with whether it is unlocked. sceneBean must already be set by a successful analyzeHouse
     * response.
     */
    protected void bindRoom(String direction, String room) {
        if (direction == null || room == null) {
            Toast.makeText(this, "获取数据异常，可尝试重新进入该界面进行解决", Toast.LENGTH_LONG).show();
            return;
        }
        // Gate, washroom and balcony readings are always open; any other room is open only when
        // roomFlags match the position type.
        boolean paid = "gate".equals(room) || "washroom".equals(room) || "balcony".equals(room) || BaZhaiFengShui.isMatchedDirection(roomFlags, direction);
        BaZhaiDetailData.ChangJingBean.SameRoomBean bean;
        // An unknown room key falls back to the gate reading. The three free rooms also show the
        // preloaded full-screen ad.
        switch (room) {
            case "gate":
                bean = sceneBean.getGatebean();
                showAd(fullScreenAd);
                break;
            case "balcony":
                bean = sceneBean.getBalconybean();
                showAd(fullScreenAd);
                break;
            case "washroom":
                bean = sceneBean.getWashroombean();
                showAd(fullScreenAd);
                break;
            case "study":
                bean = sceneBean.getStudybean();
                break;
            case "bedroom":
                bean = sceneBean.getBedroombean();
                break;
            case "restaurant":
                bean = sceneBean.getRestaurantbean();
                break;
            case "kitchen":
                bean = sceneBean.getKitchenbean();
                break;
            case "saloon":
                bean = sceneBean.getSaloonbean();
                break;
            default:
                bean = sceneBean.getGatebean();
                break;
        }
        // Second pass: with a non-null bean, refreshRoomView takes its info branch and only
        // updates the middle item.
        refreshRoomView(direction, room, bean, paid);
        // The unlock-all label hides once the flags for this position type are bought.
        if (BaZhaiFengShui.isMatchedDirection(roomFlags, direction)) {
            unlockAllText.setVisibility(View.GONE);
        } else {
            unlockAllText.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onBackPressed() {
        // The first back press after paidFlags[1] is set, while nothing is paid, shows the save
        // dialog instead of leaving. Setting paidFlags[0] makes the next press leave normally.
        if (!paidFlags[0] && paidFlags[1] && !isPaid) {
            initSaveDialog();
            recordSaveDialog.show();
            paidFlags[0] = true;
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The base class's ad request runs before the layout is set; the layout must be in place
        // before initViews looks up its views.
        requestAds(false);
        setContentView(R.layout.activity_jianzhu);

        orderReceiver = new AysnOrderReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.velviria.fengshui.pass.receiver.syncorder");
        // Registered here and unregistered in onDestroy; the receiver writes into the adapters, so
        // they must exist by the time a broadcast arrives.
        Android14Helper.registerReceiver(this, orderReceiver, intentFilter);

        // Created here because requestRoomDetail and its callbacks show and dismiss it.
        loadDialog = new LuoPanLoadDialog(FslpBaseDetailActivity.this);
        adDataList = new ArrayList<>();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (orderReceiver != null) {
            unregisterReceiver(orderReceiver);
        }
        destroyAd(fullScreenAd);
    }

    /**
     * Runs when an order is synced: it reloads the purchase flags for the current facing and
     * redraws the unlocked state.
     */
    private class AysnOrderReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            BaZhaiNewOrderHelper orderNewHelper = new BaZhaiNewOrderHelper(getApplicationContext());
            // The flags come from the order helper for the facing of position, then feed both the
            // top adapter and the unlock check.
            roomFlags = orderNewHelper.getFlagsFor(BaZhaiFengShui.getFangXiang(position));
            boolean fangxiang = BaZhaiFengShui.isMatchedDirection(roomFlags, topAdapter.selectedPayService);
            if (fangxiang) {
                unlockAllText.setVisibility(View.GONE);
            }
            topAdapter.setFlagsWithMode(roomFlags, true);
            middleAdapter.setDetailMode(fangxiang);
            // Items 0 and 1 are the top and middle adapters' rows, so both redraw with the new
            // flags.
            mainAdapter.notifyItemChanged(0);
            mainAdapter.notifyItemChanged(1);
            // Offers to save the record unless the back-press prompt has already run
            // (paidFlags[0]) or the screen is paid. This path does not set paidFlags[0] itself.
            if (!paidFlags[0] && !isPaid) {
                initSaveDialog();
                recordSaveDialog.show();
            }
        }
    }

    /**
     * Fetches the operating ad entries, keeps those whose title holds the room's name, and then
     * updates the list. With info set, the middle item shows that reading; with direction and room
     * but no info, bindRoom runs next and calls back here with a bean. With all null (the first
     * load), only the ad list and whole adapter refresh.
     */
    public void refreshRoomView(final String direction, final String room, final BaZhaiDetailData.ChangJingBean.SameRoomBean info, final boolean isMatch) {
        //获取各个房间不同的广告图片数据
        String roomName = null;
        // A null room, as on the first load, matches ads titled for the gate.
        if (room == null) {
            roomName = "大门";
        } else {
            roomName = roomNames.get(room);
        }
        String finalRoomName = roomName;
        LuopanRequest.fetchOperatingInfo(getApplicationContext(),"/v2/admin/location", new StringCallback() {
            @Override
            public void onError(Response<String> response) {
                // Without ad data the reading is still shown. The info-less case goes through
                // bindRoom so it still reaches the second pass.
                if (info != null) {
                    middleAdapter.setSameRoomData(info, isMatch);
                    mainAdapter.notifyItemChanged(1);
                } else {
                    bindRoom(direction, room);
                    topAdapter.refreshSelection();
                }
            }

            @Override
            public void onCacheSuccess(Response<String> response) {
                // A cached response runs the same handler, so with cache and network both
                // answering, the middle item may update twice.
                onSuccess(response);
            }

            @Override
            public void onSuccess(Response<String> stringResponse) {
                if (stringResponse == null){
                    Toast.makeText(FslpBaseDetailActivity.this,getString(R.string.load_data_error),Toast.LENGTH_SHORT).show();
                    return;
                }
                if (stringResponse.body() == null){
                    Toast.makeText(FslpBaseDetailActivity.this,getString(R.string.load_data_error),Toast.LENGTH_SHORT).show();
                    return;
                }
                BaZaiAdBean baZaiAdBean = new Gson().fromJson(stringResponse.body(), BaZaiAdBean.class);
                // The list is rebuilt on each response. For example, room "kitchen" maps to "厨房",
                // and only entries whose titles contain "厨房" are kept.
                adDataList.clear();
                for (int i = 0; i < baZaiAdBean.getData().size(); i++) {
                    if (baZaiAdBean.getData().get(i).getTitle().contains(finalRoomName)) {
                        adDataList.add(baZaiAdBean.getData().get(i));
                    }
                }
                // The three branches are told apart by which arguments are null, as laid out for
                // this method.
                if (direction != null && room != null && info == null) {
                    bindRoom(direction, room);
                    topAdapter.refreshSelection();
                    if (!shouldUseGmAd()) {
                        middleAdapter.setAdList(adDataList);
                    }
                } else if (info != null) {
                    middleAdapter.setSameRoomData(info, isMatch);
                    mainAdapter.notifyItemChanged(1);
                } else {
                    if (!shouldUseGmAd()) {
                        middleAdapter.setAdList(adDataList);
                    }
                    // Initial-load path: the ad list is only given to the middle adapter when GM
                    // ads are off, and then every item redraws.
                    mainAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Loads the analysis for a facing and stores it as this.direction, which later room requests
     * reuse. The same value is sent for both analyzeHouse arguments.
     */
    protected void loadDirectionDetail(String direction) {
        this.direction = direction;
        LuopanRequest.analyzeHouse(direction, direction, new AesJsonCallback<BaZhaiDetailData>() {
            @Override
            public void onError(Response<BaZhaiDetailData> response) {
                super.onError(response);
                // On error, the state view gets this activity as its fail-click listener and the
                // top-right button hides.
                loadStateView.setFailClick(FslpBaseDetailActivity.this);
                if (topRightButton != null) {
                    topRightButton.setVisibility(View.GONE);
                }
            }

            @Override
            public void onSuccess(Response<BaZhaiDetailData> response) {
                BaZhaiDetailData detailData = response.body();
                // A body missing the scene or position list counts as failure: the fail state
                // shows and nothing is applied.
                if (detailData == null || detailData.getChangJingBean() == null || detailData.getFangWei() == null) {
                    loadStateView.showFail();
                    if (topRightButton != null) {
                        topRightButton.setVisibility(View.GONE);
                    }
                    return;
                }

                fangWeiList = detailData.getFangWei();
                sceneBean = detailData.getChangJingBean();
                // applyFangWeiData must run after fangWeiList and sceneBean are stored, since it
                // reads both.
                applyFangWeiData();
                loadStateView.hide();
                footerLayout.setVisibility(View.VISIBLE);
                if (isPaid) {
                    topRightButton.setVisibility(View.GONE);
                } else {
                    if (topRightButton != null) {
                        topRightButton.setVisibility(View.VISIBLE);
                    }
                }

                // All-null arguments make refreshRoomView take its initial-load branch.
                refreshRoomView(null, null, null, false);
            }

            @Override
            public void onCacheSuccess(Response<BaZhaiDetailData> response) {
                super.onCacheSuccess(response);
                onSuccess(response);
                // Same cache handling as in requestRoomDetail: dataFailed stays true after a
                // cached response until a network success.
                dataFailed = true;
            }
        });
    }

    @Override
    protected void setupTopRightBottom(Button topRightBtn) {
        super.setupTopRightBottom(topRightBtn);
        topRightButton = topRightBtn;
    }

    /**
     * Estimates how far the list has scrolled by treating every item above as the same height as
     * the first visible one. For example, position 1 with height 800 and top -200 gives 1*800 -
     * (-200) = 1000 px.
     */
    public int getScrollOffset() {
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int mFirstVisiblePosition = linearLayoutManager.findFirstVisibleItemPosition();
        View mFirstView = linearLayoutManager.findViewByPosition(mFirstVisiblePosition);
        int mHeight = mFirstView.getHeight();
        return (mFirstVisiblePosition * mHeight) - mFirstView.getTop();
    }


    /**
     * Builds the save dialog only once, so later calls reuse the same instance; a save goes to
     * onSaveRecord.
     */
    protected void initSaveDialog() {
        if (recordSaveDialog == null) {
            recordSaveDialog = new RecordSaveDialog(getActivity(), new RecordSaveDialog.OnSaveListener() {
                @Override
                public void onSave(String name) {
                    onSaveRecord(name);
                }
            });
        }
    }

    /**
     * Builds the list: the top and middle adapters are registered with the delegates manager in
     * that order, then wrapped in BaZhaiAdapter.
     */
    protected void initViews() {
        recyclerView = ViewUtils.findView(this, R.id.fslp_bazhai_rcv);
        unlockAllText = findViewById(R.id.fslp_jiesuo_all_btn);
        footerLayout = findViewById(R.id.fslp_bazhai_show_ft);
        loadStateView = findViewById(R.id.fslp_state_lsv);

        unlockAllText.setOnClickListener(this);

        // Items 0 (top) and 1 (middle) are passed to BaZhaiAdapter as its disabled indexes; the
        // middle one joins when the analysis has given it a room (applyFangWeiData).
        disableIndexes.add(0);

        topAdapter = createTopAdapter();
        middleAdapter = new FslpBaZhaiMiddleAdapter(getActivity(), 1);
        middleAdapter.setClickListener(this);
        bottomAdapter = new FslpBaZhaiBottomAdapter(getActivity(), 2, this);
        AdapterDelegatesManager manager = new AdapterDelegatesManager();
        manager.addDelegate(topAdapter);
        manager.addDelegate(middleAdapter);
        // disableIndexes is shared with BaZhaiAdapter, so applyFangWeiData's later add(1) changes
        // what it sees.
        mainAdapter = new BaZhaiAdapter(manager, disableIndexes);

        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext(),
                LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(mainAdapter);

        // Callbacks from the top adapter for a picked position, a room step and a finished room
        // pick.
        topAdapter.setCallback(new OnBaZhaiCallBack() {

            @Override
            public void onBaZhaiResult(String type, String room, String position) {
                // Scrolls so the list sits about 440 dp down. With a density of 3 that is 1320 px:
                // from offset 0 it scrolls 1320 down, and from 1500 it scrolls 180 back up.
                int dipTop = ChangeDp.dpToPx(getApplicationContext(), 440);
                // 向下滚动
                int offset = dipTop - getScrollOffset();
                recyclerView.smoothScrollBy(0, offset);
                currentType = type;
                // A fresh request is made for the picked position; the type-by-type branches below
                // only log events, and wenchang, taohua, hunbian and caiwei also show the
                // full-screen ad.
                requestRoomDetail(type, room, position);
                bottomAdapter.setGateTag(room);
                if (type.equals("pocai")) {
                    BaseViewUtils.trackEvent(getApplicationContext(), "V381kanfengshui_pocai");
                    L.log("统计", "看风水破财位");
                } else if (type.equals("huohai")) {
                    BaseViewUtils.trackEvent(getApplicationContext(), "V381kanfengshui_huohai");
                    L.log("统计", "看风水祸害位");
                } else if (type.equals("wenchang")) {
                    BaseViewUtils.trackEvent(getApplicationContext(), "V381kanfengshui_wenchang");
                    showAd(fullScreenAd);
                    L.log("统计", "看风水文昌位");
                } else if (type.equals("taohua")) {
                    BaseViewUtils.trackEvent(getApplicationContext(), "V381kanfengshui_taohua");
                    showAd(fullScreenAd);
                    L.log("统计", "看风水桃花位");
                } else if (type.equals("hunbian")) {
                    BaseViewUtils.trackEvent(getApplicationContext(), "V381kanfengshui_hunbian");
                    showAd(fullScreenAd);
                    L.log("统计", "看风婚变花位");
                } else if (type.equals("xiaoren")) {
                    BaseViewUtils.trackEvent(getApplicationContext(), "V381kanfengshui_xiaoren");
                    L.log("统计", "看风水小人位");
                } else if (type.equals("jiankang")) {
                    BaseViewUtils.trackEvent(getApplicationContext(), "V381kanfengshui_jiankang");
                    L.log("统计", "看风水健康位");
                } else if (type.equals("caiwei")) {
                    showAd(fullScreenAd);
                    BaseViewUtils.trackEvent(getApplicationContext(), "V381kanfengshui_caiwei");
                    L.log("统计", "看风水财位位");
                }
            }

            @Override
            public void onBaZhaiProgress(String type, String room) {
                L.log("日志", "type" + type);
                currentType = type;
                bindRoom(type, room);
                bottomAdapter.setGateTag(room);
            }

            @Override
            public void onBaZhaiComplete(String type, String room, String roomname) {
                currentType = type;
                bindRoom(type, room);
                bottomAdapter.setGateTag(room);
                // 统计点
                if (roomname.equals("大门")) {
                    BaseViewUtils.trackEvent(getApplicationContext(), "V381kanfengshui_dameng");
                    showAd(fullScreenAd);
                    L.log("统计", "看风水大门");
                } else if (roomname.equals("阳台")) {
                    BaseViewUtils.trackEvent(getApplicationContext(), "V381kanfengshui_yangtai");
                    showAd(fullScreenAd);
                    L.log("统计", "看风水阳台");
                } else if (roomname.equals("书房")) {
                    BaseViewUtils.trackEvent(getApplicationContext(), "V381kanfengshui_shufang");
                    L.log("统计", "看风水书房");

                } else if (roomname.equals("卧室")) {
                    BaseViewUtils.trackEvent(getApplicationContext(), "V381kanfengshui_woshi");
                    L.log("统计", "看风水卧室");
                } else if (roomname.equals("餐厅")) {
                    BaseViewUtils.trackEvent(getApplicationContext(), "V381kanfengshui_canting");
                    L.log("统计", "看风水餐厅");
                } else if (roomname.equals("厨房")) {
                    BaseViewUtils.trackEvent(getApplicationContext(), "V381kanfengshui_chufang");
                    L.log("统计", "看风水厨房");
                } else if (roomname.equals("客厅")) {
                    BaseViewUtils.trackEvent(getApplicationContext(), "V381kanfengshui_keting");
                    L.log("统计", "看风水客厅");
                } else if (roomname.equals("洗手间")) {
                    showAd(fullScreenAd);
                    BaseViewUtils.trackEvent(getApplicationContext(), "V381kanfengshui_xishoujian");
                    L.log("统计", "看风水洗手间");
                }
            }
        });
        // When isPaid is true, topRightButton must already have been set through
        // setupTopRightBottom.
        if (isPaid) {
            topRightButton.setVisibility(View.GONE);
        }

        // 初始化拖动试图
        final CanDragLayout dragLayout = findViewById(R.id.dragLayout);
        final ImageView bannerAd = findViewById(R.id.can_drag_content);
        final ImageView bottomAd = findViewById(R.id.fslp_bazhai_bottom_ad);
        //开始请求广告
        AdverResUtils.showBazhaiAd(this, dragLayout, bannerAd);
        // Once the list comes to rest at its last item the bottom ad is shown; scrolling back up
        // more than half a screen hides it, and after that adShowable keeps it hidden.
        recyclerView.addOnScrollListener(new HidingScrollListener() {
            @Override
            public void onHide() {
                if (bottomAd.isShown()) {
                    adShowable = false;
                    bottomAd.setVisibility(View.GONE);
                }
            }

            @Override
            public void onShow() {
                if (adShowable) {
                    AdverResUtils.showBazhaiBottomAd(FslpBaseDetailActivity.this, bottomAd);
                }
            }
        });
        // Preloading starts at the end of setup, after the views exist.
        loadAdIfNeeded();
    }

    /** buyItem of each set of the four items (bit i = item i: wenchang/caiwei, taohua/jiankang, hunbian/xiaoren, huohai/pocai). */
    private static final int[] PAY_ITEMS = {0, 1, 2, 5, 3, 6, 8, 11, 4, 7, 9, 12, 10, 13, 14, 15};

    /** Offers the four items of a facing that are not bought yet; the ticked ones are paid together. */
    protected void showPayDialog(CommonData.FangXiang fx, String payDestination, float productId, MultiPayDialog.ResultCallBack callBack) {
        // Only the first four flags are read, one per pay item; each row is built with its flag
        // and its own index.
        boolean[] bought = new BaZhaiNewOrderHelper(getApplicationContext()).getFlagsFor(fx);
        int[] titles = {R.string.fslp_pay_item_wen_cai, R.string.fslp_pay_item_tao_jian, R.string.fslp_pay_item_hun_xiao, R.string.fslp_pay_item_huo_po};
        final List<MultiPayDialog.MultiPayData> items = new ArrayList<>();
        for (int i = 0; i < titles.length; i++) {
            items.add(new MultiPayDialog.MultiPayData(getString(titles[i]), 0, bought[i], i));
        }
        MultiPayDialog dialog = new MultiPayDialog(this, R.style.FslpDialog2, callBack);
        dialog.setPayConfirmListener(new MultiPayDialog.OnPayConfirmListener() {
            @Override
            public void onConfirm(List<MultiPayDialog.MultiPayData> selected) {
                int set = 0;
                for (MultiPayDialog.MultiPayData data : selected) {
                    // Each ticked row sets the bit of its index in items; rows are found with
                    // indexOf, so each selected entry must be one held in items. For example,
                    // ticking rows 0 and 2 gives set = 1 | 4 = 5, and PAY_ITEMS[5] = 6.
                    set |= 1 << items.indexOf(data);
                }
                startPayment(PAY_ITEMS[set]);
            }
        });
        dialog.setProductId(productId);
        dialog.setPayDestination(payDestination);
        dialog.setItems(items);
        // the rows carry no price: the pay page shows what the ticked set costs
        dialog.setItemPayText("");
        dialog.setShowViewButton(true);
        dialog.show();
    }

    protected void onSaveRecord(String name) {
    }

    /**
     * Shows the guide until it has been dismissed once. The pref under key is only written on
     * dismiss, so closing the app with the guide open shows it again next time.
     */
    protected void showGuideOnce(final String key) {
        boolean bFull = SpUtil.getBooleanPref(getApplicationContext(), key);
        if (!bFull) {
            final FslpBaZhaiGuideDialog guideDialog = new FslpBaZhaiGuideDialog(FslpBaseDetailActivity.this);
            guideDialog.show();
            guideDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    SpUtil.putBooleanPref(getApplicationContext(), key, true);
                }
            });
        }
    }

    @Override
    public void onRoomSelected(String room, String position) {
        System.out.println("日志：" + room + "," + position + "=======后悔");
        bindRoom(currentType, room);
        topAdapter.selectRoom(room);
        recyclerView.scrollToPosition(1);
    }

    protected abstract FslpBaZhaiTopBaseAdapter createTopAdapter();

    /**
     * Chooses the starting position. Without the extra_fangwei extra it takes the first entry
     * whose gate is 1. With the extra it uses that position and also requests its gate reading for
     * extra_direction. Both paths select the gate room.
     */
    protected void applyFangWeiData() {
        String payService = getIntent().getStringExtra("extra_fangwei");
        if (payService == null) {
            for (int i = 0; i < fangWeiList.size(); i++) {
                BaZhaiDetailData.FangWeiBean fangWeiBean = fangWeiList.get(i);
                // If no entry has gate 1, selectedPayService keeps its earlier value, and
                // currentType takes that value too.
                if (fangWeiBean.getGate() == 1) {
                    topAdapter.selectedPayService = fangWeiBean.getPayservice();
                    middleAdapter.setSameRoomData(sceneBean.getGatebean(), true);
                    topAdapter.selectedRoom = "gate";
                    break;
                }
            }
        } else {
            topAdapter.selectedPayService = payService;
            topAdapter.matchPayService = true;
            middleAdapter.setSameRoomData(sceneBean.getGatebean(), true);
            topAdapter.selectedRoom = "gate";
            String position = getIntent().getStringExtra("extra_direction");
            requestRoomDetail(payService, "gate", position);

        }

        currentType = topAdapter.selectedPayService;
        if (BaZhaiFengShui.isMatchedDirection(roomFlags, currentType)) {
            unlockAllText.setVisibility(View.GONE);
        } else {
            unlockAllText.setVisibility(View.VISIBLE);
        }
        topAdapter.setFangWeiList(fangWeiList);
        topAdapter.setSelectedFlags(roomFlags);
        // Inserts the middle item only once; a cached and a network response both end up here, and
        // the size check stops a second insert.
        if (disableIndexes.size() == 1) {
            disableIndexes.add(1);
            mainAdapter.notifyItemInserted(1);
        }
        mainAdapter.notifyItemChanged(0);
        mainAdapter.notifyItemChanged(1);
    }

    /**
     * Tracks vertical scrolling so the host can show content when the list rests at its end and
     * hide it after a long upward scroll.
     */
    public abstract class HidingScrollListener extends RecyclerView.OnScrollListener {

        private int scrollThreshold;
        private int scrolledDistance;
        private boolean isVisible;
        private int lastVisibleItem;
        private int scrollState;

        public HidingScrollListener() {
            // Half the screen height. On a 2000 px screen, 1000 px of upward scrolling after
            // onShow triggers onHide.
            scrollThreshold = getResources().getDisplayMetrics().heightPixels / 2;
            scrolledDistance = 0;
            isVisible = true;
            scrollState = RecyclerView.SCROLL_STATE_IDLE;
        }

        public abstract void onHide();

        public abstract void onShow();

        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            scrollState = newState;

            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            int visibleItemCount = layoutManager.getChildCount();
            int totalItemCount = layoutManager.getItemCount();

            if (visibleItemCount > 0) {
                // Fires only at rest with the last item visible. lastVisibleItem comes from the
                // latest onScrolled, so it starts at 0 before any scroll.
                if (scrollState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem >= totalItemCount - 1) {
                    isVisible = false;
                    scrolledDistance = 0;
                    onShow();
                }
            }
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // After onShow, isVisible is false and only upward moves (negative dy) are summed;
            // once the sum passes -scrollThreshold, onHide runs and the count restarts. Downward
            // sums while isVisible is true trigger nothing and are reset by the next onShow.
            if (scrolledDistance < -scrollThreshold && !isVisible) {
                onHide();
                isVisible = true;
                scrolledDistance = 0;
            }

            // 1.表示向下滚动  -1表示向上滚动
            if ((isVisible && dy > 0) || (!isVisible && dy < 0)) {
                scrolledDistance += dy;
            }

            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            // Stored for onScrollStateChanged, which has no position of its own to check.
            lastVisibleItem = layoutManager.findLastVisibleItemPosition();
        }

    }

}
