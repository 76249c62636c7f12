/*
 * Scores a monthly chart. computeScores takes four palaces around the liu-yue index: the index
 * itself and the palaces at -2, +4 and -4. For each start palace, computeScore adds the scores of
 * four related palaces: itself, then +6, -4 and +4. A palace's score counts other stars, sihua
 * markers on its stars and monthly stars. The result is the percentage of that sum not counted in
 * tailScore. The helpers share the mutable fields weight, sihuaWeights, altSihuaWeights and
 * tailScore, which computeScore sets for each palace. Outside that loop they hold the values from
 * the last palace scored.
 */
package oms.mmc.fortunetelling.independent.ziwei.util;

import android.content.Context;

import java.util.List;

import oms.mmc.fortunetelling.fate.ziwei2014.library.R;
import oms.mmc.fortunetelling.independent.ziwei.data.GongData;
import oms.mmc.fortunetelling.independent.ziwei.data.MingPanLiuYueComponent;
import oms.mmc.fortunetelling.independent.ziwei.data.Star;

public class LiuyueDataInfo {

	String[] sihuaTypes;
	String[] otherStarNames;
	String[] yueStarNames;
	int[] sihuaWeights;
	int[] altSihuaWeights;
	/**
	 * The per-star score, set by computeScore: 2 for the start palace and 1 for the three related
	 * ones.
	 */
	int weight;
	/**
	 * Collects the part of the score from tail entries: other stars after index 1, the last sihua
	 * type and the last two monthly star names. It is reset at the start of each computeScore.
	 */
	int tailScore;
	private final int slotA = 0;
	private final int slotB = 1;
	private final int slotC = 2;
	private final int slotD = 3;
	int[] yearScores = new int[4];
	private int mingPanIndex;
	private Context context;
	private MingPanLiuYueComponent component;

	public LiuyueDataInfo(Context context, MingPanLiuYueComponent component) {
		this.context = context;
		this.component = component;

		mingPanIndex = component.getLiuYueIndex();

		this.sihuaTypes = this.context.getResources().getStringArray(R.array.ziwei_sihua_type);
		this.otherStarNames = this.context.getResources().getStringArray(R.array.ziwei_other_star_names);
		this.yueStarNames = this.context.getResources().getStringArray(R.array.ziwei_yue_star_names);
		computeScores();
	}

	private int computeScore(int startIndex) {
		tailScore = 0;
		int score = 0;
		int[] opposedIndices = getOpposedIndices(startIndex);
		for (int i = 0; i < opposedIndices.length; i++) {
			if (i == slotA) {
				sihuaWeights = new int[] { 2, 4, 8, 8 };
				altSihuaWeights = new int[] { 1, 2, 4, 4 };
				weight = 2;
			} else {
				sihuaWeights = new int[] { 1, 2, 4, 4 };
				altSihuaWeights = new int[] { 1, 1, 2, 2 };
				weight = 1;
			}
			score += getGongScore(opposedIndices[i]);
		}

		// The percentage of the score outside tailScore; for example, score 20 and tailScore 5
		// give (20 - 5) * 100 / 20 = 75. A zero score returns 0 to avoid dividing by zero.
		return score != 0 ? (score - tailScore) * 100 / score : score;
	}

	public static int normalizeIndex(int originalIndex) {
		// Adding |x| * 12 makes the value non-negative before % 12, so -3 gives 33 % 12 = 9 and 14
		// gives 182 % 12 = 2.
		return ((originalIndex + (Math.abs(originalIndex) * 12)) % 12);
	}

	private String lastChar(String s) {
		// Expects a non-empty name; an empty string makes substring throw.
		return s.substring(s.length() - 1);
	}
	
	private int[] getAspectIndices(int fixIndex) {
		int[] indices = new int[4];
		indices[slotA] = fixIndex;
		indices[slotB] = normalizeIndex(fixIndex - 2);
		indices[slotC] = normalizeIndex(fixIndex + 4);
		indices[slotD] = normalizeIndex(fixIndex - 4);
		return indices;
	}

	private int countOtherStars(Star star) {
		String starName = star.getName();
		int i;
		int score = 0;
		for (i = 0; i < otherStarNames.length; i++) {
			if (otherStarNames[i].equals(starName)) {
				score += weight;
				// Matches at list positions 2 and later also count toward tailScore.
				if (i > 1) {
					tailScore += weight;
				}
			}
		}
		return score;
	}

	private int[] getOpposedIndices(int startIndex) {
		int[] indices = new int[4];
		indices[slotA] = startIndex;
		indices[slotB] = normalizeIndex(startIndex + 6);
		indices[slotC] = normalizeIndex(startIndex - 4);
		indices[slotD] = normalizeIndex(startIndex + 4);
		return indices;
	}

	/**
	 * slotA reads the last character of the star's own name; the other flags read its linked
	 * star's name, so that star must have a link. slotA and slotB use altSihuaWeights and slotC
	 * and slotD use sihuaWeights, matched to sihuaTypes by position.
	 */
	private int sumSihuaScore(Star star, int flag) {
		String linkedStarName;
		if (flag == slotA) {
			linkedStarName = this.lastChar(star.getName());
		} else {
			linkedStarName = this.lastChar(star.getLinkedStar().getName());
		}

		int i;
		int score = 0;
		for (i = 0; i < sihuaTypes.length; i++) {
			if (linkedStarName.equals(sihuaTypes[i])) {
				if (flag == slotA || flag == slotB) {
					score += altSihuaWeights[i];
					if (i == sihuaTypes.length - 1) {
						tailScore += altSihuaWeights[sihuaTypes.length - 1];
					}
				} else if (flag == slotC || flag == slotD) {
					score += sihuaWeights[i];
					if (i == sihuaTypes.length - 1) {
						tailScore += sihuaWeights[sihuaTypes.length - 1];
					}
				}
			}
		}
		return score;
	}

	private int sumStarSihua(Star star) {
		// The same "sihua" code is looked up in the da-xian, liu-nian and liu-yue layers, each
		// scored with its own flag. Any layer that returns null adds nothing.
		String starCode = "sihua" + star.getCode();
		Star linkedStar = star.getLinkedStar();
		Star sihuaStar;

		sihuaStar = component.getDaXianStarByName(starCode);
		Star liuYearStar = component.getLiuNianStarByName(starCode);
		Star liuYueStar = component.getLiuYueStarByName(starCode);

		int score = 0;
		if (linkedStar != null) {
			score += sumSihuaScore(linkedStar, slotA);
		}
		if (sihuaStar != null) {
			score += sumSihuaScore(sihuaStar, slotB);
		}
		if (liuYearStar != null) {
			score += sumSihuaScore(liuYearStar, slotC);
		}
		if (liuYueStar != null) {
			score += sumSihuaScore(liuYueStar, slotD);
		}
		return score;
	}

	/**
	 * 计算当前流月中主要星对某宫的影响
	 */
	private int countYueStars(List<Star> yueStars) {
		int j;
		int score = 0;

		for (int i = 0; i < yueStars.size(); i++) {
			for (j = 0; j < yueStarNames.length; j++) {
				if (yueStars.get(i).getName().equals(yueStarNames[j])) {
					score += weight;
					// j > length - 3 picks the last two names in yueStarNames.
					if (j > yueStarNames.length - 3) { // 最后两颗加权不计入总分
						tailScore += weight;
					}
				}
			}
		}
		return score;
	}

	/**
	 * 算单宫的得分
	 */
	public int sumScore(List<Star> gongStars) {
		int baseScore = 0;
		int starSihuaScore = 0;
		for (Star star : gongStars) {
			starSihuaScore += sumStarSihua(star);
			baseScore += countOtherStars(star);
		}
		return baseScore + starSihuaScore;
	}

	// 流月得分
	public int getGongScore(int gongIndex) {
		GongData gongData = component.getGong(gongIndex);
		GongData currentGongData = component.getLiuYueGong(gongIndex);

		int baseScore = 0;

		List<Star> gongStars = gongData.getStars();

		List<Star> yueStars = currentGongData.getStars();
		baseScore = sumScore(gongStars);
		// A palace with no monthly star list gets only its sumScore; gongStars itself is not
		// null-checked.
		if (yueStars != null) {
			baseScore += countYueStars(yueStars);
		}

		return baseScore;
	}

	public int[] getYearScores() {
		return yearScores;
	}

	public void computeScores() {
		// Fills yearScores in slot order: the index itself, then -2, +4 and -4.
		int[] indices = getAspectIndices(mingPanIndex);
		for (int i = 0; i < indices.length; i++) {
			int beginIndex = indices[i];
			yearScores[i] = computeScore(beginIndex);
		}

	}

}
