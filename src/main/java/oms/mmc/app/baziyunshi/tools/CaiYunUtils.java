/*
 * Computes weekly fortune data for a chart. It lists the seven calendar days of the current
 * Monday-to-Sunday week and scores each day by where its day stem or branch falls in a per-stem
 * table. It also lays out a three-by-three number grid whose numbering shifts with the whole days
 * that have passed since the latest solar-term anchor. getFlag, judgePattern and getCycleFlag each
 * reduce a Lunar chart to one digit, and getCodeString joins them into a short code.
 * getDayLuckStars and findGridPosition read the system clock on every call, so their results
 * change with the date and the time of day.
 */
package oms.mmc.app.baziyunshi.tools;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import oms.mmc.app.baziyunshi.factory.BaziFactory;
import oms.mmc.numerology.Lunar;
import oms.mmc.numerology.LunarCalendarConvert;

public class CaiYunUtils {

	/**
	 * Ten rows, one per day stem in the order marked, and each row holds six groups that
	 * getDayLuckStars searches in order. Values 0 to 9 stand for stems and 10 to 21 for branches
	 * shifted by 10. The last group holds only -1, which matches no stem or branch index.
	 */
	private static final int[][][] stemTable = { { { 17, 11 }, { 14, 10 },
			{ 15 }, { 4 }, { 12, 15, 18 }, { -1 } },// 甲
			{ { 14, 20 }, { 17, 11 }, { 4 }, { 15 }, { 12, 15, 18 }, { -1 } },// 乙
			{ { 19 }, { 18 }, { 6 }, { 7 }, { 15, 20, 11 }, { -1 } },// 丙
			{ { 18 }, { 19 }, { 7 }, { 8 }, { 15, 20, 11 }, { -1 } },// 丁
			{ { 21 }, { 10 }, { 9 }, { 8 }, { 14, 18, 11 }, { -1 } },// 戊
			{ { 10 }, { 21 }, { 8 }, { 9 }, { 14, 18, 11 }, { -1 } },// 己
			{ { 13 }, { 12 }, { 1 }, { 0 }, { 14, 17, 8 }, { -1 } },// 庚
			{ { 12 }, { 13 }, { 0 }, { 1 }, { 14, 17, 8 }, { -1 } },// 辛
			{ { 15 }, { 16 }, { 2 }, { 3 }, { 12, 17, 20 }, { -1 } },// 壬
			{ { 16 }, { 15 }, { 3 }, { 4 }, { 12, 17, 20 }, { -1 } } };// 癸
	private static final int[][] directionTable = { { 0, 1, 0 }, { 0, 1, 1 },
			{ 0, 1, -1 }, { 0, 0, 0 }, { 0, 0, 1 }, { 0, 0, -1 },
			{ 1, 0, 1 }, { 1, 0, 0 }, { 1, 0, -1 }, { 1, 1, 1 }, { 1, 1, 0 },
			{ 1, 1, -1 } };
	/**
	 * Score for a hit in group i of a stemTable row: group 0 scores 5, falling to 0 for group 5,
	 * so earlier groups give higher scores.
	 */
	private static final int[] scoreTable = { 5, 4, 3, 2, 1, 0 };
	/**
	 * Base layout with 1 in the centre; buildNineGrid shifts every number by the same offset, and
	 * since this array is public and mutable, any change to it alters every grid built later.
	 */
	public static final int[][] nineGrid = { { 9, 5, 7 }, { 8, 1, 3 }, { 4, 6, 2 } }; // 三行三列九宫格

	/** The element that controls the given one, in the order 金木水火土 (火克金, 金克木, 土克水, 水克火, 木克土). */
	public static int getOppositeIndex(int wuxing) {
		// Plain array lookup, so valid input is 0 to 4 and anything else throws
		// ArrayIndexOutOfBoundsException; for example 0 gives 3 and 4 gives 1.
		return new int[]{3, 0, 4, 2, 1}[wuxing];
	}

	/**
	 * Returns the seven days of the week containing today, ordered Monday first and Sunday last,
	 * with today's own Calendar in its slot and the other days offset from it by whole days.
	 */
	public static List<Calendar> getWeekCalendars() {
		List<Calendar> list = new ArrayList<Calendar>();

		Calendar today = Calendar.getInstance();
		// Calendar numbers weekdays from 1 (SUNDAY) to 7 (SATURDAY), so after the wrap below every
		// value reaches exactly one branch and the list gets seven entries.
		int week = today.get(Calendar.DAY_OF_WEEK);
		int hour = today.get(Calendar.HOUR_OF_DAY);
		// Every other day is derived from this one instant, so all entries share the current hour
		// and minute.
		long time = today.getTimeInMillis();

		if (hour >= 23) { // 如果当前时间是23点以后，就算进第二天
			week++;
			// A Saturday at 23:00 or later would reach 8, so it wraps back to SUNDAY.
			if (week > Calendar.SATURDAY) {
				week = Calendar.SUNDAY;
			}
		}

		// 今天是周一
		if (week == Calendar.MONDAY) {
			// Each branch uses offsets from minus the days since Monday up to plus the days until
			// Sunday; on Thursday, for example, they run -3, -2, -1, today, 1, 2, 3.
			list.add(today); // 周一
			Calendar day2 = addDays(time, 1);
			list.add(day2); // 周二
			Calendar day3 = addDays(time, 2);
			list.add(day3); // 周三
			Calendar day4 = addDays(time, 3);
			list.add(day4); // 周四
			Calendar day5 = addDays(time, 4);
			list.add(day5); // 周五
			Calendar day6 = addDays(time, 5);
			list.add(day6); // 周六
			Calendar day7 = addDays(time, 6);
			list.add(day7); // 周日
			System.out.print("今天是星期一");
		} else if (week == Calendar.TUESDAY) { // 今天是周二
			Calendar day_1 = addDays(time, -1);
			list.add(day_1); // 周一

			list.add(today); // 周二

			Calendar day2 = addDays(time, 1);
			list.add(day2); // 周三

			Calendar day3 = addDays(time, 2);
			list.add(day3); // 周四
			Calendar day4 = addDays(time, 3);
			list.add(day4); // 周五
			Calendar day5 = addDays(time, 4);
			list.add(day5); // 周六

			Calendar day6 = addDays(time, 5);
			list.add(day6); // 周日

			System.out.print("今天是星期二");
		} else if (week == Calendar.WEDNESDAY) { // 今天是周三
			Calendar day_2 = addDays(time, -2);
			list.add(day_2); // 周一

			Calendar day_1 = addDays(time, -1);
			list.add(day_1); // 周二
			list.add(today); // 周三

			Calendar day2 = addDays(time, 1);
			list.add(day2); // 周四

			Calendar day3 = addDays(time, 2);
			list.add(day3); // 周五
			Calendar day4 = addDays(time, 3);
			list.add(day4); // 周六
			Calendar day5 = addDays(time, 4);
			list.add(day5); // 周日

			System.out.print("今天是星期三");
		} else if (week == Calendar.THURSDAY) { // 今天是周四
			Calendar day_3 = addDays(time, -3);
			list.add(day_3); // 周一

			Calendar day_2 = addDays(time, -2);
			list.add(day_2); // 周二
			Calendar day_1 = addDays(time, -1);
			list.add(day_1); // 周三
			list.add(today); // 周四

			Calendar day1 = addDays(time, 1);
			list.add(day1); // 周五
			Calendar day2 = addDays(time, 2);
			list.add(day2); // 周六
			Calendar day3 = addDays(time, 3);
			list.add(day3); // 周日

			System.out.print("今天是星期四");
		} else if (week == Calendar.FRIDAY) { // 今天是周五
			Calendar day_4 = addDays(time, -4);
			list.add(day_4); // 周一

			Calendar day_3 = addDays(time, -3);
			list.add(day_3); // 周二

			Calendar day_2 = addDays(time, -2);
			list.add(day_2); // 周三
			Calendar day_1 = addDays(time, -1);
			list.add(day_1); // 周四
			list.add(today); // 周五

			Calendar day1 = addDays(time, 1);
			list.add(day1); // 周六
			Calendar day2 = addDays(time, 2);
			list.add(day2); // 周日

			System.out.print("今天是星期五");
		} else if (week == Calendar.SATURDAY) { // 今天是周六
			Calendar day_5 = addDays(time, -5);
			list.add(day_5); // 周一

			Calendar day_4 = addDays(time, -4);
			list.add(day_4); // 周二

			Calendar day_3 = addDays(time, -3);
			list.add(day_3); // 周三
			Calendar day_2 = addDays(time, -2);
			list.add(day_2); // 周四
			Calendar day_1 = addDays(time, -1);
			list.add(day_1); // 周五
			list.add(today); // 周六

			Calendar day = addDays(time, 1);
			list.add(day); // 周日

			System.out.print("今天是星期六");
		} else if (week == Calendar.SUNDAY) { // 今天是周日
			Calendar day_6 = addDays(time, -6);
			list.add(day_6); // 周一

			Calendar day_5 = addDays(time, -5);
			list.add(day_5); // 周二

			Calendar day_4 = addDays(time, -4);
			list.add(day_4); // 周三
			Calendar day_3 = addDays(time, -3);
			list.add(day_3); // 周四
			Calendar day_2 = addDays(time, -2);
			list.add(day_2); // 周五
			Calendar day_1 = addDays(time, -1);
			list.add(day_1); // 周六
			list.add(today); // 周日

			System.out.print("今天是星期日");
		}

		return list;
	}

	/**
	 * 按本周每天的日干支在表中所在的行给出分值
	 * 
	 * @return 长度为7的数组
	 */
	public static int[] getDayLuckStars(int direction) {
		// A day with no hit in any group keeps 0, the same score as the last group.
		int[] dayScores = new int[7];

		// direction picks one of the ten stemTable rows, so it must be 0 to 9. This local name
		// hides the class field, so the score is read below through CaiYunUtils.scoreTable.
		int[][] scoreTable = stemTable[direction];
		List<Calendar> calendars = getWeekCalendars();
		for (int j = 0; j < calendars.size(); j++) {
			Calendar calendar = calendars.get(j);
			Lunar lunar = LunarCalendarConvert.solarToLunar(calendar);

			int day = lunar.getCyclicalDay(); // 日柱干支编号
			int gan = Lunar.getTianGanIndex(day);
			// Branches are shifted by 10 so that a single number can be checked against stemTable,
			// where stems and branches share one numbering.
			int zhi = Lunar.getDiZhiIndex(day) + 10;

			boolean existed = false;
			for (int i = 0; i < scoreTable.length; i++) {
				int[] row = scoreTable[i];
				for (int k = 0; k < row.length; k++) {
					int item = row[k];
					// Groups are scanned in order, and the first group that holds either the stem
					// or the branch wins. break only leaves the inner loop, so existed stops later
					// groups from overwriting the score. Example with direction 0: stem 4 with
					// branch 4 (zhi 14) hits group 1 before group 3 and scores 4, not 2.
					if (!existed && (item == gan || item == zhi)) {
						dayScores[j] = CaiYunUtils.scoreTable[i];
						existed = true;
						break;
					}
				}
			}
		}
		return dayScores;
	}

	public static Calendar addDays(long time, int amount) {
		// A new instance on each call, so the caller's Calendar is never changed. DAY_OF_MONTH
		// arithmetic rolls across month and year ends, and a negative amount goes back in time.
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(time);
		calendar.add(Calendar.DAY_OF_MONTH, amount);
		return calendar;
	}

	/**
	 * 返回gua在BaziFactory中对应的卦
	 */
	public static int getMappedValue(int gua) {
		// Every entry is scanned, so if values repeat the last match wins. An unmatched gua
		// returns 0, which looks the same as a real mapping to 0.
		int[] guas = BaziFactory.wuxingIdentity;
		int mapped = 0;
		for (int i = 0; i < guas.length; i++) {
			if (gua == guas[i]) {
				mapped = BaziFactory.wuxingShengOrder[i];
			}
		}
		return mapped;
	}

	/**
	 * 找出数字在当前九宫中的位置
	 * 
	 * @param day
	 *            九宫中的数字
	 * 
	 * @return 行列下标
	 */
	public static int[] findGridPosition(int day) {
		// Stays {0, 0} when day is not found, which is also the position of the top-left cell.
		int[] idx = new int[2]; // 行列下标值
		Calendar calendar = Calendar.getInstance();
		// Rebuilt from the current clock on each call. The grid holds each number from 1 to 9
		// exactly once, so any day from 1 to 9 matches exactly one cell.
		int[][] calendarTable = buildNineGrid(calendar);

		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 3; j++) {
				int item = calendarTable[i][j];
				if (item == day) {
					idx[0] = i;
					idx[1] = j;
				}
			}
		}
		return idx;
	}

	/**
	 * 判断该命局的格局
	 * 
	 * @return 1 或 0
	 */
	private static int judgePattern(Lunar lunar) {
		// Only the year, month and hour stems get a relation to the day stem; the day stem is
		// never compared with itself.
		int yearTG = LunarUtils.getYearTianGanIndex(lunar); // 年干号
		int monthTG = LunarUtils.getMonthTianGanIndex(lunar);
		int dayTG = LunarUtils.getDayTianGanIndex(lunar);
		int hourTG = LunarUtils.getTimeTianGanIndex(lunar);

		int yearDZ = LunarUtils.getYearDiZhiIndex(lunar); // 年支号
		int monthDZ = LunarUtils.getMonthDiZhiIndex(lunar);
		int dayDZ = LunarUtils.getDayDiZhiIndex(lunar);
		int hourDZ = LunarUtils.getTimeDiZhiIndex(lunar);

		// 天干十神
		int Tendeity_Y = ShishenJieshuoUtils.getGanRelation(dayTG, yearTG); // 年十神
		int Tendeity_M = ShishenJieshuoUtils.getGanRelationSecond(dayTG, monthTG); // 月十神
		int Tendeity_H = ShishenJieshuoUtils.getGanRelationThird(dayTG, hourTG);

		// 地支十神
		int[] z_y = ZangGanUtil.getHiddenStems(yearDZ); // 年的地支藏干
		int[] z_m = ZangGanUtil.getHiddenStems(monthDZ); // 月的地支藏干
		int[] z_d = ZangGanUtil.getHiddenStems(dayDZ); // 日的地支藏干
		int[] z_h = ZangGanUtil.getHiddenStems(hourDZ); // 时的地支藏干

		int[] Lyearshen = ZhiShenUtil.mapShiShenIndices(dayTG, z_y); // 年支藏干的十神
		int[] Lmonthshen = ZhiShenUtil.mapShiShenIndices(dayTG, z_m); // 月支藏干的十神
		int[] Ldayshen = ZhiShenUtil.mapShiShenIndices(dayTG, z_d); // 日支藏干的十神
		int[] Lhourshen = ZhiShenUtil.mapShiShenIndices(dayTG, z_h); // 时支藏干的十神

		// lu counts every relation equal to 4 or 5 across the three stems and across the hidden
		// stems of all four branches, including the day branch.
		int lu = 0;
		for (int i = 0; i < Lyearshen.length; i++) {
			if (isQishaOrJishen(Lyearshen[i])) {
				lu = lu + 1;
			}
		}
		for (int i = 0; i < Lmonthshen.length; i++) {
			if (isQishaOrJishen(Lmonthshen[i])) {
				lu = lu + 1;
			}
		}
		for (int i = 0; i < Ldayshen.length; i++) {
			if (isQishaOrJishen(Ldayshen[i])) {
				lu = lu + 1;
			}
		}
		for (int i = 0; i < Lhourshen.length; i++) {
			if (isQishaOrJishen(Lhourshen[i])) {
				lu = lu + 1;
			}
		}
		if (isQishaOrJishen(Tendeity_Y)) {
			lu = lu + 1;
		}
		if (isQishaOrJishen(Tendeity_M)) {
			lu = lu + 1;
		}
		if (isQishaOrJishen(Tendeity_H)) {
			lu = lu + 1;
		}
		// Four or more such relations decide the result at once. Below that, two equal relations
		// among the three visible stems also give 1, for example year stem 5 and hour stem 5 with
		// lu at 3.
		if (lu >= 4) {
			return 1;
		} else {
			int qisha = 0;
			int jishen = 0;
			if (isQisha(Tendeity_Y)) {
				qisha = qisha + 1;
			}
			if (isQisha(Tendeity_M)) {
				qisha = qisha + 1;
			}
			if (isQisha(Tendeity_H)) {
				qisha = qisha + 1;
			}
			if (isJishen(Tendeity_Y)) {
				jishen = jishen + 1;
			}
			if (isJishen(Tendeity_M)) {
				jishen = jishen + 1;
			}
			if (isJishen(Tendeity_H)) {
				jishen = jishen + 1;
			}

			if (qisha >= 2 || jishen >= 2) {
				return 1;
			} else {
				// 地支藏干与同柱天干为同一种十神时返回1
				for (int i = 0; i < Lyearshen.length; i++) {
					if (isQisha(Lyearshen[i])
							&& isQisha(Tendeity_Y)) {
						return 1;
					}
					if (isJishen(Lyearshen[i])
							&& isJishen(Tendeity_Y))
						return 1;
				}

				for (int i = 0; i < Lmonthshen.length; i++) {
					if (isQisha(Lmonthshen[i])
							&& isQisha(Tendeity_M))
						return 1;
					if (isJishen(Lmonthshen[i])
							&& isJishen(Tendeity_M))
						return 1;
				}

				// The day pillar is left out here because its stem has no relation of its own, so
				// only the year, month and hour pillars can match.
				for (int i = 0; i < Lhourshen.length; i++) {
					if (isQisha(Lhourshen[i])
							&& isQisha(Tendeity_H))
						return 1;
					if (isJishen(Lhourshen[i])
							&& isJishen(Tendeity_H))
						return 1;
				}
			}
		}
		// Reached when no rule fired: lu was below 4, no two visible stems shared 4 or 5, and no
		// pillar paired equal relations.
		return 0;
	} // judgePattern结束

	public static String getCodeString(Lunar lunar, int gua) {
		int Cycle = getCycleFlag(lunar); // 1 或 0
		int jugdeflag = judgePattern(lunar); // 1 或 0
		int val = getFlag(lunar, gua); // 判断九星是in还是out
		// The empty string forces string concatenation instead of integer addition. Because
		// getFlag can return -1, the code may be four characters long; for example 1, 0 and -1
		// give "10-1".
		String code = "" + Cycle + jugdeflag + val;
		return code;
	}

	private static int getFlag(Lunar one, int gua) { // 九星的in out信息

		int dg = LunarUtils.getDayTianGanIndex(one); // 日干号

		int lastgua = CaiYunUtils.getMappedValue(gua);

		int[][] Shenghuai_gua = BaziFactory.wuxingStemPairs; // 每个卦对应的天干
		// gua indexes BaziFactory.wuxingStemPairs directly, so gua must be a valid row there, and
		// so must its mapped value.
		int[] shenghuai = Shenghuai_gua[gua];

		int[] constact_shenghuai = Shenghuai_gua[lastgua];

		int TendeityShenghuai = 0; // 用来储存某个天干对应gua的十神号
		int TendeityShenghuai_con = 0; // 用来储存某个天干对应gua的十神号
		int flag = -1; // 若为0则是out，若为1则是in,-1则是既不in也不out

		for (int i = 0; i < shenghuai.length; i++) {
			TendeityShenghuai = ShishenJieshuoUtils.getGanRelation(dg, shenghuai[i]); // 日干与该天干的十神
			if (isQishaOrJishen(TendeityShenghuai)) {
				flag = 1; // 为1，表示in
			}
		}
		// This loop runs second, so a relation of 4 or 5 in the mapped row turns a 1 from the
		// first loop into 0; out wins over in.
		for (int i = 0; i < constact_shenghuai.length; i++) {
			TendeityShenghuai_con = ShishenJieshuoUtils.getGanRelation(dg,
					constact_shenghuai[i]); // 日干与该天干的十神
			if (isQishaOrJishen(TendeityShenghuai_con)) {
				flag = 0; // 为0，表示out
			}
		}
		// Stays -1 when no stem in either row relates to the day stem as 4 or 5.
		return flag;
	}

	// 日干旺衰分值不小于60时返回1，否则返回0
	private static int getCycleFlag(Lunar one) {
		int dayValue = RiganWangruoUtils.getWangruoScore(one);
		// The threshold is inclusive: a score of 60 gives 1 and 59 gives 0.
		if (dayValue >= 60) {
			return 1;
		} else {
			return 0;
		}
	}

	/**
	 * 生成当前日期所在的九宫
	 * 
	 * @param calendar
	 *            当前时间
	 * 
	 * @return 三行三列的九宫数字
	 */
	public static int[][] buildNineGrid(Calendar calendar) {
		// Date-only copy of the input; the time parts of the terms are cleared as well, so
		// comparisons and day counts below work on whole days.
		Calendar now = LunarCalendarConvert.toDateOnly(calendar);

		// The year is read from the original calendar, so the sequence of terms is chosen by
		// calendar year.
		int year = calendar.get(Calendar.YEAR);

		// 去年的节气23
		Calendar winter = Lunar.getSolarTermCalendar(year - 1, 23);
		LunarCalendarConvert.clearTime(winter);
		// Holds the time of now, which every isBefore test below compares against.
		long winterTime = now.getTimeInMillis();

		Lunar winter_lunar = LunarCalendarConvert.solarToLunar(winter);

		// 今年的节气3
		Calendar spring = Lunar.getSolarTermCalendar(year, 3);
		LunarCalendarConvert.clearTime(spring);

		boolean isWinShort = isShortCycle(winter_lunar);

		Lunar spring_lunar = LunarCalendarConvert.solarToLunar(spring);
		int sprn = spring_lunar.getCyclicalDay();

		// 日柱编号不大于29时往前退到编号0的那天，否则往后推到下一个编号0的那天
		if (isShortCycle(spring_lunar)) {
			// Each term date is moved to a day whose cyclical index is 0. Indexes up to 29 step
			// back and higher ones step forward, so 25 moves back 25 days and 45 moves forward 15.
			// The anchor is therefore at most 30 days from the term.
			spring.add(Calendar.DAY_OF_MONTH, -sprn);
		} else {
			spring.add(Calendar.DAY_OF_MONTH, 60 - sprn);
		}

		int arriveDays;
		boolean inSpringToSummer; // true为顺数，false为逆数
		int startNumber;

		// Anchors are tested in calendar order (terms 3, 7, 11, 15, 19, 23), and the first anchor
		// still after now selects the segment. The segment fixes which anchor is counted from, the
		// start number and the direction of the count. Before the term 3 anchor, the count runs
		// from last year's term 23 anchor.
		if (isBefore(winterTime, spring)) {
			if (isWinShort) {
				// Uses the winter term's own index.
				winter.add(Calendar.DAY_OF_MONTH, -winter_lunar.getCyclicalDay());
			} else {
				winter.add(Calendar.DAY_OF_MONTH, 60 - winter_lunar.getCyclicalDay());
			}
			arriveDays = (int) LunarCalendarConvert.daysBetween(winter, now);
			inSpringToSummer = true;
			startNumber = 2;
		} else {
			startNumber = 7;

			// 今年的节气7
			Calendar flora = Lunar.getSolarTermCalendar(year, 7);
			LunarCalendarConvert.clearTime(flora);
			Lunar flora_lunar = LunarCalendarConvert.solarToLunar(flora);
			int wow = flora_lunar.getCyclicalDay();
			if (isShortCycle(flora_lunar)) {
				flora.add(Calendar.DAY_OF_MONTH, -wow);
			} else {
				flora.add(Calendar.DAY_OF_MONTH, 60 - wow);
			}

			if (isBefore(winterTime, flora)) {
				arriveDays = (int) LunarCalendarConvert.daysBetween(spring, now);
				inSpringToSummer = true;
			} else {
				// 今年的节气11
				Calendar great_flora = Lunar.getSolarTermCalendar(year, 11);
				LunarCalendarConvert.clearTime(great_flora);
				Lunar great_flora_lunar = LunarCalendarConvert
						.solarToLunar(great_flora);
				int woww = great_flora_lunar.getCyclicalDay();
				if (isShortCycle(great_flora_lunar)) {
					great_flora.add(Calendar.DAY_OF_MONTH, -woww);
				} else {
					great_flora.add(Calendar.DAY_OF_MONTH, 60 - woww);
				}

				if (!isBefore(winterTime, great_flora)) {
					// 今年的节气15
					Calendar term15 = Lunar.getSolarTermCalendar(year, 15);
					LunarCalendarConvert.clearTime(term15);
					Lunar term15_lunar = LunarCalendarConvert.solarToLunar(term15);
					int day15 = term15_lunar.getCyclicalDay();
					if (isShortCycle(term15_lunar)) {
						term15.add(Calendar.DAY_OF_MONTH, -day15);
					} else {
						term15.add(Calendar.DAY_OF_MONTH, 60 - day15);
					}

					if (isBefore(winterTime, term15)) {
						arriveDays = (int) LunarCalendarConvert.daysBetween(great_flora, now);
						// From the term 11 anchor onward the numbers count downward, starting at 9
						// here; counting turns upward again only after the term 23 anchor.
						inSpringToSummer = false;
						startNumber = 9;
					} else {
						// 今年的节气19
						Calendar term19 = Lunar.getSolarTermCalendar(year, 19);
						LunarCalendarConvert.clearTime(term19);
						Lunar term19_lunar = LunarCalendarConvert.solarToLunar(term19);
						int day19 = term19_lunar.getCyclicalDay();
						if (isShortCycle(term19_lunar)) {
							term19.add(Calendar.DAY_OF_MONTH, -day19);
						} else {
							term19.add(Calendar.DAY_OF_MONTH, 60 - day19);
						}

						if (isBefore(winterTime, term19)) {
							arriveDays = (int) LunarCalendarConvert.daysBetween(term15, now);
							startNumber = 3;
							inSpringToSummer = false;
						} else {
							// 今年的节气23
							Calendar term23 = Lunar.getSolarTermCalendar(year, 23);
							Lunar term23_lunar = LunarCalendarConvert.solarToLunar(term23);
							LunarCalendarConvert.clearTime(term23);
							int day23 = term23_lunar.getCyclicalDay();
							if (isShortCycle(term23_lunar)) {
								term23.add(Calendar.DAY_OF_MONTH, -day23);
							} else {
								term23.add(Calendar.DAY_OF_MONTH, 60 - day23);
							}

							if (!isBefore(winterTime, term23)) {
								arriveDays = (int) LunarCalendarConvert.daysBetween(term23, now);
								inSpringToSummer = true;
								startNumber = 1;
							} else {
								arriveDays = (int) LunarCalendarConvert.daysBetween(term19, now);
								startNumber = 6;
								inSpringToSummer = false;
							}
						}
					}
				} else {
					arriveDays = (int) LunarCalendarConvert.daysBetween(flora, now);
					startNumber = 4;
					inSpringToSummer = true;
				}
			}
		}
		int nowNumber;
		if (inSpringToSummer) {
			// Ascending values matter only modulo 9, with 0 meaning 9: start 2 plus 10 days gives
			// 12 % 9 = 3.
			nowNumber = (arriveDays + startNumber) % 9;
		} else {
			// Descending: start 9 gives 9 on the anchor day and 8 the day after. With start 3 and
			// 10 days the result is -8 + 1 = -7, a negative value that the grid loop below folds
			// to 2.
			nowNumber = (startNumber - arriveDays - 1) % 9 + 1;
		}
		int[][] grid = new int[3][3];
		for (int i = 0; i < nineGrid.length; i++) {
			int[] line = nineGrid[i];
			for (int j = 0; j < line.length; j++) {
				// Every cell shifts by the same amount, so the centre (base 1) shows nowNumber
				// itself; with nowNumber 3, the top-left base 9 becomes (8 + 3) % 9 = 2.
				grid[i][j] = (line[j] - 1 + nowNumber) % 9;
				// Java's % keeps the sign of the left operand, so results from -8 to 8 are folded
				// into 1 to 9 by adding 9 to negatives and turning 0 into 9.
				grid[i][j] = grid[i][j] = (grid[i][j] == 0 ? 9 : (grid[i][j] < 0 ? grid[i][j] + 9 : grid[i][j]));
			}
		}

		return grid;
	}

	/**
	 * 通过当前的时间day1，和另一个时间day2，判断当前的时间day1是否在另一个时间day2之前
	 * 
	 * @param day1
	 * @param day2
	 * @return
	 */
	private static boolean isBefore(long day1, Calendar day2) {
		// The comparison is strict: a time equal to an anchor is not before it, so the anchor day
		// itself begins the new segment.
		return day1 < day2.getTimeInMillis();
	}

	private static boolean isShortCycle(Lunar lunar) {
		// Index 30 is equally far in both directions and counts as not short, so it moves forward
		// 30 days.
		return lunar.getCyclicalDay() <= 29;
	}

	private static boolean isJishen(int shen) {
		// These three tests compare relation codes from ShishenJieshuoUtils and ZhiShenUtil: 5 for
		// isJishen, 4 for isQisha, and either value for isQishaOrJishen.
		if (shen == 5) {
			return true;
		}
		return false;
	}

	private static boolean isQisha(int shen) {
		if (shen == 4) {
			return true;
		}
		return false;
	}

	private static boolean isQishaOrJishen(int shen) {
		if (shen == 5 || shen == 4) {
			return true;
		}
		return false;
	}
}
