package com.velviria.fengshui.pass.ui;

import android.os.Bundle;
import android.widget.GridLayout;
import android.widget.TextView;

import com.velviria.fengshui.R;
import com.velviria.fengshui.pass.module.bean.FeixingResultBean;
import com.velviria.fengshui.pass.module.bean.ShanXingAndXiangXingBean;
import com.velviria.fengshui.pass.utils.XuanKonFeiXingUtils;

/**
 * The flying-star chart (qipan) of a house: the period's base stars with the mountain and water stars flown
 * from its sitting and facing, in nine palaces with south at the top. Extras: zuoxiang ("坐X向Y"), dress
 * (the facing's name), dressValue (the compass heading, the facing), startYear and endYear of the period.
 */
public class XuangKongResultActivity extends FslpBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xuankong_result);
        String zuoxiang = getIntent().getStringExtra("zuoxiang");
        float heading = getIntent().getFloatExtra("dressValue", 0F);
        FeixingResultBean period = XuanKonFeiXingUtils.buildFeixingResult(getIntent().getIntExtra("startYear", 2004),
                getIntent().getIntExtra("endYear", 2023));
        // "坐X向Y": X is the sitting mountain, Y the facing; the sitting lies opposite the heading.
        String sitting = zuoxiang.substring(1, 2);
        String facing = zuoxiang.substring(3, 4);
        ShanXingAndXiangXingBean chart = XuanKonFeiXingUtils.buildResultBean(period, (heading + 180) % 360, facing, sitting);

        ((TextView) findViewById(R.id.xuankong_result_title)).setText(zuoxiang + " " + getIntent().getStringExtra("dress"));
        String[] names = getResources().getStringArray(R.array.jiajv_fangxiang);
        int[][] stars = {
                {chart.getShanxingSouthEast(), chart.getXiangxingSouthEast(), period.getSouthEast()},
                {chart.getShanxingSouth(), chart.getXiangxingSouth(), period.getSouth()},
                {chart.getShanxingSouthWeast(), chart.getXiangxingSouthWeast(), period.getSouthWeast()},
                {chart.getShanxingEast(), chart.getXiangxingEast(), period.getEast()},
                {chart.getShanxingZhong(), chart.getXiangxingZhong(), period.getZhong()},
                {chart.getShanxingWeast(), chart.getXiangxingWeast(), period.getWeast()},
                {chart.getShanxingNorthEast(), chart.getXiangxingNorthEast(), period.getNorthEast()},
                {chart.getShanxingNorth(), chart.getXiangxingNorth(), period.getNorth()},
                {chart.getShanxingNorthWeast(), chart.getXiangxingNorthWeast(), period.getNorthWeast()}};
        GridLayout grid = findViewById(R.id.xuankong_result_grid);
        for (int i = 0; i < 9; i++) {
            TextView cell = new TextView(this);
            cell.setPadding(16, 16, 16, 16);
            // mountain star and water star above, the period's base star below
            cell.setText(names[i].split(",")[0] + "\n" + stars[i][0] + "  " + stars[i][1] + "\n" + stars[i][2]);
            grid.addView(cell);
        }
    }

    @Override
    protected void setupTopTitle(TextView tvTitle) {
        super.setupTopTitle(tvTitle);
        tvTitle.setText(R.string.xuankong_fengshui_title);
    }
}
