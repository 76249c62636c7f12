package com.velviria.fengshui.pass.module.bean;

import java.util.List;

/** The home-furnishing data file: huajie holds per room the remedy of each palace (read by field name), jinji the taboo text of each room. */
public class JiajvBean {
    private List<Object> huajie;
    private List<JinjiBean> jinji;

    public List<Object> getHuajie() {
        return huajie;
    }

    public List<JinjiBean> getJinji() {
        return jinji;
    }

    public static class JinjiBean {
        private String text;

        public String getText() {
            return text;
        }
    }
}
