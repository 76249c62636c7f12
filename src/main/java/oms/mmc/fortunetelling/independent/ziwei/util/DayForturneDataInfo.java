/*
 * Scores one day of a chart. The constructor groups the day component's stars by the branch each
 * reports through getBrightness, then fills lookup tables from five data adapters. It stops after
 * the first adapter if that one returns null. Branch scores add table values for stars coded 28 to
 * 31 and 14 in a palace and its three related palaces, plus a modifier from the two neighbouring
 * branches; the highest and lowest branches pick the text. The per-topic getters instead compute a
 * percentage from counts of stars coded 14 to 27 and 31, with matched pairs weighted more. Scoring
 * assumes the tables were loaded, so callers check isLoaded or use create.
 */
package oms.mmc.fortunetelling.independent.ziwei.util;

import android.content.Context;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import oms.mmc.fortunetelling.independent.ziwei.data.GongData;
import oms.mmc.fortunetelling.independent.ziwei.data.MingGongFactory;
import oms.mmc.fortunetelling.independent.ziwei.data.MingPan;
import oms.mmc.fortunetelling.independent.ziwei.data.MingPanLiuNianComponent;
import oms.mmc.fortunetelling.independent.ziwei.data.MingPanLiuRiComponent;
import oms.mmc.fortunetelling.independent.ziwei.data.Star;
import oms.mmc.fortunetelling.independent.ziwei.xml.DataInfo;
import oms.mmc.fortunetelling.independent.ziwei.xml.JiXiongZhiShuDataAdapter;
import oms.mmc.fortunetelling.independent.ziwei.xml.JiYiDataAdapter;
import oms.mmc.fortunetelling.independent.ziwei.xml.LuckyDataAdapter;
import oms.mmc.fortunetelling.independent.ziwei.xml.XingXiangDataAdapter;
import oms.mmc.fortunetelling.independent.ziwei.xml.ZongHeDataInfo;
import oms.mmc.numerology.Lunar;
import oms.mmc.numerology.LunarCalendarConvert;

/**
 * 流日数据信息
 */
public class DayForturneDataInfo {
	/**
	 * Source of every palace and star position; set once in the constructor and read by all
	 * scoring methods.
	 */
	private MingPanLiuRiComponent dayComponent;
	/**
	 * Entry [i][d] equals (d - i + 12) % 12, so each column holds every branch 0 to 11 once; row
	 * 4, column 0 gives 8. The getters pick a row and use dayIndex as the column to find a palace
	 * branch.
	 */
	private final int shiftTable[][] = { { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11 }, { 11, 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10 },
			{ 10, 11, 0, 1, 2, 3, 4, 5, 6, 7, 8, 9 }, { 9, 10, 11, 0, 1, 2, 3, 4, 5, 6, 7, 8 }, { 8, 9, 10, 11, 0, 1, 2, 3, 4, 5, 6, 7 },
			{ 7, 8, 9, 10, 11, 0, 1, 2, 3, 4, 5, 6 }, { 6, 7, 8, 9, 10, 11, 0, 1, 2, 3, 4, 5 }, { 5, 6, 7, 8, 9, 10, 11, 0, 1, 2, 3, 4 },
			{ 4, 5, 6, 7, 8, 9, 10, 11, 0, 1, 2, 3 }, { 3, 4, 5, 6, 7, 8, 9, 10, 11, 0, 1, 2 }, { 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 0, 1 },
			{ 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 0 } };

	/**
	 * 主星的分数
	 */
	private HashMap<String, Integer> mainScores = new HashMap<String, Integer>();
	/**
	 * 主星的旺弱值
	 */
	private HashMap<String, Integer> mainLevels = new HashMap<String, Integer>();
	/**
	 * 副星的分数对应表
	 */
	private HashMap<String, Integer> minorScores = new HashMap<String, Integer>();
	/**
	 * 星象对应的分数
	 */
	private HashMap<String, Integer> xingXiangScores = new HashMap<String, Integer>();

	/**
	 * 综合数据中本宫与三方四正的加分值
	 */
	private int primaryValues[][] = new int[2][5];
	/**
	 * Same layout as primaryValues, but applied to the three related palaces from trineBranches
	 * rather than the palace itself. Row 0 serves the year, month and first-day layers and row 1
	 * the layer grouped into hourStars; column 0 is for code 14 and columns 1 to 4 for codes 30,
	 * 29, 28 and 31.
	 */
	private int secondaryValues[][] = new int[2][5];
	/**
	 * 吉凶指数中其他的加减分
	 */
	private int[] extraValues = new int[4];

	/**
	 * Each of these four maps keys a branch to the linked stars of the first four stars of one
	 * chart layer: getStars, getLiuNianStars, getLiuYueStars and getLiuRiStars, in that order;
	 * filled by groupPalaceStars.
	 */
	private HashMap<Integer, ArrayList<Star>> yearStars = new HashMap<Integer, ArrayList<Star>>();
	private HashMap<Integer, ArrayList<Star>> monthStars = new HashMap<Integer, ArrayList<Star>>();
	private HashMap<Integer, ArrayList<Star>> dayStars = new HashMap<Integer, ArrayList<Star>>();
	private HashMap<Integer, ArrayList<Star>> hourStars = new HashMap<Integer, ArrayList<Star>>();

	/**
	 * 吉忌文本
	 */
	private HashMap<Integer, String> jiYiTexts = new HashMap<Integer, String>();

	/**
	 * Each entry is two star codes joined by '#', parsed again on every call of matchStarPairsA;
	 * codes 28, 29 and 30 appear in several pairs.
	 */
	final String starPairsA[] = { "16#17", "18#19", "20#21", "28#29", "28#30", "29#30" };
	/**
	 * Pairs for matchStarPairsB, in the same 'code#code' form, covering minor codes 22 to 27.
	 */
	final String starPairsB[] = { "22#23", "24#25", "26#27", };

	/**
	 * 长短文本
	 */
	private String luckyTexts[] = new String[12];
	private String luckySummaries[] = new String[12];
	private String extraTexts[] = new String[12];

	/**
	 * Every branch tied for the highest score, and below every branch tied for the lowest; rebuilt
	 * by findExtremeBranches before each use.
	 */
	private List<Integer> maxBranches = new ArrayList<Integer>();
	private List<Integer> minBranches = new ArrayList<Integer>();
	private Context context;
	/**
	 * Result of loadJiXiongData; when false, the other tables stay empty and create returns null.
	 */
	private boolean loaded;

	/**
	 * Column into shiftTable, taken from getLiuRiIndex.
	 */
	private int dayIndex;
	private Star[] palaceStars;
	/**
	 * Codes looked up with getLiuRiStarByName; starsById groups the matching stars by the branch
	 * each reports.
	 */
	private int starIds[] = { 14, 16, 17, 20, 21, 22, 23 };
	/**
	 * 地支对应的星星。
	 */
	private HashMap<Integer, ArrayList<Star>> starsById = new HashMap<Integer, ArrayList<Star>>();

	public DayForturneDataInfo(Context context, MingPanLiuRiComponent panComponent) {
		this.context = context;
		this.dayComponent = panComponent;
		// dayIndex and palaceStars are read first because groupPalaceStars uses palaceStars; the
		// grouping needs no data files, so it runs even when loading fails later.
		dayIndex = dayComponent.getLiuRiIndex();
		palaceStars = dayComponent.getLiuRiStars();
		groupStarsById();
		groupPalaceStars();
		// The day's tables are read from the star data file; without it the reading stops here.
		loaded = loadJiXiongData();
		if (!loaded) {
			return;
		}
		loadXingXiangData();
		loadZongHeData();
		loadLuckyData();
		loadJiYiData();
	}

	private void groupStarsById() {
		for (int i = 0; i < starIds.length; i++) {
			// Keyed by getBrightness, the same value computeRatio compares with trine branches;
			// each lookup is assumed to find a star.
			Star star = dayComponent.getLiuRiStarByName(String.valueOf(starIds[i]));
			ArrayList<Star> stars = starsById.get(star.getBrightness());
			if (stars == null) {
				stars = new ArrayList<Star>();
				stars.add(star);
				starsById.put(star.getBrightness(), stars);
			} else {
				starsById.get(star.getBrightness()).add(star);
			}
		}
	}

	/**
	 * 三方四正
	 */
	private static int[] trineBranches(int branch) {
		// The result holds the branch, its opposite (+6) and the two at -4 and +4, all wrapped to
		// 0 to 11; branch 2 gives {2, 8, 10, 6}. Callers treat slot 0 as the palace itself and
		// slots 1 to 3 as its related palaces.
		int[] values = new int[4];
		int b1 = normalizeBranch(branch + 6);
		int b2 = normalizeBranch(branch - 4);
		values[0] = branch;
		values[1] = b1;
		values[2] = b2;
		values[3] = normalizeBranch(branch + 4);
		return values;
	}

	/**
	 * 计算十二个宫位的分数
	 */
	private int[] computeScores() {
		// One score per branch 0 to 11 from sumScore; recomputed on each call, nothing cached.
		int[] scores = new int[12];
		for (int i = 0; i < 12; i++) {
			scores[i] = sumScore(i);
		}
		return scores;
	}

	private boolean loadJiXiongData() {
		JiXiongZhiShuDataAdapter adapter = new JiXiongZhiShuDataAdapter(context);
		List<DataInfo> dataInfos = adapter.getJiXiongZhiShuList();
		// Null means the table could not be read; the constructor then skips every other load.
		if (dataInfos == null) {
			return false;
		}

		for (int i = 0; i < dataInfos.size(); i++) {
			DataInfo dataInfo = dataInfos.get(i);
			String mainStar = dataInfo.getMainStar();
			// The first 17 rows (0 to 16) give a main-star score and level from data2 and data3;
			// later rows give only a minor score from data2. A non-integer value makes parseInt
			// throw, which aborts construction.
			if (i <= 16) {
				String strSorce = dataInfos.get(i).getData2();
				String strLevel = dataInfos.get(i).getData3();
				mainScores.put(mainStar, Integer.parseInt(strSorce));
				mainLevels.put(mainStar, Integer.parseInt(strLevel));
			} else {
				String strSorceMinor = dataInfos.get(i).getData2();
				minorScores.put(mainStar, Integer.parseInt(strSorceMinor));
			}
		}
		return true;
	}

	/** False when the day's tables are absent (no star data file): nothing was scored. */
	public boolean isLoaded() {
		return loaded;
	}

	/**
	 * 统计成对出现的星（第二组），成对的星会从表中移除
	 */
	private int matchStarPairsB(HashMap<Integer, Star> monthStars, HashMap<Integer, Star> dayStars) {
		int sum = 0;
		// Uses the same three-way matching and removal as matchStarPairsA, over starPairsB.
		for (int i = 0; i < starPairsB.length; i++) {
			String[] pair = starPairsB[i].split("#");
			int starKey1 = Integer.parseInt(pair[0]);
			int starKey2 = Integer.parseInt(pair[1]);

			Star star1 = monthStars.get(starKey1);
			Star star2 = monthStars.get(starKey2);
			if (star1 != null && star2 != null) {
				sum++;
				monthStars.remove(starKey1);
				monthStars.remove(starKey2);
			} else {
				star2 = dayStars.get(starKey2);
				if (star1 != null && star2 != null) {
					sum++;
					monthStars.remove(starKey1);
					dayStars.remove(starKey2);
				} else {
					star1 = dayStars.get(starKey1);
					star2 = dayStars.get(starKey2);
					if (star1 != null && star2 != null) {
						sum++;
						dayStars.remove(starKey1);
						dayStars.remove(starKey2);
					}
				}
			}
		}
		return sum;
	}

	/**
	 * 加载星象信息
	 */
	private void loadXingXiangData() {
		XingXiangDataAdapter adapter = new XingXiangDataAdapter(context);
		List<DataInfo> dataInfos = adapter.loadDataInfos();

		// Maps each row's main-star field to the integer in its index field.
		for (int i = 0; i < dataInfos.size(); i++) {
			String strScore = dataInfos.get(i).getIndex();
			String starid = dataInfos.get(i).getMainStar();
			xingXiangScores.put(starid, Integer.parseInt(strScore));
		}
	}

	private static Star[][] splitStars(GongData gongData) {
		// Returns two arrays: codes 0 to 13 first and codes 14 to 27 second, each in Star's
		// natural order; other codes are dropped. The sort runs on the list getStars returns.
		List<Star> stars = gongData.getStars();
		List<Star> mainStars = new ArrayList<Star>();
		List<Star> minStars = new ArrayList<Star>();
		Collections.sort(stars);
		for (Star star : stars) {
			if (star.getCode() >= 0 && star.getCode() <= 13) {
				mainStars.add(star);
				continue;
			}
			if (star.getCode() >= 14 && star.getCode() <= 27) {
				minStars.add(star);
			}
		}
		return new Star[][] { mainStars.toArray(new Star[0]), minStars.toArray(new Star[0]) };
	}

	private boolean hasStar31(int branch) {
		// Scans the stars of all four layers at the branch, as gathered by getStarsAt, for code
		// 31.
		List<Star> starsAt = getStarsAt(branch);
		for (int i = 0; i < starsAt.size(); i++) {
			Star star = starsAt.get(i);
			if (star != null) {
				if (star.getCode() == 31) {
					return true;
				}
			}
		}
		return false;
	}

	private boolean hasStar28(int branch) {
		// Same scan as hasStar31, for code 28.
		List<Star> starsAt = getStarsAt(branch);
		for (int i = 0; i < starsAt.size(); i++) {
			Star star = starsAt.get(i);
			if (star != null) {
				if (star.getCode() == 28) {
					return true;
				}
			}
		}
		return false;
	}

	private boolean isLuckyPalace(int branch) {
		// 本宫无主星时借用对宫的主星
		Star[][] stars = splitStars(dayComponent.getGong(branch));
		if (stars[0].length == 0) {
			int b1 = normalizeBranch(branch + 6);
			stars = splitStars(dayComponent.getGong(b1));
		}
		// With one main star, lucky means strength level 0 or 1. With two, the lower level must be
		// 0 or 1; levels 3 and 1 give 1 and so true. No main star even in the opposite palace, or
		// three or more, gives false.
		if (stars[0].length == 1) {
			int l1 = stars[0][0].getStrengthLevel();
			return l1 == 0 || l1 == 1;
		} else if (stars[0].length == 2) {
			int l1 = stars[0][0].getStrengthLevel();
			int l2 = stars[0][1].getStrengthLevel();
			int l = l1 > l2 ? l2 : l1;
			return l == 0 || l == 1;
		}
		return false;
	}

	/**
	 * Returns null when no yearly chart can be built for the lunar year of date, or when the day's
	 * tables are absent.
	 */
	public static DayForturneDataInfo create(Context context, int location, Lunar birthLunar, Calendar date) {
		MingGongFactory factory = MingGongFactory.getInstance(context);
		MingPan mingPan = factory.createMingPan(context, birthLunar, location);
		// The date is converted to lunar form. Its lunar year selects the yearly chart, and the
		// full lunar date the month and day charts.
		Lunar now = LunarCalendarConvert.toLunar(date);

		MingPanLiuNianComponent liuNianComponent = factory.createLiuNianPan(mingPan, now.getLunarYear());
		String.valueOf(liuNianComponent);

		// A null yearly chart ends here with null, before any month or day chart is built.
		if (liuNianComponent == null) {
			return null;
		}

		MingPanLiuRiComponent liuRiComponent = factory.createLiuRiPan(factory.createLiuYuePan(liuNianComponent, now), now);

		DayForturneDataInfo info = new DayForturneDataInfo(context, liuRiComponent);
		// Null also when the first table failed to load, so a non-null result has all its tables
		// loaded.
		return info.isLoaded() ? info : null;
	}

	private HashMap<Integer, Star> collectMainStars(int[] trine) {
		// Merges codes 18 and 19 from the three related palaces (slots 1 to 3 of trine) into one
		// map keyed by code, so a code present in several palaces counts once.
		GongData gongByBranch1 = dayComponent.getGong(trine[1]);
		GongData gongByBranch2 = dayComponent.getGong(trine[2]);
		GongData gongByBranch3 = dayComponent.getGong(trine[3]);
		HashMap<Integer, Star> liuStars = new HashMap<Integer, Star>();
		HashMap<Integer, Star> liuStars1 = extractStars18And19(gongByBranch1);
		HashMap<Integer, Star> liuStars2 = extractStars18And19(gongByBranch2);
		HashMap<Integer, Star> liuStars3 = extractStars18And19(gongByBranch3);
		liuStars.putAll(liuStars1);
		liuStars.putAll(liuStars2);
		liuStars.putAll(liuStars3);
		return liuStars;
	}

	private HashMap<Integer, Star> collectMinorStars(int[] trine) {
		// Same merge as collectMainStars, for codes 24 to 27.
		GongData gongByBranch1 = dayComponent.getGong(trine[1]);
		GongData gongByBranch2 = dayComponent.getGong(trine[2]);
		GongData gongByBranch3 = dayComponent.getGong(trine[3]);
		HashMap<Integer, Star> liuStars = new HashMap<Integer, Star>();
		HashMap<Integer, Star> liuStars1 = extractStars24To27(gongByBranch1);
		HashMap<Integer, Star> liuStars2 = extractStars24To27(gongByBranch2);
		HashMap<Integer, Star> liuStars3 = extractStars24To27(gongByBranch3);
		liuStars.putAll(liuStars1);
		liuStars.putAll(liuStars2);
		liuStars.putAll(liuStars3);
		return liuStars;
	}

	/**
	 * 加载综合数据信息
	 */
	private void loadZongHeData() {

		ZongHeDataInfo zongHeDataInfo = new ZongHeDataInfo(context);
		List<DataInfo> ezongList = zongHeDataInfo.loadDataList();

		for (int i = 0; i < ezongList.size(); i++) {
			DataInfo dataInfo = ezongList.get(i);
			int star = Integer.parseInt(dataInfo.getIndex());
			// Rows 0 to 9 fill the two 2x5 tables. A row whose index is below 5 goes to row 0 at
			// column i; otherwise it goes to row 1 at column i % 5, so list row 7 with index 7
			// lands in column 2. This relies on indexes below 5 appearing only in the first five
			// rows. Rows 10 to 13 fill extraValues 0 to 3.
			if (i < 10) {
				int scopLevel1 = Integer.parseInt(dataInfo.getData1());
				int scopLevel2 = Integer.parseInt(dataInfo.getData2());
				if (star < 5) {
					primaryValues[0][i] = scopLevel1;
					secondaryValues[0][i] = scopLevel2;
				} else {
					primaryValues[1][i % 5] = scopLevel1;
					secondaryValues[1][i % 5] = scopLevel2;
				}
			} else {
				int scopLevel1 = Integer.parseInt(dataInfo.getData1());
				extraValues[i % 10] = scopLevel1;
			}
		}
	}

	private int sumScore(int branch) {
		// A branch scores the sum of three parts: the 28 to 31 star values of its own palace
		// (primary) and its three related palaces (secondary), the code 14 value for the same four
		// palaces, and the neighbour modifier. A palace with only one year-layer code 28, no other
		// scored star and no modifier scores primaryValues[0][3].
		int trines[] = trineBranches(branch);
		// 本宫及三方四正中28至31号星的分数
		int palaceScore = 0;
		palaceScore += sumPalaceValues(branch, true);
		palaceScore += sumPalaceValues(trines[1], false);
		palaceScore += sumPalaceValues(trines[2], false);
		palaceScore += sumPalaceValues(trines[3], false);

		// 14号星所在宫位的加分
		int stre = 0;
		stre += getStar14Value(branch, true);
		stre += getStar14Value(trines[1], false);
		stre += getStar14Value(trines[2], false);
		stre += getStar14Value(trines[3], false);

		// 左右相邻宫位相夹的加分
		int xianYun = 0;
		xianYun += getBranchModifier(branch);
		return palaceScore + stre + xianYun;
	}

	private HashMap<Integer, Star> extractStars18And19(GongData gongData) {
		// Keeps only codes 18 and 19 from the palace's 14 to 27 group, keyed by code.
		Star[][] distributedStars = splitStars(gongData);
		HashMap<Integer, Star> stars = new HashMap<Integer, Star>();
		for (int i = 0; i < distributedStars[1].length; i++) {
			Star star = distributedStars[1][i];
			if (star.getCode() == 18) {
				stars.put(star.getCode(), star);
			}
			if (star.getCode() == 19) {
				stars.put(star.getCode(), star);
			}
		}
		return stars;
	}

	/**
	 * 14号星落在该宫位时的加分
	 */
	private int getStar14Value(int branch, boolean primary) {
		int val = 0;
		// Code 14 is checked in four lookups in order: getStarByName, then the LiuNian, LiuYue and
		// LiuRi ones. The first match returns, so a branch holding code 14 in two layers scores
		// once. The first three use row 0 and the LiuRi match uses row 1; no match gives 0.
		Star star14 = dayComponent.getStarByName(String.valueOf(14));
		Star liuStar14 = dayComponent.getLiuNianStarByName(String.valueOf(14));
		Star liuStar14month = dayComponent.getLiuYueStarByName(String.valueOf(14));
		Star liuStar14day = dayComponent.getLiuRiStarByName(String.valueOf(14));
		if (star14.getBrightness() == branch) {
			if (primary) {
				val = primaryValues[0][0];
			} else {
				val = secondaryValues[0][0];
			}
			return val;
		}
		if (liuStar14.getBrightness() == branch) {
			if (primary) {
				val = primaryValues[0][0];
			} else {
				val = secondaryValues[0][0];
			}
			return val;
		}
		if (liuStar14month.getBrightness() == branch) {
			if (primary) {
				val = primaryValues[0][0];
			} else {
				val = secondaryValues[0][0];
			}
			return val;
		}
		if (liuStar14day.getBrightness() == branch) {
			if (primary) {
				val = primaryValues[1][0];
			} else {
				val = secondaryValues[1][0];
			}
			return val;
		}
		return val;
	}

	private int getBranchModifier(int branch) {
		int nextBranch = (branch + 1) % 12;
		int prevBranch = (branch + 11) % 12;
		List<Star> starsAt1 = getStarsAt(nextBranch);
		List<Star> starsAt2 = getStarsAt(prevBranch);
		// Both neighbours must hold at least one grouped star, otherwise there is no modifier.
		if (starsAt1.size() == 0 || starsAt2.size() == 0) {
			return 0;
		}
		boolean star28ThisBranch = hasStar28(branch);
		boolean star31ThisBranch = hasStar31(branch);
		boolean star28NextBranch = hasStar28(nextBranch);
		boolean star31NextBranch = hasStar31(nextBranch);
		boolean star28PrevBranch = hasStar28(prevBranch);
		boolean star31PrevBranch = hasStar31(prevBranch);
		// The code 28 tests run before the code 31 tests, so a branch flanked by 28 on both sides
		// never reaches the 31 cases. extraValues[1] applies when this branch also has 28 and [0]
		// when it lacks it. [2] applies when 31 is here and on both sides, [3] when 31 is only on
		// both sides.
		if (star28ThisBranch && star28NextBranch && star28PrevBranch) {
			return extraValues[1];
		}
		if (!star28ThisBranch && star28NextBranch && star28PrevBranch) {
			return extraValues[0];
		}
		if (star31ThisBranch && star31NextBranch && star31PrevBranch) {
			return extraValues[2];
		}
		if (!star31ThisBranch && star31NextBranch && star31PrevBranch) {
			return extraValues[3];
		}
		return 0;
	}

	/**
	 * 修整宫位，循环取0至11
	 */
	public static int normalizeBranch(int branch) {
		// Adding |branch| * 12 lifts a negative value to a non-negative one with the same
		// remainder before the modulo: -4 becomes 44, giving 8, and 14 becomes 182, giving 2.
		return (branch + Math.abs(branch) * 12) % 12;
	}

	private int sumPalaceValues(int branch, boolean primary) {
		List<Star> yearStars = this.yearStars.get(branch);
		List<Star> monthStars = this.monthStars.get(branch);
		List<Star> dayStars = this.dayStars.get(branch);
		List<Star> hourStars = this.hourStars.get(branch);
		// The hourStars layer uses row 1 of the tables and the other three layers use row 0; a
		// branch with no grouped stars contributes 0.
		int sum = 0;
		if (yearStars != null) {
			sum += sumStarValues(yearStars, 0, primary);
		}
		if (monthStars != null) {
			sum += sumStarValues(monthStars, 0, primary);
		}
		if (dayStars != null) {
			sum += sumStarValues(dayStars, 0, primary);
		}
		if (hourStars != null) {
			sum += sumStarValues(hourStars, 1, primary);
		}
		return sum;
	}

	private HashMap<Integer, Star> extractStars24To27(GongData gongData) {
		// Keeps codes 24 to 27 from the palace's 14 to 27 group, keyed by code.
		HashMap<Integer, Star> result = new HashMap<Integer, Star>();
		Star[][] distributedStars = splitStars(gongData);
		for (int i = 0; i < distributedStars[1].length; i++) {
			Star star = distributedStars[1][i];
			if (star.getCode() >= 24 && star.getCode() <= 27) {
				result.put(star.getCode(), star);
			}
		}
		return result;
	}

	/**
	 * 获得宫位里面的星星
	 */
	private List<Star> getStarsAt(int i) {
		// Concatenates the four layer lists for a branch into a new list, so callers never alter
		// the maps; an empty result means no grouped star.
		List<Star> stars = new ArrayList<Star>();
		List<Star> yearStars = this.yearStars.get(i);
		List<Star> monthStars = this.monthStars.get(i);
		List<Star> dayStars = this.dayStars.get(i);
		List<Star> hourStars = this.hourStars.get(i);
		if (yearStars != null) {
			stars.addAll(yearStars);
		}
		if (monthStars != null) {
			stars.addAll(monthStars);
		}
		if (dayStars != null) {
			stars.addAll(dayStars);
		}
		if (hourStars != null) {
			stars.addAll(hourStars);
		}
		return stars;
	}

	private int sumStarValues(List<Star> stars, int row, boolean primary) {
		int sum = 0;
		for (int i = 0; i < stars.size(); i++) {
			// Column per code: 28 uses 3, 29 uses 2, 30 uses 1 and 31 uses 4; every other code
			// adds nothing.
			switch (stars.get(i).getCode()) {
			case 28:
				if (primary) {
					sum += primaryValues[row][3];
				} else {
					sum += secondaryValues[row][3];
				}
				break;
			case 29:
				if (primary) {
					sum += primaryValues[row][2];
				} else {
					sum += secondaryValues[row][2];
				}
				break;
			case 30:
				if (primary) {
					sum += primaryValues[row][1];
				} else {
					sum += secondaryValues[row][1];
				}
				break;
			case 31:
				if (primary) {
					sum += primaryValues[row][4];
				} else {
					sum += secondaryValues[row][4];
				}
				break;
			}
		}
		return sum;
	}

	/**
	 * 统计成对出现的星（第一组），成对的星会从表中移除
	 */
	private int matchStarPairsA(HashMap<Integer, Star> monthStars, HashMap<Integer, Star> dayStars) {
		int sum = 0;
		// A pair counts in the first of three placements found: both codes in the first map; the
		// first code in the first map with the second in the other map; or both codes in the other
		// map. A counted pair is removed, so computeRatio does not count those stars again by map
		// size.
		for (int i = 0; i < starPairsA.length; i++) {
			String[] pair = starPairsA[i].split("#");
			int starKey1 = Integer.parseInt(pair[0]);
			int starKey2 = Integer.parseInt(pair[1]);
			Star star1 = monthStars.get(starKey1);
			Star star2 = monthStars.get(starKey2);
			if (star1 != null && star2 != null) {
				sum++;
				monthStars.remove(starKey1);
				monthStars.remove(starKey2);
			} else {
				star2 = dayStars.get(starKey2);
				if (star1 != null && star2 != null) {
					sum++;
					monthStars.remove(starKey1);
					dayStars.remove(starKey2);
				} else {
					star1 = dayStars.get(starKey1);
					star2 = dayStars.get(starKey2);
					if (star1 != null && star2 != null) {
						sum++;
						dayStars.remove(starKey1);
						dayStars.remove(starKey2);
					}
				}
			}
		}
		return sum;
	}

	/**
	 * 吉凶比
	 * 
	 * @param branchPalace
	 *            宫位数据
	 * @param index
	 *            所在的宫位id
	 * @return 吉所占的百分比
	 */
	private int computeRatio(GongData branchPalace, int index) {
		// 三方四正
		int[] fourPowerThree = trineBranches(index);
		// 本宫的星
		HashMap<Integer, Star> currentMainStars = extractStars18And19(branchPalace);
		// 三方四正其余宫位的星
		HashMap<Integer, Star> opposeMainStars = collectMainStars(fourPowerThree);
		// 本宫的星
		HashMap<Integer, Star> currentMinorStars = extractStars24To27(branchPalace);
		// 三方四正其余宫位的星
		HashMap<Integer, Star> opposeMinorStars = collectMinorStars(fourPowerThree);

		// 按地支归组的流日星
		for (int i = 0; i < fourPowerThree.length; i++) {
			// Day stars grouped at each of the four palaces are sorted into the maps: codes 14 to
			// 21 go to the main maps and 22 to 27 to the minor maps. A star goes to the palace's
			// own map when its branch equals index, otherwise to the related-palaces map. Putting
			// by code replaces a star already held under that code.
			int branch = fourPowerThree[i];

			ArrayList<Star> liuNianStrs = starsById.get(branch);

			if (liuNianStrs != null) {

				for (int j = 0; j < liuNianStrs.size(); j++) {
					int current = liuNianStrs.get(j).getCode();
					int currentBrightness = liuNianStrs.get(j).getBrightness();
					// 主星
					if (current >= 14 && current <= 21) {
						if (currentBrightness == index) {
							currentMainStars.put(current, liuNianStrs.get(j));
						} else {
							opposeMainStars.put(current, liuNianStrs.get(j));
						}
						// 副星
					} else if (current >= 22 && current <= 27) {
						if (currentBrightness == index) {
							currentMinorStars.put(current, liuNianStrs.get(j));
						} else {
							opposeMinorStars.put(current, liuNianStrs.get(j));
						}
					}
				}
			}
		}

		for (int i = 0; i < palaceStars.length; i++) {
			// Each palaceStars entry adds its linked star if that star lies in the palace or one
			// of its related palaces: code 31 as minor, any other code as main.
			Star linkedStar = palaceStars[i].getLinkedStar();
			// 当前宫位
			if (linkedStar.getBrightness() == index) {
				if (linkedStar.getCode() == 31) {
					currentMinorStars.put(linkedStar.getCode(), linkedStar);
				} else {
					currentMainStars.put(linkedStar.getCode(), linkedStar);
				}
				// 3方四正
			} else if (linkedStar.getBrightness() == fourPowerThree[1] || linkedStar.getBrightness() == fourPowerThree[2]
					|| linkedStar.getBrightness() == fourPowerThree[3]) {
				if (linkedStar.getCode() == 31) {
					opposeMinorStars.put(linkedStar.getCode(), linkedStar);
				} else {
					opposeMainStars.put(linkedStar.getCode(), linkedStar);
				}
			}

		}

		int sum1 = 0;
		int sum2 = 0;
		int A1 = 0;
		int A2 = 0;

		// Pairs are matched and removed before sizes are taken, so a pair adds 3 in place of the 2
		// or 1 each star would add alone.
		A1 = matchStarPairsA(currentMainStars, opposeMainStars);
		A2 = matchStarPairsB(currentMinorStars, opposeMinorStars);
		sum1 = A1 * 3 + currentMainStars.size() * 2 + opposeMainStars.size();
		sum2 = A2 * 3 + currentMinorStars.size() * 2 + opposeMinorStars.size();
		// Example: main star 18 in the palace with 19 and 20 around it forms one pair and leaves
		// 20, so sum1 = 3 + 0 + 1 = 4. Minor star 24 alone in the palace gives sum2 = 2. The ratio
		// is 400 / 6, truncated to 66.
		int ratio = (int) ((sum1 * 100.0f) / (float) (sum1 + sum2));
		return ratio;
	}

	private void loadJiYiData() {
		JiYiDataAdapter jiyiDataAdapter = new JiYiDataAdapter(context);
		List<DataInfo> ezongList = jiyiDataAdapter.getJiYiList();

		// Keyed by the row's index field, which getJiYiSummary looks up with a shiftTable row
		// number.
		for (int i = 0; i < ezongList.size(); i++) {
			DataInfo dataInfo = ezongList.get(i);
			int star = Integer.parseInt(dataInfo.getIndex());
			String jiyiText = dataInfo.getData1();
			jiYiTexts.put(star, jiyiText);
		}
	}

	/**
	 * 加载长短
	 */
	private void loadLuckyData() {
		LuckyDataAdapter luckyDataAdapter = new LuckyDataAdapter(context);
		List<DataInfo> ezongList = luckyDataAdapter.getLuckyList();

		for (int i = 0; i < ezongList.size(); i++) {
			DataInfo dataInfo = ezongList.get(i);
			int star = Integer.parseInt(dataInfo.getIndex());
			String data1 = dataInfo.getData1();
			// data1 must hold at least seven '#'-separated fields. Field 1, then field 2 or 3,
			// then field 4 are joined with '#' into luckyTexts at the row's index, which must be 0
			// to 11.
			String[] splitStr = data1.split("#");
			StringBuilder builder = new StringBuilder();
			builder.append(splitStr[1]).append("#");
			// 按宫位主星旺弱选用不同的文本
			if (isLuckyPalace(i)) {
				builder.append(splitStr[2]).append("#");
			} else {
				builder.append(splitStr[3]).append("#");
			}
			builder.append(splitStr[4]);
			String ji2 = builder.toString();
			luckyTexts[star] = ji2;
			luckySummaries[star] = star + "#" + splitStr[1] + "#" + splitStr[6];
		}

	}

	/**
	 * 找出分数最高和最低的宫位
	 */
	private void findExtremeBranches() {
		// Every branch tied at the highest or lowest score is kept, so each list holds at least
		// one branch; when all twelve tie, both lists hold all twelve.
		int[] allScores = computeScores();
		int peak = allScores[0];
		int low = peak;
		for (int i = 1; i < allScores.length; i++) {
			if (peak < allScores[i])
				peak = allScores[i];
			if (low > allScores[i])
				low = allScores[i];
		}
		maxBranches.clear();
		minBranches.clear();
		for (int i = 0; i < allScores.length; i++) {
			if (peak == allScores[i])
				maxBranches.add(i);
			if (low == allScores[i])
				minBranches.add(i);
		}
	}

	private void groupPalaceStars() {
		Star[] stars = dayComponent.getStars();
		Star[] liuStars = dayComponent.getLiuNianStars();
		Star[] liuMonthStars = dayComponent.getLiuYueStars();
		// Only the first four stars of each layer array are grouped, so every array needs at least
		// four entries. Each star is filed under its own getBrightness branch, but the item stored
		// is its linked star.
		for (int i = 0; i < 4; i++) {
			Star star = stars[i];
			Star liuStar = liuStars[i];
			Star liuMonthStar = liuMonthStars[i];
			Star liuDayStar = palaceStars[i];
			int branch = star.getBrightness();
			int branch2 = liuStar.getBrightness();
			int branch3 = liuMonthStar.getBrightness();
			int branch4 = liuDayStar.getBrightness();
			if (yearStars.get(branch) != null) {
				yearStars.get(branch).add(star.getLinkedStar());
			} else {
				ArrayList<Star> starList = new ArrayList<Star>();
				starList.add(star.getLinkedStar());
				yearStars.put(branch, starList);
			}

			if (monthStars.get(branch2) != null) {
				monthStars.get(branch2).add(liuStar.getLinkedStar());
			} else {
				ArrayList<Star> starList = new ArrayList<Star>();
				starList.add(liuStar.getLinkedStar());
				monthStars.put(branch2, starList);
			}

			if (dayStars.get(branch3) != null) {
				dayStars.get(branch3).add(liuMonthStar.getLinkedStar());
			} else {
				ArrayList<Star> starList = new ArrayList<Star>();
				starList.add(liuMonthStar.getLinkedStar());
				dayStars.put(branch3, starList);
			}

			if (hourStars.get(branch4) != null) {
				hourStars.get(branch4).add(liuDayStar.getLinkedStar());
			} else {
				ArrayList<Star> starList = new ArrayList<Star>();
				starList.add(liuDayStar.getLinkedStar());
				hourStars.put(branch4, starList);
			}
		}
	}

	/**
	 * 得到财帛的分数，为0时返回4
	 */
	public int getWealthScore() {
		// Row 4 turns dayIndex into the branch (dayIndex + 8) % 12; dayIndex 0 gives 8.
		// computeRatio then scores that palace.
		int currentIndex = shiftTable[4][dayIndex];
		int bestScore = computeRatio(dayComponent.getGong(currentIndex), currentIndex);
		if (bestScore == 0) {
			return 4;
		}
		return bestScore;
	}

	public String getMaxBranchTexts() {
		StringBuilder sb = new StringBuilder();
		// Rescores all branches first. Each top branch's lucky text is followed by '~', so two
		// tied branches give 'a~b~'.
		findExtremeBranches();
		int branch = 0;
		for (int i = 0; i < this.maxBranches.size(); i++) {
			branch = maxBranches.get(i);
			sb.append(luckyTexts[branch]).append("~");
		}
		return sb.toString();
	}

	public int getCareerScore() {
		// Row 2 gives branch (dayIndex + 10) % 12; a ratio of 0 is reported as 4.
		int currentIndex = shiftTable[2][dayIndex];
		int bestScore = computeRatio(dayComponent.getGong(currentIndex), currentIndex);
		if (bestScore == 0) {
			return 4;
		}
		return bestScore;
	}

	public String getJiYiSummary() {
		StringBuilder sb = new StringBuilder();
		findExtremeBranches();
		/**
		 * key为宫位地支，value为流日十二宫的排列顺序
		 */
		HashMap<Integer, Integer> branchToShiftValue = new HashMap<Integer, Integer>();
		// Inverts column dayIndex of shiftTable. Each column holds every branch once, so every
		// branch gets the row that produced it; dayIndex 0 maps branch 8 to row 4.
		for (int i = 0; i < 12; i++) {
			branchToShiftValue.put(shiftTable[i][dayIndex], i);
		}
		int branch = 0;
		int b = 0;
		for (int i = 0; i < this.maxBranches.size(); i++) {
			branch = this.maxBranches.get(i);
			b = branchToShiftValue.get(branch);
			String dataYitext = jiYiTexts.get(b);
			if (i == this.maxBranches.size() - 1) {
				sb.append(dataYitext);
			} else {
				sb.append(dataYitext).append("\n");
			}
		}
		// The top branches' texts, joined by newlines, come before this single '~'; the bottom
		// branches' texts, joined the same way, come after it.
		sb.append("~");
		for (int i = 0; i < this.minBranches.size(); i++) {
			branch = this.minBranches.get(i);
			b = branchToShiftValue.get(branch);
			String dataYitext = jiYiTexts.get(b);
			if (i == this.minBranches.size() - 1) {
				sb.append(dataYitext);
			} else {
				sb.append(dataYitext).append("\n");
			}
		}
		return sb.toString();
	}

	public int getFriendScore() {
		// Row 8 gives branch (dayIndex + 4) % 12; a ratio of 0 is reported as 4.
		int currentIndex = shiftTable[8][dayIndex];
		int bestScore = computeRatio(dayComponent.getGong(currentIndex), currentIndex);
		if (bestScore == 0) {
			return 4;
		}
		return bestScore;
	}

	public int getHealthScore() {
		// Row 5 gives branch (dayIndex + 7) % 12; a ratio of 0 is reported as 4.
		int currentIndex = shiftTable[5][dayIndex];
		int bestScore = computeRatio(dayComponent.getGong(currentIndex), currentIndex);
		if (bestScore == 0) {
			return 4;
		}
		return bestScore;
	}

	public int getLifeScore() {
		// Row 0 gives branch dayIndex itself; a ratio of 0 is reported as 4.
		int currentIndex = shiftTable[0][dayIndex];
		int bestScore = computeRatio(dayComponent.getGong(currentIndex), currentIndex);
		if (bestScore == 0) {
			return 4;
		}
		return bestScore;
	}

	public MingPanLiuRiComponent getDayComponent() {
		return dayComponent;
	}

}
