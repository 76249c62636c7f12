/*
 * Builds the per-palace advice list. For each configured palace position except the last, it finds
 * the palace relative to the Ming palace and gets that palace's GongWeiInfo. It averages a
 * main-star strength percentage with the palace's jiSorce into a composite score, picks a label,
 * and loads advice and content text into a DaShiGongInfo. Afterwards it scans the whole chart for
 * the lucky-method entry. All of this work runs in the constructor, and the getters only return
 * what it stored.
 */
package oms.mmc.ziwei.model;

import android.content.Context;
import android.content.res.Resources;
import android.text.SpannableStringBuilder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import oms.mmc.fortunetelling.fate.ziwei2014.library.R;
import oms.mmc.fortunetelling.independent.ziwei.data.MingPan;
import oms.mmc.fortunetelling.independent.ziwei.data.Star;
import oms.mmc.fortunetelling.independent.ziwei.fragment.MingPanAnalysisFragment;
import oms.mmc.fortunetelling.independent.ziwei.provider.Person;
import oms.mmc.fortunetelling.independent.ziwei.xml.DaShiZhenYanDataAdapter;
import oms.mmc.fortunetelling.independent.ziwei.xml.KaiYunFangFaAdapter;

/**
 * 解析大时真验的信息
 * 
 *
 */
public class DaShiZhenYan implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	private Context mContext;
	private List<DaShiGongInfo> dashiInfo = new ArrayList<DaShiGongInfo>();				// 所有的建议信息
	/**
	 * Stays null if no star qualifies; otherwise the last match found wins.
	 */
	private KaiYunInfo mFangFa;
	private MingPan mingPan;
	
	
	@SuppressWarnings({ "static-access" })
	public DaShiZhenYan(MingPan mingPan, Context context,Person mPerson) {
		this.mContext = context;
		this.mingPan = mingPan;
		Resources res = context.getResources();
		// 大时真验的标题中，描述性格的文字
		String[] xingxiang = res.getStringArray(R.array.ziwei_plug_xingxiang);
		// 主星，命宫，父母宫，福德宫，田宅宫，官禄宫，
		//仆役宫， 迁移宫，疾厄宫， 财帛宫，子女宫，夫妻宫
		int[] menu_gong_position = res.getIntArray(R.array.ziwei_plug_mingpan_menu_gong_position);
		// 宫位的名称
		String[] names = res.getStringArray(R.array.ziwei_plug_mingpan_menu_analysis);
		// 大时建议
		String[] jianyi = res.getStringArray(R.array.ziwei_plug_dashi_jianyi);
		// 宫位所在位置对应的命盘的位置
		int[] lref = res.getIntArray(R.array.ziwei_plug_mingpan_pos);
		// The bound skips the last configured position; names and jianyi are indexed by the same
		// i.
		for (int i = 0, execpt = menu_gong_position.length-1; i< execpt; i++) {
			int ming = menu_gong_position[i];
			// Counts back from the Ming palace by the offset and wraps once, e.g. index 3 with
			// offset 5 gives -2, which becomes 10.
			ming = mingPan.getMingGongIndex() - ming;
			if (ming < 0) {
				ming += 12;
			}
			DaShiGongInfo info = new DaShiGongInfo();
			GongWeiInfo zInfo = GongWeiInfo.getGongWeiInfo(mingPan, ming, mContext);
			
			List<Star> mstar = zInfo.getMainStarList();		// 当前宫的主星列表
			float zoomValue = 0, zoomValueGongWei = 0;		// 得分
			for (Star star : mstar) {	// 计算当前宫所有主星的得分
				int x = star.getBrightness();
				int y = star.getStrengthLevel();
				zoomValue += getWangDu(star.getStrengthLevel());
			}
			
			// 本人的（主）星旺度乘以（权重一的）系数
			zoomValue = zoomValue/(mstar.size() * 5) * 100;
			// 性理中的吉星与煞星评分
			zoomValueGongWei = zInfo.getJiSorce();
			// E.g. (70 + 50) / 2 = 60, which maps to index 3; a value of 63.456 would round to
			// 63.46.
			float zhonghefen = (zoomValue + zoomValueGongWei) / 2;
			zhonghefen = Math.round(zhonghefen * 100) / 100.0F;
			zInfo.getGongWei();
			// 凶吉图标的位置
			int index;
			// Scores below 19 or above 100 (and NaN) fall through
			// to index 0.
			if (zhonghefen < 39 && zhonghefen >= 19) {
				index = 1;
			} else if (zhonghefen < 59 && zhonghefen >= 39) {
				index = 2;
			} else if (zhonghefen < 79 && zhonghefen >= 59) {
				index = 3;
			} else if (zhonghefen <= 100 && zhonghefen >= 79) {
				index = 4;
			} else {
				index = 0;
			}
			
			
			DaShiZhenYanDataAdapter adp = new DaShiZhenYanDataAdapter(context);
			SpannableStringBuilder content = new SpannableStringBuilder();
			// The first position loads content by main-star names and takes its advice from
			// loadDaShiJianYi; the other positions use star codes and the static jianyi array.
			if(i == 0){
				List<String> mingxing = MingPanAnalysisFragment.getStarNames(mstar);				// 命宫主星名称
				List<String[]> mingXingJianyi = adp.loadContentsByIds(mingxing, ming);	// 获取命宫结构化数据
				String[] jianYiTU = adp.loadDaShiJianYi(mingxing);
				for (String[] string : mingXingJianyi) {
					if(string[1] != null && !string[1].equals("")){
						content.append(string[1]);
					}
				}
				info.setJianyi(jianYiTU[1]);
			}else{
				Integer[] ints = new Integer[mstar.size()];
				for(int j = 0;j<ints.length;j++){
					ints[j] = mstar.get(j).getCode();
				}
				// Uses variant 1 when the palace's ji score is above 50 and variant 2 otherwise,
				// so exactly 50 gives 2.
				List<String[]> dashiList = adp.loadDiZhiContents(zInfo.getGongData().getIndex(), zoomValueGongWei > 50?1:2,
						menu_gong_position[i], ints);
				for (String[] string : dashiList) {
					if(string[1] != null && !string[1].equals("")){
						content.append(string[1]);
					}
				}
				info.setJianyi(jianyi[i]);
			}
			
			String titile = res.getString(R.string.ziwei_plug_dashi_zhenyan_title, mPerson.getName(), names[i]);
			String zhonghefenled = res.getString(R.string.ziwei_plug_zhonghe_fen, zhonghefen+"%", xingxiang[index]);
			info.setTitile(titile);
			info.setGongWei(zInfo);
			info.setZhonghefen(zhonghefenled);
			info.setContent(content);
			dashiInfo.add(info);
		}
		
		this.getKaiYunFangFa(mingPan);
		
	}

	
	/**
	 * 获取所有解析信息
	 * @return
	 */
	public List<DaShiGongInfo> getAllDaShiInfo() {
		return dashiInfo;
	}	
	
	/**
	 * 获取开运方法信息
	 * @return
	 */
	public KaiYunInfo getKaiYunFangFa() {
		return mFangFa;
	}
	
	/**
	 * 根据旺度类型返回对应的得分
	 */
	public int getWangDu(int dayuang) {

		switch (dayuang) {
		case 0:
			return 5;

		case 1:// 庙
			return 4;

		case 4:// 旺
			return 2;

		case 6:// 平
			return 1;

		case 8:// 陷
			return 0;

		default:
			break;
		}

		return 0;
	}
	
	/**
	 * 获取开运信息
	 */
	public void getKaiYunFangFa(MingPan mingPan){
		for (int gongList = 0; gongList < 12; gongList++) {
			List<Star> stars = mingPan.getGong(gongList).getStars();
			for (Star star : stars) {
				if(star.getCode() > 13){
					continue;
				}
				Star mOxingDetail = star.getLinkedStar();
				if(mOxingDetail != null && mOxingDetail.getCode() == 28){
					mFangFa = new KaiYunFangFaAdapter(mContext).getKaiYunInfo(star.getCode());
				}
			}
		}
	}
}
