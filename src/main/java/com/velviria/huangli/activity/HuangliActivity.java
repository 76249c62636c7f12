/*
 * Shows the almanac for a single day. The day is taken from the millisecond extra "ext_data", or
 * is the current time when that extra is absent. loadAlmanacData reads an AlmanacData record and
 * turns it into the strings, arrays and indices stored in fields. fillViews then sets those fields
 * on the views and builds rows of TextViews in code. Taps open the date-selection, purchase or
 * yi/ji detail screens, or start a payment. A successful payment syncs order records through
 * DataUtils, with this activity as the callback.
 */
package com.velviria.huangli.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.talvavan.pay.model.PayOrderModel;
import com.talvavan.pay.model.PayParams;
import com.velviria.alg.huangli.db.AssetsDatabaseManager;
import com.velviria.alg.lunar.Lunar;
import com.velviria.alg.lunar.LunarCalendarConvert;
import com.velviria.fengshui.lib_base.bean.FengShuiRecordModel;
import com.velviria.fengshui.lib_base.order.PaymentParams;
import com.velviria.fengshui.lib_base.utils.OrderHelper;
import com.velviria.huangli.R;
import com.velviria.huangli.bean.AlmanacData;
import com.velviria.huangli.contants.Config;
import com.velviria.huangli.impl.HuangliPayCallBack;
import com.velviria.huangli.impl.UnloadOrderDataCallBack;
import com.velviria.huangli.util.AlcLunarDataFactory;
import com.velviria.huangli.util.AlmanacHelper;
import com.velviria.huangli.util.BaseViewUtils;
import com.velviria.huangli.util.DataUtils;
import com.velviria.huangli.util.DataUtilss;
import com.velviria.huangli.util.HuangliNewOrderHelper;
import com.velviria.huangli.util.HuangliPayManager;
import com.velviria.talvavan.login.core.LoginMsgHandler;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import oms.mmc.util.Android14Helper;

import org.json.JSONObject;

/**
 * Day data goes from loadAlmanacData into fields and is only read from them afterwards, so
 * loadAlmanacData must finish before any view is filled. The pay interfaces and the unload-order
 * callback let the payment manager and DataUtils report back to this screen.
 */
public class HuangliActivity extends AlcBasePayActivity implements View.OnClickListener, HuangliPayCallBack, UnloadOrderDataCallBack {
    /**
     * Created in loadAlmanacData and passed to each Lunar stem and branch string lookup.
     */
    private AlcLunarDataFactory lunarDataFactory;
    private LinearLayout wuxingLayout;
    private LinearLayout baziLayout;//八字布局
    private LinearLayout shichenLayout;//时辰布局
    private LinearLayout huangdaoLayout;
    private LinearLayout jishenLayout;
    private LinearLayout xiShenLayout;
    private LinearLayout taiShenLayout;
    private TextView dateTv;//公历文本
    private TextView dayTv;
    private TextView lunarTv;//农历文本
    //宜忌
    private TextView yiTv;
    private TextView jiTv;
    //生肖配
    private TextView luckyZodiacTv;
    private TextView animalTopTv;
    private TextView animalBottomTv;//动物时辰运势

    private ImageView zodiacImageOne;//动物图片
    private ImageView zodiacImageTwo;//动物图片
    private TextView xiTv;//喜神
    private TextView caiTv;//财神
    private TextView guiTv;//贵神
    private TextView shengTv;//生门
    private TextView zeriTv;//择日
    private ConstraintLayout bottomBuyLayout;//底部弹窗购买
    private Button bottomBuyButton;//底部购买
    private Button vipBuyButton;//vip购买
    private String dateText;//公历
    private String dayText;
    private String weekName;//星期
    private String lunarDate;//农历
    private AlmanacData almanacData;//万年历数据
    /**
     * Hour slot from Lunar.getLunarTime; it can be 12 as well as 0 to 11, so the loops reduce it
     * with % 12.
     */
    private int shichenIndex;//时辰在当天中位置
    /**
     * Taken from the cyclical time of the day at midnight; the stem of every later hour is an
     * offset from this value.
     */
    private int tianGanIndex;//天干在当天中位置
    private int diZhiIndex;//地支在当天中位置
    /**
     * Picks the drawable name prefix in getAnimalImageRes; 1 gives the red set, any other value
     * the green set.
     */
    private int animalColorMode = 1;//动物图片模式，1表示红色，0表示绿色
    /**
     * Three entries: a heading, the row of stems (year, month, day, hour) and the row of branches
     * in the same order.
     */
    private String[] baziTexts;//八字数据
    private String[] wuxingItems;
    private String[] huangdaoItems;
    private String[] jishenItems;
    private String[] xiongshenItems;
    private String[] taishenItems;
    private String yiText;
    private String jiText;
    private String luckyZodiacText;
    private String animalBottomText;
    private String animalZcText;
    private String xishenText;
    private String caishenText;
    private String guishenText;
    private String shengmenText;
    /**
     * Column index in shichenLayout, not the hour slot: it is one more than the slot because
     * column 0 holds the heading.
     */
    private int selectedShichen;
    /**
     * Thirteen entries, the heading followed by 12 hour cells, each laid out as "stem\nbranch\n\n吉
     * or 凶"; fillViews reads exactly 13.
     */
    private List<String> shichenList;
    private int zodiacImageOneRes;
    private int zodiacImageTwoRes;
    private int animalIndex;
    /**
     * Hour-cell labels: a shichenxiongji value of -1 gives badText, and any other value gives
     * goodText.
     */
    private String badText = "凶";
    private String goodText = "吉";
    /**
     * Registered in onCreate and unregistered in onDestroy.
     */
    private AysnOrderReceiver syncOrderReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_haungli);
        // Runs first because the later calls use the view fields it assigns.
        findViews();
        registerSyncReceiver();
        bindClickListeners();
        // Also creates newOrderHelper and payManager, which onClick and onActivityResult depend
        // on.
        fillViews();
        requestTopView(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws if the receiver is not registered; the empty catch lets
        // onDestroy finish either way.
        try {
            unregisterReceiver(syncOrderReceiver);
        } catch (Exception e) {
        }
    }

    /**
     * Only the three text entries are wired here; the two buy buttons get their listeners in
     * findViews.
     */
    private void bindClickListeners() {
        zeriTv.setOnClickListener(this);
        yiTv.setOnClickListener(this);
        jiTv.setOnClickListener(this);
    }

    /**
     * Listens for the sync-order action set up in registerSyncReceiver; onReceive changes nothing
     * on the screen.
     */
    private class AysnOrderReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

        }
    }


    /**
     * Builds the helpers, computes the day's data, then pushes it into the views. The text views
     * are set directly, and the wuxing, bazi, hour and god rows are made as new TextViews on each
     * call.
     */
    private void fillViews() {
        newOrderHelper = new HuangliNewOrderHelper(getApplicationContext());
        payManager = new HuangliPayManager(this);
        if (newOrderHelper.isZeriFlag() || isVip4()) {
            bottomBuyLayout.setVisibility(View.GONE);
        } else {
            //隐藏购买底部栏
            bottomBuyLayout.setVisibility(View.GONE);
        }
        // Must come before the setText calls: every text field, array and shichenList read below
        // is assigned inside it.
        loadAlmanacData();

        dateTv.setText(dateText);
        dayTv.setText(dayText);
        lunarTv.setText(lunarDate);
        yiTv.setText(yiText);
        jiTv.setText(jiText);
        luckyZodiacTv.setText(luckyZodiacText);
        animalBottomTv.setText(animalBottomText);
        animalTopTv.setText(animalZcText);
        zodiacImageOne.setImageResource(zodiacImageOneRes);
        zodiacImageTwo.setImageResource(zodiacImageTwoRes);
        xiTv.setText(xishenText);
        caiTv.setText(caishenText);
        guiTv.setText(guishenText);
        shengTv.setText(shengmenText);
        //五行
        wuxingLayout.removeAllViews();
        // Item 0 is a red 15sp heading with a 17px bottom margin. Every other item is "label
        // value" and is colored from its last space to the end. The items built in loadAlmanacData
        // always contain a plain space, so index is never -1. Example: "天干 甲木" keeps "天干" in the
        // default color and colors " 甲木".
        for (int i = 0; i < wuxingItems.length; i++) {
            TextView itemView;
            if (i == 0) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                params.bottomMargin = 17;
                itemView = new TextView(this);
                itemView.setTextColor(Color.RED);
                itemView.setTextSize(15);
                itemView.setText(wuxingItems[i]);
                itemView.setLayoutParams(params);
            } else {
                int index = wuxingItems[i].lastIndexOf(" ");
                SpannableStringBuilder style = new SpannableStringBuilder(wuxingItems[i]);
                style.setSpan(new ForegroundColorSpan(Color.parseColor("#AE845B")), index, wuxingItems[i].length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                itemView = new TextView(this);
                itemView.setText(style);
            }
            wuxingLayout.addView(itemView);
        }
        //今日八字
        for (int i = 0; i < baziTexts.length; i++) {
            TextView itemView;
            // The heading fills the row width and is left-aligned; the two rows after it are plain
            // text.
            if (i == 0) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                params.bottomMargin = 17;
                params.leftMargin = 0;
                params.gravity = Gravity.LEFT;
                itemView = new TextView(this);
                itemView.setTextColor(Color.RED);
                itemView.setTextSize(15);
                itemView.setText(baziTexts[i]);
                itemView.setLayoutParams(params);
            } else {
                itemView = new TextView(this);
                itemView.setText(baziTexts[i]);
            }
            baziLayout.addView(itemView);
        }
        //星时
        for (int i = 0; i < 13; i++) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.weight = 1;
            params.width = 0;
            TextView textView = new TextView(this);
            textView.setText(shichenList.get(i));

            if (i == 0) {
                params.rightMargin = 18;
                params.leftMargin = 19;
                textView.setTextColor(Color.RED);
                textView.setTextSize(15);
            } else {
                textView.setTextSize(13);
            }
            // Turns the current hour's column red; this applies after the heading's own red, so
            // the heading stays red either way.
            if (i == selectedShichen) {
                textView.setTextColor(Color.RED);
            }
            textView.setLayoutParams(params);
            shichenLayout.addView(textView);
        }
        // Each call adds a red heading and then the lines under it; the arrays come from
        // loadAlmanacData.
        fillLinearLayout(huangdaoLayout, huangdaoItems);
        fillLinearLayout(jishenLayout, jishenItems);
        fillLinearLayout(xiShenLayout, xiongshenItems);
        fillLinearLayout(taiShenLayout, taishenItems);
    }

    //万年历数据
    private void loadAlmanacData() {
        // -1 marks the extra as absent and leaves the calendar at the current time. A passed-in
        // date also hides the zeri entry.
        long millis = getIntent().getLongExtra("ext_data", -1);
        Calendar calendar = Calendar.getInstance();
        if (millis != -1) {
            calendar.setTimeInMillis(millis);
            zeriTv.setVisibility(View.GONE);
        }
        //年月日
        int month = calendar.get(Calendar.MONTH) + 1;
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday); the number goes to digitToChinese as a
        // string.
        String week = String.valueOf(calendar.get(Calendar.DAY_OF_WEEK));
        weekName = DataUtilss.digitToChinese(week);
        dateText = calendar.get(Calendar.YEAR) + "/" + (month >= 10 ? month + "" : "0" + month) + " 星期" + weekName;
        dayText = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
        // Lunar.getLunarTime returns 12 for the late 子 hour (23:00): it shows in the 子 slot (index 0),
        // and its pillar takes the next day's 子 stem.
        shichenIndex = Lunar.getLunarTime(calendar.get(Calendar.HOUR_OF_DAY));

        /*************************数据库操作**************************/
        AssetsDatabaseManager.init(this);
        // The calendar still holds the chosen time, hour included, at this point; the stored solar
        // date in almanacData is what all later steps use.
        almanacData = AlmanacHelper.loadAlmanacData(getApplicationContext(), calendar, false);

        /*************************八字************************/
        calendar.clear();
        // Reuses the same Calendar: clear() drops the earlier fields, and forcing the hour to 0
        // makes solarToLunar and getCyclicalTime describe the day's first hour, not the current
        // one.
        calendar.setTimeInMillis(almanacData.solar.getTimeInMillis());
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        Lunar lunar = LunarCalendarConvert.solarToLunar(calendar);
        lunarDate = Lunar.getLunarDateString(lunar);
        lunarDataFactory = new AlcLunarDataFactory(getApplicationContext());
        //天干在当天第一个开始 天干天干
        int i = lunar.getCyclicalTime();
        tianGanIndex = Lunar.getTianGanIndex(i);
        //地支在当天第一个开始 地支
        diZhiIndex = Lunar.getDiZhiIndex(i);
        String tianGan = "";
        String diZhi = "";
        //星时
        shichenList = new ArrayList<>();
        shichenList.add("吉祥时辰");
        // The stem and branch indices are passed to Lunar as base plus offset, without being
        // reduced here. The 12 cells go in slot order, and shichenxiongji must have at least 12
        // entries.
        for (int j = 0; j < 12; j++) {
            String tg = Lunar.getTianGanString(tianGanIndex + j, lunarDataFactory);
            String dz = Lunar.getDiZhiString(diZhiIndex + j, lunarDataFactory);
            String xj;
            xj = -1 == almanacData.shichenxiongji[j] ? badText : goodText;
            shichenList.add(tg + "\n" + dz + "\n\n" + xj);
            // The column index is j + 1 because of the heading. Example: 23:00 gives shichenIndex
            // 12, which matches j = 0, so selectedShichen is 1. The hour stem uses shichenIndex,
            // while the hour branch reuses this cell's branch.
            if (j == shichenIndex % 12) {
                selectedShichen = j + 1;
                tianGan = Lunar.getTianGanString(tianGanIndex + shichenIndex, lunarDataFactory);
                diZhi = dz;
            }
        }
        //宜忌
        String[] yis = almanacData.yidata.toString().split("#");
        String[] jis = almanacData.jidata.toString().split("#");
        StringBuffer yibuffer = new StringBuffer();
        StringBuffer jibuffer = new StringBuffer();
        for (int j = 0; j < yis.length; j++) {
            if (j <= 3) {
                yibuffer.append(yis[j] + " ");
            } else {
                break;
            }
        }
        yiText = yibuffer.toString();
        for (int j = 0; j < jis.length; j++) {
            if (j <= 3) {
                jibuffer.append(jis[j] + "  ");
            } else {
                break;
            }
        }
        jiText = jibuffer.toString();
        //生肖配
        String[] shengxiao = getResources().getStringArray(R.array.huangli_shengxiao);
        // luckyzodiac must hold at least three indices that fall inside the huangli_shengxiao
        // array.
        luckyZodiacText = shengxiao[almanacData.luckyzodiac[0]] + " "
                + shengxiao[almanacData.luckyzodiac[1]] + " "
                + shengxiao[almanacData.luckyzodiac[2]];
        // Newlines become full-width spaces so the text stays on a single line.
        animalZcText = almanacData.animalzcStr.replaceAll("\n", "　");
        zodiacImageOneRes = getAnimalImageRes(almanacData.animal);
        zodiacImageTwoRes = getAnimalImageRes(almanacData.animalzc);
        animalBottomText = almanacData.animalcsnsStr;
        animalIndex = almanacData.animal;
        //八字
        baziTexts = new String[3];
        baziTexts[0] = "今日八字";
        // The cyclical strings have the form stem#branch. With "#" removed, character 0 is the
        // stem and character 1 is the branch; the fourth column is the hour pillar found in the
        // loop above.
        String yearGan = almanacData.cyclicalYearStr.replace("#", "").substring(0, 1);
        String mouthGan = almanacData.cyclicalMonthStr.replace("#", "").substring(0, 1);
        String dayGan = almanacData.cyclicalDayStr.replace("#", "").substring(0, 1);
        String baziText = yearGan + " " + mouthGan + " " + dayGan + " " + tianGan;
        baziTexts[1] = baziText;

        String ygd = almanacData.cyclicalYearStr.replace("#", "").substring(1, 2);
        String mgd = almanacData.cyclicalMonthStr.replace("#", "").substring(1, 2);
        String dgd = almanacData.cyclicalDayStr.replace("#", "").substring(1, 2);
        String bazidz = ygd + " " + mgd + " " + dgd + " " + diZhi;
        baziTexts[2] = bazidz;
        /*************************五行***************************/
        String tianganText = getString(R.string.almanac_huangli_tiangan);
        String dizhiText = getString(R.string.almanac_huangli_dizhi);
        String nayinText = getString(R.string.almanac_huangli_nayin);
        String xingxiuText = getString(R.string.almanac_huangli_xingxiu);
        String jianchuText = getString(R.string.almanac_huangli_jianchu);
        String zhiwuxin = String.valueOf(almanacData.tianGanWuXingStr);
        String dizhiwuxin = String.valueOf(almanacData.diZhiWuXingStr);
        // The second character of each wuxing string is appended to the day's stem or branch, so a
        // day string "甲#子" gives "甲" plus mG and "子" plus mZ.
        String mG = zhiwuxin.charAt(1) + "";
        String mZ = dizhiwuxin.charAt(1) + "";

        String s = almanacData.cyclicalDayStr;
        String mganstring = s.substring(0, s.indexOf("#")) + mG;
        String mdizhistring = s.substring(s.indexOf("#") + 1, s.length()) + mZ;

        String nayinws = almanacData.nayinwuxingStr;
        if (nayinws.contains("#")) {
            nayinws = nayinws.substring(0, nayinws.indexOf("#"));
        }
        nayinws = "　" + (nayinws.length() >= 2 ? nayinws.substring(2, nayinws.length()) : nayinws);
        wuxingItems = new String[6];
        wuxingItems[0] = "今日五行";
        wuxingItems[1] = tianganText + " " + mganstring;
        wuxingItems[2] = dizhiText + " " + mdizhistring;
        wuxingItems[3] = nayinText + " " + nayinws;
        wuxingItems[4] = xingxiuText + " " + almanacData.xingXiuStr;
        wuxingItems[5] = jianchuText + " " + almanacData.jianChuStr;
        /*************************黄道***************************/
        huangdaoItems = new String[2];
        huangdaoItems[0] = almanacData.huangdaoStr;
        huangdaoItems[1] = almanacData.xingshenStr;
        /*************************吉神***************************/
        String[] jishen = almanacData.jishen.split("#");
        jishenItems = new String[3];
        jishenItems[0] = "吉神";
        int count = 1;
        for (int j = 0; j < jishen.length; j++) {
            if (j <= 3) {
                if ((j + 1) % 2 == 0) {
                    jishenItems[count] = jishenItems[count] + jishen[j];
                    count++;
                } else {
                    jishenItems[count] = jishen[j] + " ";
                }
            } else {
                break;
            }
        }
        /*************************凶神***************************/
        String[] xiongshen = almanacData.xiongshen.split("#");
        // Same pairing as the jishen block, under the 凶煞 heading; this array is shown in
        // xiShenLayout.
        xiongshenItems = new String[3];
        xiongshenItems[0] = "凶煞";
        int xion = 1;
        for (int j = 0; j < xiongshen.length; j++) {
            if (j <= 3) {
                if ((j + 1) % 2 == 0) {
                    xiongshenItems[xion] = xiongshenItems[xion] + xiongshen[j];
                    xion++;
                } else {
                    xiongshenItems[xion] = xiongshen[j] + " ";
                }
            } else {
                break;
            }
        }
        /*************************胎神***************************/
        String taishen = almanacData.taishen;
        // Heading plus one line; the four direction strings below go straight into their
        // TextViews.
        taishenItems = new String[2];
        taishenItems[0] = "今日胎神";
        taishenItems[1] = taishen;
        xishenText = almanacData.xishenfwStr;
        caishenText = almanacData.caishenfwStr;
        guishenText = almanacData.guishenfwStr;
        shengmenText = almanacData.shengmenfwStr;
    }

    @Override
    protected void setupTopTitle(TextView topTitle) {
        super.setupTopTitle(topTitle);
        topTitle.setText(getResources().getString(R.string.huangli_title));
    }

    /**
     * Must run after setContentView. It also attaches this as the click listener of both buy
     * buttons, which bindClickListeners leaves out.
     */
    private void findViews() {
        wuxingLayout = findViewById(R.id.huangli_lunar_wuxing);
        baziLayout = findViewById(R.id.huangli_lunar_bazi);
        shichenLayout = findViewById(R.id.huangli_lunar_shichen);
        huangdaoLayout = findViewById(R.id.huangli_lunar_huangdao);
        jishenLayout = findViewById(R.id.huangli_lunar_jishen);
        xiShenLayout = findViewById(R.id.huangli_lunar_xs);
        taiShenLayout = findViewById(R.id.huangli_lunar_ts);

        dateTv = findViewById(R.id.huangli_top_date);
        dayTv = findViewById(R.id.huangli_top_day);
        lunarTv = findViewById(R.id.huangli_top_lunar);

        //宜忌
        yiTv = findViewById(R.id.huangli_yi_tv);
        jiTv = findViewById(R.id.huangli_ji_tv);
        //生肖配
        luckyZodiacTv = findViewById(R.id.huangli_luck_shengxiao);
        animalTopTv = findViewById(R.id.huangli_animal_top);
        animalBottomTv = findViewById(R.id.huangli_animal_bottom);
        //动物
        zodiacImageOne = findViewById(R.id.huanglli_lunar_sx_one);
        //神位
        xiTv = findViewById(R.id.huangli_xi_tv);
        caiTv = findViewById(R.id.huangli_cai_tv);
        guiTv = findViewById(R.id.huangli_gui_tv);
        shengTv = findViewById(R.id.huangli_sheng_tv);
        zeriTv = findViewById(R.id.huangli_zeri);
        zodiacImageTwo = findViewById(R.id.huanglli_lunar_sx_two);

        bottomBuyLayout = findViewById(R.id.bottom_buy_layout);
        bottomBuyButton = findViewById(R.id.fslp_huangli_buy_bottom_box);
        bottomBuyButton.setOnClickListener(this);
        vipBuyButton = findViewById(R.id.vip_buy_btn);
        vipBuyButton.setOnClickListener(this);
    }

    /**
     * Matches on view identity against the stored fields; a view not matched by any branch does
     * nothing.
     */
    @Override
    public void onClick(View v) {
        //点击
        if (v == zeriTv) {
            //择日
            BaseViewUtils.trackEvent(this, "huangli_zeri_enter_click");
            // When Config.isEnabled is false, ZeRiMainActivity always opens. When it is true, it
            // opens only after a purchase or for a VIP user, and the purchase screen opens
            // otherwise. FLAG_ACTIVITY_SINGLE_TOP reuses an instance already at the top of the
            // stack.
            if (Config.isEnabled) {
                if (newOrderHelper.isZeriFlag() || isVip4()) {
                    Intent intent = new Intent(this, ZeRiMainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, HuangliBuyActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                }
            } else {
                Intent intent = new Intent(this, ZeRiMainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            }

        } else if (v == yiTv) {
            //点击宜
            BaseViewUtils.trackEvent(this, "huangli_yi_enter_click");
            Intent intent = new Intent(this, HuangliDetailActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // Sends the displayed day, not the current time, so the detail screen shows the same
            // date as this one.
            long millis = almanacData.solar.getTimeInMillis();
            // Passes 0 for ext_data_1 for both yi and ji.
            intent.putExtra("ext_data", millis);
            intent.putExtra("ext_data_1", 0);
            startActivity(intent);
        } else if (v == jiTv) {
            //忌
            BaseViewUtils.trackEvent(getApplicationContext(), "huangli_ji_enter_click");
            Intent intent = new Intent(this, HuangliDetailActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            long millis = almanacData.solar.getTimeInMillis();
            intent.putExtra("ext_data", millis);
            intent.putExtra("ext_data_1", 0);
            startActivity(intent);
        } else if (v == vipBuyButton) {
        } else if (v == bottomBuyButton) {
            //底部购买按钮
            BaseViewUtils.trackEvent(this, "zeri_lock_buy_click");
            // Builds a product with its id and a degree parameter of -1, then starts the payment
            // through the inherited startPay.
            List<PayParams.Products> products = new ArrayList<>();
            PayParams.Products product = new PayParams.Products();
            product.setId("100350037");
            JsonObject parameters = new JsonObject();
            parameters.addProperty("degree", "-1");
            product.setParameters(parameters);
            products.add(product);
            startPay(20);
        }
    }

    @Override
    protected PaymentParams buildPaymentParams(PaymentParams paymentParams) {
        paymentParams.shopName = OrderHelper.getAppKey(getActivity(), "黄历择日");
        paymentParams.degree = -1;
        paymentParams.preciseDegrees = -1;
        paymentParams.fangwei = "黄历择日";
        paymentParams.shopContent = "黄历择日";
        return paymentParams;
    }

    /**
     * Appends without clearing the layout. Item 0 is a red 15sp heading and the rest are 13sp, all
     * centered horizontally; an empty array adds nothing.
     */
    public void fillLinearLayout(LinearLayout layout, String[] items) {
        for (int i = 0; i < items.length; i++) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER_HORIZONTAL;
            TextView itemView = new TextView(this);
            itemView.setText(items[i]);
            if (i == 0) {
                itemView.setTextSize(15);
                itemView.setTextColor(Color.RED);
            } else {
                itemView.setTextSize(13);
            }
            itemView.setLayoutParams(params);
            layout.addView(itemView);
        }
    }

    /**
     * Builds a drawable name from the color prefix and the animal number, so mode 1 and animal 3
     * look up "almanac_animal_red_3". getIdentifier returns 0 rather than throwing when no such
     * name exists, so green_0 is used only if the lookup itself throws.
     */
    public int getAnimalImageRes(int animal) {
        int resid;
        try {
            String key = animalColorMode == 1 ? "almanac_animal_red_" : "almanac_animal_green_";
            resid = getResources().getIdentifier(key + animal, "drawable", getPackageName());
        } catch (Exception e) {
            resid = R.drawable.almanac_animal_green_0;
        }
        return resid;
    }

    /**
     * Returns true only when the login handler and its user info are both present and the user is
     * VIP; a logged-out user counts as non-VIP.
     */
    public boolean isVip4() {
        LoginMsgHandler loginMsgHandler = LoginMsgHandler.getInstance();
        if (loginMsgHandler != null && loginMsgHandler.getUserInfo() != null) {
            return loginMsgHandler.getUserInfo().isVip();
        }
        return false;
    }

    @Override
    public void onPaySuccess(PayOrderModel payOrderModel) {
        Gson gson = new Gson();
        //支付成功，调用同步工单接口
        List<FengShuiRecordModel> list = DataUtils.buildFengShuiRecords(payOrderModel, "fengshui_zeri");
        try {
            JSONObject json = DataUtils.buildRecordJson("fengshui_zeri", payOrderModel.getOrderId());
            DataUtils.create().syncOrders(this, json, list, this);
            bottomBuyLayout.setVisibility(View.GONE);
        } catch (Exception e) {
        }
    }

    @Override
    public void onPayFinish() {

    }

    /**
     * Made again on every onResume, so the purchase check in onClick uses a fresh instance after
     * the user returns from the purchase screen.
     */
    private HuangliNewOrderHelper newOrderHelper;
    private HuangliPayManager payManager;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // payManager is set in fillViews during onCreate; the null check covers results that
        // arrive before it exists.
        if (payManager != null) {
            payManager.handlePayResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        newOrderHelper = new HuangliNewOrderHelper(getApplicationContext());
    }

    /**
     * Registers through Android14Helper for the single sync-order action; onDestroy unregisters
     * it.
     */
    private void registerSyncReceiver() {
        syncOrderReceiver = new AysnOrderReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.velviria.fengshui.pass.receiver.syncorder");
        Android14Helper.registerReceiver(this, syncOrderReceiver, intentFilter);
    }

    protected String payOrderId = null;

    /**
     * The activity field must be set before the dialog button is tapped, because onClick reads its
     * application context to log the cancel event.
     */
    static class UnloadOrderCancelListener implements DialogInterface.OnClickListener {
        HuangliActivity activity;

        @Override
        public void onClick(DialogInterface dialog, int which) {
            BaseViewUtils.trackEvent(activity.getApplicationContext(), "reunload_order_alert_show", "点击取消");
        }
    }

    /**
     * All three fields must be set before the tap. Retry logs the event, then sends the saved
     * order JSON and list to syncOrders again, with the activity as the callback.
     */
    static class UnloadOrderRetryListener implements DialogInterface.OnClickListener {
        HuangliActivity activity;
        JSONObject orderJson;
        List orderList;

        @Override
        public void onClick(DialogInterface dialog, int which) {
            BaseViewUtils.trackEvent(activity.getApplicationContext(), "reunload_order_alert_show", "点击重试");
            DataUtils.create().syncOrders(activity.getActivity(), orderJson, orderList, activity);
        }
    }
}
