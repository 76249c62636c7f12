/*
 * Analyses one palace of a MingPan. It takes the palace's main stars, or the opposite palace's
 * when it has none. It then lists the ji and sha stars from the palace, its opposite and the two
 * palaces four steps away, labelling each star by where it sits. Both groups are scored, with
 * repeated stars counted in pairs and unrepeated stars in the palace itself counted double, and
 * getPercentBucket turns the two totals into a percentage and a label. The static factory fills
 * every field, and DaShiZhenYan reads the main-star list and jiSorce.
 */
package oms.mmc.ziwei.model;

import android.content.Context;
import android.content.res.Resources;
import android.text.SpannableStringBuilder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import oms.mmc.R;
import oms.mmc.fortunetelling.independent.ziwei.adapter.BaseMingPanAdapter;
import oms.mmc.fortunetelling.independent.ziwei.data.GongData;
import oms.mmc.fortunetelling.independent.ziwei.data.MingPan;
import oms.mmc.fortunetelling.independent.ziwei.data.Star;
import oms.mmc.fortunetelling.independent.ziwei.fragment.MingPanAnalysisFragment;
import oms.mmc.fortunetelling.independent.ziwei.util.Contants;
import oms.mmc.fortunetelling.independent.ziwei.xml.GongZhiDataAdapter;
import oms.mmc.fortunetelling.independent.ziwei.xml.XingGeFenXiDataAdapter;

/**
 * 宫位信息：主星、吉星、凶星以及宫位吉凶的分析结果
 *
 */
public class GongWeiInfo implements Serializable{
	
	private static final long serialVersionUID = 1L;
	
	private String mainStar;	// 主星
	private String jiStar;		// 吉星
	private String xiongStar;	// 凶煞
	private String gongWei;		// 宫位分析文字
	/**
	 * Formatted text: the rounded percentage followed by the xingxiang label.
	 */
	private String gongWeiJiXiong;		// 宫的吉凶 + 吉线
	
	/**
	 * Two-decimal percentage from Contants.getPercentBucket; DaShiZhenYan averages it into its own
	 * score.
	 */
	private float jiSorce;				// 吉星所得分数
	
	private GongData gongData;			// 宫详情
	/**
	 * Main stars of this palace, or of the opposite palace when this one has none; DaShiZhenYan
	 * scores these.
	 */
	private List<Star> mainStarList;	// 主星列表
	/**
	 * Computes every field in one pass. ming is passed straight to mingPan.getGong, and the
	 * enabled flag of each collected ji and sha Star is rewritten along the way.
	 */
	public static GongWeiInfo getGongWeiInfo(MingPan mingPan, int ming,Context context) {
		GongWeiInfo info = new GongWeiInfo();
		Resources res = context.getResources();
		// 分析文字
		SpannableStringBuilder wenke2 = new SpannableStringBuilder();
		GongData gongData = mingPan.getGong(ming);
		info.setGongData(gongData);			//设置所使用的宫
		
		// 大限、流年的那一宫
		int lifePos = MingPanAnalysisFragment.getGongOffset(mingPan.getMingGongIndex(), ming);
		// 当前宫的顺序
		int xingming = BaseMingPanAdapter.normalizeGong(ming);
		// 对宫的地支排序
		int duigong = BaseMingPanAdapter.normalizeGong(ming + 6);
		// 三方四正：就是以某一宫为中心，向前推三宫，向后推三宫，加它本宫，组成的互助关系
		// 左三宫
		int sanfangL = BaseMingPanAdapter.normalizeGong(ming-4);
		// 右三宫
		int sanfangR = BaseMingPanAdapter.normalizeGong(ming+4);
		int mColor_oms_mmc_red = res.getColor(R.color.oms_mmc_red);			// 当前宫的主星色
		GongData duiGongData = mingPan.getGong(duigong);		// 获取当前的数据宫的数据
		GongData sanFangLData = mingPan.getGong(sanfangL);	// 获取当前左三宫的数据
		GongData sanFangRData = mingPan.getGong(sanfangR);	// 获取当前右三宫的数据
		List<Star> ministar = gongData.getStars();		// 当前宫的所有星列表
		List<Star> duiminstar = duiGongData.getStars();	// 获取当前的对宫的所有星列表
		List<Star> sanfanglstar = sanFangLData.getStars();	// 获取当前左三宫的所占星列表
		List<Star> sanfangrstar = sanFangRData.getStars();	// 获取当前右三宫的所有星列表
		String mingStr = gongData.getName();	// 宫位名称 如：命宫、父母宫
		
		boolean kongGong = false;	// 是否空宫
		List<Star> mainstartemp = MingPanAnalysisFragment.getMainStars(ministar);	// 主星列表
		// An empty palace borrows the opposite palace's main stars for everything that follows,
		// and a red notice naming both palaces is added.
		if(mainstartemp.isEmpty()){
			kongGong = true;
			GongData duiGongDatai = mingPan.getGong(duigong);
			mainstartemp = MingPanAnalysisFragment.getMainStars(duiminstar);
			String gongname = gongData.getName();
			String duiGongName = duiGongDatai.getName();
			String kongGongStringE = res.getString(oms.mmc.fortunetelling.fate.ziwei2014.library.R.string.ziwei_plug_analysis_info_tip,
					gongname, duiGongName);
			wenke2.append(MingPanAnalysisFragment.getColorText(kongGongStringE, mColor_oms_mmc_red));
			wenke2.append("\n\n");
		}
		// The star-pattern lookup uses these ids, so an empty palace is described by its borrowed
		// stars.
		Integer[] startip = MingPanAnalysisFragment.getStarIds(mainstartemp);
		if(lifePos == 0){
			String gongStrName = "";		// 命宫星群信息
			XingGeFenXiDataAdapter.XingGeData xingces = new XingGeFenXiDataAdapter(context).loadXingGeData(startip);
			gongStrName = xingces.getName();
			// 命宫：紫贪  星格分析
			gongStrName = res.getString(oms.mmc.fortunetelling.fate.ziwei2014.library.R.string.ziwei_plug_analysis_info_data_minggong_title, gongStrName);
			wenke2.append(MingPanAnalysisFragment.getColorText(gongStrName, mColor_oms_mmc_red)).append("\n");
			wenke2.append(MingPanAnalysisFragment.getTitleText(res.getString(oms.mmc.fortunetelling.fate.ziwei2014.library.R.string.ziwei_plug_analysis_info_title_advantage)));
			wenke2.append(xingces.getStrength()).append("\n");
			wenke2.append(MingPanAnalysisFragment.getTitleText(res.getString(oms.mmc.fortunetelling.fate.ziwei2014.library.R.string.ziwei_plug_analysis_info_title_disadvantage)));
			wenke2.append(xingces.getWeakness()).append("\n\n");
		}
		
		String[] dis = res.getStringArray(R.array.oms_mmc_di_zhi);
		int index = gongData.getIndex();
		// The palace text is looked up by Ming offset and branch index; the title shows the palace
		// name with the oms_mmc_di_zhi entry at that index.
		String strGng = new GongZhiDataAdapter(context).loadGongZhi(lifePos, index);
		String title = res.getString(oms.mmc.fortunetelling.fate.ziwei2014.library.R.string.ziwei_plug_analysis_info_title_gongwei,
				gongData.getName(), dis[index]);
		info.setGongWei(title+ strGng);
		Iterator<Star> miniStarIterator = mainstartemp.iterator();		// 命宫主星
		List<Star> linttemObj = new ArrayList<Star>();
		// 获取所有的吉星信息
		linttemObj.addAll(MingPanAnalysisFragment.getJiStars(ministar));
		linttemObj.addAll(MingPanAnalysisFragment.getJiStars(duiminstar));
		linttemObj.addAll(MingPanAnalysisFragment.getJiStars(sanfanglstar));
		linttemObj.addAll(MingPanAnalysisFragment.getJiStars(sanfangrstar));
		StringBuffer jixingBuffer = new StringBuffer();
		Iterator<Star> it = linttemObj.iterator();
		while (it.hasNext()) {
			Star star = it.next();
			// getBrightness is compared with palace indices below, so here it serves as the star's
			// location.
			int index_1 = star.getBrightness();
			String layer = star.getName();
			Star linTings = star.getLinkedStar();
			// A ji star whose linked star has a code other than 31 is shown by its own
			// getSiHuaName instead of its plain name.
			if(linTings != null && linTings.getCode() != 31){
				layer = star.getSiHuaName();
			}
			// 星的位置:命宫 ,  	对宫 , 	 三方四正的位置
			if(index_1 == ming){
				layer = res.getString(oms.mmc.fortunetelling.fate.ziwei2014.library.R.string.ziwei_plug_analysis_info_title_in_minggong, layer, mingStr);
			}else if(index_1 == duigong){
				layer = res.getString(oms.mmc.fortunetelling.fate.ziwei2014.library.R.string.ziwei_plug_analysis_duizhao, layer);
			}else if(index_1 == sanfangL || index_1 == sanfangR){
				layer = res.getString(oms.mmc.fortunetelling.fate.ziwei2014.library.R.string.ziwei_plug_analysis_jiahui, layer);	
			}
			jixingBuffer.append(layer);
			// The separator goes only between entries, never after the last one.
			if(it.hasNext()){
				jixingBuffer.append("、");
			}
		}
		// With no ji stars at all, a fixed resource string stands in.
		if(jixingBuffer.length() == 0){
			jixingBuffer.append(res.getString(oms.mmc.fortunetelling.fate.ziwei2014.library.R.string.ziwei_plug_analysis_wu_mainstar));
		}
		info.setMainStarList(mainstartemp);
		info.setJiStar(jixingBuffer.toString());			// 设置星
		
		String minger = "";
		while (miniStarIterator.hasNext()) {
			Star star = miniStarIterator.next();
			minger = minger + star.getName();
			if(miniStarIterator.hasNext()){
				minger = minger + "、";
			}
		}
		// For an empty palace the borrowed names are wrapped in the ziwei_plug_kong_gong format;
		// if none were borrowed, the format gets an empty string.
		if(kongGong){
			minger = context.getString(oms.mmc.fortunetelling.fate.ziwei2014.library.R.string.ziwei_plug_kong_gong, minger);
		}
		info.setMainStar(minger);			// 返回命宫所有星

		// 命宫的凶星（煞星）
		StringBuffer xongleed = new StringBuffer();
		List<Star> listAx = new ArrayList<Star>();		// 凶星（煞星）列表
		listAx.addAll(MingPanAnalysisFragment.getShaStars(ministar));
		listAx.addAll(MingPanAnalysisFragment.getShaStars(duiminstar));
		listAx.addAll(MingPanAnalysisFragment.getShaStars(sanfanglstar));
		listAx.addAll(MingPanAnalysisFragment.getShaStars(sanfangrstar));
		Iterator<Star> itx = listAx.iterator();		// 凶星
		while (itx.hasNext()) {
			Star star = itx.next();
			String layer = star.getName();
			int index_1 = star.getBrightness();
			Star linTings = star.getLinkedStar();
			// Unlike the ji pass, a sha star is renamed only when its linked star has code 31, and
			// it then takes the linked star's getSiHuaName.
			if(linTings != null && linTings.getCode() == 31){
				layer = linTings.getSiHuaName();
			}
			if(index_1 == ming){
				layer = res.getString(oms.mmc.fortunetelling.fate.ziwei2014.library.R.string.ziwei_plug_analysis_info_title_in_minggong, layer, mingStr);
			}else if(index_1 == duigong){
				layer = res.getString(oms.mmc.fortunetelling.fate.ziwei2014.library.R.string.ziwei_plug_analysis_duizhao, layer);
			}else if(index_1 == sanfangL || index_1 == sanfangR){
				layer = res.getString(oms.mmc.fortunetelling.fate.ziwei2014.library.R.string.ziwei_plug_analysis_jiahui, layer);
			}
			xongleed.append(layer);
			if(itx.hasNext()){
				xongleed.append("、");
			}
		}
		
		// 以下为，计算命宫的得分等
		
		List<Star> gengwei = new ArrayList<Star>();	// 重复的凶星
		// Each sha star is first cleared, then re-flagged as enabled if isRepeatedStar finds it
		// repeated in listAx. Enabled therefore means repeated, and the counting loop below
		// depends on this pass having run first.
		for (int i = 0; i < listAx.size(); i++) {	// 三方四正均只能度一次
			Star star = listAx.get(i);
			// 默认变量肯加，为了方便计算
			star.setEnabled(false);
			// 判断是不是重复的 如果是把重复的加入到其中，便于计算吉凶度
			if (MingPanAnalysisFragment.isRepeatedStar(star, listAx)) { // 判断重复的
				star.setEnabled(true);
				gengwei.add(star); // 重复的加入到其中
			}
		}
		// 重复的凶星所占分数
		int xiongxingres = (gengwei.size() / 2) * 3;

		int oneCount = 0;
		int twoCount = 0;
		int gods = 0;// 神危
		for (int i = 0, len = listAx.size(); i < len; i++) {
			Star star = listAx.get(i);
			if (!star.isEnabled()) { // 重复的不再计分
				// Unrepeated sha stars whose location equals xingming count 2; those elsewhere
				// count 1.
				if (star.getBrightness() == xingming) {
					oneCount += 1;
				} else {
					twoCount += 1;
				}
			}

		}
		// Example: two repeated stars, one unrepeated star here and two elsewhere give 1*2 + 2 + 3
		// = 7.
		gods = oneCount * 2 + twoCount + xiongxingres;

		if (xongleed.length() == 0) {
			xongleed.append(res.getString(oms.mmc.fortunetelling.fate.ziwei2014.library.R.string.ziwei_plug_analysis_wu_shaxing));
		}
		info.setXiongStar(xongleed.toString());		// 设置星
		
		// --------------------------------------------------
		
		// 吉星
		List<Star> linTing = new ArrayList<Star>();		// 此宫的吉星
		linTing.addAll(linttemObj);
		List<Star> gengweis = new ArrayList<Star>();
		// Runs the same repeat pass for the ji stars. It rewrites the enabled flag again, after
		// the sha counts have already been taken.
		for (int i = 0; i < linTing.size(); i++) {	// 三方四正均只能度一次
			Star star = linTing.get(i);
			// 默认变量肯加，为了方便计算
			star.setEnabled(false);
			// 判断是不是重复的 如果是把重复的加入到其中，便于计算吉凶度
			if (MingPanAnalysisFragment.isRepeatedStar(star, linTing)) { // 判断重复的
				star.setEnabled(true);
				gengweis.add(star); // 重复的加入到其中
			}
		}
		int zhukongjixing = (gengweis.size() / 2) * 3;
		
		// Key stars add a fixed bonus by count: one scores 2 in this palace or 1 elsewhere, two
		// score 3, three score 6, and zero or more than three add nothing.
		List<Star> lstTing = MingPanAnalysisFragment.getKeyStars(linTing);
		int gjxingl = 0;
		switch (lstTing.size()) {
		case 1:
			if (lstTing.get(0).getBrightness() == xingming) {
				gjxingl = 2;
			} else {
				gjxingl = 1;
			}
			break;
		case 2:
			gjxingl = 3;
			break;
		case 3:
			gjxingl = 6;
			break;

		}

		int oneCounts = 0;
		int twoCounts = 0;
		int gjxingl1;// 吉神
		for (int i = 0, len = linTing.size(); i < len; i++) {
			Star star = linTing.get(i);
			int index_1 = star.getBrightness();
			int miao = star.getLevel();
			// Stars with getLevel 0 or 1, and code 15, add nothing here, though they still counted
			// toward the repeat and key-star bonuses.
			if (miao == 1 || miao == 0 || star.getCode() == 15) {
				continue;
			}
			if (!star.isEnabled()) {
				if (index_1 == xingming) {
					oneCounts += 1;
				} else {
					twoCounts += 1;
				}
			}
		}
		// Example: one unrepeated scoring star here and three elsewhere give 1*2 + 3 = 5.
		gjxingl1 = oneCounts * 2 + twoCounts;

		String[] xingxiang = res.getStringArray(oms.mmc.fortunetelling.fate.ziwei2014.library.R.array.ziwei_plug_xingxiang);
		// Receives the ji total and the sha total gods. Element 0 is used as the percentage, and
		// element 1 cast to int indexes the xingxiang labels.
		float[] zhongheraw = Contants.getPercentBucket(gjxingl + gjxingl1+ zhukongjixing, gods);	// 得分
		// Rounds to two decimals, e.g. 63.456 becomes 6346/100 = 63.46; the same value is both
		// shown and stored.
		float zoomValueGongWei = Math.round(zhongheraw[0] * 100) / 100f;
		String zhonghefenled = res.getString(oms.mmc.fortunetelling.fate.ziwei2014.library.R.string.ziwei_plug_analysis_gongwei_jixong,
				zoomValueGongWei+"%", xingxiang[(int) zhongheraw[1]]);
		info.setGongWeiJiXiong(zhonghefenled);
		info.setJiSorce(zoomValueGongWei);
		return info;
	}	
	
	public GongData getGongData() {
		return gongData;
	}
	public String getGongWei() {
		return gongWei;
	}
	public String getGongWeiJiXiong() {
		return gongWeiJiXiong;
	}
	public float getJiSorce() {
		return jiSorce;
	}
	public String getJiStar() {
		return jiStar;
	}
	public String getMainStar() {
		return mainStar;
	}
	public List<Star> getMainStarList() {
		return mainStarList;
	}
	public String getXiongStar() {
		return xiongStar;
	}
	public void setGongData(GongData gongData) {
		this.gongData = gongData;
	}
	public void setGongWei(String gongWei) {
		this.gongWei = gongWei;
	}
	public void setGongWeiJiXiong(String gongWeiJiXiong) {
		this.gongWeiJiXiong = gongWeiJiXiong;
	}
	public void setJiSorce(float jiSorce) {
		this.jiSorce = jiSorce;
	}
	public void setJiStar(String jiStar) {
		this.jiStar = jiStar;
	}
	public void setMainStar(String mainStar) {
		this.mainStar = mainStar;
	}
	public void setMainStarList(List<Star> mainStarList) {
		this.mainStarList = mainStarList;
	}
	public void setXiongStar(String xiongStar) {
		this.xiongStar = xiongStar;
	}
}
