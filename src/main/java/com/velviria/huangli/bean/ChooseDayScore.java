/*
 * Rates how well one AlmanacData day suits a named activity. scoreForEvent first rejects a day
 * whose yi text holds any of a fixed set of blocking phrases, returning -2. Otherwise it starts
 * from totalScore, which adds three table lookups on the day's xingshen, jianchu and xingxiu
 * indices, each worth 0 or 10. An event match in the yi text then adds 10 and returns at once;
 * only when yi gives no match does a hit in the ji text subtract 20. Every method is static and
 * only reads the day.
 */
package com.velviria.huangli.bean;

import android.text.TextUtils;

/**
 * 宜忌择日评分
 */
public class ChooseDayScore {

    /**
     * This event gets its own branch in scoreForEvent: for it, the yi text is searched for 修饰垣墙
     * rather than for the event string itself.
     */
    public static final String EVENT_ZHUANGXIU = "装修";
    /**
     * param data dayData
     * param event 要计算的宜忌行为
     * return 特定的分数，不可选的日返回 -2
     * 宜 +10
     * 忌 -20
     */
    public static int scoreForEvent(AlmanacData data, String event) {
        //存在以下现象的均为不可选的日
        String yi = data.yidata.toString();
        // Both texts come from toString of the inherited yidata and jidata objects, so all
        // matching below is plain substring search over their printed form.
        String ji = data.jidata.toString();
        // Blocking phrases are searched only in yi, in simplified and traditional form; a single
        // hit makes the day unusable whatever the event or the three table scores.
        if (yi.contains("诸事不利") || yi.contains("諸事不利")
                || yi.contains("日值四废") || yi.contains("日值四廢")
                || yi.contains("大事不宜") || yi.contains("大事不宜")
                || yi.contains("日值上朔") || yi.contains("日值上朔")
                || yi.contains("大事勿用") || yi.contains("大事勿用")
                || yi.contains("日值月破") || yi.contains("日值月破")
                || yi.contains("诸事不宜") || yi.contains("諸事不宜")
                || yi.contains("日值四离") || yi.contains("日值四離")
                || yi.contains("日值四绝") || yi.contains("日值四絕")
                || yi.contains("余事勿取") || yi.contains("餘事勿取")
                || yi.contains("日值岁破") || yi.contains("日值歲破")

        ) {
            // Every other result is a multiple of ten from -20 to 40, so -2 never collides with a
            // real score.
            return -2;
        }
        // Base score, 0 to 30. For example, xingshen 0, jianchu 3 and xingxiu 3 each give 10, so
        // the base is 30.
        int score = totalScore(data, event);
        if (!TextUtils.isEmpty(yi)) {
            // For 装修, only 修饰垣墙 (in either script) counts as a yi match; the literal event name is
            // not searched in yi on this branch.
            if (EVENT_ZHUANGXIU.equals(event)) {
                //宜的时候 需要特殊处理装修的 修饰垣墙这个条
                if (yi.contains("修饰垣墙")) {
                    // Returning here skips the ji check, so a day listing the event in both yi and
                    // ji still scores base + 10.
                    return score + 10;
                } else if (yi.contains("修飾垣牆")) {
                    return score + 10;
                }
            } else if (yi.contains(event)) {
                // Substring test: any yi text containing the event's characters counts as a match,
                // wherever they appear.
                return score + 10;
            }
        }
        // Reached only when yi gave no match. A ji hit turns a base of 30 into 10 and a base of 0
        // into -20.
        if (!TextUtils.isEmpty(ji)) {
            if (ji.contains(event)) {
                score -= 20;
            }
        }
        return score;
    }

    /**
     * Adds three lookups worth 0 or 10 each, giving 0 to 30. It never reads yi or ji, and a direct
     * caller gets no blocking check and no -2.
     */
    public static int totalScore(AlmanacData data, String event) {
        return scoreXingShen(data, event) + scoreJianChu(data, event) + scoreXingXiu(data, event);
    }

    /**
     * 十二星神  诸事顺利 诸事不利
     */
    private static int scoreXingShen(AlmanacData data, String event) {
        // Indices 0, 1, 4, 5, 7 and 9 always give 10, index 6 gives 10 only for the listed events,
        // and any other value, including one out of range, falls through to 0 below.
        switch (data.xingshen) {
            case 0: {
                return 10;
            }
            case 1: {
                return 10;
            }
            case 4: {
                return 10;
            }

            case 5: {
                return 10;
            }

            case 6: {
                // Events are matched by exact equality against both spellings listed; an event
                // string differing by even one character scores 0 here.
                if (event.equals("打猎") || event.equals("打獵") || event.equals("祭祀") || event.equals("祭祀") || event.equals("沐浴") || event.equals("沐浴") ||
                        event.equals("祈福") || event.equals("祈福") || event.equals("安葬") || event.equals("安葬") || event.equals("就职典礼") || event.equals("就職典禮")
                        || event.equals("拜神求子") || event.equals("拜神求子") || event.equals("启攒") || event.equals("啟攢") || event.equals("冠带") || event.equals("冠帶")) {
                    return 10;
                }

                return 0;
            }

            case 7: {
                return 10;
            }
            case 9:
            {
                return 10;
            }
        }
        return 0;
    }

    /**
     * 十二建除
     */
    private static int scoreJianChu(AlmanacData data, String event) {
        // Cases 0, 1, 2, 5, 10 and 11 give 10 except for their listed events, which get 0. Case 6
        // gives 0 except for 求医治病, cases 3, 8 and 9 always give 10, and cases 4 and 7 always give
        // 0. Values outside 0 to 11 score 0.
        switch (data.jianchu) {
            case 0: {
                if (event.equals("动土") || event.equals("動土") || event.equals("破土")
                        || event.equals("破土") || event.equals("取粮出货") || event.equals("取糧出貨")

                        ) return 0;
                return 10;
            }

            case 1: {
                // Any event on this list scores 0 for this index; anything else, including a
                // near-miss spelling, gets 10.
                if (event.equals("搬家") || event.equals("搬家") || event.equals("买房")
                        || event.equals("買房") || event.equals("动土") || event.equals("動土")
                        || event.equals("破土") || event.equals("破土")
                        || event.equals("竖柱上梁") || event.equals("豎柱上樑")
                        || event.equals("修饰垣墙") || event.equals("修飾垣牆")
                        || event.equals("装修") || event.equals("裝修")
                        || event.equals("修理仓库") || event.equals("修理倉庫")
                        || event.equals("破屋坏垣") || event.equals("破屋壞垣")
                        || event.equals("平治道涂") || event.equals("平治道塗")
                        || event.equals("掘井") || event.equals("掘井")
                        || event.equals("鼓铸") || event.equals("鼓鑄")
                        || event.equals("筑堤") || event.equals("築堤")
                        || event.equals("开市") || event.equals("開市")
                        || event.equals("交易") || event.equals("交易")
                        || event.equals("纳财") || event.equals("納財")

                        || event.equals("出货") || event.equals("出貨")

                        || event.equals("签订合同") || event.equals("簽訂合同")

                        || event.equals("调职上任") || event.equals("調職上任")
                        || event.equals("基层视察") || event.equals("基層視察")
                        || event.equals("策划提案") || event.equals("策劃提案")
                        || event.equals("任职表彰") || event.equals("任職表彰")
                        || event.equals("契约买卖") || event.equals("契約買賣")
                        || event.equals("取粮出货") || event.equals("取糧出貨")) {//加上前相冲条目 满足所有的建满相冲 诸事顺利

                    return 0;
                }
                return 10;
            }
            case 2: {
                if (
                        event.equals("安葬") || event.equals("安葬")
                                || event.equals("基层视察") || event.equals("基層視察")
                                || event.equals("策划提案") || event.equals("策劃提案")
                                || event.equals("任职表彰") || event.equals("任職表彰")
                                || event.equals("求医治病") || event.equals("求醫治病")
                                || event.equals("除虫") || event.equals("除蟲")
                                || event.equals("栽种") || event.equals("栽種")

                        ) {//加上前相冲条目 满足所有的建满相冲
                    return 0;
                }
                return 10;

            }

            case 3: {

                return 10;
            }
            case 4: {

                return 0;
            }
            case 5: {
                if (event.equals("搬家") || event.equals("搬家")
                        || event.equals("旅游出行") || event.equals("旅遊出行")
                ) {//加上前相冲条目 满足所有的建满相冲
                    return 0;
                }
                return 10;
            }
            case 6: {
                // The only jianchu case that defaults to 0 and raises a single event to 10.
                if (event.equals("求医治病") || event.equals("求醫治病"))
                    return 10;
                return 0;
            }
            case 7: {
                return 0;
            }
            case 8: {

                return 10;
            }
            case 9: {

                return 10;
            }
            case 10: {
                if (event.equals("安葬") || event.equals("安葬"))
                    return 0;
                return 10;
            }
            case 11: {
                if (event.equals("求医治病") || event.equals("求醫治病")
                        || event.equals("开市") || event.equals("開市")
                        || event.equals("交易") || event.equals("交易")
                        || event.equals("纳财") || event.equals("納財")
                        || event.equals("出货") || event.equals("出貨")
                        || event.equals("签订合同") || event.equals("簽訂合同")
                        || event.equals("调职上任") || event.equals("調職上任")
                        || event.equals("基层视察") || event.equals("基層視察")
                        || event.equals("策划提案") || event.equals("策劃提案")
                        || event.equals("任职表彰") || event.equals("任職表彰")
                        || event.equals("契约买卖") || event.equals("契約買賣")
                        || event.equals("取粮出货") || event.equals("取糧出貨")

                        ) {
                    return 0;
                }
                return 10;
            }
        }
        return 0;
    }

    /**
     * 二十八星宿
     */
    private static int scoreXingXiu(AlmanacData data, String event) {
        // Of the 28 indices, 3, 5 to 7, 12, 13, 15, 16, 18, 25 and 27 always give 10, while 0 and
        // 20 give 10 except for their listed events. All the rest give 0, as does any value
        // outside 0 to 27.
        switch (data.xingxiu) {
            case 0: {
                if (event.equals("安葬") || event.equals("安葬")) return 0;
                return 10;
            }

            case 1: {
                return 0;
            }
            case 2: {
                return 0;
            }
            case 3: {

                return 10;
            }
            case 4: {

                return 0;
            }
            case 5: {
                return 10;
            }

            case 6: {
                return 10;
            }
            case 7: {
                return 10;
            }
            case 8: {

                return 0;
            }
            case 9: {

                return 0;
            }
            case 10: {

                return 0;
            }
            case 11: {
                return 0;
            }
            case 12: {

                return 10;
            }
            case 13: {

                return 10;
            }
            case 14: {
                return 0;
            }

            case 15: {
                return 10;
            }

            case 16: {
                return 10;
            }
            case 17: {
                return 0;
            }
            case 18: {
                return 10;
            }
            case 19: {
                return 0;
            }
            case 20: {
                // These five events score 0 for this index; every other event gets 10.
                if (event.equals("安葬") || event.equals("安葬")
                        || event.equals("结婚") || event.equals("結婚")
                        || event.equals("安床") || event.equals("安床")
                        || event.equals("合婚订婚") || event.equals("合婚訂婚")
                        || event.equals("商定亲事") || event.equals("商定親事")
                ) return 0;
                return 10;
            }

            case 21: {
                return 0;
            }
            case 22: {
                return 0;
            }
            case 23: {
                return 0;
            }
            case 24: {
                return 0;
            }
            case 25: {

                return 10;
            }
            case 26: {

                return 0;
            }
            case 27: {

                return 10;
            }
        }

        return 0;
    }
}
