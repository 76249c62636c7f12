/*
 * Shows the office-desk result for one category: a nine-cell grid that can be re-oriented with the
 * compass, a list of descriptions, and a list of the other categories to recommend. The host
 * passes the category data to setGongweiData, which marks a load as pending; loadDataIfNeeded then
 * runs loadGongweiData once the views and adapters exist, either at once or from onViewCreated.
 * loadGongweiData maps fixed slot numbers through getIndex to grid cells, copies the matching host
 * entries into descriptions, and rotates the grid for the current direction. Compass readings are
 * stored by onOrientationChanged and applied when the user confirms the desk direction, while
 * updateLockState switches between locked and unlocked content based on the order helper. Payment
 * and category choices go back to the host through PayBtnListener.
 */
package com.velviria.fengshui.pass.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import calravio.talvavan.com.lib.weight.DividerGridItemDecoration;

import com.velviria.fengshui.R;
import com.velviria.fengshui.lib_base.FslpBaseApplication;
import com.velviria.fengshui.lib_base.pay.BaZhaiNewOrderHelper;
import com.velviria.fengshui.pass.adapter.GongweiAdapter;
import com.velviria.fengshui.pass.adapter.GongweiContentAdapter;
import com.velviria.fengshui.pass.module.bean.GongweiDesc;
import com.velviria.fengshui.pass.module.bean.Test;
import com.velviria.fengshui.pass.module.bean.TuijianBean;
import com.velviria.fengshui.pass.utils.AppInfoUtil;
import com.velviria.fengshui.pass.utils.BanGongShiUtils;
import com.velviria.fengshui.pass.utils.XuanKonFeiXingUtils;
import com.velviria.fengshui.pass.view.CompassView;
import com.velviria.fengshui.pass.view.ResizableImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 工位风水结果详情。
 */
public class GongweiFengshuiResultFragment extends AbsOeientationPositionFragment implements View.OnClickListener {

    private PayBtnListener mPayListener;
    /**
     * Latest azimuth from onOrientationChanged. It is stored even when the compass view is absent,
     * so confirming the direction always uses the most recent reading.
     */
    private float mCurrentDegree;
    private String mType;
    /**
     * Position of the current category in the original recommendation order (0 shengzhi through 4
     * jiankang). That row is removed from the recommendations, and this value is used to map
     * clicked positions back.
     */
    private int mSelectedGongwei;
    /**
     * Direction for the first rotation of the grid. It is only read, so the first grid is rotated
     * for south until the user confirms a compass direction.
     */
    private String mDirection = "south";
    /**
     * Set when host data has arrived but the grid has not been built from it yet; loadDataIfNeeded
     * clears it after building.
     */
    private boolean mNeedLoadData = false;
    /**
     * True once loadGongweiData has filled the adapters. onViewCreated turns a true value back
     * into a pending load, because a new view gets new adapters and new lists from initData that
     * must be filled again.
     */
    private boolean mDataLoaded = false;

    private ResizableImageView mPayBtn;
    private RecyclerView mContent;
    private GongweiAdapter mGongweiAdapter;
    private GongweiContentAdapter mSwitchGongweiAdapter;
    private GongweiContentAdapter mDataAdapter;
    private TextView mTitle;
    /**
     * Current nine-cell grid, rotated for the chosen direction. mChangedData holds the same grid
     * before any rotation, so each later rotation starts from the base layout instead of stacking
     * on an earlier one.
     */
    private List<String> mData;
    private List<String> mChangedData;
    /**
     * Host data as one list per category index. addGongweiDesc reads from it, so it must be set
     * before loadGongweiData runs.
     */
    private List<List<Test.DataBean>> mTotalData;
    private List<TuijianBean> mTuijianData;
    private LinearLayout mAnalysisTips;
    private CompassView mCompassView;
    private TextView mConfirmDirection;
    private boolean isConfirm = false;
    private TextView mLockThree;
    private TextView mLockTwo;
    private TextView mLockOne;
    private LinearLayout mLock;
    private LinearLayout mUnLock;
    private BaZhaiNewOrderHelper mOrderHelper;
    private List<GongweiDesc> mGongweiDescs;
    private LinearLayout mLockThreeLayout;
    private TextView mLockOneTv;
    private TextView mLockTwoTv;
    private ResizableImageView mHeadImg;

    /**
     * The type string chooses the category built in loadGongweiData. Unknown values leave the grid
     * empty.
     */
    public static GongweiFengshuiResultFragment newInstance(String typeDesc) {
        GongweiFengshuiResultFragment fragment = new GongweiFengshuiResultFragment();
        Bundle args = new Bundle();
        args.putString("type", typeDesc);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reads the category stored by newInstance. A fragment created without arguments has no
        // Bundle here, because getArguments then returns null.
        mType = getArguments().getString("type");
        return inflater.inflate(R.layout.fragment_gongwei_detail, container, false);
    }


    @Override
    protected void onOrientationChanged(float azimuth, float pitch, float roll) {
        // The sensor can report before the view exists, so the dial is turned only when the
        // compass is present.
        if (mCompassView != null) {
            mCompassView.setDialAngle(azimuth);
        }
        mCurrentDegree = azimuth;
    }

    @Override
    protected void setupTopTitle(TextView tv_title) {
        super.setupTopTitle(tv_title);
        tv_title.setText(R.string.bangongshi_result_title);
    }

    /**
     * Chooses which content block is shown. A purchased desk order (hasOfficeDesk) unlocks
     * everything and hides the pay button. The shengzhi category is shown unlocked but keeps the
     * pay button. Every other category stays locked behind the pay button. Calls made before the
     * view exists do nothing, because of the isAdded and mLock checks.
     */
    public void updateLockState() {
        if (isAdded() && mLock != null) {
            mOrderHelper = new BaZhaiNewOrderHelper(getActivity());
            if (mOrderHelper.hasOfficeDesk()) {
                mLock.setVisibility(View.GONE);
                mUnLock.setVisibility(View.VISIBLE);
                mPayBtn.setVisibility(View.GONE);
            } else if ("shengzhi".equals(mType)) {
                mLock.setVisibility(View.GONE);
                mUnLock.setVisibility(View.VISIBLE);
                mPayBtn.setVisibility(View.VISIBLE);
            } else {
                mLock.setVisibility(View.VISIBLE);
                mUnLock.setVisibility(View.GONE);
                mPayBtn.setVisibility(View.VISIBLE);
            }
            // When the unlocked content is shown, the compass layout is redone from a posted
            // runnable, so it reads the width and height after the visibility change has been laid
            // out.
            if (mUnLock.getVisibility() == View.VISIBLE) {
                mCompassView.post(() -> refreshCompass());
            }
        }
    }

    /**
     * Maps a fixed slot number to a grid position through BanGongShiUtils, after calling
     * getBanGongShiSequence with the application context. The result is used both as the grid cell
     * key (it must be 0 to 8 for init to keep it) and as the item position inside a category list
     * of mTotalData.
     */
    public int getIndex(int index) {
        BanGongShiUtils.getBanGongShiSequence(FslpBaseApplication.appContext);
        return BanGongShiUtils.getIndex(index);
    }

    @Override
    public void onClick(View v) {
        // The pay button and all three lock labels report onPay. Nothing happens when no listener
        // is set.
        if (v == mPayBtn && mPayListener != null) {
            mPayListener.onPay();
        } else if (v == mConfirmDirection) {
            // First press: hide the compass, show the tips, and rotate the base grid for the
            // direction derived from mCurrentDegree. Resetting mData to mChangedData first means
            // each confirmation rotates from the unrotated layout.
            if (!isConfirm) {
                mCompassView.setVisibility(View.GONE);
                mAnalysisTips.setVisibility(View.VISIBLE);
                mData = mChangedData;
                setOeientation(XuanKonFeiXingUtils.directionFromAngle(mCurrentDegree));
                mConfirmDirection.setText(R.string.bangongshi_re_analysis);
                mConfirmDirection.setTextColor(getActivity().getResources().getColor(R.color.fslp_statusbar_color));
                mConfirmDirection.setBackgroundResource(0);
            } else {
                // Second press brings the compass back for a new reading. The grid keeps its last
                // rotation until the next confirmation.
                mCompassView.setVisibility(View.VISIBLE);
                mAnalysisTips.setVisibility(View.GONE);
                mConfirmDirection.setText(R.string.bangongshi_confirm_table_location);
                mConfirmDirection.setBackgroundResource(R.drawable.jiajv_guide_desc);
                mConfirmDirection.setTextColor(Color.parseColor("#F4E9E1"));
            }
            isConfirm = !isConfirm;
        } else if (v == mLockThree || v == mLockTwo || v == mLockOne) {
            if (this.mPayListener != null) {
                this.mPayListener.onPay();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mCompassView != null) {
            // The null check covers a fragment destroyed before its view was created.
            mCompassView.recycleBitmaps();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views must be found before updateLockState, which needs mLock and the pay button.
        // initData and initAdapter must run before loadDataIfNeeded, which fills the lists and the
        // three adapters.
        showNoLuopanDialog(false);
        initViews(view);
        updateLockState();
        initData();
        initAdapter();
        // A reload here starts from the empty lists just made by initData, so the earlier load
        // does not leave duplicate items.
        if (mDataLoaded) {
            mDataLoaded = false;
            mNeedLoadData = true;
        }
        loadDataIfNeeded();
    }

    private void loadDataIfNeeded() {
        // The order helper is recreated with the current context before the grid is built.
        if (mNeedLoadData) {
            mOrderHelper = new BaZhaiNewOrderHelper(getContext());
            loadGongweiData(mDirection);
            mNeedLoadData = false;
        }
    }

    private void initAdapter() {
        // The description list starts empty and gets its items from setData in loadGongweiData.
        GongweiAdapter contentAdapter = new GongweiAdapter(null);
        mGongweiAdapter = contentAdapter;
        mContent.setLayoutManager(new LinearLayoutManager(getActivity()));
        mContent.setAdapter(contentAdapter);
        // Turns off nested scrolling for the description list, so it does not take part in nested
        // scrolling with its parent.
        mContent.setNestedScrollingEnabled(false);
        // The same adapter class serves the three-column grid (constructed with 1) and the
        // recommendation list (constructed with 0).
        GongweiContentAdapter stringAdapter = new GongweiContentAdapter(1);
        mSwitchGongweiAdapter = stringAdapter;
        mGongweiList.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        // The grid divider is 1 dp, converted to pixels.
        mGongweiList.addItemDecoration(new DividerGridItemDecoration(getActivity(), AppInfoUtil.dip2px(FslpBaseApplication.appContext, 1.0F), R.color.fslp_recycler_line));
        mGongweiList.setAdapter(stringAdapter);
        GongweiContentAdapter tuijianAdapter = new GongweiContentAdapter(0);
        mDataAdapter = tuijianAdapter;
        mTuijianList.setLayoutManager(new LinearLayoutManager(getActivity()));
        mTuijianList.setAdapter(tuijianAdapter);
        tuijianAdapter.setClickListener(new GongweiContentAdapter.FwClickListen() {
            @Override
            public void onItemClick(String urlName, int position) {
                // Example: for facai, mSelectedGongwei is 1, so the list shows shengzhi, taohua,
                // guiren and jiankang. A click at position 1 reports 2 (taohua), and a click at
                // position 0 reports 0.
                if (mPayListener != null) {
                    // 当前类型已从推荐列表移除，之后的位置需后移一位
                    if (position >= mSelectedGongwei) {
                        mPayListener.onGongweiSelected(position + 1);
                    } else {
                        mPayListener.onGongweiSelected(position);
                    }
                }
            }
        });
    }

    protected void initData() {
        // Builds new lists. The five recommendation rows follow the order that mSelectedGongwei
        // values 0 to 4 refer to.
        mGongweiDescs = new ArrayList<>();
        mTuijianData = new ArrayList<>();
        mTuijianData.add(new TuijianBean(getResources().getString(R.string.bangongshi_result_shengzhi_title), getResources().getString(R.string.bangongshi_result_shengzhi_subtitle),R.drawable.gongwei_other_promotion));
        mTuijianData.add(new TuijianBean(getResources().getString(R.string.bangongshi_result_facai_title), getResources().getString(R.string.bangongshi_result_facai_subtitle), R.drawable.gongwei_other_facai));
        mTuijianData.add(new TuijianBean(getResources().getString(R.string.bangongshi_result_taohua_title), getResources().getString(R.string.bangongshi_result_taohua_subtitle), R.drawable.gongwei_other_peach));
        mTuijianData.add(new TuijianBean(getResources().getString(R.string.bangongshi_result_guiren_title), getResources().getString(R.string.bangongshi_result_guiren_subtitle), R.drawable.gongwei_other_people));
        mTuijianData.add(new TuijianBean(getResources().getString(R.string.bangongshi_result_jiangkang_title), getResources().getString(R.string.bangongshi_result_jiangkang_subtitle), R.drawable.gongwei_other_health));
    }

    private void initViews(View view) {
        mPayBtn = view.findViewById(R.id.startPay);
        mGongweiList = view.findViewById(R.id.gongwei);
        mTuijianList = view.findViewById(R.id.tuijian);
        mContent = view.findViewById(R.id.contentList);
        mTitle = view.findViewById(R.id.contentTitle);
        mAnalysisTips = view.findViewById(R.id.zuozi);
        mCompassView = view.findViewById(R.id.gongweiLuopan);
        mConfirmDirection = view.findViewById(R.id.gongweiConfirmDirection);
        mLockThree = view.findViewById(R.id.gognweiLockThree);
        mLockTwo = view.findViewById(R.id.gognweiLockTwo);
        mLockOne = view.findViewById(R.id.gognweiLockOne);
        mLock = view.findViewById(R.id.gongweiLockContent);
        mUnLock = view.findViewById(R.id.gongweiUnlockContent);
        mLockThreeLayout = view.findViewById(R.id.gongweiLockDecThreeBox);
        mLockOneTv = view.findViewById(R.id.gongweiLockDecOneText);
        mLockTwoTv = view.findViewById(R.id.gongweiLockDecTwoText);
        mHeadImg = view.findViewById(R.id.gongweiHeaderImg);

        // Item animations are turned off on both lists, so replacing their items does not animate.
        mTuijianList.setItemAnimator(null);
        mGongweiList.setItemAnimator(null);

        mPayBtn.setOnClickListener(this);
        mConfirmDirection.setOnClickListener(this);
        mLockThree.setOnClickListener(this);
        mLockTwo.setOnClickListener(this);
        mLockOne.setOnClickListener(this);

        // The compass size is read from a posted runnable, because getWidth and getHeight return 0
        // before the first layout pass.
        mCompassView.post(new Runnable() {
            @Override
            public void run() {
                mCompassView.setupLayout(mCompassView.getWidth(), mCompassView.getHeight(), 0, 0);
            }
        });
        mCompassView.setIsNeedHandleTouchEvent(false);
    }

    private void refreshCompass() {
        mCompassView.setupLayout(mCompassView.getWidth(), mCompassView.getHeight(), 0, 0);
    }

    private void addGongweiDesc(int categoryIndex, int position) {
        // categoryIndex picks the category list inside mTotalData and position picks the item. Both must be in
        // range for the data passed to setGongweiData.
        Test.DataBean data = mTotalData.get(categoryIndex).get(position);
        // Descriptions are appended in call order. The description list therefore follows the
        // order of the calls in loadGongweiData, not the grid order.
        GongweiDesc desc = new GongweiDesc();
        desc.setFangwei(data.getDescContent().getDirectionHtml());
        desc.setTitleContent(data.getDirectionInfo());
        desc.setImgSubtitle(data.getDescContent().getProductDesc());
        desc.setImgTitle(data.getDescContent().getProductName());
        desc.setImgUrl(data.getDescContent().getImgUrl());
        desc.setJi(data.getDescContent().getJi());
        desc.setYi(data.getDescContent().getYi());
        desc.setJixiong(data.getDescContent().getJiXiong());
        desc.setTitle(data.getType());
        desc.setSubTitle(data.getDescContent().getName());
        desc.setSubContent(data.getDescContent().getDesc());
        mGongweiDescs.add(desc);
    }

    public void setPayListener(PayBtnListener pay) {
        mPayListener = pay;
    }

    public void setOeientation(String oeientation) {
        // Rotates whatever mData holds at this point. onClick resets mData to the base grid just
        // before calling this.
        mData = XuanKonFeiXingUtils.rotateByDirection(mData, oeientation);
        mSwitchGongweiAdapter.setStringItems(mData);
    }

    public void setGongweiData(List<List<Test.DataBean>> list) {
        // If the fragment is added, the load runs at once; otherwise onViewCreated runs it.
        // Because loadGongweiData returns early after a load, data passed in later is not shown
        // until the view is recreated.
        mTotalData = list;
        if (isAdded() && !isDetached()) {
            mNeedLoadData = true;
            loadDataIfNeeded();
        } else {
            mNeedLoadData = true;
        }
    }

    public void loadGongweiData(String direction) {
        // Guard so the grid and description lists are built once; without it a second call would
        // append duplicate items to mGongweiDescs and remove a second recommendation entry.
        if (mDataLoaded) {
            return;
        }
        // Each branch writes two or three cells in the form drawable id (as a decimal number), key
        // and good or bad, joined by commas. It adds the matching descriptions, keeps the
        // unrotated grid in mChangedData, rotates mData and records the recommendation index.
        // shengzhi and facai read category indices 0 to 2 of mTotalData; the other three
        // categories read 0 and 1.
        if ("shengzhi".equals(mType)) {
            mData = new ArrayList<>();
            HashMap<Integer, String> data = new HashMap<>();
            // Cell keys come from getIndex. If two calls return the same cell, the later put
            // replaces the earlier string, but both descriptions are still added.
            data.put(getIndex(4), R.drawable.bangongshi_shiye + "," + "shiye" + "," + "bad");
            addGongweiDesc(2, getIndex(4));

            data.put(getIndex(8), R.drawable.bangongshi_jiaxin + "," + "jiaxin" + "," + "bad");
            addGongweiDesc(1, getIndex(8));

            data.put(getIndex(1), R.drawable.bangongshi_guiren + "," + "guiren" + "," + "bad");
            addGongweiDesc(0, getIndex(1));
            mData = init(data);
            mChangedData = mData;
            mData = XuanKonFeiXingUtils.rotateByDirection(mData, direction);
            mTitle.setText(getResources().getString(R.string.bangongshi_shengzhi_enter) + getResources().getString(R.string.bangongshi_sub_title));
            mSelectedGongwei = 0;
        } else if ("facai".equals(mType)) {
            mData = new ArrayList<>();
            HashMap<Integer, String> data = new HashMap<>();

            //漏财
            data.put(getIndex(7), R.drawable.bangongshi_pocai + "," + "loucai" + "," + "bad");
            addGongweiDesc(2, getIndex(7));
            //正财
            data.put(getIndex(8), R.drawable.bangongshi_zhengcai + "," + "zhengcai" + "," + "bad");
            addGongweiDesc(0, getIndex(8));
            //横财
            data.put(getIndex(6), R.drawable.bangongshi_hencai + "," + "hengcai" + "," + "good");
            addGongweiDesc(1, getIndex(6));

            mData = init(data);
            mChangedData = mData;
            mData = XuanKonFeiXingUtils.rotateByDirection(mData, direction);
            mTitle.setText(getResources().getString(R.string.bangongshi_facai_enter) + getResources().getString(R.string.bangongshi_sub_title));
            mHeadImg.setImageResource(R.drawable.gongwei_lock_headimg);
            mSelectedGongwei = 1;
        } else if ("taohua".equals(mType)) {
            mData = new ArrayList<>();
            HashMap<Integer, String> data = new HashMap<>();

            //问桃花
            data.put(getIndex(9), R.drawable.bangongshi_wentaohua + "," + "wentaohua" + "," + "bad");
            addGongweiDesc(1, getIndex(9));
            //催桃花
            data.put(getIndex(1), R.drawable.bangongshi_cuitaohua + "," + "cuitaohua" + "," + "bad");
            addGongweiDesc(0, getIndex(1));
            mData = init(data);

            mChangedData = mData;
            mData = XuanKonFeiXingUtils.rotateByDirection(mData, direction);
            mTitle.setText(getResources().getString(R.string.bangongshi_taohua_enter) + getResources().getString(R.string.bangongshi_sub_title));
            // Two-cell categories hide the third lock description box and set the two lock texts
            // for this category.
            mLockThreeLayout.setVisibility(View.GONE);
            mLockOneTv.setText(getResources().getString(R.string.gongwei_yinyuan_one));
            mLockTwoTv.setText(getResources().getString(R.string.gongwei_yinyuan_two));
            mHeadImg.setImageResource(R.drawable.gongwei_taohua_head);
            mSelectedGongwei = 2;
        } else if ("guiren".equals(mType)) {
            mData = new ArrayList<>();
            HashMap<Integer, String> data = new HashMap<>();

            //化小人
            data.put(getIndex(3), R.drawable.bangongshi_huaxiaoren + "," + "huaxiaoren" + "," + "bad");
            addGongweiDesc(1, getIndex(3));

            //催贵人
            data.put(getIndex(1), R.drawable.bangongshi_cuituiren + "," + "cuiguiren" + "," + "bad");
            addGongweiDesc(0, getIndex(1));
            mData = init(data);
            mChangedData = mData;
            mData = XuanKonFeiXingUtils.rotateByDirection(mData, direction);
            mTitle.setText(getResources().getString(R.string.bangongshi_guiren_enter) + getResources().getString(R.string.bangongshi_sub_title));
            mLockThreeLayout.setVisibility(View.GONE);
            mLockOneTv.setText(getResources().getString(R.string.gongwei_guiren_one));
            mLockTwoTv.setText(getResources().getString(R.string.gongwei_guiren_one));
            mHeadImg.setImageResource(R.drawable.gongwei_guiren_head);
            mSelectedGongwei = 3;
        } else if ("jiankang".equals(mType)) {
            mData = new ArrayList<>();
            HashMap<Integer, String> data = new HashMap<>();

            //火星
            data.put(getIndex(2), R.drawable.bangongshi_huoxing + "," + "huoxing" + "," + "good");
            addGongweiDesc(0, getIndex(2));

            //灾星
            data.put(getIndex(5), R.drawable.bangongshi_zaixing + "," + "zaixing" + "," + "bad");
            addGongweiDesc(1, getIndex(5));


            mData = init(data);
            mChangedData = mData;
            mData = XuanKonFeiXingUtils.rotateByDirection(mData, direction);
            mTitle.setText(getResources().getString(R.string.bangongshi_jiankang_enter) + getResources().getString(R.string.bangongshi_sub_title));
            mLockThreeLayout.setVisibility(View.GONE);
            mLockOneTv.setText(getResources().getString(R.string.gongwei_jiankang_one));
            mLockTwoTv.setText(getResources().getString(R.string.gongwei_jiankang_two));
            mHeadImg.setImageResource(R.drawable.gongwei_health_head);

            mSelectedGongwei = 4;

        }
        // Pushes the results to all three lists.
        mSwitchGongweiAdapter.setStringItems(mData);
        mGongweiAdapter.setData(mGongweiDescs);
        // mSelectedGongwei is an int, so remove drops the row at that index rather than searching
        // for an object. For an unknown type, mSelectedGongwei keeps its previous value, which is
        // 0 on a first load.
        mTuijianData.remove(mSelectedGongwei);
        mDataAdapter.setTuijianItems(mTuijianData);
        mDataLoaded = true;
    }

    //9宫格顺序-----------------------------------------------------------------------------------------
    public List<String> init(HashMap<Integer, String> data) {
        // Turns the cell map into a nine-element list in key order 0 to 8. Missing keys become
        // empty strings, and keys outside that range are dropped. Example: {2: a, 7: b} gives "",
        // "", a, "", "", "", "", b, "".
        List<String> finalData = new ArrayList<>();
        for (int i = 0; i < 9; i++) {
            if (data.get(i) != null) {
                finalData.add(data.get(i));
            } else {
                finalData.add("");
            }
        }
        return finalData;
    }


    /**
     * onPay comes from the pay button or any lock label. onGongweiSelected receives a position in
     * the original five-row order, already shifted past the removed row.
     */
    public interface PayBtnListener {
        void onPay();

        void onGongweiSelected(int position);
    }

    /**
     * The three-column cell grid and the recommendation list, both assigned in initViews.
     */
    private RecyclerView mGongweiList;
    private RecyclerView mTuijianList;
}
