/*
 * Assembles a vertical share card from an inflated layout holding a title, a score image, a
 * container of ZeriShareContentItemView rows and a ZeriShareCodeView footer. Callers fill it
 * through setTitleText, setScore, setItems and setDate, all of which use the views found in
 * initView, and then captureBitmap renders the card into a bitmap. setItems turns map entries into
 * weighted rows. setDate formats the lunar and solar dates into the text and line list that the
 * code view draws.
 */
package com.velviria.huangli.customview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.collection.ArrayMap;

import com.velviria.fengshui.lib_base.view.FontTextView;
import com.velviria.huangli.R;
import com.velviria.huangli.bean.AlmanacData;
import com.velviria.huangli.bean.ZeriDetailItemData;
import com.velviria.huangli.util.DataHelper;

import java.util.ArrayList;
import java.util.List;

import oms.mmc.numerology.Lunar;

/**
 * 择日——分享图
 *
 */
public class ZeriShareView extends LinearLayout {

    /**
     * 评分
     */
    private ImageView scoreView;
    private FontTextView titleView;
    private LinearLayout contentContainer;
    private ZeriShareCodeView codeView;

    public ZeriShareView(Context context) {
        super(context);
        initView();
    }

    public ZeriShareView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        setOrientation(VERTICAL);
        setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.almanac_zeri_share_stroke_bg));

        // Inflates into this layout, so the lookups below find the inflated children.
        inflate(getContext(), R.layout.almanac_zeri_detail_share_layout, this);
        titleView = findViewById(R.id.almanac_zeri_share_title_tv);
        scoreView = findViewById(R.id.almanac_zeri_share_img_iv);
        codeView = findViewById(R.id.almanac_zeri_share_qr_view);
        contentContainer = findViewById(R.id.almanac_zeri_share_content_container);
    }

    public Bitmap captureBitmap() {
        // The layout params' width and height values are passed directly as measure specs, so
        // params must be set first; the card is then laid out at its measured size and drawn into
        // an RGB_565 bitmap, which has no alpha channel.
        measure(getLayoutParams().width, getLayoutParams().height);
        layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        draw(canvas);
        return bitmap;
    }

    public void setItems(boolean isVip, ArrayMap<String, ZeriDetailItemData> itemDatas) {
        // Rows are rebuilt from scratch on every call.
        contentContainer.removeAllViews();

        // Non-VIP cards get a guaxiang row first, while VIP cards get liyue and xiangchong rows at
        // the end.
        if (!isVip) {
            ZeriDetailItemData guaxiangData = itemDatas.get("guaxiang");
            if (guaxiangData != null) {
                int[] icons = new int[]{
                        R.drawable.almanac_zeri_share_stroke_jianyi
                };

                addContentItem(1, guaxiangData.getTitle(), guaxiangData.getDetail(), icons[0]);
            }
        }

        // size counts every map entry, shown or not, and decides whether VIP rows get large
        // weights.
        int size = itemDatas.size();
        //  纪事
        ZeriDetailItemData jishiData = itemDatas.get("jishi");
        if (jishiData != null) {
            String jsDetail = jishiData.getDetail();// 、
            // Drops the full stop and puts each item separated by the enumeration comma on its own
            // line, e.g. "A、B、C。" becomes three lines.
            String[] matches = jsDetail.replace("。", "").split("[、]");
            StringBuilder contentBuilder = new StringBuilder();
            for (int i = 0; i < matches.length; i++) {
                contentBuilder.append(matches[i]);
                if (i != matches.length - 1) {
                    contentBuilder.append("\n");
                }
            }

            // With VIP and more than three entries the rows weigh 8, 7, 6 and 6, so jishi gets
            // 8/27 of the shared height; otherwise every row weighs 1.
            addContentItem( isVip && size > 3 ? 8 :1, jishiData.getTitle(), contentBuilder.toString(), R.drawable.almanac_zeri_share_stroke_jishi);
        }

        //  方位
        ZeriDetailItemData fwData = itemDatas.get("fangwei");
        if (fwData != null) {
            String fwDetail = fwData.getDetail();// ，
            // Same treatment as jishi, but split on the full-width comma.
            String[] fwMatches = fwDetail.replace("。", "").split("[，]");
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < fwMatches.length; i++) {
                sb.append(fwMatches[i]);
                if (i != fwMatches.length - 1) {
                    sb.append("\n");
                }
            }
            addContentItem(isVip && size > 3 ? 7 :1, fwData.getTitle(), sb.toString(), R.drawable.almanac_zeri_share_stroke_fw);
        }

        if (isVip) {
            ZeriDetailItemData lyData = itemDatas.get("liyue");
            if (lyData != null) {
                addContentItem(size > 3 ? 6 : 1, lyData.getTitle(), lyData.getDetail(), R.drawable.almanac_zeri_share_stroke_liyue);
            }

            ZeriDetailItemData schdata = itemDatas.get("xiangchong");
            if (schdata != null) {
                addContentItem(size > 3 ? 6 : 1, schdata.getTitle(), schdata.getDetail(), R.drawable.almanac_zeri_share_stroke_sx);
            }
        }
    }

    public void setDate(AlmanacData almanacData) {
        // The lunar year picks an index into the animal-name array.
        int chineseZodiac = Lunar.getAnimalIndex(almanacData.lunarYear);
        String animal = getContext().getResources().getStringArray(oms.mmc.R.array.oms_mmc_animals)[chineseZodiac];

        String lunarTitle = getContext().getString(oms.mmc.R.string.oms_mmc_date_lunar);
        String month = almanacData.lunarMonthStr;
        String day = almanacData.lunarDayStr;
        String zy = almanacData.cyclicalYearStr;
        String zm = almanacData.cyclicalMonthStr;
        String zd = DataHelper.stripSpaces(almanacData.cyclicalDayStr);

        String solarTitle = getContext().getString(oms.mmc.R.string.oms_mmc_date_solar) + ":";

        // The parts are ordered so the year, month and day numbers fall at indices 1, 3 and 5,
        // which ZeriShareCodeView draws as rotated runs, while the label, the unit characters and
        // the weekday are stacked per character.
        List<String> solars = new ArrayList<>(8);
        solars.add(solarTitle);
        solars.add(String.valueOf(almanacData.solarYear));
        solars.add("年");
        // solarMonth is zero-based, hence the +1.
        solars.add(String.valueOf(almanacData.solarMonth + 1));
        solars.add("月");
        solars.add(String.valueOf(almanacData.solarDay));
        solars.add("日");
        solars.add(" " + almanacData.weekCNStr);

        // The lunar string becomes the code view's first column, drawn one character per row.
        codeView.setTextAndLines(lunarTitle + ":" + month + day + " " + zy + "年︻" + animal + "年︼ " + zm + "月 " + zd + "日", solars);
    }

    public void setScore(int score) {
        // A negative score hides the image; 0, 1 to 20, and above 20 each select a different
        // image.
        if (score < 0) {
            scoreView.setVisibility(View.GONE);
            return;
        }

        if (score == 0) {// 下
            scoreView.setImageResource(R.drawable.almanac_zeri_score_xj);

        } else if (score <=  20) {// 中
            scoreView.setImageResource(R.drawable.almanac_zeri_score_zj);

        } else {// 上
            scoreView.setImageResource(R.drawable.almanac_zeri_score_sj);
        }
    }

    private void addContentItem(int itemCount, String title, String content, int imgRes) {
        ZeriShareContentItemView contentItemView = new ZeriShareContentItemView(getContext());

        // A zero height with weight itemCount makes the container share its height among rows in
        // proportion to their weights.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, 0, itemCount);
        contentItemView.setLayoutParams(layoutParams);
        contentItemView.setPadding(dpToPx( 10), dpToPx(10), dpToPx(10), dpToPx(10));
        contentItemView.setDrawablePadding(dpToPx(10));
        contentItemView.setImg(imgRes);
        contentItemView.setTxt(title);
        // Title 18 sp and content 16 sp are converted to pixels and truncated; the title font name
        // comes from a string resource.
        contentItemView.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics()));
        contentItemView.setContent(content);
        contentItemView.setContentSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));
        contentItemView.setFront(getContext().getString(R.string.alc_font_daily_content));

        // Appends the row after the existing ones, keeping call order.
        contentContainer.addView(contentItemView, contentContainer.getChildCount());
    }

    /**
     * Rounds to the nearest pixel the same way as ZeriShareCodeView.dpToPx.
     */
    private int dpToPx(float dp) {
        float density = getContext().getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    /**
     * Puts " / " between characters, e.g. "ABC" becomes "A / B / C"; null or empty input gives
     * empty text.
     */
    public void setTitleText(String title) {
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(title)) {
            for (int i = 0; i < title.length(); i++) {
                String c = String.valueOf(title.charAt(i));
                if (i != title.length() - 1) {
                    sb.append(c);
                    sb.append(" / ");
                } else {
                    sb.append(c);
                }
            }
        }

        titleView.setText(sb.toString());
    }
}
