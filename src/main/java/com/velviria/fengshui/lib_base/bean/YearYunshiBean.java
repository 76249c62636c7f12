package com.velviria.fengshui.lib_base.bean;

import java.util.List;

/**
 * A year's fortune from the bazi chart request (type "LiuNianYunCheng"): per year its readings, each a title
 * and the paragraphs of its analysis.
 */
public class YearYunshiBean {
    private List<LiuNianYunCheng> liu_nian_yun_cheng;

    public List<LiuNianYunCheng> getLiu_nian_yun_cheng() {
        return liu_nian_yun_cheng;
    }

    public static class LiuNianYunCheng {
        private List<YunCheng> yun_cheng;

        public List<YunCheng> getYun_cheng() {
            return yun_cheng;
        }
    }

    public static class YunCheng {
        private String biao_ti;
        private List<String> fen_xi;

        public String getBiao_ti() {
            return biao_ti;
        }

        public List<String> getFen_xi() {
            return fen_xi;
        }
    }
}
