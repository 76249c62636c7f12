/*
 * Turns one day's raw almanac record from HuangLiFactory into display-ready AlmanacData, filling
 * its text fields from app resources. One lazily created instance, built from the application
 * context, runs init once: init settles the language, sets up the asset database, creates the
 * HuangLiFactory with a callback that decrypts assets, derives the FeastFactory from it and loads
 * the set of unlocked picture ids. getAlmanacData fetches the record for a date and passes it to
 * buildAlmanacData, whose option flags decide which groups of fields get filled. The public month
 * cache is created here but not read by this class's own methods.
 */
package com.velviria.huangli.util;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.LruCache;

import com.velviria.alg.huangli.MMCDateUtils;
import com.velviria.alg.huangli.core.HuangLi;
import com.velviria.alg.huangli.core.HuangLiFactory;
import com.velviria.alg.huangli.core.HuangLiFactory.JI_EXT;
import com.velviria.alg.huangli.core.HuangLiFactory.YIJI;
import com.velviria.alg.huangli.core.HuangLiFactory.YI_EXT;
import com.velviria.alg.huangli.db.AssetsDatabaseManager;
import com.velviria.alg.lunar.Lunar;
import com.velviria.alg.lunar.LunarCalendarConvert;
import com.velviria.feast.core.FeastFactory;
import com.velviria.huangli.bean.AlmanacData;
import com.velviria.huangli.bean.MonthDayInfo;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;

import oms.mmc.R;
import oms.mmc.encryption.DecryptUtil;

public class AlmanacDataFactory {
    /**
     * 方法描述：获取日柱
     */
    private String getCyclicalDayName(int cyclicalDay) {
        // Splits the sixty-day cycle number into stem and branch indexes through Lunar and joins
        // the two names with "#"; the name arrays are field initializers, so they are ready before
        // the constructor runs init.
        String tianGanIndex = tianGanNames[Lunar.getTianGanIndex(cyclicalDay)];
        String diZhiIndex = diZhiNames[Lunar.getDiZhiIndex(cyclicalDay)];
        return tianGanIndex + "#" + diZhiIndex;
    }

    /**
     * 方法描述：获取庚数组（时）
     */
    public static String[] getShichenGans(int year, int month, int day) {
        // Samples the hour stem once every two hours of the given date, so slot i holds the stem
        // for hour 2*i; month is passed to Calendar unchanged, so it must be zero-based.
        Calendar calendar = Calendar.getInstance();
        String[] gans = new String[13];
        for (int i = 0; i < gans.length; i++) {
            int index = 2 * i;
            // The thirteenth slot uses hour 23 instead of 24, so the samples run 00:18, 02:18 …
            // 22:18 and then 23:18, all on the same date.
            index = i == 12 ? 23 : index;
            calendar.set(year, month, day, index, 18);

            gans[i] = Lunar.getTianGanString(LunarCalendarConvert.solarToLunar(calendar).getCyclicalTime());
        }
        return gans;
    }


    /**
     * Wraps the HuangLiFactory options with extra display flags; buildAlmanacData dereferences
     * options, so it must not be null, and it reads showPengZu and simpleMode.
     */
    public static class HuangLiOptins {
        public HuangLiFactory.Options options;
        public boolean showDetail;
        public boolean showPengZu;
        public boolean simpleMode;

        public HuangLiOptins(HuangLiFactory.Options options) {
            this.options = options;
        }

    }


    /**
     * Static accessor that lets the asset callback created in init reach the factory's context.
     */
    static Context getContext(AlmanacDataFactory factory) {
        return factory.context;
    }

    /**
     * The encrypted bundle that the asset callback asks DecryptUtil to open for every asset name
     * HuangLiFactory requests.
     */
    private static final String DT_FILE_NAME = "data_hlwfestival.dt";

    private Context             context;
    /**
     * Stays -1 until init runs; init leaves it at 0 or 1.
     */
    private int                 language         = -1;                              //语言
    private int                 variant          = -1;                              // 显示变体
    private HuangLiFactory      huangLiFactory;
    private FeastFactory        feastFactory;
    private AlcLunarDataFactory lunarDataFactory;

    private SimpleDateFormat timeFormat;

    private String[] tianGanNames = Res.getStringArray(R.array.oms_mmc_tian_gan);//天干名称
    private String[] diZhiNames   = Res.getStringArray(R.array.oms_mmc_di_zhi);//地支名称

    /**
     * Festival and solar-term picture ids are shown only when they appear in this set.
     */
    private HashSet<Integer> caiTuUnlockIds;
    // 月份数据缓存
    public LruCache<String, MonthDayInfo[][]> monthDayCache;


    /**
     * Keeps the application context rather than the caller's, so the long-lived singleton does not
     * hold on to an Activity.
     */
    private AlmanacDataFactory(Context context) {
        this.context = context.getApplicationContext();
        timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
        monthDayCache = new LruCache<String, MonthDayInfo[][]>(2048);
        init();
    }

    private static volatile AlmanacDataFactory instance;

    /**
     * Double-checked locking on a volatile field; the context argument matters only on the very
     * first call, and later calls ignore it.
     */
    static AlmanacDataFactory getInstance(Context context) {
        if (instance == null) {
            synchronized (AlmanacDataFactory.class) {
                if (instance == null) {
                    instance = new AlmanacDataFactory(context);
                    log("[instance] code=" + instance.language);
                }
            }
        }
        return instance;
    }

    private int[] getIntArray(int resId) {
        return Res.getIntArray(resId);
    }

    private String getString(int resId) {
        return Res.getString(resId);
    }

    private String getFormattedString(int id, Object... args) {
        return Res.getFormattedString(id, args);
    }

    private String[] getStringArray(int resId) {
        return Res.getStringArray(resId);
    }

    /**
     * Synchronized, and called only from the constructor. A language setting of 0 is kept and any
     * other value becomes 1, so both factories receive only 0 or 1; the asset database is set up
     * before HuangLiFactory is created.
     */
    private synchronized void init() {
        language = LanguageUtils.getLanguageSetting(context);
        variant = 0;
        lunarDataFactory = new AlcLunarDataFactory(context);
        if (language == 0) {
        } else {
            language = 1;
        }
        AssetsDatabaseManager.init(context);
        huangLiFactory = HuangLiFactory.create(language, new HuangLiFactory.IOCallBack() {
            @Override
            public InputStream openAsset(String name) {
                try {
                    // Any decryption failure hands null back to HuangLiFactory instead of
                    // throwing.
                    return DecryptUtil.decryptAsset(getContext(AlmanacDataFactory.this), DT_FILE_NAME, name);
                } catch (Exception e) {
                    return null;
                }
            }
        });
        feastFactory = huangLiFactory.createFeastFactory(language, variant);
        caiTuUnlockIds = new HashSet<Integer>();
        for (int id : getIntArray(com.velviria.huangli.R.array.almanac_caitu_ids_unlock)) {
            caiTuUnlockIds.add(id);
        }
    }

    public static void log(String msg) {
    }

    /**
     * Fills data from source step by step. calendar is read only in the hour block, to test
     * whether the day is today. The order matters: picture ids from festivals are settled before
     * the solar-term fallback, and isHoliday follows from the final picture id.
     */
    public AlmanacData buildAlmanacData(Calendar calendar, HuangLi source, HuangLiOptins huangLiOptins, FeastFactory.Options options) {
        long te = System.currentTimeMillis();

        AlmanacData data = new AlmanacData(source);

        // The day's stem and branch as plain remainders, e.g. cyclicalDay 25 gives gan 5 and zhi
        // 1; they index the five-element arrays below.
        int gan = data.cyclicalDay % 10;
        int zhi = data.cyclicalDay % 12;

        data.lunarDayStr = Lunar.getLunarDayString(data.lunarDay, lunarDataFactory);//农历天字符串
        // The day pillar is filled even in simple mode; full mode computes it again with the same
        // result.
        data.cyclicalDayStr = getCyclicalDayName(data.cyclicalDay);

        if (!huangLiOptins.simpleMode) {
            data.solarStr = getFormattedString(com.velviria.huangli.R.string.almanac_calendar_year_month,
                    data.solarYear, data.solarMonth + 1);//公历日期,year+"年"+month+"月"

            String[] solarMonthStrs = getStringArray(com.velviria.huangli.R.array.almanac_month_en);
            data.monthStrEn = solarMonthStrs[data.solarMonth];

            data.lunarDateStr = Lunar.getLunarDateString(data.lunar);//农历日期

            data.lunarMonthStr = Lunar.getLunarMonthString(data.lunarMonth, lunarDataFactory);//农历月

            data.lunarYearStr = Lunar.getLunarYearString(data.lunarYear);//农历年

            data.cyclicalYearStr = Lunar.getCyclicalString(data.cyclicalYear, lunarDataFactory);//命盘的年月

            data.cyclicalMonthStr = Lunar.getCyclicalString(data.cyclicalMonth, lunarDataFactory);

            data.cyclicalDayStr = getCyclicalDayName(data.cyclicalDay);

            data.cyclicalTimeStr = Lunar.getCyclicalString(data.cyclicalTime, lunarDataFactory);
            // 纳音
            data.nayinwuxingStr = Lunar.getNaYingWuXingFromCyclica(data.cyclicalDay, lunarDataFactory);

            // 星期
            String[] weeks = getStringArray(com.velviria.huangli.R.array.almanac_week_cn);
            String[] cycleENStr = getStringArray(com.velviria.huangli.R.array.almanac_week_en);
            // week is treated as 1-based, so week 1 reads index 0 of both the Chinese and English
            // arrays.
            data.weekCNStr = weeks[data.week - 1];
            data.weekENStr = cycleENStr[data.week - 1];

            {
                // 日柱的五行
                data.tianGanWuXingStr = getStringArray(R.array.oms_mmc_rigan_wuxing)[gan];
                data.diZhiWuXingStr = getStringArray(R.array.oms_mmc_rizhi_wuxing)[zhi];
            }
        }


        {
            // Builds zodiac animal + year suffix + lunar month text + 大 when the month has 30
            // days, else 小; for example, a 29-day month ends in 小.
            int animalIndex = Lunar.getAnimalIndex(data.lunarYear);
            StringBuffer buffer = new StringBuffer(Lunar.getAnimal(animalIndex, lunarDataFactory));
            buffer.append(getString(com.velviria.huangli.R.string.alc_base_year));
            buffer.append(data.lunarMonthStr);
            if (data.maxLunarDays == 30) {
                buffer.append("大");
            } else {
                buffer.append("小");
            }
            data.lunarStr = buffer.toString();
        }
        // -1 means no picture; the first festival's id counts only if it is unlocked.
        int mCaituid = -1;
        data.festivalList = feastFactory.getFeasts(data, options);
        // 彩图id
        if (data.festivalList.size() > 0) {
            // 第一个不为空的节日,则判断第一个为彩图id
            mCaituid = data.festivalList.get(0).id;
            if (!caiTuUnlockIds.contains(mCaituid)) {
                mCaituid = -1;
            }
        }

        // 节气
        if (!TextUtils.isEmpty(data.fujiu)) {
            // jieQiStr starts from the fujiu text, or empty, and the solar term is appended after
            // it.
            data.jieQiStr = data.fujiu;
        } else {
            data.jieQiStr = "";
        }

        data.fujiuStr = data.fujiuDayText;//设置福九

        int jieqi = data.jieqi;
        if (jieqi != -1) {
            StringBuffer buffer = new StringBuffer();
            buffer.append(Lunar.getJieQiString(jieqi, lunarDataFactory));
            // An even term number takes its time from jieInMonth and an odd one from qiInMonth;
            // for example, term 4 uses jieInMonth.
            Calendar jieqiTime = (jieqi % 2 == 0 ? data.jieInMonth : data.qiInMonth);
            buffer.append("(");
            buffer.append(timeFormat.format(new Date(jieqiTime.getTimeInMillis())));
            buffer.append(")");

            // A newline is added only when fujiu text is already present, so a lone term has no
            // leading break.
            if (!"".equals(data.jieQiStr)) {
                data.jieQiStr = data.jieQiStr + "\n";
            }
            data.jieQiStr = data.jieQiStr + buffer.toString();
            // jieQiTimeStr keeps only the term and its HH:mm time, without the fujiu text.
            data.jieQiTimeStr = buffer.toString();

            // A festival picture wins; otherwise the term's id plus 900 is used if it is unlocked,
            // e.g. term 3 becomes 903.
            if (mCaituid == -1) {
                int supusId = jieqi + 900;
                if (caiTuUnlockIds.contains(supusId)) {
                    mCaituid = supusId;
                }
            }
        }

        {
            // Any picture id marks the day as a holiday; nothing here sets isHoliday back to
            // false.
            data.caiTuId = mCaituid;
            if (data.caiTuId != -1) {
                data.isHoliday = true;
            }
        }

        // The three strings are split by space, space and "#"; xingxiu and jianchu must be valid
        // indexes into the split arrays.
        if (huangLiOptins.options.showXingxiuJianchu) {// 显示详细数据
            String[] jianchus = getString(com.velviria.huangli.R.string.almanac_jianchu).split(" ");
            String[] xingxius = getString(com.velviria.huangli.R.string.almanac_xingxiu).split(" ");
            String[] xingxiusFull = getString(com.velviria.huangli.R.string.almanac_xingxiu_full_title).split("#");

            int xingXiuIndex = data.xingxiu;
            data.xingXiuStr = xingxius[xingXiuIndex];
            data.xingXiuFullStr = xingxiusFull[xingXiuIndex];
            data.jianChuStr = jianchus[data.jianchu];//设置建除

        }
        String[] animals = null;

        // The clash text combines the day's animal and the clashing animal, then the direction and
        // age, through formatted resource strings.
        if (huangLiOptins.options.showChongSha) { // 冲煞
            animals = getStringArray(R.array.oms_mmc_animals);
            data.animalfwStr = getStringArray(com.velviria.huangli.R.array.almanac_chongsha_fanwei)[data.animalfw];
            data.animalnsStr = String.valueOf(data.animalns);
            data.animalzcStr = getFormattedString(com.velviria.huangli.R.string.almanac_zhengchong, animals[data.animal],
                    animals[data.animalzc]);

            data.animalcsnsStr = getFormattedString(com.velviria.huangli.R.string.almanac_chongsha, data.animalfwStr, data.animalnsStr);
        }
        {

            if (huangLiOptins.options.showZhiRiXingShen) {
                data.xingshenStr = getStringArray(com.velviria.huangli.R.array.almanac_zhirixingshen)[data.xingshen];
                String[] jiqixx = getStringArray(com.velviria.huangli.R.array.almanac_zhirixingshen_dao);
                data.huangdaoStr = jiqixx[data.xingshen];
            }

            if (huangLiOptins.options.loadJiShen) {
                String[] fangweis = getStringArray(com.velviria.huangli.R.array.almanac_fanwei);
                data.xishenfwStr = fangweis[data.xishenfw];
                data.guishenfwStr = fangweis[data.guishenfw];
                data.yinguishenfwStr = fangweis[data.yinguishenfw];
                data.caishenfwStr = fangweis[data.caishenfw];
                data.shengmenfwStr = fangweis[data.shengmenfw];
            }
            if (huangLiOptins.options.loadShiChen) {
                Calendar currCalendar = Calendar.getInstance();

                String xiong = getString(com.velviria.huangli.R.string.almanac_xiong);
                String ji = getString(com.velviria.huangli.R.string.almanac_ji);
                StringBuilder shichenjixiong = new StringBuilder();

                // A value of -1 appends 凶 text and 1 appends 吉 text; any other value appends
                // nothing but still gets a separator, which keeps two characters per slot.
                int[] jixiong = data.shichenxiongji;
                for (int i = 0; i < jixiong.length; i++) {
                    if (jixiong[i] == -1) {
                        shichenjixiong.append(xiong);
                    } else if (jixiong[i] == 1) {
                        shichenjixiong.append(ji);
                    }
                    if (i != jixiong.length - 1) {
                        shichenjixiong.append(" ");
                    }
                }
                // The stems come from the data's own solar date, while the current hour picks
                // which slot is highlighted.
                String[] shichenGans = getShichenGans(data.solarYear, data.solarMonth, data.solarDay);
                StringBuilder shichenBuilder = new StringBuilder();
                for (String shichenGan : shichenGans) {
                    shichenBuilder.append(shichenGan).append(" ");
                }
                int lunarTime = Lunar.getLunarTime(currCalendar.get(Calendar.HOUR_OF_DAY));
                // Slot 12 wraps to 0, so it shares the first slot's indexes in the arrays and
                // strings below.
                lunarTime = lunarTime == 12 ? 0 : lunarTime;
                // Highlight only when the requested date is today; getAlmanacData passes a
                // calendar whose date is the requested one.
                if (MMCDateUtils.isSameDay(currCalendar, calendar)) {
                    int val = data.isHoliday ? com.velviria.huangli.R.color.alc_hl_color_red_first : com.velviria.huangli.R.color.alc_hl_color_red_first;
                    // Cuts the last three characters; with one-character stems these are the
                    // thirteenth stem and the spaces around it, leaving twelve stems.
                    SpannableString str = new SpannableString(shichenBuilder.toString().substring(0, shichenBuilder.length() - 3));
                    SpannableString temp = new SpannableString(str);
                    // Each slot takes two characters (the entry and a space), so slot 3 colours
                    // only character 6.
                    temp.setSpan(new ForegroundColorSpan(Res.getColor(val)), 2 * lunarTime, 2 * lunarTime + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    data.shichenGanStr = temp;
                    temp = new SpannableString(shichenjixiong);
                    temp.setSpan(new ForegroundColorSpan(Res.getColor(val)), 2 * lunarTime, 2 * lunarTime + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    data.shichenjixiongStr = temp;
                    // The same two-characters-per-slot layout is assumed for the twelve-hours
                    // resource string.
                    temp = new SpannableString(getString(com.velviria.huangli.R.string.almanac_huangli_sier_shichen));
                    temp.setSpan(new ForegroundColorSpan(Res.getColor(val)), 2 * lunarTime, 2 * lunarTime + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    data.shichenZhiStr = temp;

                } else {
                    SpannableString str = new SpannableString(shichenBuilder.toString().substring(0, shichenBuilder.length() - 3));
                    data.shichenGanStr = new SpannableString(str);
                    data.shichenjixiongStr = new SpannableString(shichenjixiong);
                    data.shichenZhiStr = new SpannableString(getString(com.velviria.huangli.R.string.almanac_huangli_sier_shichen));
                }


                data.shichenGan = shichenGans[lunarTime];
                String[] shichenZhis = getStringArray(R.array.oms_mmc_di_zhi);
                data.shichenZhi = shichenZhis[lunarTime];


                // Any value other than 1, including 0, is reported as 凶 here.
                data.shichenjixiong = jixiong[lunarTime] == 1 ? ji : xiong;

                // The range runs from 2*lunarTime-1 to 2*lunarTime, e.g. slot 3 gives 05:00–06:59
                // and slot 0 wraps to 23:00–00:59.
                int previousTime = lunarTime == 0 ? 23 : 2 * lunarTime - 1;
                int currentTime = lunarTime * 2;
                String previousTimeStr = previousTime < 10 ? "0" + previousTime : String.valueOf(previousTime);
                String currentTimeStr = currentTime < 10 ? "0" + currentTime : String.valueOf(currentTime);
                // Full-width spaces and a full-width dash surround the two zero-padded hours.
                data.solarShichen = String.format("\u3000%s:00\uff0d%s:59\u3000", previousTimeStr, currentTimeStr);
            }


        }
        if (huangLiOptins.options.loadYiJi) {
            {
                // YiJi
                {
                    // Each yi/ji field may still hold a YIJI enum; it is replaced by the resource
                    // text at the enum's ordinal, so afterwards the field holds a String.
                    if (data.yidata instanceof YIJI) {
                        YIJI type = (YIJI) data.yidata;
                        data.yidata = getStringArray(com.velviria.huangli.R.array.alc_data_yiji_auto)[type.ordinal()];
                    }
                    if (data.yiLitedata instanceof YIJI) {
                        YIJI type = (YIJI) data.yiLitedata;
                        data.yiLitedata = getStringArray(com.velviria.huangli.R.array.alc_liteversion_yiji_auto)[type.ordinal()];
                    }
                    if (data.jidata instanceof YIJI) {
                        YIJI type = (YIJI) data.jidata;
                        data.jidata = getStringArray(com.velviria.huangli.R.array.alc_data_yiji_auto)[type.ordinal()];
                    }
                    if (data.jiLitedata instanceof YIJI) {
                        YIJI type = (YIJI) data.jiLitedata;
                        data.jiLitedata = getStringArray(com.velviria.huangli.R.array.alc_liteversion_yiji_auto)[type.ordinal()];
                    }
                    // java处理宜的特殊情况
                    String[] yiSpecials = context.getResources().getStringArray(com.velviria.huangli.R.array.alc_yiji_ji_items);
                    // The check compares the list with source.yidata, not with the rewritten
                    // data.yidata; a match blocks the extra text from being appended.
                    boolean hasSpecial = true;
                    for (String special : yiSpecials) {
                        if (special.equals(source.yidata)) {
                            hasSpecial = false;
                            break;
                        }
                    }
                    // The extra yi text is joined after "#", in the same separator style as the
                    // day pillar.
                    if (hasSpecial && data.yidataExt != null) {
                        YI_EXT ext = (YI_EXT) data.yidataExt;
                        data.yidata = data.yidata + "#" + getStringArray(com.velviria.huangli.R.array.alc_data_yiji_ext)[ext.ordinal()];
                    }
                    // SILI and SIJUE replace the whole yi text; this runs after the append, so it
                    // overrides it.
                    if (data.yidataExt != null) {
                        YI_EXT ext = (YI_EXT) data.yidataExt;
                        if (YI_EXT.SILI.equals(data.yidataExt) || YI_EXT.SIJUE.equals(data.yidataExt)) {
                            data.yidata = getStringArray(com.velviria.huangli.R.array.alc_data_yiji_ext)[ext.ordinal()];
                        }
                    }

                    // WUYONG replaces the whole ji text with its extra entry.
                    if (data.jidataExt != null) {
                        JI_EXT ext = (JI_EXT) data.jidataExt;
                        if (JI_EXT.WUYONG.equals(data.jidataExt)) {
                            data.jidata = getStringArray(com.velviria.huangli.R.array.alc_data_ji_ext)[ext.ordinal()];
                        }
                    }

                    // 特别处理java在宜忌，不在字典中的
                    String[] jiSpecials = context.getResources().getStringArray(com.velviria.huangli.R.array
                            .alc_liteversion_ji_items);
                    // The lite yi text goes through the same steps, checked against the lite ji
                    // list and source.yiLitedata.
                    boolean hasLiteSpecial = true;

                    for (String special : jiSpecials) {
                        if (special.equals(source.yiLitedata)) {
                            hasLiteSpecial = false;
                            break;
                        }
                    }
                    if (hasLiteSpecial && data.yiLitedataExt != null) {
                        YI_EXT ext = (YI_EXT) data.yiLitedataExt;
                        data.yiLitedata = data.yiLitedata + "#" + getStringArray(com.velviria.huangli.R.array.alc_liteversion_yiji_ext)[ext.ordinal()];
                    }
                    if (data.yiLitedataExt != null) {
                        YI_EXT ext = (YI_EXT) data.yiLitedataExt;
                        if (YI_EXT.SILI.equals(data.yiLitedataExt) || YI_EXT.SIJUE.equals(data.yiLitedataExt)) {
                            data.yiLitedata = getStringArray(com.velviria.huangli.R.array.alc_liteversion_yiji_ext)[ext.ordinal()];
                        }
                    }

                    if (data.jiLitedataExt != null) {
                        JI_EXT ext = (JI_EXT) data.jiLitedataExt;
                        if (JI_EXT.WUYONG.equals(data.jiLitedataExt)) {
                            data.jiLitedata = getStringArray(com.velviria.huangli.R.array.alc_data_ji_ext)[ext.ordinal()];
                        }
                    }
                    // The yi/ji words come from the almanac tables of the encrypted bundle: without
                    // them (ji left empty) one line says the data is not on this device.
                    if ("".equals(source.jidata)) {
                        // Runs last, so it overrides every yi/ji value set above, in both the full
                        // and lite fields.
                        data.yidata = data.yiLitedata = getString(com.velviria.huangli.R.string.almanac_yiji_absent);
                        data.jidata = data.jiLitedata = "";
                    }

                }
            }
        }

        if (huangLiOptins.showPengZu) {
            // Stem, branch and jianchu come from source and index the paired label and description
            // arrays.
            int mGanIndex = Lunar.getTianGanIndex(source.cyclicalDay);
            int mZhiIndex = Lunar.getDiZhiIndex(source.cyclicalDay);
            int mJianChu = source.jianchu;
            data.pzGanLabel = Res.getStringArray(com.velviria.huangli.R.array.alc_pz_gan_label)[mGanIndex];
            data.pzGanDesc = Res.getStringArray(com.velviria.huangli.R.array.alc_pz_gan_desc)[mGanIndex];
            data.pzZhiLabel = Res.getStringArray(com.velviria.huangli.R.array.alc_pz_zhi_label)[mZhiIndex];
            data.pzZhiDesc = Res.getStringArray(com.velviria.huangli.R.array.alc_pz_zhi_desc)[mZhiIndex];
            data.pzJianchuLabel = Res.getStringArray(com.velviria.huangli.R.array.alc_pz_jianchu_label)[mJianChu];
            data.pzJianchuDesc = Res.getStringArray(com.velviria.huangli.R.array.alc_pz_jianchu_desc)[mJianChu];
        }

        return data;
    }

    /**
     * Fetches the raw record for the requested date and builds it. The calendar handed on keeps
     * the current time, so buildAlmanacData highlights a slot only when the requested date is
     * today.
     */
    public AlmanacData getAlmanacData(Calendar calendar, HuangLiOptins optins, FeastFactory.Options options) {
        Calendar now = Calendar.getInstance();
        // Keeps the current time of day but takes the requested year, month and date, so the
        // hour's pillar (from 23:00 the late 子 hour, on the next day's 子 stem) and 时辰 depend on
        // when it runs; the day's properties (the 冲煞 age too) do not.
        now.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));
        // The same options object drives both the raw lookup and the field flags read in
        // buildAlmanacData.
        HuangLi source = huangLiFactory.getHuangLi(now, optins.options);
        return buildAlmanacData(now, source, optins, options);
    }

}
