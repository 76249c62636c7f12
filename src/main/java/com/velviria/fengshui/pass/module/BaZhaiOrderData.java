/*
 * Turns a list of feng shui records into at most eight order-detail entries, one for each compass
 * direction of a gate. buildOrderData maps each record's degree string to a direction name through
 * BaZhaiFengShui. It stores a title, a value and four service-item slots at that direction's fixed
 * index, and fillServiceItems fills those slots from the record's service string using
 * BaZhaiNewOrderHelper.keywords. A second pass joins each direction's filled slots into one
 * content string, so the output follows slot order (east, west, south, north, northeast,
 * northwest, southeast, southwest), not input order.
 */
package com.velviria.fengshui.pass.module;

import android.content.Context;
import android.text.TextUtils;

import com.velviria.fengshui.R;
import com.velviria.fengshui.lib_base.bean.FengShuiRecordModel;
import com.velviria.fengshui.lib_base.pay.BaZhaiNewOrderHelper;
import com.velviria.fengshui.pass.algorithm.BaZhaiFengShui;

import java.util.ArrayList;
import java.util.List;

import mlxy.utils.L;

/**
 * <p>
 * 八宅下单，订单详情所需数据模型
 * <p>
 */
public class BaZhaiOrderData {

    private String title;     // 标题
    private String content;   // 内容
    /**
     * Holds the value BaZhaiFengShui.directionToDegrees returned for this entry's direction name,
     * not anything read directly from the record.
     */
    private int score;        // 分数

    public BaZhaiOrderData(String title, String content, int score) {
        this.title = title;
        this.content = content;
        this.score = score;
    }

    /**
     * <p>
     * 创建订单数据
     * <p>
     */
    public static List<BaZhaiOrderData> buildOrderData(Context context, List<FengShuiRecordModel> list) {
        // Returns an empty list for a null or empty input. Slots are indexed by direction, so a
        // later record with the same direction replaces the title and value but only adds service
        // items, because fillServiceItems sets slots and never clears them.
        List<BaZhaiOrderData> orderDataList = new ArrayList<>();
        String[] titles = new String[8];
        String[][] contents = new String[8][4];
        int[] scores = new int[8];
        StringBuilder stringBuilder = new StringBuilder();
        if (list != null && !list.isEmpty()) {
            for (int i = 0; i < list.size(); i++) {
                FengShuiRecordModel model = list.get(i);
                if (model.getExtendInfo() != null) {
                    String deg = model.getExtendInfo().getDeg();
                    // A null or non-numeric degree string makes parseInt throw, the error is
                    // printed and the degree stays 0, so the record is still placed by whatever
                    // direction getFangXiangName gives for 0.
                    int degree = 0;
                    try {
                        degree = Integer.parseInt(deg);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    String fangXiang = BaZhaiFengShui.getFangXiangName(degree);
                    switch (fangXiang) {
                        case "east":
                            scores[0] = BaZhaiFengShui.directionToDegrees(fangXiang);
                            titles[0] = context.getResources().getString(R.string.fslp_gate_orient_east);
                            fillServiceItems(context, contents[0], model);
                            break;
                        case "west":
                            scores[1] = BaZhaiFengShui.directionToDegrees(fangXiang);
                            titles[1] = context.getResources().getString(R.string.fslp_gate_orient_west);
                            fillServiceItems(context, contents[1], model);
                            break;
                        case "south":
                            scores[2] = BaZhaiFengShui.directionToDegrees(fangXiang);
                            titles[2] = context.getResources().getString(R.string.fslp_gate_orient_south);
                            fillServiceItems(context, contents[2], model);
                            break;
                        case "north":
                            scores[3] = BaZhaiFengShui.directionToDegrees(fangXiang);
                            titles[3] = context.getResources().getString(R.string.fslp_gate_orient_north);
                            fillServiceItems(context, contents[3], model);
                            break;
                        case "northeast":
                            scores[4] = BaZhaiFengShui.directionToDegrees(fangXiang);
                            titles[4] = context.getResources().getString(R.string.fslp_gate_orient_northeast);
                            fillServiceItems(context, contents[4], model);
                            break;
                        case "northwest":
                            scores[5] = BaZhaiFengShui.directionToDegrees(fangXiang);
                            titles[5] = context.getResources().getString(R.string.fslp_gate_orient_northwest);
                            fillServiceItems(context, contents[5], model);
                            break;
                        case "southeast":
                            scores[6] = BaZhaiFengShui.directionToDegrees(fangXiang);
                            titles[6] = context.getResources().getString(R.string.fslp_gate_orient_southeast);
                            fillServiceItems(context, contents[6], model);
                            break;
                        case "southwest":
                            scores[7] = BaZhaiFengShui.directionToDegrees(fangXiang);
                            titles[7] = context.getResources().getString(R.string.fslp_gate_orient_southwest);
                            fillServiceItems(context, contents[7], model);
                            break;
                        // A direction name outside the eight cases leaves the record out entirely.
                        default:
                            break;
                    }
                }
            }
            for (int i = 0; i < titles.length; i++) {
                String title = titles[i];
                // The builder is reused across directions, so it is emptied before each slot to
                // keep one direction's items out of the next.
                if (stringBuilder.length() > 0) {
                    stringBuilder.delete(0, stringBuilder.length());
                }
                if (!TextUtils.isEmpty(title)) {
                    for (int j = 0; j < contents[i].length; j++) {
                        String temp = contents[i][j];
                        if (TextUtils.isEmpty(temp)) {
                            continue;
                        } else {
                            stringBuilder.append(temp).append("   ");
                        }
                    }
                    // A direction with a title but no matched service item yields no entry.
                    // Example: if only slots 0 and 2 are filled, the content is slot 0, three
                    // spaces, slot 2, three spaces, then 分析.
                    if (stringBuilder.length() > 0) {
                        stringBuilder.append("分析");
                        orderDataList.add(new BaZhaiOrderData(title, stringBuilder.toString(), scores[i]));
                    }
                }
            }
        }
        return orderDataList;
    }

    /**
     * <p>
     * 按照服务类型，将内容模块需要的数据进行填充
     * <p>
     */
    private static void fillServiceItems(Context context, String[] strings, FengShuiRecordModel model) {
        // Relies on contents rows being exactly four long and on keywords holding at least
        // eight keys, two per slot.
        if (strings != null && strings.length == 4 && model != null && !TextUtils.isEmpty(model.getService())) {
            // Matching is a plain substring test, and each pair of keywords selects one fixed
            // slot: keys 0–1 fill slot 0, keys 2–3 slot 1, keys 4–5 slot 2 and keys 6–7 slot 3. A
            // service holding keys from several pairs fills several slots, and unmatched slots
            // keep any earlier value.
            String service = model.getService();
            String[] serviceKeys = BaZhaiNewOrderHelper.keywords;
            if (service.contains(serviceKeys[0])
                    || service.contains(serviceKeys[1])) {
                strings[0] = context.getResources().getString(R.string.fslp_pay_item_wen_cai);
            }

            if (service.contains(serviceKeys[2])
                    || service.contains(serviceKeys[3])) {
                strings[1] = context.getResources().getString(R.string.fslp_pay_item_tao_jian);
            }
            if (service.contains(serviceKeys[4])
                    || service.contains(serviceKeys[5])) {
                strings[2] = context.getResources().getString(R.string.fslp_pay_item_hun_xiao);
            }
            if (service.contains(serviceKeys[6])
                    || service.contains(serviceKeys[7])) {
                strings[3] = context.getResources().getString(R.string.fslp_pay_item_huo_po);
            }
        } else {
            // A null row, a row not four long, a null model or an empty service only logs and
            // leaves the row as it was.
            L.log("BaZhaiNewOrderHelper:  付值解锁项目失败！");
        }
    }

    /**
     * 获取分数
     */
    public int getScore() {
        return score;
    }

    /**
     * 获取标题
     */
    public String getTitle() {
        return title;
    }

    /**
     * 获取内容
     */
    public String getContent() {
        return content;
    }
}
