/*
 * Models one page of almanac day results as Gson reads it from JSON: paging counters plus a list
 * of day items, each carrying its Ext detail entries. Item also converts to and from CollectBean
 * for storage. Its string fields are copied across in fixed pairs, while detail is stored as JSON
 * text and parsed back with a TypeToken. The shared GsonUtils helper does both JSON steps.
 */
package com.velviria.huangli.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.velviria.fengshui.lib_base.utils.GsonUtils;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.List;

public class ResultData implements Serializable {


    public int limit;
    public int page;
    public int offset;
    public int total_rows;
    public int total_pages;

    /**
     * Items of the current page; Gson leaves this null when the key is absent from the JSON.
     */
    public List<Item> list;

    @Override
    public String toString() {
        return "ResultData{" +
                "limit=" + limit +
                ", page=" + page +
                ", offset=" + offset +
                ", total_rows=" + total_rows +
                ", total_pages=" + total_pages +
                ", list=" + list +
                '}';
    }

    public static class Item implements Serializable {
        /**
         * Defaults to true, and neither converter below changes it.
         */
        public boolean isCollect = true;
        public String day;
        public String jia_zi;
        public String yi;
        public String year;
        public String month;
        public String week;
        public String lunar;
        public String solar;
        public String xing_chen;
        public String jian_chu;
        public String xing_xiu;
        public List<Ext> detail;
        public int score;
        public long timeStamp;
        /**
         * Filled from the JSON key sheng_xiao_chong rather than the field name; Expose only
         * matters to a Gson built with excludeFieldsWithoutExposeAnnotation.
         */
        @Expose
        @SerializedName(value = "sheng_xiao_chong")
        public String noAnaimal;

        @Override
        public String toString() {
            return "Item{" +
                    "day='" + day + '\'' +
                    ", jia_zi='" + jia_zi + '\'' +
                    ", yi='" + yi + '\'' +
                    ", year='" + year + '\'' +
                    ", month='" + month + '\'' +
                    ", week='" + week + '\'' +
                    ", lunar='" + lunar + '\'' +
                    ", solar='" + solar + '\'' +
                    ", xing_chen='" + xing_chen + '\'' +
                    ", jian_chu='" + jian_chu + '\'' +
                    ", xing_xiu='" + xing_xiu + '\'' +
                    ", detail=" + detail +
                    ", noAnaimal=" + noAnaimal +
                    '}';
        }

        /**
         * Left out of toString; toCollectBean writes it out as JSON into the note field.
         */
        public ZeriType zeriType;

        /**
         * Copies the eleven string fields into CollectBean slots under a fixed pairing (jia_zi to
         * title, yi to solarDate, and so on). toResultData reverses that pairing one for one, so a
         * round trip restores these fields. score, timeStamp, noAnaimal and isCollect are not
         * copied.
         */
        public static CollectBean toCollectBean(Item resultData, ZeriType zeriType) {
            CollectBean bean = new CollectBean();
            bean.setTitle(resultData.jia_zi);
            bean.setSolarDate(resultData.yi);
            bean.setLunarDate(resultData.year);
            bean.setWeekDay(resultData.month);
            bean.setSuitable(resultData.day);
            bean.setAvoid(resultData.week);
            bean.setGanZhi(resultData.lunar);
            bean.setXingXiu(resultData.solar);
            bean.setJianChu(resultData.xing_chen);
            bean.setXingShen(resultData.jian_chu);
            bean.setChongSha(resultData.xing_xiu);

            // detail travels as a JSON string in shengXiao and is parsed back by toResultData.
            String shengXioJson = GsonUtils.toJson(resultData.detail);
            bean.setShengXiao(shengXioJson);
            String json = GsonUtils.toJson(zeriType);
            bean.setNote(json);
            return bean;
        }

        /**
         * Rebuilds an Item from a CollectBean. The note JSON is not read back, so zeriType stays
         * null, and score, timeStamp and noAnaimal keep their defaults.
         */
        public static Item toResultData(CollectBean collectBean) {
            Item resultData = new Item();
            resultData.jia_zi = collectBean.getTitle();
            resultData.yi = collectBean.getSolarDate();
            resultData.year = collectBean.getLunarDate();
            resultData.month = collectBean.getWeekDay();
            resultData.day = collectBean.getSuitable();
            resultData.week = collectBean.getAvoid();
            resultData.lunar = collectBean.getGanZhi();
            resultData.solar = collectBean.getXingXiu();
            resultData.xing_chen = collectBean.getJianChu();
            resultData.jian_chu = collectBean.getXingShen();
            resultData.xing_xiu = collectBean.getChongSha();
            // Generic types are erased at run time, so this anonymous TypeToken subclass is how
            // Gson learns that the elements are Ext and not plain maps.
            Type type = new TypeToken<List<ResultData.Ext>>() {
            }.getType();
            resultData.detail = GsonUtils.fromJson(collectBean.getShengXiao(), type);
            return resultData;
        }
    }

    /**
     * One detail entry of a day: a title, a description and an is_good int flag.
     */
    public static class Ext implements Serializable {
        public String description;
        public String title;
        public int is_good;

        @Override
        public String toString() {
            return "Ext{" +
                    "description='" + description + '\'' +
                    ", title='" + title + '\'' +
                    ", is_good=" + is_good +
                    '}';
        }
    }
}
