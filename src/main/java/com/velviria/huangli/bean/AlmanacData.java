/*
 * Display model for one almanac page. It extends HuangLi, is built from an existing HuangLi
 * through the super constructor, and adds public fields with no setters or checks, which other
 * code assigns directly. Most added fields are ready-made String text, and three are
 * SpannableString so they can carry styling spans. ChooseDayScore reads the inherited yidata,
 * jidata, xingshen, jianchu and xingxiu from this type. caiTuId is the only field given a value
 * here, so every other added field is null, false or 0 until assigned.
 */
package com.velviria.huangli.bean;

import android.text.SpannableString;

import com.velviria.alg.huangli.core.HuangLi;
import com.velviria.feast.core.Feast;

import java.util.List;

/**
 * 当前页内容-数据
 */

public class AlmanacData extends HuangLi {
    //公历：今日几号
    public String solarStr;

    public String monthStrEn;//月份英文缩写 如八月：August->Aug.   二月：February->Feb.

    //公历：星期
    public String weekCNStr;
    /**
     * English counterpart of weekCNStr; nothing here keeps the two in step, so each must be set on
     * its own.
     */
    public String weekENStr;

    //农历：x月
    public String lunarStr;
    //农历：x日
    public String lunarDayStr;
    //农历：x月
    public String lunarMonthStr;
    //农历：x年
    public String lunarYearStr;

    //干支：甲子年
    public String cyclicalYearStr;
    //干支：吉月
    public String cyclicalMonthStr;
    //干支：甲子日
    public String cyclicalDayStr;
    //干支：甲子时
    public String cyclicalTimeStr;

    //生肖性情:鼠 x月 x日
    public String animalzcStr;
    //生肖运势
    public String animalfwStr;
    //生肖宜忌：五合 + 六冲
    public String animalnsStr;
    //生肖贵人
    public String animalcsnsStr;

    //黄历干支胎元
    public String pzGanLabel;
    /**
     * pzGanDesc, like pzZhiDesc and pzJianchuDesc below, goes with the Label field above it; each
     * pair is plain text, and setting one leaves the other untouched.
     */
    public String pzGanDesc;

    //黄历干支地支：地支代表
    public String pzZhiLabel;
    public String pzZhiDesc;

    //黄历干支建除
    public String pzJianchuLabel;
    public String pzJianchuDesc;

    public String lunarDateStr;

    public boolean isLunarDay;//是否为农历今日


    //麟阁高甲==纳音五行+日值纳神
    public String nayinwuxingStr;

    //星神凶煞：星宿，建除
    public String xingXiuStr;//星宿

    public String xingXiuFullStr;//星宿 ：青龙角土禽，神煞内容，向

    /**
     * Like xingXiuStr, this is display text only: ChooseDayScore scores from the inherited integer
     * fields jianchu and xingxiu, so editing these strings never changes a score.
     */
    public String jianChuStr;


    //天干五行：阳 + 木
    public String tianGanWuXingStr;
    //地支五行：阳 + 木
    public String diZhiWuXingStr;
    //星神：艮 --> 土
    public String xingshenStr;
    //黄道日。建除的吉凶
    public String huangdaoStr;
    //福神方位
    public String xishenfwStr;
    //贵神方位
    public String guishenfwStr;
    //阴贵神方位
    public String yinguishenfwStr;
    //财神方位
    public String caishenfwStr;
    //生门方向
    public String shengmenfwStr;

    /**
     * richu, riluo, zhongtian and yueluo, like the time fields below, are kept as ready-formatted
     * String values, so any time arithmetic on them would first need parsing.
     */
    public String richu;

    public String riluo;

    public String zhongtian;

    public String yueluo;

    //月出
    public String yuechu;
    //月中
    public String yuezhong;
    //天亮
    public String tianliang;
    //天黑
    public String tianhei;

    public String jieQiStr;

    public String jieQiTimeStr;

    public String fujiuStr;


    //  每天时辰的获取 日出，夕阳

    public String sunTime;
    public String dayTime;

    /**
     * SpannableString keeps styling spans with the text; when toString concatenates these fields,
     * only their characters appear and the spans are dropped.
     */
    public SpannableString shichenGanStr;
    public SpannableString shichenZhiStr;
    public SpannableString shichenjixiongStr;
    /**
     * Plain-String fields kept beside the spannable ones; nothing here derives one kind from the
     * other, so both must be filled if both are read.
     */
    public String shichenGan;
    public String shichenZhi;
    public String shichenjixiong;
    public String solarShichen;//公历时辰


    public int position;

    /**
     * Starts at -1 instead of Java's default 0, so a value never assigned reads as -1.
     */
    public int caiTuId = -1;


    // 每日节日
    public List<Feast> festivalList;

    /**
     * Only passes the HuangLi to the super constructor; none of the fields declared in this class
     * are filled from it, so they all have to be set afterwards.
     */
    public AlmanacData(HuangLi data) {
        super(data);
    }

    @Override
    public String toString() {
        // %d needs solarYear, solarMonth, solarDay and the three lunar fields to be integer
        // values. solarMonth is printed plus one while lunarMonth is printed as stored, so
        // solarMonth 7 prints as 8. The parent's own text is then appended before the field list.
        return String.format("[AlmanacData][公元%d/%d/%d, 农历%d/%d/%d]\n",
                solarYear, solarMonth + 1, solarDay, lunarYear, lunarMonth,
                lunarDay) + super.toString() + "\nAlmanacData{" +
                "solarStr='" + solarStr + '\'' +
                ", monthStrEn='" + monthStrEn + '\'' +
                ", weekCNStr='" + weekCNStr + '\'' +
                ", weekENStr='" + weekENStr + '\'' +
                ", lunarStr='" + lunarStr + '\'' +
                ", lunarDayStr='" + lunarDayStr + '\'' +
                ", lunarMonthStr='" + lunarMonthStr + '\'' +
                ", lunarYearStr='" + lunarYearStr + '\'' +
                ", cyclicalYearStr='" + cyclicalYearStr + '\'' +
                ", cyclicalMonthStr='" + cyclicalMonthStr + '\'' +
                ", cyclicalDayStr='" + cyclicalDayStr + '\'' +
                ", cyclicalTimeStr='" + cyclicalTimeStr + '\'' +
                ", animalzcStr='" + animalzcStr + '\'' +
                ", animalfwStr='" + animalfwStr + '\'' +
                ", animalnsStr='" + animalnsStr + '\'' +
                ", animalcsnsStr='" + animalcsnsStr + '\'' +
                ", pzGanLabel='" + pzGanLabel + '\'' +
                ", pzGanDesc='" + pzGanDesc + '\'' +
                ", pzZhiLabel='" + pzZhiLabel + '\'' +
                ", pzZhiDesc='" + pzZhiDesc + '\'' +
                ", pzJianchuLabel='" + pzJianchuLabel + '\'' +
                ", pzJianchuDesc='" + pzJianchuDesc + '\'' +
                ", lunarDateStr='" + lunarDateStr + '\'' +
                ", isLunarDay=" + isLunarDay +
                ", nayinwuxingStr='" + nayinwuxingStr + '\'' +
                ", xingXiuStr='" + xingXiuStr + '\'' +
                ", xingXiuFullStr='" + xingXiuFullStr + '\'' +
                ", jianChuStr='" + jianChuStr + '\'' +
                ", jieQiStr='" + jieQiStr + '\'' +
                ", jieQiTimeStr='" + jieQiTimeStr + '\'' +
                ", fujiuStr='" + fujiuStr + '\'' +
                ", tianGanWuXingStr='" + tianGanWuXingStr + '\'' +
                ", diZhiWuXingStr='" + diZhiWuXingStr + '\'' +
                ", xingshenStr='" + xingshenStr + '\'' +
                ", huangdaoStr='" + huangdaoStr + '\'' +
                ", xishenfwStr='" + xishenfwStr + '\'' +
                ", guishenfwStr='" + guishenfwStr + '\'' +
                ", yinguishenfwStr='" + yinguishenfwStr + '\'' +
                ", caishenfwStr='" + caishenfwStr + '\'' +
                ", shengmenfwStr='" + shengmenfwStr + '\'' +
                ", richu='" + richu + '\'' +
                ", riluo='" + riluo + '\'' +
                ", zhongtian='" + zhongtian + '\'' +
                ", yueluo='" + yueluo + '\'' +
                ", yuechu='" + yuechu + '\'' +
                ", yuezhong='" + yuezhong + '\'' +
                ", tianliang='" + tianliang + '\'' +
                ", tianhei='" + tianhei + '\'' +
                ", sunTime='" + sunTime + '\'' +
                ", dayTime='" + dayTime + '\'' +
                ", shichenGanStr=" + shichenGanStr +
                ", shichenZhiStr=" + shichenZhiStr +
                ", shichenjixiongStr=" + shichenjixiongStr +
                ", shichenGan='" + shichenGan + '\'' +
                ", shichenZhi='" + shichenZhi + '\'' +
                ", shichenjixiong='" + shichenjixiong + '\'' +
                ", solarShichen='" + solarShichen + '\'' +
                ", position=" + position +
                ", caiTuId=" + caiTuId +
                ", festivalList=" + festivalList +
                '}';
    }

}
