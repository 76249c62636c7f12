/*
 * Builds the two display strings for the current day from a HuangLi almanac record. getYiJiTexts
 * gets the record from HuangLiFactory, which reads its files out of the encrypted asset bundle,
 * and then turns the record's yi and ji values into text. Each value is either a string of items
 * joined by '#' or a YIJI constant, and describeYiJi maps the constant to a fixed phrase. The
 * class also keeps a base calendar and several fixed integer tables, all set up when the class
 * loads; swapTable is filled in the static block at the end.
 */
package com.velviria.fengshui.pass.utils;

import android.content.Context;

import com.velviria.alg.huangli.core.HuangLi;
import com.velviria.alg.huangli.core.HuangLiFactory;
import com.velviria.alg.huangli.db.AssetsDatabaseManager;

import java.io.InputStream;
import java.util.Calendar;
import java.util.GregorianCalendar;

import oms.mmc.app.baziyunshi.R;
import oms.mmc.app.baziyunshi.util.UIUtils;
import oms.mmc.encryption.DecryptUtil;

public class JinriYunchengUtils {

    /**
     * GregorianCalendar months are zero-based, so month 0 is January and this is 1 January 1901.
     * The field is public and the object is mutable, so a caller that changes it changes it for
     * every other reader.
     */
    public static final Calendar BASE_CALENDAR = new GregorianCalendar(1901, 0, 1);

    private static final int[] digits = new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9};

    private static final int[] scores = new int[]{95, 90, 85, 80, 75, 70, 55, 50};

    private static final int[] monthFlags = new int[]{0, 0, 1, 1, 0, 0, 1, 0, 1, 1, 0, 1};

    static final int[][] swapTable;

    private static int[][] scoreTable = new int[][]{{85, 50, 85, 95, 85, 55, 75, 50, 95, 50}, {85, 50, 55, 95, 50,

            50, 75, 75, 85, 50}, {85, 75, 50, 90, 80, 95, 55, 55, 90, 75}, {90, 70, 80, 95, 95, 95, 90, 50, 95, 50},

            {95, 85, 75, 95, 95, 85, 95, 90, 95, 75}, {85, 50, 90, 95, 90, 95, 80, 85, 95, 55}, {95, 85, 50, 95, 95

            , 95, 90, 55, 95, 55}, {85, 80, 50, 80, 95, 80, 50, 50, 95, 80}, {90, 90, 50, 95, 55, 90, 95, 95, 85,

            85}, {85, 50, 55, 55, 98, 95, 80, 50, 80, 55}};

    private static final int[][] pairTable = new int[][]{{1, 1, 4, 4, 5, 5, 3, 3, 2, 2}, {3, 3, 2, 2, 1, 1, 5, 5,
            4, 4}};

    private static final int[] orderA = new int[]{1, 1, 2, 2, 5, 5, 4, 4, 3, 3};

    private static final int[] orderB = new int[]{2, 2, 1, 1, 4, 4, 5, 5, 3, 3};

    /**
     * Returns a two-element array with the yi text at index 0 and the ji text at index 1. With a
     * null context nothing is looked up and both entries stay null. The date is always the
     * device's current moment.
     */
    public static String[] getYiJiTexts(Context context) {
        String[] yiJiTexts = new String[2];
        Calendar dt = Calendar.getInstance();
        if (context != null) {
            // The resource string must hold an integer because it is parsed directly; a
            // non-numeric value throws NumberFormatException. The number selects the text variant
            // passed to HuangLiFactory.create.
            int lang = Integer.parseInt(UIUtils.getString(context, R.string.eightcharacters_data_jianfanti));

            // Runs before the factory call so the almanac can open its asset databases.
            AssetsDatabaseManager.init(context);
            HuangLi huangli = HuangLiFactory.create(lang, new HuangLiFactory.IOCallBack() {
                @Override
                public InputStream openAsset(String file) {
                    try {
                        // Every file the factory asks for is read out of the one encrypted bundle.
                        // Any failure returns null instead of throwing, and the factory then deals
                        // with the missing stream.
                        return DecryptUtil.openEncryptedFile(context, "data_hlwfestival.dt", file);
                    } catch (Exception e) {
                        return null;
                    }
                }
            }).getHuangLi(dt, HuangLiFactory.getDefaultOptions());

            Object yi = huangli.yidata;
            Object ext0 = huangli.yidataExt;
            Object jiObj = huangli.jidata;

            String yiOut = "";
            String jiOut = "";

            // A string value lists its items separated by '#', which is turned into the list
            // separator; for example "A#B#C" becomes "A、B、C".
            if (yi instanceof String) {
                yiOut = (String) yi;
                yiOut = yiOut.replace("#", "、");
            } else if (yi instanceof HuangLiFactory.YIJI) {
                yiOut = describeYiJi((HuangLiFactory.YIJI) yi);
            }

            if (ext0 != null && ext0 instanceof HuangLiFactory.YI_EXT) {
                HuangLiFactory.YI_EXT ext = (HuangLiFactory.YI_EXT) ext0;
                // Only RUZHAI appends an item; falling through into the empty default changes
                // nothing.
                switch (ext) {
                    case RUZHAI:
                        yiOut = yiOut + "、入宅";
                    default:
                }
            }

            // Uses the same conversion as yi: a '#'-joined string or a YIJI constant. Any other
            // value leaves ji as "".
            if (jiObj instanceof String) {
                jiOut = (String) jiObj;
                jiOut = jiOut.replace("#", "、");
            } else if (jiObj instanceof HuangLiFactory.YIJI) {
                jiOut = describeYiJi((HuangLiFactory.YIJI) jiObj);
            }

            // Without the almanac tables of the encrypted bundle (ji left empty) one line says so.
            if ("".equals(jiObj)) {
                yiOut = context.getString(R.string.almanac_yiji_absent);
            }
            yiJiTexts[0] = yiOut;
            yiJiTexts[1] = jiOut;
        }

        return yiJiTexts;
    }

    /**
     * Maps the four listed YIJI constants to their fixed phrases. Any other constant returns an
     * empty string, which then shows as blank text.
     */
    private static String describeYiJi(HuangLiFactory.YIJI type) {
        switch (type) {
            case SUIPO:
                return "日值岁破";
            case BUYI:
                return "大事不宜";
            case SHANGSHUO:
                return "日值上朔";
            case WUYONG:
                return "大事勿用";
            default:
                return "";
        }
    }

    static {
        // Each row is a permutation of 0–9. Together the ten rows form a 10×10 table read as
        // swapTable[row][column], with both indices in 0–9.
        int[] row0 = new int[]{0, 1, 3, 2, 5, 4, 7, 6, 9, 8};
        int[] row1 = new int[]{1, 0, 2, 3, 4, 5, 6, 7, 8, 9};
        int[] row2 = new int[]{9, 8, 0, 1, 3, 2, 5, 4, 7, 6};
        int[] row3 = new int[]{8, 9, 1, 0, 2, 3, 4, 5, 6, 7};
        int[] row4 = new int[]{7, 6, 9, 8, 0, 1, 3, 2, 5, 4};
        int[] row5 = new int[]{6, 7, 8, 9, 1, 0, 2, 3, 4, 5};
        int[] row6 = new int[]{5, 4, 7, 6, 9, 8, 0, 1, 3, 2};
        int[] row7 = new int[]{4, 5, 6, 7, 8, 9, 1, 0, 2, 3};
        int[] row8 = new int[]{3, 2, 5, 4, 7, 6, 9, 8, 0, 1};
        int[] row9 = new int[]{2, 3, 4, 5, 6, 7, 8, 9, 1, 0};
        swapTable = new int[][]{row0, row1, row2, row3, row4, row5, row6, row7, row8, row9};
    }
}
