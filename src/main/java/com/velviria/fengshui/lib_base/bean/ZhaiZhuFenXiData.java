/*
 * Forms the root of a nested JSON result: the top-level bean extends FsData and holds five
 * sections keyed ming_gua_self, self_info, ming_gua_pan, zhu_zhai_fen_xi and zhu_zhai_jian_yi,
 * each mapped by @SerializedName to a static nested class or a list of one. The classes only store
 * values: each getter returns the stored field and each setter replaces it, so callers walk down
 * the tree through getters. No method computes, validates or links values across sections. Any
 * section or field may be null or 0 when its key is absent, so readers must check each level
 * before descending.
 */
package com.velviria.fengshui.lib_base.bean;

import com.velviria.fengshui.pass.module.bean.FsData;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ZhaiZhuFenXiData extends FsData {


    /**
     * Unlike self_info, this field keeps the JSON's snake_case spelling. The binding still comes
     * only from the annotation string.
     */
    @SerializedName("ming_gua_self")
    private MingGuaSelf         ming_gua_self;
    /**
     * The JSON key self_info lands in a field named zhaiZhuSelfInfo. Changing the annotation, not
     * the field name, is what would stop it being read.
     */
    @SerializedName("self_info")
    private ZhaiZhuSelfInfo zhaiZhuSelfInfo;
    /**
     * A JSON array, so the section holds any number of MingGuaPan rows in received order, or null
     * if the key is absent. No count is enforced.
     */
    @SerializedName("ming_gua_pan")
    private List<MingGuaPan>    ming_gua_pan;
    @SerializedName("zhu_zhai_fen_xi")
    private ZhuZhaiFenXi        zhu_zhai_fen_xi;
    /**
     * zhu_zhai_fen_xi and zhu_zhai_jian_yi are sibling objects; filling or reading one never
     * touches the other.
     */
    @SerializedName("zhu_zhai_jian_yi")
    private ZhuZhaiJianYi       zhu_zhai_jian_yi;



    /**
     * Plain accessor with no lazy creation: it returns null until the key is parsed or
     * setMing_gua_self is called.
     */
    public MingGuaSelf getMing_gua_self() {
        return ming_gua_self;
    }

    public void setMing_gua_self(MingGuaSelf ming_gua_self) {
        this.ming_gua_self = ming_gua_self;
    }

    public ZhaiZhuSelfInfo getZhaiZhuSelfInfo() {
        return zhaiZhuSelfInfo;
    }

    public void setZhaiZhuSelfInfo(ZhaiZhuSelfInfo zhaiZhuSelfInfo) {
        this.zhaiZhuSelfInfo = zhaiZhuSelfInfo;
    }

    /**
     * Returns the stored list itself, so changes made by a caller are seen by every other holder
     * of this bean.
     */
    public List<MingGuaPan> getMing_gua_pan() {
        return ming_gua_pan;
    }

    public void setMing_gua_pan(List<MingGuaPan> ming_gua_pan) {
        this.ming_gua_pan = ming_gua_pan;
    }

    public ZhuZhaiFenXi getZhu_zhai_fen_xi() {
        return zhu_zhai_fen_xi;
    }

    public void setZhu_zhai_fen_xi(ZhuZhaiFenXi zhu_zhai_fen_xi) {
        this.zhu_zhai_fen_xi = zhu_zhai_fen_xi;
    }

    public ZhuZhaiJianYi getZhu_zhai_jian_yi() {
        return zhu_zhai_jian_yi;
    }

    public void setZhu_zhai_jian_yi(ZhuZhaiJianYi zhu_zhai_jian_yi) {
        this.zhu_zhai_jian_yi = zhu_zhai_jian_yi;
    }

    /**
     * Groups a title with two sub-blocks of the MingGuaFenXi type, so both arrive with the same
     * title, pic_biao_shi and dec shape.
     */
    public static class ZhuZhaiFenXi extends FsData {


        @SerializedName("title")
        private String      title;
        /**
         * Same type as feng_shui_fen_xi below; the two are told apart only by their JSON keys and
         * accessor names.
         */
        @SerializedName("ming_gua_fen_xi")
        private MingGuaFenXi ming_gua_fen_xi;
        @SerializedName("feng_shui_fen_xi")
        private MingGuaFenXi feng_shui_fen_xi;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public MingGuaFenXi getMing_gua_fen_xi() {
            return ming_gua_fen_xi;
        }

        public void setMing_gua_fen_xi(MingGuaFenXi ming_gua_fen_xi) {
            this.ming_gua_fen_xi = ming_gua_fen_xi;
        }

        public MingGuaFenXi getFeng_shui_fen_xi() {
            return feng_shui_fen_xi;
        }

        public void setFeng_shui_fen_xi(MingGuaFenXi feng_shui_fen_xi) {
            this.feng_shui_fen_xi = feng_shui_fen_xi;
        }


    }

    /**
     * Holds a title, a DaShiJianYi block, a list of KaiYunJianYi items and two blocks keyed
     * zhu_zhai_qing_kuang and zhu_zhai_ji_xiong.
     */
    public static class ZhuZhaiJianYi extends FsData {



        /**
         * This is the only field in the class with the m prefix. Its accessors drop the prefix, so
         * getDaShiJianYi returns the value read from the da_shi_jian_yi key.
         */
        @SerializedName("da_shi_jian_yi")
        private DaShiJianYi         mDaShiJianYi;
        @SerializedName("title")
        private String              title;

        /**
         * Each array element is bound to a KaiYunJianYi carrying url, img_url, title, pic_biao_shi
         * and dec.
         */
        @SerializedName("kai_yun_jian_yi")
        private List<KaiYunJianYi> kai_yun_jian_yi;
        @SerializedName("zhu_zhai_qing_kuang")
        private ZhuZhaiQingKuang zhu_zhai_qing_kuang;
        /**
         * Reuses the ZhuZhaiQingKuang type for a second, separately keyed block. Both are parsed
         * with the same field layout and stored as two independent objects.
         */
        @SerializedName("zhu_zhai_ji_xiong")
        private ZhuZhaiQingKuang zhu_zhai_ji_xiong;

        public DaShiJianYi getDaShiJianYi() {
            return mDaShiJianYi;
        }

        public void setDaShiJianYi(DaShiJianYi daShiJianYi) {
            mDaShiJianYi = daShiJianYi;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * Returns the stored list without copying; an absent key yields null rather than an empty
         * list.
         */
        public List<KaiYunJianYi> getKai_yun_jian_yi() {
            return kai_yun_jian_yi;
        }

        public void setKai_yun_jian_yi(List<KaiYunJianYi> kai_yun_jian_yi) {
            this.kai_yun_jian_yi = kai_yun_jian_yi;
        }

        public ZhuZhaiQingKuang getZhu_zhai_qing_kuang() {
            return zhu_zhai_qing_kuang;
        }

        public void setZhu_zhai_qing_kuang(ZhuZhaiQingKuang zhu_zhai_qing_kuang) {
            this.zhu_zhai_qing_kuang = zhu_zhai_qing_kuang;
        }

        public ZhuZhaiQingKuang getZhu_zhai_ji_xiong() {
            return zhu_zhai_ji_xiong;
        }

        public void setZhu_zhai_ji_xiong(ZhuZhaiQingKuang zhu_zhai_ji_xiong) {
            this.zhu_zhai_ji_xiong = zhu_zhai_ji_xiong;
        }

    }

    public static class ZhaiZhuSelfInfo extends FsData {


        /**
         * Every text field in this block is an opaque string that no method here splits or
         * interprets.
         */
        @SerializedName("mingGong")
        private String         mingGong;
        @SerializedName("lunarText")
        private String         lunarText;
        @SerializedName("shengXiaoText")
        private String         shengXiaoText;
        @SerializedName("genderText")
        private String         genderText;
        @SerializedName("taiYuan")
        private String         taiYuan;
        @SerializedName("solarText")
        private String         solarText;
        @SerializedName("wangXiangXiuQiuSi")
        private String         wangXiangXiuQiuSi;
        @SerializedName("qianKunText")
        private String         qianKunText;
        /**
         * The numeric gender and the genderText string are stored separately, and nothing here
         * keeps them in agreement. A missing gender key leaves 0.
         */
        @SerializedName("gender")
        private int            gender;
        @SerializedName("riKong")
        private String         riKong;
        /**
         * The JSON key itself is mQidayunTv, prefix included, while the accessors are getQidayunTv
         * and setQidayunTv. Dropping the m from the annotation would stop the value being read.
         */
        @SerializedName("mQidayunTv")
        private String  mQidayunTv;
        @SerializedName("riZhuWangRuo")
        private String         riZhuWangRuo;
        @SerializedName("yongShenText")
        private String         yongShenText;
        @SerializedName("xianShenText")
        private String         xianShenText;
        @SerializedName("chouShenText")
        private String         chouShenText;
        @SerializedName("xiYongShenText")
        private String         xiYongShenText;
        @SerializedName("jiShenText")
        private String         jiShenText;
        @SerializedName("xiShenText")
        private String         xiShenText;
        /**
         * BaziPan and DaYun are separate types; this class only holds references to the objects
         * bound for them.
         */
        @SerializedName("baZiPan")
        private BaziPan baZiPan;
        /**
         * Kept in the order the JSON array lists them; this class never sorts or indexes into it.
         */
        @SerializedName("daYun")
        private List<DaYun> daYun;
        /**
         * Elements are boxed Integers, so a JSON null inside the array becomes a null element, and
         * unboxing that element into an int throws NullPointerException.
         */
        @SerializedName("wuXingCount")
        private List<Integer>  wuXingCount;

        public String getMingGong() {
            return mingGong;
        }

        public void setMingGong(String mingGong) {
            this.mingGong = mingGong;
        }

        public String getLunarText() {
            return lunarText;
        }

        public void setLunarText(String lunarText) {
            this.lunarText = lunarText;
        }

        public String getShengXiaoText() {
            return shengXiaoText;
        }

        public void setShengXiaoText(String shengXiaoText) {
            this.shengXiaoText = shengXiaoText;
        }

        public String getGenderText() {
            return genderText;
        }

        public void setGenderText(String genderText) {
            this.genderText = genderText;
        }

        public String getTaiYuan() {
            return taiYuan;
        }

        public void setTaiYuan(String taiYuan) {
            this.taiYuan = taiYuan;
        }

        public String getSolarText() {
            return solarText;
        }

        public void setSolarText(String solarText) {
            this.solarText = solarText;
        }

        public String getWangXiangXiuQiuSi() {
            return wangXiangXiuQiuSi;
        }

        public void setWangXiangXiuQiuSi(String wangXiangXiuQiuSi) {
            this.wangXiangXiuQiuSi = wangXiangXiuQiuSi;
        }

        public String getQianKunText() {
            return qianKunText;
        }

        public void setQianKunText(String qianKunText) {
            this.qianKunText = qianKunText;
        }

        public int getGender() {
            return gender;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }

        public String getRiKong() {
            return riKong;
        }

        public void setRiKong(String riKong) {
            this.riKong = riKong;
        }

        public String getQidayunTv() {
            return mQidayunTv;
        }

        public void setQidayunTv(String qidayunTv) {
            mQidayunTv = qidayunTv;
        }

        public String getRiZhuWangRuo() {
            return riZhuWangRuo;
        }

        public void setRiZhuWangRuo(String riZhuWangRuo) {
            this.riZhuWangRuo = riZhuWangRuo;
        }

        public String getYongShenText() {
            return yongShenText;
        }

        public void setYongShenText(String yongShenText) {
            this.yongShenText = yongShenText;
        }

        public String getXianShenText() {
            return xianShenText;
        }

        public void setXianShenText(String xianShenText) {
            this.xianShenText = xianShenText;
        }

        public String getChouShenText() {
            return chouShenText;
        }

        public void setChouShenText(String chouShenText) {
            this.chouShenText = chouShenText;
        }

        public String getXiYongShenText() {
            return xiYongShenText;
        }

        public void setXiYongShenText(String xiYongShenText) {
            this.xiYongShenText = xiYongShenText;
        }

        public String getJiShenText() {
            return jiShenText;
        }

        public void setJiShenText(String jiShenText) {
            this.jiShenText = jiShenText;
        }

        public String getXiShenText() {
            return xiShenText;
        }

        public void setXiShenText(String xiShenText) {
            this.xiShenText = xiShenText;
        }

        public BaziPan getBaZiPan() {
            return baZiPan;
        }

        public void setBaZiPan(BaziPan baZiPan) {
            this.baZiPan = baZiPan;
        }

        public List<DaYun> getDaYun() {
            return daYun;
        }

        public void setDaYun(List<DaYun> daYun) {
            this.daYun = daYun;
        }

        public List<Integer> getWuXingCount() {
            return wuXingCount;
        }

        public void setWuXingCount(List<Integer> wuXingCount) {
            this.wuXingCount = wuXingCount;
        }



    }

    /**
     * Holds five single strings plus three string lists. The lists are independent, so nothing
     * checks that tian_gan, di_zhi and solar_time have matching lengths or line up by index.
     */
    public static class MingGuaSelf extends FsData {


        /**
         * fu_yuan through wu_xing are scalar strings, read and written only through their plain
         * accessors.
         */
        @SerializedName("fu_yuan")
        private String       fu_yuan;
        @SerializedName("zhai_ming")
        private String       zhai_ming;
        @SerializedName("xing_zuo")
        private String       xing_zuo;
        @SerializedName("sheng_xiao")
        private String       sheng_xiao;
        @SerializedName("wu_xing")
        private String       wu_xing;
        @SerializedName("tian_gan")
        private List<String> tian_gan;
        @SerializedName("di_zhi")
        private List<String> di_zhi;
        /**
         * Kept as strings exactly as sent; no time parsing or time-zone handling happens here.
         */
        @SerializedName("solar_time")
        private List<String> solar_time;

        public String getFu_yuan() {
            return fu_yuan;
        }

        public void setFu_yuan(String fu_yuan) {
            this.fu_yuan = fu_yuan;
        }

        public String getZhai_ming() {
            return zhai_ming;
        }

        public void setZhai_ming(String zhai_ming) {
            this.zhai_ming = zhai_ming;
        }

        public String getXing_zuo() {
            return xing_zuo;
        }

        public void setXing_zuo(String xing_zuo) {
            this.xing_zuo = xing_zuo;
        }

        public String getSheng_xiao() {
            return sheng_xiao;
        }

        public void setSheng_xiao(String sheng_xiao) {
            this.sheng_xiao = sheng_xiao;
        }

        public String getWu_xing() {
            return wu_xing;
        }

        public void setWu_xing(String wu_xing) {
            this.wu_xing = wu_xing;
        }

        public List<String> getTian_gan() {
            return tian_gan;
        }

        public void setTian_gan(List<String> tian_gan) {
            this.tian_gan = tian_gan;
        }

        public List<String> getDi_zhi() {
            return di_zhi;
        }

        public void setDi_zhi(List<String> di_zhi) {
            this.di_zhi = di_zhi;
        }

        public List<String> getSolar_time() {
            return solar_time;
        }

        public void setSolar_time(List<String> solar_time) {
            this.solar_time = solar_time;
        }


    }

    public static class MingGuaPan extends FsData {


        @SerializedName("er_shi_si_shan")
        private String er_shi_si_shan;
        @SerializedName("ming_gua_gong_wei")
        private String ming_gua_gong_wei;
        @SerializedName("ming_gua_xing_xiu")
        private String ming_gua_xing_xiu;
        @SerializedName("gong_wei_ji_xiong")
        private String gong_wei_ji_xiong;
        @SerializedName("fang_wei")
        private String fang_wei;
        @SerializedName("gong_wei_ding_yi")
        private String gong_wei_ding_yi;
        @SerializedName("ba_gua_fang_wei")
        private String ba_gua_fang_wei;


        public String getEr_shi_si_shan() {
            return er_shi_si_shan;
        }

        public void setEr_shi_si_shan(String er_shi_si_shan) {
            this.er_shi_si_shan = er_shi_si_shan;
        }

        public String getMing_gua_gong_wei() {
            return ming_gua_gong_wei;
        }

        public void setMing_gua_gong_wei(String ming_gua_gong_wei) {
            this.ming_gua_gong_wei = ming_gua_gong_wei;
        }

        public String getMing_gua_xing_xiu() {
            return ming_gua_xing_xiu;
        }

        public void setMing_gua_xing_xiu(String ming_gua_xing_xiu) {
            this.ming_gua_xing_xiu = ming_gua_xing_xiu;
        }

        public String getGong_wei_ji_xiong() {
            return gong_wei_ji_xiong;
        }

        public void setGong_wei_ji_xiong(String gong_wei_ji_xiong) {
            this.gong_wei_ji_xiong = gong_wei_ji_xiong;
        }

        public String getFang_wei() {
            return fang_wei;
        }

        public void setFang_wei(String fang_wei) {
            this.fang_wei = fang_wei;
        }

        public String getGong_wei_ding_yi() {
            return gong_wei_ding_yi;
        }

        public void setGong_wei_ding_yi(String gong_wei_ding_yi) {
            this.gong_wei_ding_yi = gong_wei_ding_yi;
        }

        public String getBa_gua_fang_wei() {
            return ba_gua_fang_wei;
        }

        public void setBa_gua_fang_wei(String ba_gua_fang_wei) {
            this.ba_gua_fang_wei = ba_gua_fang_wei;
        }



    }

}
