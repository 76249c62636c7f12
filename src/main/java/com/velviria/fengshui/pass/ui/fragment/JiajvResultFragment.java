/*
 * Shows the feng shui result page for one room, chosen by the "type" argument, using a facing
 * angle from "dress" and an optional "doorPosition". onViewCreated binds the views, registers a
 * broadcast receiver and builds a two-column grid of nine entries. It then calls initContent,
 * which runs refreshVisibility to create the order helper and pick the paid or locked layout
 * before calling setupRoom. When the room is unlocked, setupRoom requests an analysis; both cached
 * and network answers go through bindRoomData, which fills the views through fillAnalysis and
 * fillProduct, and those two read bean fields by reflection. Payment, room changes and moves to
 * another room are handed to the host through PayListener, and an order-sync or login broadcast
 * reruns initContent.
 */
package com.velviria.fengshui.pass.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lzy.okgo.model.Response;
import com.velviria.fengshui.R;
import com.velviria.fengshui.lib_base.bean.BaZhaiDetailData;
import com.velviria.fengshui.lib_base.core.AesJsonCallback;
import com.velviria.fengshui.lib_base.core.LuopanRequest;
import com.velviria.fengshui.lib_base.pay.BaZhaiNewOrderHelper;
import com.velviria.fengshui.lib_base.utils.BaseViewUtils;
import com.velviria.fengshui.lib_base.utils.ChangeDp;
import com.velviria.fengshui.pass.adapter.JiajvListRecAdapter;
import com.velviria.fengshui.pass.algorithm.BaZhaiFengShui;
import com.velviria.fengshui.pass.lingji.constants.ActionConfig;
import com.velviria.fengshui.pass.lingji.constants.Constants;
import com.velviria.fengshui.pass.lingji.utils.PluginAppController;
import com.velviria.fengshui.pass.module.bean.JiajvLockBean;
import com.velviria.fengshui.pass.order.zhaizhu.ZhaizhuListActivity;
import com.velviria.fengshui.pass.utils.DataUtilss;
import com.velviria.fengshui.pass.utils.XuanKonFeiXingUtils;
import com.velviria.fengshui.pass.view.ResizableImageView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import mmc.image.MMCImageLoader;

import oms.mmc.util.Android14Helper;
import oms.mmc.util.L;

public class JiajvResultFragment extends Fragment implements View.OnClickListener {

    private ImageView headImage, productImage, masterImageZero;
    private ResizableImageView titleLockMaster;
    private Button changeFanweiButton, startPayButton;
    private RecyclerView changjinRecycler;
    private LinearLayout mohuCover, lockLayout, headLockLayout, bodyLockLayout, footLockLayout, startPayVipLayout, payGroup;
    private ConstraintLayout huajieProductLayout, huajieParentLayout;
    private TextView title, directionMean, directionTitle, huajieTitle, fortuneText, palaceTitle, lockContent,
            productName, productInfo, jinjiText, huajieContent, jinjiContent, positionMean, directionMeanContent, palaceContent,
            titleLock, headLockTitle, bodyLockTitle, footLockTitle, bodyTitleLock, lockOne, lockTwo,
            headDesc, headSecondDesc, successNumber, successNumberTwo, successNumberThree, disCount, lockAnalysisText, analysisNowText, scoreText,
            nextPager, nextPagerTwo;

    private JiajvListRecAdapter listAdapter;
    /**
     * Nine grid entries built by initLockData: eight rooms in a fixed order plus the master entry.
     * bindRoomData removes the current room's own entry once, leaving eight for the grid.
     */
    private List<Object> dataList;
    private View rootView;

    /**
     * Position of the current room in the fixed order gate, balcony, wc, badroom, restaurant,
     * study, kitchen, hall (0 to 7). It matches the order of the first eight dataList entries and
     * is what the host receives through onScrollToItem and onChangeRoom.
     */
    private int roomIndex;
    /**
     * Display name of the room, set by fillAnalysis and reported by onChangeRoom; it stays null
     * until an analysis has been bound.
     */
    private String roomName;
    /**
     * doorPosition and direction hold the last values setupRoom was called with; the orientation
     * field is the direction name derived from the dress angle in onViewCreated.
     */
    private String doorPosition, direction, orientation;
    /**
     * Copy of the orientation argument of setupRoom; the value "center" makes setupRoom hide the
     * product section and return before any unlock check or request.
     */
    private String positionKey;
    /**
     * Angle read from the "dress" argument in onViewCreated, the same value the grid click reads
     * again for the master list.
     */
    private float dressAngle;

    /**
     * directionNames is the same list object as directionList, so the two always agree; setupRoom
     * picks the analysis direction from it by room position.
     */
    private List<String> directionList, directionNames;

    /**
     * Index into Constants.jiajvBannerList of the banner shown in masterImage, persisted under
     * "masterJiajvIndex" in the "masterInfo" preferences so the rotation survives restarts.
     */
    private int masterIndex;
    /**
     * Grid positions at or after this index are shifted up by one when reported to the host,
     * restoring the nine-entry order.
     */
    private int removedIndex;//移除的户型序号
    /**
     * Room type from the "type" argument; setupRoom, bindRoomData, onClick and refreshVisibility
     * all branch on it, and refreshVisibility calls equals on it, so the argument must be present.
     */
    private String roomKey;
    private AysnOrderReceiver orderReceiver;
    /**
     * Created in refreshVisibility and again by the receiver; setupRoom reads it for rooms other
     * than gate and balcony, so refreshVisibility has to run before setupRoom.
     */
    private BaZhaiNewOrderHelper orderHelper;
    private NestedScrollView lockScrollView, contentScrollView;
    /**
     * Finger position at ACTION_DOWN, shared by the touch listeners of both scroll views and
     * compared on every move event.
     */
    private float touchStartY = 0.0F;
    /**
     * Set by the scroll listener of whichever scroll view last scrolled, true when its content has
     * reached the end; the swipe-to-next-room check requires it.
     */
    private boolean scrollAtBottom;
    /**
     * Lets the swipe to the next room fire once per visit to this page; setUserVisibleHint clears
     * it.
     */
    private boolean swipeTriggered;

    /**
     * Host callback; while it is null, the pay, room-change, grid and swipe actions do nothing.
     */
    private PayListener payListener;

    /**
     * Listens for the order-sync and login actions; either one makes AysnOrderReceiver rebuild the
     * order helper and rerun initContent. onDestroy unregisters the receiver.
     */
    private void registerReceiver() {
        orderReceiver = new AysnOrderReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.velviria.fengshui.pass.receiver.syncorder");
        intentFilter.addAction("mmc.talvavan.login.action");
        Android14Helper.registerReceiver(getActivity(), orderReceiver, intentFilter);
    }

    /**
     * Lays the room entries out in two columns and installs spacing for them; it must run before
     * bindListeners, which sets the click callback on the adapter created here.
     */
    private void setupRecycler() {
        listAdapter = new JiajvListRecAdapter();
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        changjinRecycler.setLayoutManager(layoutManager);
        changjinRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Even positions are the left column and get a 7.5 dp right inset, odd positions
                // get a 7.5 dp left inset, so neighbouring items end up 15 dp apart.
                if (parent.getChildAdapterPosition(view) % 2 == 0) {
                    outRect.right = ChangeDp.dipToPx(getActivity(), 7.5f);
                } else {
                    outRect.left = ChangeDp.dipToPx(getActivity(), 7.5f);
                }
                // Every item also gets 15 dp below it, giving the same spacing between rows as
                // between columns.
                outRect.bottom = ChangeDp.dipToPx(getActivity(), 15);
            }
        });
        listAdapter.setViewType(1);
        changjinRecycler.setAdapter(listAdapter);
    }

    /**
     * Builds the nine grid entries, the roomNames lookup and the direction list. The string array
     * must hold at least nine entries, one per grid entry and in the same order, or indexing it
     * throws.
     */
    private void initLockData() {
        String[] fangwei = getActivity().getResources().getStringArray(R.array.jiajv_fangwei_desc);
        dataList.add(new JiajvLockBean(R.drawable.jiajv_circle_door, "door", getResources().getString(R.string.jiajv_door), fangwei[0]));
        dataList.add(new JiajvLockBean(com.velviria.huangli.R.drawable.jiajv_circle_balcony, "balcony", getResources().getString(R.string.jiajv_balcony), fangwei[1]));
        dataList.add(new JiajvLockBean(com.velviria.huangli.R.drawable.jiajv_circle_washroom, "washroom", getResources().getString(R.string.jiajv_washroom), fangwei[2]));
        dataList.add(new JiajvLockBean(com.velviria.huangli.R.drawable.jiajv_circle_bedroom, "bedroom", getResources().getString(R.string.jiajv_bedroom), fangwei[3]));
        dataList.add(new JiajvLockBean(com.velviria.huangli.R.drawable.jiajv_circle_restaurant, "restaurant", getResources().getString(R.string.jiajv_restuaurant), fangwei[4]));
        dataList.add(new JiajvLockBean(com.velviria.huangli.R.drawable.jiajv_circle_studty, "study", getResources().getString(R.string.jiajv_study), fangwei[5]));
        dataList.add(new JiajvLockBean(com.velviria.huangli.R.drawable.jiajv_circle_kitchen, "kitchen", getResources().getString(R.string.jiajv_kitchen), fangwei[6]));
        dataList.add(new JiajvLockBean(com.velviria.huangli.R.drawable.jiajv_circle_sala, "sala", getResources().getString(R.string.jiajv_hall), fangwei[7]));
        // The ninth entry is the master entry; after bindRoomData trims the list it sits at grid
        // position 7, which the click callback opens as a list screen.
        dataList.add(new JiajvLockBean(com.velviria.huangli.R.drawable.jiajv_circle_master, "master", "宅主", fangwei[8]));

        // Keys follow the roomKey values ("gate", "wc", "badroom", "hall") rather than the entry
        // names used in dataList, because refreshLockTexts looks them up with the "type" argument.
        roomNames = new HashMap<>();
        roomNames.put("gate", getResources().getString(R.string.jiajv_door));
        roomNames.put("balcony", getResources().getString(R.string.jiajv_balcony));
        roomNames.put("wc", getResources().getString(R.string.jiajv_washroom));
        roomNames.put("badroom", getResources().getString(R.string.jiajv_bedroom));
        roomNames.put("restaurant", getResources().getString(R.string.jiajv_restuaurant));
        roomNames.put("study", getResources().getString(R.string.jiajv_study));
        roomNames.put("kitchen", getResources().getString(R.string.jiajv_kitchen));
        roomNames.put("hall", getResources().getString(R.string.jiajv_hall));

        // Order matters: setupRoom takes index roomIndex - 1, so balcony gets "south", wc "east",
        // kitchen "southwest" and hall "northeast".
        directionList = new ArrayList<>();
        directionList.add("south");
        directionList.add("east");
        directionList.add("west");
        directionList.add("north");
        directionList.add("southeast");
        directionList.add("southwest");
        directionList.add("northeast");
        directionList.add("northwest");
        directionNames = directionList;
    }

    private HashMap<String, String> roomNames;

    /**
     * Routes every clickable view to onClick and installs the grid callback and the swipe
     * handlers; it depends on findViews and setupRecycler having run.
     */
    private void bindListeners() {
        startPayButton.setOnClickListener(this);
        changeFanweiButton.setOnClickListener(this);
        lockLayout.setOnClickListener(this);
        headLockLayout.setOnClickListener(this);
        bodyLockLayout.setOnClickListener(this);
        footLockLayout.setOnClickListener(this);
        startPayVipLayout.setOnClickListener(this);
        lockAnalysisText.setOnClickListener(this);
        analysisNowText.setOnClickListener(this);
        masterImage.setOnClickListener(this);

        listAdapter.setClickCallback(new JiajvListRecAdapter.JiajvItemClickCallback() {
            @Override
            public void onItemClick(int position, JiajvLockBean item) {
                if (item.getName().equals("door") || item.getName().equals("balcony")
                        || item.getName().equals("washroom") || item.getName().equals("bedroom")
                        || item.getName().equals("restaurant") || item.getName().equals("study")
                        || item.getName().equals("kitchen") || item.getName().equals("sala")
                ) {
                } else if (item.getName().equals("master")) {
                }
                // Once bindRoomData has removed one room entry, the grid holds eight items and the
                // master entry is at position 7, so that position opens the master list with the
                // lowercase direction of the dress angle instead of scrolling.
                if (payListener != null) {
                    if (position == 7) {//第8项打开宅主列表
                        Intent intent = new Intent();
                        intent.setClassName(getActivity(), ZhaizhuListActivity.class.getName());
                        intent.putExtra("extra_oriente", XuanKonFeiXingUtils.directionFromAngle(getArguments().getFloat("dress")).toLowerCase());
                        startActivity(intent);
                    } else {
                        // Maps the grid position back to the nine-entry order: with removedIndex
                        // 2, position 2 becomes 3 while position 1 stays 1.
                        payListener.onScrollToItem(position >= removedIndex ? position + 1 : position);
                    }
                }
            }
        });

        // The lock view counts as at its end when scroll offset plus visible height reaches the
        // height of its single child.
        lockScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // 检查是否滚动到底部
                if (v.getScrollY() + v.getHeight() >= v.getChildAt(0).getHeight()) {
                    scrollAtBottom = true;
                } else {
                    scrollAtBottom = false;
                }
            }
        });

        // A finger moved more than 150 dp upward since ACTION_DOWN while at the bottom asks the
        // host for the next room, roomIndex + 1. Returning false leaves the event to the scroll
        // view, so normal scrolling is unaffected.
        lockScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        touchStartY = event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (scrollAtBottom && (touchStartY - event.getY()) > ChangeDp.dipToPx(getContext(), 150) && !swipeTriggered) {
                            if (payListener != null) {
                                // Set before the callback so that later move events of this or
                                // following gestures do not trigger the jump again.
                                swipeTriggered = true;
                                L.d("日志", "跳转前的index为：" + roomIndex);
                                payListener.onScrollToItem(roomIndex + 1);
                            }
                        }
                        break;
                }
                return false;
            }
        });

        // Same swipe rule for the unlocked content view; both listeners share touchStartY,
        // scrollAtBottom and swipeTriggered, so only one jump happens per visit whichever view is
        // showing.
        contentScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        touchStartY = event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (scrollAtBottom && (touchStartY - event.getY()) > ChangeDp.dipToPx(getContext(), 150) && !swipeTriggered) {
                            if (payListener != null) {
                                swipeTriggered = true;
                                L.d("日志", "跳转前的index为：" + roomIndex);
                                payListener.onScrollToItem(roomIndex + 1);
                            }
                        }
                        break;
                }
                return false;
            }
        });
        // Same end-of-scroll test as for the lock view, writing the shared flag.
        contentScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // 检查是否滚动到底部
                if (v.getScrollY() + v.getHeight() >= v.getChildAt(0).getHeight()) {
                    scrollAtBottom = true;
                } else {
                    scrollAtBottom = false;
                }
            }
        });
    }

    /**
     * Called by a pager when this page is shown or hidden; clearing both flags lets the swipe fire
     * again on the next visit and stops a stale bottom state from triggering it at once.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        swipeTriggered = false;
        scrollAtBottom = false;
    }

    /**
     * Resolves every view from rootView; it must run before any other setup step, since each of
     * them touches these fields.
     */
    private void findViews() {
        scoreText = rootView.findViewById(R.id.jiajvPinfen);
        fortuneText = rootView.findViewById(R.id.jiajvYunshi);
        changjinRecycler = rootView.findViewById(R.id.jiajvChangjin);
        changeFanweiButton = rootView.findViewById(R.id.jiajvChangeFanwei);
        productImage = rootView.findViewById(R.id.jiajvProductImg);
        headImage = rootView.findViewById(R.id.jiajvHeadImg);
        mohuCover = rootView.findViewById(R.id.jiajvMohuCover);
        title = rootView.findViewById(R.id.jiajvTitle);
        directionMean = rootView.findViewById(R.id.jiajvFanweiMean);
        huajieTitle = rootView.findViewById(R.id.jiajvHuajieTitle);
        directionTitle = rootView.findViewById(R.id.jiajvFanweiTitle);
        palaceTitle = rootView.findViewById(R.id.jiajvGongwieTitle);
        huajieProductLayout = rootView.findViewById(R.id.jiajvHuajieProduct);
        lockLayout = rootView.findViewById(R.id.jiajvLock);
        huajieParentLayout = rootView.findViewById(R.id.huaJieParent);

        masterImageZero = rootView.findViewById(R.id.jiajvMasterImgZero);

        startPayButton = rootView.findViewById(R.id.jiajvStartPay);
        productName = rootView.findViewById(R.id.jiajvProductName);
        productInfo = rootView.findViewById(R.id.jiajvProductInfo);
        jinjiText = rootView.findViewById(R.id.jiajvJinji);
        huajieContent = rootView.findViewById(R.id.jiajvHuajieContent);
        jinjiContent = rootView.findViewById(R.id.jiajvJinjiContent);
        positionMean = rootView.findViewById(R.id.jiajvPositionMean);
        directionMeanContent = rootView.findViewById(R.id.jiajvFanweiMeanContent);
        palaceContent = rootView.findViewById(R.id.jiajvGongwieContent);
        headLockLayout = rootView.findViewById(R.id.jiajvHeadLock);
        bodyLockLayout = rootView.findViewById(R.id.jiajvBodyLock);
        footLockLayout = rootView.findViewById(R.id.jiajvFootLock);
        titleLock = rootView.findViewById(R.id.jiajvTitlelock);
        headLockTitle = rootView.findViewById(R.id.jiajvHeadLockTitle);
        bodyLockTitle = rootView.findViewById(R.id.jiajvBodyLockTitle);
        footLockTitle = rootView.findViewById(R.id.jiajvFootLockTitle);
        bodyTitleLock = rootView.findViewById(R.id.jiajvBodyTitlelock);
        lockOne = rootView.findViewById(R.id.jiajvLockOne);
        lockTwo = rootView.findViewById(R.id.jiajvLockTwo);
        lockContent = rootView.findViewById(R.id.jiajvLockContent);
        headDesc = rootView.findViewById(R.id.jiajvHeadDesc);
        headSecondDesc = rootView.findViewById(R.id.jiajvHeadSecondDesc);
        successNumber = rootView.findViewById(R.id.jiajvSuccessNumber);
        successNumberTwo = rootView.findViewById(R.id.jiajvSuccessNumberTwo);
        successNumberThree = rootView.findViewById(R.id.jiajvSuccessNumberThree);
        disCount = rootView.findViewById(R.id.jiajvDisCount);
        titleLockMaster = rootView.findViewById(R.id.jiajvTitleLockMaster);
        startPayVipLayout = rootView.findViewById(R.id.jiajvStartPayVip);
        payGroup = rootView.findViewById(R.id.jiajvPayGroup);
        lockAnalysisText = rootView.findViewById(R.id.jiajvLockAnalysis);
        analysisNowText = rootView.findViewById(R.id.jiajvAnalysisNow);
        lockScrollView = rootView.findViewById(R.id.jiajvLockScroll);
        contentScrollView = rootView.findViewById(R.id.jiajvContentParent);
        nextPager = rootView.findViewById(R.id.nextPager);
        nextPagerTwo = rootView.findViewById(R.id.nextPagerTwo);
        masterImage = rootView.findViewById(R.id.yiqiwenImg);
    }

    private ImageView masterImage;

    /**
     * Order matters: arguments and dataList first, then views, receiver, grid and listeners, then
     * initLockData, because initContent reads roomNames and directionNames.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Stores the "dress" angle and derives the orientation name from it in one step.
        orientation = BaZhaiFengShui.getFangXiangName(dressAngle = getArguments().getFloat("dress"));
        roomKey = getArguments().getString("type");
        dataList = new ArrayList<>();
        findViews();
        registerReceiver();
        setupRecycler();
        bindListeners();
        initLockData();
        initContent();


    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Kept in rootView because findViews looks every view up from it after onViewCreated.
        rootView = inflater.inflate(R.layout.fragment_jiajv_result, container, false);
        return rootView;
    }

    /**
     * Runs refreshVisibility first because setupRoom needs the order helper it creates. Without a
     * "doorPosition" argument the door position falls back to the orientation derived from the
     * dress angle. Reflection exceptions from setupRoom are only printed, so the price texts below
     * are still set.
     */
    public void initContent() {

        refreshVisibility();
        if (getArguments().getString("doorPosition") != null) {
            doorPosition = getArguments().getString("doorPosition");
            direction = orientation;

            try {
                setupRoom(doorPosition, direction, false);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
                e.getLocalizedMessage();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                e.getLocalizedMessage();
            }
        } else {
            doorPosition = orientation;
            direction = orientation;

            try {
                setupRoom(doorPosition, direction, false);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
                e.getLocalizedMessage();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                e.getLocalizedMessage();
            }
        }


        // Colours characters 3 to 8 of the layout text red (end 9 is exclusive); the text must be
        // at least nine characters long. The same builder is then set on all three count views.
        SpannableStringBuilder builder = new SpannableStringBuilder(successNumber.getText());
        ForegroundColorSpan redSpan = new ForegroundColorSpan(getResources().getColor(R.color.fslp_statusbar_color));
        builder.setSpan(redSpan, 3, 9, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        // An online price replaces every "¥64" in the layout text; with a null or empty price the
        // text stays as laid out.
        String content = disCount.getText().toString();
        String priceTxt = DataUtilss.getOnlinePriceString("jiajv_price");
        if (priceTxt != null && !priceTxt.isEmpty()) {
            content = content.replaceAll("¥64", priceTxt);
            disCount.setText(content);
        }
        SpannableStringBuilder builder2 = new SpannableStringBuilder(disCount.getText());
        StrikethroughSpan strikethroughSpan = new StrikethroughSpan();
        ForegroundColorSpan redSpan2 = new ForegroundColorSpan(getResources().getColor(R.color.fslp_statusbar_color));
        // Strikes through the first seven characters whatever the price.
        builder2.setSpan(strikethroughSpan, 0, 7, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        // With a price, the red span starts at the last "¥" and covers as many characters as the
        // price string has; otherwise it covers the fixed characters 13 to 15 of the layout text.
        if (priceTxt != null && !priceTxt.isEmpty()) {
            builder2.setSpan(redSpan2, disCount.getText().toString().lastIndexOf("¥"), disCount.getText().toString().lastIndexOf("¥") + priceTxt.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }else {
            builder2.setSpan(redSpan2, 13, 16, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }


        disCount.setText(builder2);

        successNumber.setText(builder);
        successNumberTwo.setText(builder);
        successNumberThree.setText(builder);
    }

    /**
     * Does nothing before the views are bound; otherwise scrolls both the lock and content views
     * back to the top.
     */
    public void resetScroll() {
        if (lockScrollView == null) {
            return;
        }
        lockScrollView.scrollTo(0, 0);
        contentScrollView.scrollTo(0, 0);
    }

    /**
     * Shows the banner at the saved index, hiding the image when no banners are loaded and falling
     * back to index 0 when the saved index is past the end of a shorter list.
     */
    @Override
    public void onResume() {
        super.onResume();
        SharedPreferences sp = getActivity().getSharedPreferences("masterInfo", Context.MODE_PRIVATE);
        masterIndex = sp.getInt("masterJiajvIndex", 0);

        if (Constants.jiajvBannerList == null || Constants.jiajvBannerList.size() == 0) {
            masterImage.setVisibility(View.GONE);
            return;
        }

        if (masterIndex >= Constants.jiajvBannerList.size()) {
            masterIndex = 0;
        }

        if (masterImage != null) {
            Glide.with(getActivity()).load(Constants.jiajvBannerList.get(masterIndex).getImg()).into(masterImage);
        }
    }

    /**
     * Any exception from unregistering the receiver is caught and logged, so destruction
     * continues.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            getActivity().unregisterReceiver(orderReceiver);
        } catch (Exception e) {
            L.d("日志", "错误日志:" + e.getLocalizedMessage());
        }
    }

    /**
     * The pay button, the lock layouts and the two analysis texts all call onPay, the last group
     * also logging an event; the change button hands the current index and name to the host; the
     * VIP layout opens a module; the banner image is handled last.
     */
    @Override
    public void onClick(View view) {
        if (view == startPayButton) {
            if (payListener != null) {
                payListener.onPay();
            }
        } else if (view == changeFanweiButton) {
            if (payListener != null) {
                payListener.onChangeRoom(roomIndex, roomName);
            }
        } else if (view == lockLayout) {
            if (payListener != null) {
                payListener.onPay();
            }
        } else if (view == headLockLayout || view == bodyLockLayout || view == footLockLayout || view == lockAnalysisText || view == analysisNowText) {
            if (payListener != null) {
                payListener.onPay();
            }
            BaseViewUtils.trackEvent(getActivity(), "jiajufengshui_fenxi");
        } else if (view == startPayVipLayout) {
            BaseViewUtils.trackEvent(getActivity().getApplicationContext(), "jiajufengshuivip_neirong");
            PluginAppController.getInstance().openModule(getContext(), ActionConfig.ljVipAction, "");
        } else if (view == masterImage) {
            // Opens the current banner's link, then advances the index cyclically and saves it:
            // with three banners, index 2 becomes 0. The new image appears on the next onResume,
            // not immediately.
            SharedPreferences sp = getActivity().getSharedPreferences("masterInfo", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            PluginAppController.getInstance().openInternalUrl(getActivity(), Constants.jiajvBannerList.get(masterIndex).getContent());
            if (masterIndex + 1 >= Constants.jiajvBannerList.size()) {
                masterIndex = 0;
            } else {
                masterIndex = masterIndex + 1;
            }
            editor.putInt("masterJiajvIndex", masterIndex);
            editor.apply();

            if ("gate".equals(roomKey)) {
            } else if ("balcony".equals(roomKey)) {
            } else if ("wc".equals(roomKey)) {
            } else if ("badroom".equals(roomKey)) {
            } else if ("restaurant".equals(roomKey)) {
            } else if ("study".equals(roomKey)) {
            } else if ("kitchen".equals(roomKey)) {
            } else if ("hall".equals(roomKey)) {
            }

        }
    }

    /**
     * Fills the title views from the room name. palaceTitle keeps what follows the first "(" in
     * direction with every ")" removed, so "A(B)" gives "B", while a string without "(" is kept
     * whole minus any ")".
     */
    public void setTitleTexts(String room, String direction, String position) {
        directionMean.setText(room + getString(R.string.fslp_jiajv_result_tip16));
        palaceTitle.setText(direction.substring(direction.indexOf("(") + 1).replaceAll("\\)", ""));
        huajieTitle.setText(room + "在" + position + getString(R.string.fslp_jiajv_result_tip19));
        jinjiText.setText(room + getString(R.string.fslp_jiajv_result_tip20));
        title.setText(room + getString(R.string.fslp_fenxi_dp_xiangjie));

    }

    public void setPayListener(PayListener payListener) {
        this.payListener = payListener;
    }

    /**
     * Implemented by the host: onScrollToItem receives an index in the nine-entry order, onPay is
     * called for every pay or unlock click, and onChangeRoom receives roomIndex and roomName.
     */
    public interface PayListener {
        void onScrollToItem(int postion);

        void onPay();

        void onChangeRoom(int roomIndex, String roomName);
    }

    /**
     * Uses the text inside the first pair of parentheses, or the whole string when there is no
     * "(", and picks tip17 when it contains any of seven listed keywords, tip18 otherwise; "A(B)"
     * tests only "B".
     */
    public void setLockText(String position, String room) {
        String newPosition = position.contains("(") ? position.substring(position.indexOf("(") + 1, position.indexOf(")")) : position;
        if (newPosition.contains("延年")
                || newPosition.contains("伏位")
                || newPosition.contains("天医位")
                || newPosition.contains("生气位")
                || newPosition.contains("文昌")
                || newPosition.contains("财运")
                || newPosition.contains("桃花")
        ) {
            lockContent.setText(room + "在" + newPosition + getString(R.string.fslp_jiajv_result_tip17));
        } else {
            lockContent.setText(room + "在" + newPosition + getString(R.string.fslp_jiajv_result_tip18));
        }
    }

    /**
     * False when there are no arguments or the flag is missing; when true, setupRoom reads the
     * "doorPosition" argument and lowercases it, so that argument must then be set.
     */
    public boolean isShijing() {
        Bundle bundle = getArguments();
        if (bundle == null) {
            return false;
        }
        return bundle.getBoolean("isShijing", false);
    }

    /**
     * Builds a fresh order helper and reruns initContent so that the lock state, prices and
     * analysis follow a new order or login.
     */
    private class AysnOrderReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            orderHelper = new BaZhaiNewOrderHelper(getActivity());
            initContent();
        }
    }

    /**
     * Resets the static texts for roomKey, then decides whether to fetch an analysis. Every
     * assignment to orientation inside this method changes the parameter, not the field, so it
     * only alters the direction sent to analyzeHouse. Reflection exceptions from fillProduct are
     * passed to the caller.
     */
    public void setupRoom(String location, String orientation, boolean isrefresh) throws NoSuchFieldException, IllegalAccessException {
        doorPosition = location;
        direction = orientation;
        // positionKey keeps the caller's value so the "center" test below is not affected by the
        // per-room direction changes.
        positionKey = orientation;

        directionTitle.setText(R.string.fslp_jiajv_zhonggong_jieshi);
        palaceTitle.setText(R.string.fslp_jiajv_zhonggong_jieshi2);

        // The product description stays hidden until the method gets past the "center" test.
        huajieTitle.setVisibility(View.GONE);
        huajieContent.setVisibility(View.GONE);

        // Shared default fortune text for these six rooms; wc sets its own text in its branch.
        if ("gate".equals(roomKey) || "balcony".equals(roomKey) || "badroom".equals(roomKey) || "restaurant".equals(roomKey) || "study".equals(roomKey) || "hall".equals(roomKey)) {
            fortuneText.setText(getResources().getString(R.string.jiajv_meaning_middle));
        }

        if ("gate".equals(roomKey)) {//门
            roomIndex = 0;
            positionMean.setText(getResources().getString(R.string.zhonggong_gate));
            if (Constants.jiajvBean != null) {
                // An empty gongwei makes fillProduct set only the jinji text, here always taken
                // from entry 0; the product part is filled later by bindRoomData.
                fillProduct(Constants.jiajvBean.getHuajie().get(0), "", Constants.jiajvBean.getJinji().get(0).getText(),"gate");
            }
            // Only the gate hides the change-room button.
            changeFanweiButton.setVisibility(View.GONE);
            scoreText.setText(getResources().getString(R.string.jiajv_pingfeng_gate));
        } else if ("balcony".equals(roomKey)) {//阳台
            roomIndex = 1;
            positionMean.setText(getResources().getString(R.string.zhonggong_balcony));
            if (Constants.jiajvBean != null) {
                fillProduct(Constants.jiajvBean.getHuajie().get(0), "", Constants.jiajvBean.getJinji().get(0).getText(),"balcony");
            }
            // Picks the analysis direction by position in directionNames, index roomIndex - 1; the
            // gate branch keeps the caller's value.
            orientation = directionNames.get(0);
            scoreText.setText(getResources().getString(R.string.jiajv_pingfeng_balcony));
        } else if ("wc".equals(roomKey)) {//卫生间
            roomIndex = 2;
            fortuneText.setText(getResources().getString(R.string.jiajv_meaning_bad));

            positionMean.setText(getResources().getString(R.string.zhonggong_wc));
            if (Constants.jiajvBean != null) {
                fillProduct(Constants.jiajvBean.getHuajie().get(0), "", Constants.jiajvBean.getJinji().get(0).getText(),"wc");
            }
            orientation = directionNames.get(1);
            scoreText.setText(getResources().getString(R.string.jiajv_pingfeng_washroom));
            headDesc.setText(getResources().getString(R.string.jiajv_lock_head_washroom));
            headSecondDesc.setText(getResources().getString(R.string.jiajv_lock_head_sub_washroom));
        } else if ("badroom".equals(roomKey)) {//卧室
            roomIndex = 3;
            positionMean.setText(getResources().getString(R.string.zhonggong_bedroom));
            if (Constants.jiajvBean != null) {
                fillProduct(Constants.jiajvBean.getHuajie().get(0), "", Constants.jiajvBean.getJinji().get(0).getText(),"bedroom");
            }
            orientation = directionNames.get(2);
            scoreText.setText(getResources().getString(R.string.jiajv_pingfeng_bedroom));

            headDesc.setText(getResources().getString(R.string.jiajv_lock_head_bedroom));
            headSecondDesc.setText(getResources().getString(R.string.jiajv_lock_head_sub_bedroom));
        } else if ("restaurant".equals(roomKey)) {//餐厅
            roomIndex = 4;
            positionMean.setText(getResources().getString(R.string.zhonggong_resturanat));
            if (Constants.jiajvBean != null) {
                fillProduct(Constants.jiajvBean.getHuajie().get(0), "", Constants.jiajvBean.getJinji().get(0).getText(),"restaurant");
            }
            orientation = directionNames.get(3);

            headDesc.setText(getResources().getString(R.string.jiajv_lock_head_restaurant));
            headSecondDesc.setText(R.string.jiajv_lock_head_sub_restaurant);
        } else if ("study".equals(roomKey)) {//书房
            roomIndex = 5;
            positionMean.setText(getResources().getString(R.string.zhonggong_study));
            if (Constants.jiajvBean != null) {
                fillProduct(Constants.jiajvBean.getHuajie().get(0), "", Constants.jiajvBean.getJinji().get(0).getText(),"study");
            }
            orientation = directionNames.get(4);
            scoreText.setText(getResources().getString(R.string.jiajv_pingfeng_stydy));

            headDesc.setText(getResources().getString(R.string.jiajv_lock_head_study));
            headSecondDesc.setText(getResources().getString(R.string.jiajv_lock_head_sub_study));
        } else if ("kitchen".equals(roomKey)) {//厨房
            roomIndex = 6;
            positionMean.setText(getResources().getString(R.string.zhonggong_kitcheng));
            if (Constants.jiajvBean != null) {
                fillProduct(Constants.jiajvBean.getHuajie().get(0), "", Constants.jiajvBean.getJinji().get(0).getText(),"kitchen");
            }
            orientation = directionNames.get(5);
            scoreText.setText(getResources().getString(R.string.jiajv_pingfeng_kitchen));

            headDesc.setText(getResources().getString(R.string.jiajv_lock_head_kitchen));
            headSecondDesc.setText(getResources().getString(R.string.jiajv_lock_head_sub_kitchen));
        } else if ("hall".equals(roomKey)) {//客厅
            roomIndex = 7;
            positionMean.setText(getResources().getString(R.string.zhonggong_hall));
            if (Constants.jiajvBean != null) {
                fillProduct(Constants.jiajvBean.getHuajie().get(0), "", Constants.jiajvBean.getJinji().get(0).getText(),"hall");
            }
            orientation = directionNames.get(6);

            headDesc.setText(getResources().getString(R.string.jiajv_lock_head_hall));
            headSecondDesc.setText(getResources().getString(R.string.jiajv_lock_head_sub_hall));

            // The hall is last in the room order, so both next-page hints are hidden.
            nextPager.setVisibility(View.GONE);
            nextPagerTwo.setVisibility(View.GONE);
        }

        palaceContent.setText(getResources().getString(R.string.zhonggong_jieshi));

        // Real-scene mode overrides both direction and location from the arguments, taking
        // precedence over the room branch above.
        if (isShijing()) {
            orientation = BaZhaiFengShui.getFangXiangName(getArguments().getFloat("dress"));
            location = getArguments().getString("doorPosition").toLowerCase();
        }

        // A refresh restores the orientation the caller passed in, saved in the direction field at
        // the top, undoing both overrides above.
        if (isrefresh) {
            orientation = direction;
        }

        // Centre position: the product section is hidden and no request is made.
        if (positionKey.equals("center")) {
            huajieProductLayout.setVisibility(View.GONE);
            return;
        }

        huajieTitle.setVisibility(View.VISIBLE);
        huajieContent.setVisibility(View.VISIBLE);

        // gate and balcony content is shown without a purchase; other rooms need a jiaju order,
        // any flag or VIP, otherwise the blurred cover and pay button are shown and the method
        // returns without a request.
        if ("gate".equals(roomKey) || "balcony".equals(roomKey)) {
            mohuCover.setVisibility(View.GONE);
            contentScrollView.setVisibility(View.VISIBLE);
        } else {
            if (orderHelper.hasJiaju() || orderHelper.hasAnyFlag() || DataUtilss.isVip2()) {
                mohuCover.setVisibility(View.GONE);
                startPayButton.setVisibility(View.GONE);
                contentScrollView.setVisibility(View.VISIBLE);
            } else {
                mohuCover.setVisibility(View.VISIBLE);
                startPayButton.setVisibility(View.VISIBLE);
                contentScrollView.setVisibility(View.GONE);
                return;
            }
        }

        // Both cached and network responses go through bindRoomData, so it may run twice for one
        // call; its one-time removal from dataList relies on the size check there. Exceptions
        // while binding are only printed, and errors go to the base callback only.
        LuopanRequest.analyzeHouse(location, orientation, new AesJsonCallback<BaZhaiDetailData>() {

            @Override
            public void onError(Response<BaZhaiDetailData> response) {
                super.onError(response);
            }

            @Override
            public void onCacheSuccess(Response<BaZhaiDetailData> response) {
                super.onCacheSuccess(response);
                BaZhaiDetailData baZhaiDetailData = response.body();
                try {
                    bindRoomData(baZhaiDetailData);
                } catch (Exception e) {
                    e.printStackTrace();
                    e.getLocalizedMessage();
                }
            }

            @Override
            public void onSuccess(Response<BaZhaiDetailData> response) {
                BaZhaiDetailData baZhaiDetailData = response.body();

                try {
                    bindRoomData(baZhaiDetailData);
                } catch (Exception e) {
                    e.printStackTrace();
                    e.getLocalizedMessage();
                }
            }
        });
    }

    /**
     * Reads two private fields declared by the bean's direct superclass by reflection, so the
     * bean's class must extend the class that declares "changJingFenXiBeanList" and
     * "gongWeiFenXiBean". The analysis list needs at least three entries: entry 0 gives the score,
     * entry 1 the direction meaning, entry 2 the palace text and the position meaning.
     */
    public <T> void fillAnalysis(T bean, String room) throws Exception {
        roomName = room;
        // 直接获取父类的字段
        Field scyjfxField = bean.getClass().getSuperclass().getDeclaredField("changJingFenXiBeanList");
        scyjfxField.setAccessible(true);
        List<BaZhaiDetailData.ChangJingBean.ChangJingFenXiBean> scyjfxBean = (List<BaZhaiDetailData.ChangJingBean.ChangJingFenXiBean>) scyjfxField.get(bean);
        String score = scyjfxBean.get(0).getDecList().get(0);
        // Score text is whatever follows the first full-width colon: "A：B" yields room + tip30 +
        // "B"; without that colon the index throws and the caller's catch ends the binding.
        scoreText.setText(room + getString(R.string.fslp_jiajv_result_tip30) + score.split("：")[1]);


        // 直接获取父类的字段
        Field sygwfxField = bean.getClass().getSuperclass().getDeclaredField("gongWeiFenXiBean");
        sygwfxField.setAccessible(true);
        BaZhaiDetailData.ChangJingBean.GongWeiFenXiBean sygwfxBean = (BaZhaiDetailData.ChangJingBean.GongWeiFenXiBean) sygwfxField.get(bean);

        // With parentheses the title is room + "方位：" + the part before the colon + "-" + the text
        // in the parentheses, so "X：Y(Z)" ends in "X-Z"; otherwise the raw string is shown without
        // the room name.
        if (sygwfxBean.getFangxiang().contains("(")) {
            directionTitle.setText(room + "方位：" + sygwfxBean.getFangxiang().split("：")[0] + "-" + sygwfxBean.getFangxiang().substring(sygwfxBean.getFangxiang().indexOf("(") + 1, sygwfxBean.getFangxiang().indexOf(")")));
        } else {
            directionTitle.setText(sygwfxBean.getFangxiang());
        }
        // For the gate, the Chinese name of the direction field is placed between two tip strings
        // before the entry-2 text; other rooms show that text alone.
        if (room.equals(getString(R.string.fslp_shijing_gate))) {
            positionMean.setText(getString(R.string.fslp_jiajv_result_tip31) + XuanKonFeiXingUtils.directionToChinese(direction) + getString(R.string.fslp_jiajv_result_tip32) + scyjfxBean.get(2).getDecList().get(1));
        } else {
            positionMean.setText(scyjfxBean.get(2).getDecList().get(1));
        }

        directionMeanContent.setText(scyjfxBean.get(1).getDecList().get(0));

        palaceContent.setText(scyjfxBean.get(2).getDecList().get(0));

    }

    /**
     * Walks bean, then its field named by room, then that object's field named by gongwei, and
     * copies desc, name, subDesc, img and meaning into the product views. room and gongwei must be
     * declared field names of those classes, or NoSuchFieldException is thrown.
     */
    public <T> void fillProduct(Object bean, String gongwei, String jinji, String room) throws NoSuchFieldException, IllegalAccessException {
        // An empty gongwei skips all reflection, as setupRoom relies on, and only the jinji text
        // below is set.
        if (!gongwei.isEmpty()) {
            Field gateField = bean.getClass().getDeclaredField(room);
            gateField.setAccessible(true);

            Object gateBean = gateField.get(bean);

            Field hjgwField = gateBean.getClass().getDeclaredField(gongwei);
            hjgwField.setAccessible(true);
            Object hjgwBean = hjgwField.get(gateBean);

            Field descField = hjgwBean.getClass().getDeclaredField("desc");
            descField.setAccessible(true);
            String desc = (String) descField.get(hjgwBean);

            Field nameField = hjgwBean.getClass().getDeclaredField("name");
            nameField.setAccessible(true);
            String name = (String) nameField.get(hjgwBean);

            Field subDescField = hjgwBean.getClass().getDeclaredField("subDesc");
            subDescField.setAccessible(true);
            String subDesc = (String) subDescField.get(hjgwBean);

            Field imgField = hjgwBean.getClass().getDeclaredField("img");
            imgField.setAccessible(true);
            String img = (String) imgField.get(hjgwBean);

            Field meaningField = hjgwBean.getClass().getDeclaredField("meaning");
            meaningField.setAccessible(true);
            String meaning = (String) meaningField.get(hjgwBean);

            MMCImageLoader.getInstance().displayImage(getActivity(), img, productImage, R.drawable.fslp_loadimage_error);
            huajieContent.setText(desc);
            productName.setText(name);
            productInfo.setText(subDesc);

            // The fortune text becomes tip29 followed by the meaning, replacing the default set in
            // setupRoom.
            fortuneText.setText(getString(R.string.fslp_jiajv_result_tip29) + meaning);
        }

        jinjiContent.setText(jinji);
    }

    /**
     * 刷新锁部分，分析部分的文字
     */
    public void refreshLockTexts() {
        // Looks the display name up in roomNames by the "type" argument, so initLockData must
        // already have run; each lock and analysis heading is that name plus a fixed suffix
        // string.
        String roomType = getArguments().getString("type");
        String room = roomNames.get(roomType);
        L.d("日志", roomType + "," + room);
        //锁部分
        titleLock.setText(room + getString(R.string.fslp_jiajv_result_tip21));
        headLockTitle.setText(room + getString(R.string.fslp_jiajv_result_tip22));
        bodyLockTitle.setText(room + getString(R.string.fslp_jiajv_result_tip23));
        footLockTitle.setText(room + getString(R.string.fslp_jiajv_result_tip24));
        //风水分析部分
        bodyTitleLock.setText(room + getString(R.string.fslp_jiajv_result_tip25));
        lockAnalysisText.setText(getString(R.string.fslp_jiajv_fenxi) + room + getString(R.string.fslp_jiajv_result_tip26));
        lockOne.setText(room + getString(R.string.fslp_jiajv_result_tip23));
        lockTwo.setText(room + getString(R.string.fslp_jiajv_result_tip27));
        lockContent.setText(room + getString(R.string.fslp_jiajv_result_tip28));
    }

    /**
     * 填充分析数据
     */
    public void bindRoomData(BaZhaiDetailData baZhaiDetailData) throws Exception {

        // Each branch sets roomIndex, picks the room's bean, fills analysis, titles, head image
        // and product, and removes the room's own grid entry. The jinji index here equals
        // roomIndex, unlike setupRoom which uses entry 0; setLockText runs only for gate and
        // balcony.
        if ("gate".equals(roomKey)) {
            roomIndex = 0;
            BaZhaiDetailData.ChangJingBean.SameRoomBean gatebean = baZhaiDetailData.getChangJingBean().getGatebean();

            // The direction argument is the fangxiang text after the full-width colon plus tip16,
            // and the position is the text inside the parentheses: "X：Y(Z)" gives "Y(Z)" + tip16
            // and "Z".
            setTitleTexts(getString(R.string.fslp_shijing_gate), gatebean.getGongWeiFenXiBean().getFangxiang().split("：")[1] + getString(R.string.fslp_jiajv_result_tip16), gatebean.getGongWeiFenXiBean().getFangxiang().substring(gatebean.getGongWeiFenXiBean().getFangxiang().indexOf("(") + 1, gatebean.getGongWeiFenXiBean().getFangxiang().indexOf(")")));

            headImage.setImageResource(R.drawable.jiajv_circle_door);
            // Removed only once, as for the other rooms.
            if (dataList.size() == 9) {
                dataList.remove(0);
                removedIndex = 0;
            }

            fillAnalysis(gatebean, getString(R.string.fslp_shijing_gate));

            if (Constants.jiajvBean != null) {
                fillProduct(Constants.jiajvBean.getHuajie().get(0), gatebean.getGongWeiFenXiBean().getGongwei(), Constants.jiajvBean.getJinji().get(0).getText(), "gate");
                setLockText(gatebean.getGongWeiFenXiBean().getFangxiang().split("：")[1], getString(R.string.fslp_shijing_gate));
            }

        } else if ("balcony".equals(roomKey)) {
            roomIndex = 1;
            BaZhaiDetailData.ChangJingBean.SameRoomBean balconybean = baZhaiDetailData.getChangJingBean().getBalconybean();

            fillAnalysis(balconybean, getString(R.string.fslp_shijing_balcony));

            setTitleTexts(getString(R.string.fslp_shijing_balcony), balconybean.getGongWeiFenXiBean().getFangxiang().split("：")[1] + getString(R.string.fslp_jiajv_result_tip16), balconybean.getGongWeiFenXiBean().getFangxiang().substring(balconybean.getGongWeiFenXiBean().getFangxiang().indexOf("(") + 1, balconybean.getGongWeiFenXiBean().getFangxiang().indexOf(")")));

            headImage.setImageResource(com.velviria.huangli.R.drawable.jiajv_circle_balcony);

            // The size check keeps a second response from removing another entry; removedIndex
            // records which position went missing.
            if (dataList.size() == 9) {
                dataList.remove(1);
                removedIndex = 1;
            }

            if (Constants.jiajvBean != null) {
                fillProduct(Constants.jiajvBean.getHuajie().get(0), balconybean.getGongWeiFenXiBean().getGongwei(), Constants.jiajvBean.getJinji().get(1).getText(), "balcony");
                setLockText(balconybean.getGongWeiFenXiBean().getFangxiang().split("：")[1], getString(R.string.fslp_shijing_balcony));
            }

        } else if ("wc".equals(roomKey)) {
            roomIndex = 2;
            BaZhaiDetailData.ChangJingBean.SameRoomBean washroombean = baZhaiDetailData.getChangJingBean().getWashroombean();

            fillAnalysis(washroombean, getString(R.string.fslp_shijing_washroom));

            setTitleTexts(getString(R.string.fslp_shijing_washroom), washroombean.getGongWeiFenXiBean().getFangxiang().split("：")[1] + getString(R.string.fslp_jiajv_result_tip16), washroombean.getGongWeiFenXiBean().getFangxiang().substring(washroombean.getGongWeiFenXiBean().getFangxiang().indexOf("(") + 1, washroombean.getGongWeiFenXiBean().getFangxiang().indexOf(")")));

            headImage.setImageResource(com.velviria.huangli.R.drawable.jiajv_circle_washroom);

            if (dataList.size() == 9) {
                dataList.remove(2);
                removedIndex = 2;
            }

            if (Constants.jiajvBean != null) {
                fillProduct(Constants.jiajvBean.getHuajie().get(0), washroombean.getGongWeiFenXiBean().getGongwei(), Constants.jiajvBean.getJinji().get(2).getText(), "wc");
            }
        } else if ("badroom".equals(roomKey)) {
            roomIndex = 3;
            BaZhaiDetailData.ChangJingBean.SameRoomBean bedroombean = baZhaiDetailData.getChangJingBean().getBedroombean();

            fillAnalysis(bedroombean, getString(R.string.fslp_shijing_bedroom));

            setTitleTexts(getString(R.string.fslp_shijing_bedroom), bedroombean.getGongWeiFenXiBean().getFangxiang().split("：")[1] + getString(R.string.fslp_jiajv_result_tip16), bedroombean.getGongWeiFenXiBean().getFangxiang().substring(bedroombean.getGongWeiFenXiBean().getFangxiang().indexOf("(") + 1, bedroombean.getGongWeiFenXiBean().getFangxiang().indexOf(")")));

            headImage.setImageResource(com.velviria.huangli.R.drawable.jiajv_circle_bedroom);

            if (dataList.size() == 9) {
                dataList.remove(3);
                removedIndex = 3;
            }

            if (Constants.jiajvBean != null) {
                fillProduct(Constants.jiajvBean.getHuajie().get(0), bedroombean.getGongWeiFenXiBean().getGongwei(), Constants.jiajvBean.getJinji().get(3).getText(), "bedroom");
            }

        } else if ("restaurant".equals(roomKey)) {
            roomIndex = 4;
            BaZhaiDetailData.ChangJingBean.SameRoomBean restaurantbean = baZhaiDetailData.getChangJingBean().getRestaurantbean();

            fillAnalysis(restaurantbean, getString(R.string.fslp_shijing_restaurant));

            setTitleTexts(getString(R.string.fslp_shijing_restaurant), restaurantbean.getGongWeiFenXiBean().getFangxiang().split("：")[1] + getString(R.string.fslp_jiajv_result_tip16), restaurantbean.getGongWeiFenXiBean().getFangxiang().substring(restaurantbean.getGongWeiFenXiBean().getFangxiang().indexOf("(") + 1, restaurantbean.getGongWeiFenXiBean().getFangxiang().indexOf(")")));

            headImage.setImageResource(com.velviria.huangli.R.drawable.jiajv_circle_restaurant);

            if (dataList.size() == 9) {
                dataList.remove(4);
                removedIndex = 4;
            }

            if (Constants.jiajvBean != null) {
                fillProduct(Constants.jiajvBean.getHuajie().get(0), restaurantbean.getGongWeiFenXiBean().getGongwei(), Constants.jiajvBean.getJinji().get(4).getText(), "restaurant");
            }

        } else if ("study".equals(roomKey)) {
            roomIndex = 5;
            BaZhaiDetailData.ChangJingBean.SameRoomBean studybean = baZhaiDetailData.getChangJingBean().getStudybean();

            fillAnalysis(studybean, getString(R.string.fslp_shijing_study));

            setTitleTexts(getString(R.string.fslp_shijing_study), studybean.getGongWeiFenXiBean().getFangxiang().split("：")[1] + getString(R.string.fslp_jiajv_result_tip16), studybean.getGongWeiFenXiBean().getFangxiang().substring(studybean.getGongWeiFenXiBean().getFangxiang().indexOf("(") + 1, studybean.getGongWeiFenXiBean().getFangxiang().indexOf(")")));

            headImage.setImageResource(com.velviria.huangli.R.drawable.jiajv_circle_studty);

            if (dataList.size() == 9) {
                dataList.remove(5);
                removedIndex = 5;
            }

            if (Constants.jiajvBean != null) {
                fillProduct(Constants.jiajvBean.getHuajie().get(0), studybean.getGongWeiFenXiBean().getGongwei(), Constants.jiajvBean.getJinji().get(5).getText(), "study");
            }

        } else if ("kitchen".equals(roomKey)) {
            roomIndex = 6;
            BaZhaiDetailData.ChangJingBean.SameRoomBean kitchenbean = baZhaiDetailData.getChangJingBean().getKitchenbean();

            fillAnalysis(kitchenbean, getString(R.string.fslp_shijing_kitchen));

            setTitleTexts(getString(R.string.fslp_shijing_kitchen), kitchenbean.getGongWeiFenXiBean().getFangxiang().split("：")[1] + getString(R.string.fslp_jiajv_result_tip16), kitchenbean.getGongWeiFenXiBean().getFangxiang().substring(kitchenbean.getGongWeiFenXiBean().getFangxiang().indexOf("(") + 1, kitchenbean.getGongWeiFenXiBean().getFangxiang().indexOf(")")));

            headImage.setImageResource(com.velviria.huangli.R.drawable.jiajv_circle_kitchen);

            if (dataList.size() == 9) {
                dataList.remove(6);
                removedIndex = 6;
            }

            if (Constants.jiajvBean != null) {
                fillProduct(Constants.jiajvBean.getHuajie().get(0), kitchenbean.getGongWeiFenXiBean().getGongwei(), Constants.jiajvBean.getJinji().get(6).getText(), "kitchen");
            }

        } else if ("hall".equals(roomKey)) {
            roomIndex = 7;
            BaZhaiDetailData.ChangJingBean.SameRoomBean saloonbean = baZhaiDetailData.getChangJingBean().getSaloonbean();

            fillAnalysis(saloonbean, getString(R.string.fslp_shijing_saloon));

            setTitleTexts(getString(R.string.fslp_shijing_saloon), saloonbean.getGongWeiFenXiBean().getFangxiang().split("：")[1] + getString(R.string.fslp_jiajv_result_tip16), saloonbean.getGongWeiFenXiBean().getFangxiang().substring(saloonbean.getGongWeiFenXiBean().getFangxiang().indexOf("(") + 1, saloonbean.getGongWeiFenXiBean().getFangxiang().indexOf(")")));

            headImage.setImageResource(com.velviria.huangli.R.drawable.jiajv_circle_sala);

            if (Constants.jiajvBean != null) {
                fillProduct(Constants.jiajvBean.getHuajie().get(0), saloonbean.getGongWeiFenXiBean().getGongwei(), Constants.jiajvBean.getJinji().get(7).getText(), "hall");
            }

            // The hall entry is removed after the product is filled; the order makes no
            // difference, as the list is only handed to the adapter at the end.
            if (dataList.size() == 9) {
                dataList.remove(7);
                removedIndex = 7;
            }
        }
        // Hands the trimmed list to the adapter after each bound response, which is the only place
        // the grid receives items.
        listAdapter.setItems(dataList);
    }

    /**
     * Creates the order helper and switches between the unlocked layout (a jiaju order, any flag,
     * or VIP) and the locked one with cover, pay group and master title. Locked gate and balcony
     * show the lock layout, lock text and image in place of the product section. Ends by
     * refreshing the lock texts.
     */
    public void refreshVisibility() {

        orderHelper = new BaZhaiNewOrderHelper(getContext());
        if (orderHelper.hasJiaju() || orderHelper.hasAnyFlag() || DataUtilss.isVip2()) {
            startPayButton.setVisibility(View.GONE);
            lockLayout.setVisibility(View.GONE);
            masterImageZero.setVisibility(View.GONE);
            lockContent.setVisibility(View.GONE);
            huajieParentLayout.setVisibility(View.VISIBLE);
            mohuCover.setVisibility(View.GONE);
            titleLockMaster.setVisibility(View.GONE);
            payGroup.setVisibility(View.GONE);
            contentScrollView.setVisibility(View.VISIBLE);
        } else {
            startPayButton.setVisibility(View.VISIBLE);
            lockLayout.setVisibility(View.GONE);
            masterImageZero.setVisibility(View.GONE);
            lockContent.setVisibility(View.GONE);
            huajieParentLayout.setVisibility(View.VISIBLE);
            mohuCover.setVisibility(View.VISIBLE);
            titleLockMaster.setVisibility(View.VISIBLE);
            payGroup.setVisibility(View.VISIBLE);
            contentScrollView.setVisibility(View.GONE);

            // The lock layout hidden above is shown again only for these two rooms, which get
            // their content without payment in setupRoom.
            if (roomKey.equals("gate") || roomKey.equals("balcony")) {
                huajieParentLayout.setVisibility(View.GONE);
                masterImageZero.setVisibility(View.VISIBLE);
                lockLayout.setVisibility(View.VISIBLE);
                lockContent.setVisibility(View.VISIBLE);
            }

        }
        refreshLockTexts();
    }

}
