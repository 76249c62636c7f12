/*
 * Shows a compass beside a nine-cell chart preview for a chosen span of years, and opens the full
 * chart screen for the facing the compass reads. The spinner's selected item sets startYear and
 * endYear. Each change rebuilds the nine cells through fillFeiXingList, which feeds the grid
 * adapter. The compass view and both reading texts are handed to BaseCompassFragment in initViews.
 * onClick later reads those texts, together with the same two years, to fill the intent for
 * XuangKongResultActivity. A guide dialog is built on first use and points at the spinner and then
 * the compass.
 */
package com.velviria.fengshui.pass.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import calravio.talvavan.com.lib.weight.DividerGridItemDecoration;

import com.evtaza.guide.bean.GuideBean;
import com.evtaza.guide.dialog.GuideDialog;
import com.velviria.fengshui.R;
import com.velviria.fengshui.pass.adapter.FslpWaterWinChooseItemRecAdapter;
import com.velviria.fengshui.pass.module.bean.FeiXingBean;
import com.velviria.fengshui.pass.module.bean.FeixingResultBean;
import com.velviria.fengshui.pass.module.bean.ShanXingAndXiangXingBean;
import com.velviria.fengshui.pass.ui.XuangKongResultActivity;
import com.velviria.fengshui.pass.utils.AppInfoUtil;
import com.velviria.fengshui.pass.utils.XuanKonFeiXingUtils;
import com.velviria.fengshui.pass.view.CompassView;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class WatchWaterWindFragment extends BaseCompassFragment implements View.OnClickListener {

    private RecyclerView fslpChooseItemList;

    private FslpWaterWinChooseItemRecAdapter fslpWaterWinChooseItemRecAdapter;
    /**
     * Holds the nine cells shown by the grid. It is cleared and refilled on each rebuild, and the
     * same list object is passed to setData every time.
     */
    private List<FeiXingBean> feiXingBeanList = new ArrayList<>();
    /**
     * These are the defaults used by the first rebuild in loadData. The spinner listener
     * overwrites both, and onClick passes the current pair to the chart screen.
     */
    private int startYear = 2004;
    private int endYear = 2023;
    /**
     * Registered with the base class as the direction text. onClick sends only the part before its
     * first colon as "dress".
     */
    private TextView fslpWatchWindDress;
    /**
     * Registered as the location text. onClick sends it as "zuoxiang" and refuses to open the
     * chart while it is empty.
     */
    private TextView fslpWaterWindPosition;
    /**
     * Built on the first tap of xuankongTeach and reused on later taps.
     */
    private GuideDialog guideDialog;
    private Spinner fslpChooseShowType;
    private Button xuankongQipan;
    private List<GuideBean> mGuideList;
    private TextView xuankongTeach;

    private CompassView waterWindCompassView;

    @Override
    public void onClick(View v) {
        if (v == xuankongQipan) {
            // No 坐向 before the compass has given a reading (no sensor): there is no chart to open.
            if (fslpWaterWindPosition.getText().length() == 0) {
                return;
            }
            // split(":") keeps the whole text when there is no colon. For example, "X:Y" sends
            // "X", and "X" also sends "X".
            String dress = fslpWatchWindDress.getText().toString();
            String[] split = dress.split(":");
            Intent intent = new Intent(getActivity(), XuangKongResultActivity.class);
            // SINGLE_TOP keeps a repeat launch from stacking a second copy when the chart screen
            // is already on top.
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("zuoxiang", fslpWaterWindPosition.getText().toString());
            intent.putExtra("dress", split[0]);
            // The numeric direction comes from the base class's getCurrentDirection, not from
            // parsing the text.
            intent.putExtra("dressValue", getCurrentDirection());
            intent.putExtra("startYear", startYear);
            intent.putExtra("endYear", endYear);
            startActivity(intent);
        } else if (v == xuankongTeach) {
            // The dialog is created lazily on the first tap, so the views it points at already
            // exist.
            if (guideDialog == null) {
                initGuide();
            }
            guideDialog.show(getChildFragmentManager(), guideDialog.getClass().getName());
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTopVisible(false);
    }

    @Override
    public void initViews(@NotNull View rootView) {
        // initView must run first, because the setters below receive the fields it fills.
        initView(rootView);

        setAdjustHeight(false);
        setCompassView(waterWindCompassView);
        setContainerView(rootView.findViewById(R.id.XuanKong_compassHelper));
        setLocationText(fslpWaterWindPosition);
        setDirectionText(fslpWatchWindDress);
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates with the container's context and attachToRoot false, so a null container throws
        // here.
        return LayoutInflater.from(container.getContext()).inflate(R.layout.activity_watch_water_wind, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the compass bitmaps once the fragment is destroyed; waterWindCompassView is set in
        // initView, so this assumes the view was created.
        waterWindCompassView.recycleBitmaps();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // These steps use the view fields filled in initViews. loadData draws the chart for the
        // field defaults, and any later spinner selection rebuilds it for that item's years.
        initListener();

        initShowType();

        loadData();
    }


    private void initView(View rootView) {
        fslpChooseItemList = rootView.findViewById(R.id.fslp_choose_item_list);
        fslpWatchWindDress = rootView.findViewById(R.id.fslp_water_wind_dreass);
        fslpWaterWindPosition = rootView.findViewById(R.id.fslp_water_wind_position);
        fslpChooseShowType = rootView.findViewById(R.id.fslp_choose_show_type);
        xuankongQipan = rootView.findViewById(R.id.xuankong_qipan);
        xuankongTeach = rootView.findViewById(R.id.xuankong_teach);

        waterWindCompassView = rootView.findViewById(R.id.fslp_compass_img);
    }

    private void initListener() {
        xuankongQipan.setOnClickListener(this);
        xuankongTeach.setOnClickListener(this);
    }

    private void initShowType() {
        fslpWaterWinChooseItemRecAdapter = new FslpWaterWinChooseItemRecAdapter();
        // The divider is 1dp, converted to pixels for the current screen density.
        fslpChooseItemList.addItemDecoration(new
                DividerGridItemDecoration(getContext(),
                AppInfoUtil.dipToPx(getContext(), 1.0F),
                R.color.fslp_recycler_line));
        fslpChooseItemList.setAdapter(fslpWaterWinChooseItemRecAdapter);

        String[] showTypes = getResources().getStringArray(R.array.show_type);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), R.layout.view_spinner, R.id.text1, showTypes);
        adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
        fslpChooseShowType.setAdapter(adapter);
        // Preselects index 7 of the show_type array, so that array needs at least eight items.
        fslpChooseShowType.setSelection(7);
        fslpChooseShowType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // item text has the form "start-end（...）"
                String value = (String) fslpChooseShowType.getItemAtPosition(position);
                // Each item needs a "-" before the full-width "（", or indexOf returns -1 and
                // substring throws. For example, "2004-2023（x）" gives start = substring(0, 4) =
                // 2004 and end = substring(5, 9) = 2023.
                int start = Integer.parseInt(value.substring(0, value.indexOf("-")));
                int end = Integer.parseInt(value.substring(value.indexOf("-") + 1, value.indexOf("（")));
                startYear = start;
                endYear = end;
                // Rebuilds the preview for the newly selected years.
                fillFeiXingList();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    private void initGuide() {
        // The guide highlights the show-type spinner first and the compass view second, and
        // setGuideBeans hands the filled list to the dialog.
        guideDialog = new GuideDialog(getActivity().getWindow().getDecorView(), mGuideList);
        mGuideList = new ArrayList<>();
        mGuideList.add(new GuideBean(R.drawable.xuankong_guide_two, getActivity(), fslpChooseShowType));
        mGuideList.add(new GuideBean(R.drawable.xuankong_guide_one, getActivity(), waterWindCompassView));
        guideDialog.setGuideBeans(mGuideList);
    }

    private void loadData() {
        fillFeiXingList();
    }

    private void fillFeiXingList() {
        // directions must hold at least nine names, in the same cell order as the rows below.
        String[] directions = getResources().getStringArray(R.array.fangwei_south);
        feiXingBeanList.clear();
        // resultBean holds one value per cell for these years, and buildResultBean derives
        // shanxing and xiangxing from it.
        FeixingResultBean resultBean = XuanKonFeiXingUtils.buildFeixingResult(startYear, endYear);
        // The preview is the period's chart of a house sitting 子 facing 午 (180 degrees); 起盘 charts
        // the facing the compass reads.
        ShanXingAndXiangXingBean resultBeans = XuanKonFeiXingUtils.buildResultBean(resultBean, 180.0, "子", "午");
        // Rows run SouthEast, South, SouthWest, East, center, West, NorthEast, North, NorthWest,
        // which reads a 3×3 grid row by row with south on top. Each FeiXing takes xiangxing,
        // shanxing and then resultBean's own value for that cell, each turned into a string by
        // appending "".
        feiXingBeanList.add(new FeiXingBean(new FeiXingBean.BaZhai("", directions[0], ""), new FeiXingBean.FeiXing(resultBeans.getXiangxingSouthEast() + "", resultBeans.getShanxingSouthEast() + "", resultBean.getSouthEast() + "")));
        feiXingBeanList.add(new FeiXingBean(new FeiXingBean.BaZhai("", directions[1], ""), new FeiXingBean.FeiXing(resultBeans.getXiangxingSouth() + "", resultBeans.getShanxingSouth() + "", resultBean.getSouth() + "")));
        feiXingBeanList.add(new FeiXingBean(new FeiXingBean.BaZhai("", directions[2], ""), new FeiXingBean.FeiXing(resultBeans.getXiangxingSouthWeast() + "", resultBeans.getShanxingSouthWeast() + "", resultBean.getSouthWeast() + "")));
        feiXingBeanList.add(new FeiXingBean(new FeiXingBean.BaZhai("", directions[3], ""), new FeiXingBean.FeiXing(resultBeans.getXiangxingEast() + "", resultBeans.getShanxingEast() + "", resultBean.getEast() + "")));
        feiXingBeanList.add(new FeiXingBean(new FeiXingBean.BaZhai("", directions[4], ""), new FeiXingBean.FeiXing(resultBeans.getXiangxingZhong() + "", resultBeans.getShanxingZhong() + "", resultBean.getZhong() + "")));
        feiXingBeanList.add(new FeiXingBean(new FeiXingBean.BaZhai("", directions[5], ""), new FeiXingBean.FeiXing(resultBeans.getXiangxingWeast() + "", resultBeans.getShanxingWeast() + "", resultBean.getWeast() + "")));
        feiXingBeanList.add(new FeiXingBean(new FeiXingBean.BaZhai("", directions[6], ""), new FeiXingBean.FeiXing(resultBeans.getXiangxingNorthEast() + "", resultBeans.getShanxingNorthEast() + "", resultBean.getNorthEast() + "")));
        feiXingBeanList.add(new FeiXingBean(new FeiXingBean.BaZhai("", directions[7], ""), new FeiXingBean.FeiXing(resultBeans.getXiangxingNorth() + "", resultBeans.getShanxingNorth() + "", resultBean.getNorth() + "")));
        feiXingBeanList.add(new FeiXingBean(new FeiXingBean.BaZhai("", directions[8], ""), new FeiXingBean.FeiXing(resultBeans.getXiangxingNorthWeast() + "", resultBeans.getShanxingNorthWeast() + "", resultBean.getNorthWeast() + "")));
        // Hands the refilled list to the adapter so the grid shows the new years.
        fslpWaterWinChooseItemRecAdapter.setData(feiXingBeanList);
    }
}
