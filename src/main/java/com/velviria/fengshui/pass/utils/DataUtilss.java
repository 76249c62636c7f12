/*
 * Collects static helpers for cutting decimals to a set number of digits, opening encrypted XML
 * data and tagged text assets, reading remote JSON flags and prices, checking VIP status and
 * showing one shared Toast. Instance methods turn card numbers into strings, set up a remotely
 * configured image banner and pull tagged sections of text out as HTML. Encrypted files are opened
 * through DecryptUtil and, for XML, parsed with XmlParserUtils, of whose results only the first is
 * used. Remote values come from OnlineData as JSON strings, and a JSON parse failure gives a
 * default, null or a hidden view instead of an exception. ReadAssetTask reads one marker-delimited
 * section of a plain asset on whatever thread runs it and hands the text to the owning instance's
 * callback through its handler.
 */
package com.velviria.fengshui.pass.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.velviria.fengshui.R;
import com.velviria.fengshui.lib_base.FslpBaseApplication;
import com.velviria.fengshui.lib_base.impl.CommonData;
import com.velviria.fengshui.lib_base.utils.BaseViewUtils;
import com.velviria.fengshui.lib_base.utils.XmlParserUtils;
import com.velviria.fengshui.pass.iml.ReadFileCallBack;
import com.velviria.fengshui.pass.lingji.utils.PluginAppController;
import com.velviria.fengshui.pass.module.bean.LiunianData;
import com.velviria.fengshui.pass.view.ResizableImageView;
import com.velviria.talvavan.login.core.LoginMsgHandler;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import oms.mmc.encryption.DecryptUtil;
import oms.mmc.tools.OnlineData;
import oms.mmc.util.L;

import org.json.JSONObject;

/**
 * Static helpers plus per-instance state (executor, handler, callback); instances come only from
 * create(), and the handler and callback are read by ReadAssetTask through the static accessors
 * below.
 */
public class DataUtilss implements CommonData {
    private static List<Integer> positions = new ArrayList<>();
    private ExecutorService executor = Executors.newCachedThreadPool();
    private Handler handler;
    private ReadFileCallBack callback;
    /**
     * Shared by every showToast call, so a new message replaces the text of the existing toast
     * instead of stacking a new one; it keeps the context it was first built with.
     */
    private static Toast toast = null;
    private DataUtilss() {}

    /**
     * Package-level accessor so ReadAssetTask can reach the private handler field of the instance
     * it holds.
     */
    static Handler getHandler(DataUtilss utils) {
        return utils.handler;
    }

    /**
     * Counterpart of getHandler; ReadAssetTask checks this for null before posting a result or
     * reporting an error.
     */
    static ReadFileCallBack getCallback(DataUtilss utils) {
        return utils.callback;
    }

    /**
     * Works on the decimal text rather than with arithmetic, keeping bit fraction digits and
     * optionally rounding on the first dropped digit; e.g. (2.345, 2, true) reads digit '5' and
     * gives 2.35, while (2.344, 2, true) gives 2.34.
     */
    public static double roundDouble(double d, int bit, boolean isRound) {
        // A value whose text has no dot gets ".0" appended, so the split below always has a
        // fraction part at index 1.
        String s = String.valueOf(d).contains(".") ? String.valueOf(d) : d + ".0";
        String[] ublits = s.split("\\.");
        int ubBit = bit;
        String ub = ublits[1];
        // A bit below zero or longer than the fraction leaves both parts as they are, so the value
        // comes back unchanged, e.g. (1.25, 5, true) gives 1.25.
        if (!(ubBit <= ub.length() && ubBit >= 0)) {

            // 错误参数， 原数据
        } else {
            // 正确参数

            if (ubBit < ub.length() && isRound) {

                // Only the first dropped digit decides: 5 or more rounds up through BigDecimal,
                // anything lower truncates.
                int digit = Integer.parseInt("" + ub.charAt(ubBit));
                if (digit >= 5) { //需要进位
                    // The carry is applied to the whole decimal text, so it reaches the integer
                    // part and leading zeros of the fraction are kept.
                    String[] rounded = new BigDecimal(ublits[0] + "." + ub)
                            .setScale(ubBit, RoundingMode.HALF_UP).toPlainString().split("\\.");
                    ublits[0] = rounded[0];
                    // With bit 0 setScale yields no dot, so the fraction becomes empty and the
                    // text "3." still parses, e.g. (2.5, 0, true) gives 3.0.
                    ub = rounded.length > 1 ? rounded[1] : "";
                } else {  // 不需要进位
                    ub = ub.substring(0, ubBit);
                }
            } else { // 不需要处理
                // Reached when rounding is off or bit equals the fraction length, so the digits
                // are simply truncated, e.g. (2.349, 2, false) gives 2.34.
                ub = ub.substring(0, ubBit);
            }
        }
        String string = ublits[0] + "." + ub;
        return Double.valueOf(string);
    }

    public static float roundFloat(float f, int bit, boolean isRound) {
        // The float is widened to double before its text is examined, so the digits cut are those
        // of the widened double value.
        return Float.valueOf("" + roundDouble(f, bit, isRound));
    }

    /**
     * Returns the first parse result, or null when the list is empty or null; both cases are
     * logged and never thrown to the caller.
     */
    private static XmlParserUtils.XmlResult getFirstResult(List<XmlParserUtils.XmlResult> results) {
        XmlParserUtils.XmlResult result = null;
        boolean canRun;
        try {
            result = results.get(0);
            canRun = true;
        } catch (IndexOutOfBoundsException e) {
            L.log(e.getMessage(), "List越界!");
            canRun = false;
        } catch (NullPointerException e) {
            L.log(e.getMessage(), "没有查询结果!");
            canRun = false;
        }
        if (canRun) {
            return result;
        }
        return null;
    }

    private static InputStream openDataStream(Context context, String filename) {
        Resources resources = context.getResources();
        // The directory name of the encrypted data comes from a string resource, not from a
        // constant.
        String name = resources.getString(R.string.fslp_data);
        return openDecryptedStream(context, name, filename);
    }

    /**
     * Returns null when decryption fails with a missing resource or an IOException, so callers
     * must handle a null stream.
     */
    public static InputStream openDecryptedStream(Context context, String dir, String filename) {
        InputStream inputStream = null;
        try {
            inputStream = DecryptUtil.decryptFile(context, dir, filename);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return inputStream;
    }

    public static DataUtilss create() {
        return new DataUtilss();
    }

    /**
     * Picks the data file by year (2018 to 2020 map to files 16 to 18, any other year to file 15),
     * then uses fangwei as the index into that file. Returns null when that index yields no
     * result.
     */
    public static LiunianData getLiunianData(Context context, int fangwei, int year) {
        String datafile = "fslp_data_15.xml";
        switch (year) {
            case 2018:
                datafile = "fslp_data_16.xml";
                break;
            case 2019:
                datafile = "fslp_data_17.xml";
                break;
            case 2020:
                datafile = "fslp_data_18.xml";
                break;
            default:
                break;
        }
        int dataSource = fangwei;
        XmlParserUtils.XmlResult xrs1 = getFirstResult(XmlParserUtils.parseByIndex(openDataStream(context, datafile), dataSource));
        if (xrs1 != null) {
            Resources resources = context.getResources();

            LiunianData data = new LiunianData();

            String fw = xrs1.getText();
            // The analysis text is a child element whose tag name comes from a string resource,
            // while the direction is the element's own text.
            String fx = xrs1.getChildText(resources.getString(R.string.fslp_name_ln_fx));

            data.fangwei = fw;
            data.fenxi = fx;
            return data;
        }
        return null;
    }

    /**
     * Reads the "config" JSON; no data, a missing key or any exception all yield isDefault.
     */
    public static boolean getOnlineBoolean(String key, boolean isDefault) {
        try {
            String onlineDataString = OnlineData.getInstance().getStringCompat(FslpBaseApplication.appContext, "config", "");
            if (onlineDataString.isEmpty())
                return isDefault;
            JSONObject jsonObject = new JSONObject(onlineDataString);
            return jsonObject.optBoolean(key, isDefault);
        } catch (Exception e) {
            e.getLocalizedMessage();
            return isDefault;
        }
    }

    /**
     * 获取线上购买金额数据
     */
    public static String getOnlinePriceString(String key) {
        // Stays null when there is no online data or parsing fails.
        String moorbdd = null;
        try {
            String onlineDataString = OnlineData.getInstance().getStringCompat(FslpBaseApplication.appContext, "fslp_price_gm", "");
            if (onlineDataString.isEmpty())
                return moorbdd;
            JSONObject jsonObject = new JSONObject(onlineDataString);
            // optString gives "" for a missing key, so callers can get either null or "" as the
            // "no price" value.
            String sbdd = jsonObject.optString(key);
            return sbdd;
        } catch (Exception e) {
            e.getLocalizedMessage();
            return moorbdd;
        }
    }

    /**
     * True only when a login handler exists, it has user info, and that user is marked VIP; every
     * other case is false.
     */
    public static boolean isVip2() {
        LoginMsgHandler msgHandler = LoginMsgHandler.getInstance();
        if (msgHandler == null)
            return false;
        else if (msgHandler.getUserInfo() == null)
            return false;
        else if (msgHandler.getUserInfo().isVip())
            return true;
        else
            return false;
    }

    /**
     * 消除之前的Toast
     */
    public static void showToast(int msgdpc, Context context) {
        if (toast != null) {
            toast.setText(msgdpc);
            toast.setDuration(Toast.LENGTH_SHORT);
        } else {
            toast = Toast.makeText(context, msgdpc, Toast.LENGTH_SHORT);
        }
        toast.show();
    }

    /**
     * Maps 0 to 9 to the matching entry of the card-number string array, which needs at least ten
     * entries; any other value gives "".
     */
    public String getCardNumberString(int cardNum, Activity activity) {
        Resources res = activity.getResources();
        String[] valiid = res.getStringArray(R.array.alc_card_number_string);
        if (cardNum == 0) return valiid[0];
        if (cardNum == 1) return valiid[1];
        if (cardNum == 2) return valiid[2];
        if (cardNum == 3) return valiid[3];
        if (cardNum == 4) return valiid[4];
        if (cardNum == 5) return valiid[5];
        if (cardNum == 6) return valiid[6];
        if (cardNum == 7) return valiid[7];
        if (cardNum == 8) return valiid[8];
        if (cardNum == 9) return valiid[9];
        return "";
    }

    /**
     * Drives a banner from the JSON stored under onlineKey. The view is hidden when there is no
     * data, when isShow is false, or when the JSON fails to parse. Otherwise it shows imageUrl
     * with defImage as placeholder and error image, or defImage alone when imageUrl is empty.
     */
    public void bindImageBanner(ResizableImageView iv, final Activity activity, String onlineKey, final String eventId, int defImage) {

        String onlineStirng = OnlineData.getInstance().getStringCompat(activity, onlineKey, "");
        if (onlineStirng.isEmpty()) {// 无在线数据
            iv.setVisibility(View.GONE);
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(onlineStirng);
            final String moduelData = jsonObject.optString("data");
            final String moduleName = jsonObject.optString("moduleName");
            final String webUrl = jsonObject.optString("web");
            String imageUrl = jsonObject.optString("imageUrl");
            boolean isShow = jsonObject.optBoolean("isShow");
            if (isShow) {
                if (!imageUrl.isEmpty()) {// 有网络地址
                    Glide.with(activity)
                            .load(imageUrl)
                            .apply(new RequestOptions().placeholder(defImage).error(defImage))
                            .into(iv);
                } else {
                    Glide.with(activity)
                            .load(defImage)
                            .into(iv);
                }
            } else {
                iv.setVisibility(View.GONE);
            }

            // The listener is attached even when isShow hid the view. A click logs eventId, then
            // opens moduleName with its data, or the "web" URL when moduleName is empty (optString
            // makes missing keys "").
            iv.setOnClickListener(v -> {
                BaseViewUtils.trackEvent(activity, eventId);

                if (!moduleName.isEmpty()) {
                    PluginAppController.getInstance().openModule(activity, moduleName, moduelData);
                } else {
                    PluginAppController.getInstance().openInternalUrl(activity, webUrl);
                }
            });

        } catch (Exception e) {
            iv.setVisibility(View.GONE);
        }
    }

    /**
     * Reads the decrypted text asset for the current script variant and returns, as HTML, the
     * lines of the section opened by a "##start" line that names tagMatch. Reading stops at the
     * first "##end" after such a start, so only that first section comes back; an IOException
     * gives "".
     */
    public String readXuankongText(String tagMatch, Activity context) {
        try {
            InputStream is = DecryptUtil.decryptAsset(context, AppInfoUtil.isSimplifiedChinese() ?
                    "xuankong/xuankong.txt" : "xuankong/xuankong_hk.txt");
            BufferedReader mbr = new BufferedReader(new InputStreamReader(is));
            Stack<String> pos_ss = new Stack<>();

            boolean isWhile = false;
            StringBuffer sb = new StringBuffer();
            while (!isWhile) {
                String line = mbr.readLine();
                if (line == null) {
                    isWhile = true;
                    continue;
                }

                // 当找到标签后跳过当前循环继续
                if (line.startsWith("##start")) {
                    if (line.contains("|")) {

                        // Tags follow the first space and are split on '|', e.g. "##start a|b"
                        // with tagMatch "b" yields ["a", "b"] and opens the section.
                        String temp = line.substring(line.indexOf(" ") + 1);
                        String[] tags = temp.split("\\|");

                        for (int i = 0; i < tags.length; i++) {
                            if (tags[i].equals(tagMatch)) {
                                pos_ss.push(tagMatch);
                                break;
                            }
                        }

                    } else {
                        boolean isEquals = line.equals("##start " + tagMatch);
                        if (isEquals)
                            pos_ss.push(tagMatch);
                    }
                    continue;
                }

                // 当找到结束标记后结束读取
                boolean isEnd = line.equals("##end");
                // An "##end" counts only while a section is open; otherwise it is neither a stop
                // nor collected, since nothing is appended with an empty stack.
                if (isEnd) {
                    if (!pos_ss.empty()) {
                        pos_ss.pop();
                        isWhile = true;
                        continue;
                    }
                }
                if (!pos_ss.empty()) {
                    // Heading lines are kept without indent, and their h3 text is wrapped in a
                    // colored font tag; every other line gets eight non-breaking spaces of indent
                    // and a trailing br.
                    if (line.contains("<h")) {
                        line = line.replaceAll("<h3>", "<h3><font color=\"#852e19\">");
                        line = line.replace("</h3>", "</font></h3>");
                        sb.append(line);

                    } else {
                        sb.append("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;" + line + "<br>");
                    }
                }
            }
            mbr.close();
            is.close();
            return sb.toString();

        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Runnable that reads all_out.txt, or all_out_tw.txt when the script is not simplified
     * Chinese, collecting non-empty lines between "##start:" plus startId and "##end:" plus endId.
     * The marker lines themselves are not collected. The fields must be set before run, and utils
     * needs a handler whenever it has a callback.
     */
    static class ReadAssetTask implements Runnable {
        Activity activity;
        int endId;
        int startId;
        DataUtilss utils;

        @Override
        public void run() {
            String startStr = "##start:" + this.startId;
            String endStr = "##end:" + this.endId;

            try {
                InputStream is = null;
                 if(AppInfoUtil.isSimplifiedChinese()){
                     is = this.activity.getResources().getAssets().open("all_out.txt");
                 }else{
                     is = this.activity.getResources().getAssets().open("all_out_tw.txt");
                 }


                BufferedReader mbr = new BufferedReader(new InputStreamReader(is));
                boolean isWhile = false;
                boolean flag = false;
                StringBuffer sb = new StringBuffer();

                while(!isWhile) {
                    String line = mbr.readLine();
                    if (line == null) {
                        isWhile = true;
                    } else if (!line.isEmpty()) {
                        // Appends only when the start marker has been seen and the line is neither
                        // marker. An end marker stops reading even when it comes before the start
                        // marker.
                        if (line.equals(startStr) || flag != true || line.equals(endStr)) {
                            if (line.equals(startStr) && flag == false) {
                                flag = true;
                            } else if (line.equals(endStr)) {
                                break;
                            }
                        } else {
                            sb.append("&nbsp;&nbsp;&nbsp;&nbsp;" + line + "<br>");
                        }
                    }
                }

                mbr.close();
                is.close();
                // The text reaches onFileRead through the instance's handler, so it runs on that
                // handler's thread rather than the reading thread.
                if (DataUtilss.getCallback(this.utils) != null) {
                    DataUtilss.getHandler(this.utils).post(new Runnable() {
                        @Override
                        public void run() {
                            DataUtilss.getCallback(ReadAssetTask.this.utils).onFileRead(sb.toString());
                        }
                    });
                }

            } catch (Exception e) {
                // Errors, unlike results, are reported directly on the thread that ran the task.
                if (DataUtilss.getCallback(this.utils) != null) {
                     DataUtilss.getCallback(this.utils).onFileReadError(e);
                }
            }

        }
    }
}
