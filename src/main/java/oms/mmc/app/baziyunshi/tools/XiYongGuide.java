/*
 * Picks one favourable element for a chart. The constructor records the stem and branch indices of
 * the four pillars. computeYongShen then weights each stem through stemWeights and each hidden
 * stem through branchWeights, with both weights selected by the month branch, and sums them per
 * element id (stem index / 2). It compares the day stem's group of two ids with the other three
 * ids and takes the weakest id on the weaker side. The result is computed once in the constructor
 * and only returned by the two getters, so another chart needs a new instance.
 */
package oms.mmc.app.baziyunshi.tools;

import android.content.Context;

import oms.mmc.app.baziyunshi.R;
import oms.mmc.numerology.Lunar;
import oms.mmc.util.L;

/**
 * 喜用神相关的工具
 */
public class XiYongGuide {

	@SuppressWarnings("unused")
	private Context context;

	/**
	 * chartIndices[0] holds stem indices 0..9 and chartIndices[1] holds branch indices 0..11, each
	 * in year, month, day, time order; branch index 1 is the month branch that selects every
	 * weight.
	 */
	private int[][] chartIndices;
	/**
	 * Index into elementNames, 0..4, set by computeYongShen.
	 */
	private int xiYongIndex;
	private String xiYongName;
	@SuppressWarnings("unused")
	private String[] elementNames;// 金木水火土

	public XiYongGuide(Lunar lunar, Context c) {
		// Must be assigned before the getStringArray call below, which reads the field rather than
		// the parameter.
		this.context = c;
		this.chartIndices = new int[][] {
				{ Lunar.getTianGanIndex(lunar.getCyclicalYear()),
						Lunar.getTianGanIndex(lunar.getCyclicalMonth()),
						Lunar.getTianGanIndex(lunar.getCyclicalDay()),
						Lunar.getTianGanIndex(lunar.getCyclicalTime()) },

				{
						Lunar.getDiZhiIndex(lunar.getCyclicalYear()),
						Lunar.getDiZhiIndex(lunar.getCyclicalMonth()),
						Lunar.getDiZhiIndex(lunar.getCyclicalDay()),
						Lunar.getDiZhiIndex(lunar.getCyclicalTime())

				} };
		this.elementNames = context.getResources().getStringArray(
				R.array.oms_mmc_wuxing);
		// Must run last because it reads chartIndices and elementNames; stemWeights and
		// branchWeights are instance field initializers, which Java runs before the constructor
		// body, so they are already filled here.
		computeYongShen();
	}

	/**
	 * Row i holds the weight of each hidden stem of pillar i's branch, taken from that branch's
	 * branchWeights rows at the month-branch column. Each branch has as many branchWeights rows as
	 * hiddenStems entries (1, 2 or 3), and computeYongShen pairs results[i][k] with
	 * computeBranchElements' [i][k], so adding or reordering a hidden stem means editing both
	 * tables together.
	 */
	private float[][] computeBranchWeights() {
		float[][] results = new float[chartIndices[1].length][];
		for (int i = 0; i < results.length; i++) {
			int branch = chartIndices[1][i];
			results[i] = new float[branchWeights[branch].length];
			for (int k = 0; k < results[i].length; k++) {
				// e.g. branch 2 with month branch 0 gives {0.30, 0.84}.
				results[i][k] = branchWeights[branch][k][getMonthBranchIndex()];

				if (L.debug) {
					float bw = results[i][k];
				}
			}
		}
		return results;
	}

	/**
	 * Element of each hidden stem of the four branches (stem index / 2).
	 */
	private int[][] computeBranchElements() {
		int[][] results = new int[chartIndices[1].length][];
		for (int i = 0; i < results.length; i++) {
			int branch = chartIndices[1][i];
			results[i] = new int[hiddenStems[branch].length];
			for (int k = 0; k < results[i].length; k++) {
				// Dividing by 2 gives element ids 0..4, pairing stems 0-1, 2-3, 4-5, 6-7 and 8-9;
				// these ids differ from WuxingUtils.stemElement codes, and the switch in
				// computeYongShen maps them to name indices.
				results[i][k] = hiddenStems[branch][k] / 2;

				int branchk = hiddenStems[branch][k];
			}
		}
		return results;
	}

	private int getMonthBranchIndex() {
		return this.chartIndices[1][1];
	}

	private float[] computeStemStrengths() {
		float[] results = new float[chartIndices[0].length];

		if (L.debug) {
			float[] weights = stemWeights[getMonthBranchIndex()];
			StringBuffer sb = new StringBuffer();
			sb.append("================天干的一条数据===============");
			for (float v : weights) {
				sb.append(v + "、");
			}
		}

		for (int i = 0; i < results.length; i++) {
			// Row is the month branch (0..11) and column is the pillar's stem (0..9); e.g. month
			// branch 1 and stem 6 give 1.14.
			results[i] = stemWeights[getMonthBranchIndex()][chartIndices[0][i]];
			if (L.debug) {
				float r = results[i];
			}
		}
		return results;
	}

	private int[] computeStemElements() {
		int[] results = new int[chartIndices[0].length];
		for (int i = 0; i < results.length; i++) {
			// Uses the same stem / 2 grouping as the hidden stems, so both sums in f share one id
			// space.
			results[i] = chartIndices[0][i] / 2;
		}
		return results;
	}

	private void computeYongShen() {
		float[] S_stemStrengths = computeStemStrengths();
		float[][] S_branchStrengths = computeBranchWeights();
		int[] S_stemElements = computeStemElements();
		int arrayOfHiddens[][] = computeBranchElements();
		if (L.debug) {
			StringBuffer sb = new StringBuffer();
			//天干Strength
			sb.append("============天干 Strength===========\n");
			for (float stemElement : S_stemStrengths) {
				sb.append(stemElement+"、");
			}
			sb.append("\n");//地支Strength
			sb.append("============地支 Strength===========\n");
			for (float[] branchArray : S_branchStrengths) {
				for (float branchElement : branchArray) {
					sb.append(branchElement+"、");
				}
			}
			//天干五行
			sb.append("\n============天干五行 id===========\n");
			for (int stemElement : S_stemElements) {
				sb.append(stemElement+"、");
			}//地支五行
			sb.append("\n============这是地支五行 id===========\n");
			for (int[] branchArray : arrayOfHiddens) {
				for (int i : branchArray) {
					sb.append(i+"、");
				}
			}
		}

		// f[id] totals the strength of every stem and hidden stem with that id; e.g. two stems of
		// id 3 weighted 1.14 and 1.00 plus a hidden stem of id 3 at 0.30 give f[3] = 2.44.
		float[] f = new float[] { 0.0F, 0.0F, 0.0F, 0.0F, 0.0F };
		for (int i = 0; i < S_stemElements.length; i++) {
			f[S_stemElements[i]] += S_stemStrengths[i];
		}

		for (int i = 0; i < S_branchStrengths.length; i++) {
			for (int k = 0; k < arrayOfHiddens[i].length; k++) {
				// The k loop runs over arrayOfHiddens[i], so it relies on S_branchStrengths[i]
				// having the same length.
				f[arrayOfHiddens[i][k]] += S_branchStrengths[i][k];
				if (L.debug) {
					float bsv = S_branchStrengths[i][k];
				}
			}
		}

		// Per day-stem element: {self, the element producing it} and the other three
		int[][][] S_combination = new int[5][][];
		// Each row holds group 0 with two ids and group 1 with the remaining three, so the two
		// groups together cover all five ids exactly once.
		S_combination[0] = new int[][] { { 0, 4 }, { 3, 1, 2 } };
		S_combination[1] = new int[][] { { 1, 0 }, { 3, 4, 2 } };
		S_combination[2] = new int[][] { { 2, 1 }, { 3, 0, 4 } };
		S_combination[3] = new int[][] { { 3, 2 }, { 0, 4, 1 } };
		S_combination[4] = new int[][] { { 4, 3 }, { 0, 1, 2 } };

		// Index 2 of the stem row is the day pillar, so the day stem's id chooses the grouping.
		int[][] aryi = S_combination[S_stemElements[2]];

		// cycleScores[0] sums f over group 0 and cycleScores[1] sums f over group 1.
		float[] cycleScores = new float[aryi.length];
		for (int i = 0; i < aryi.length; i++) {
			for (int k1 = 0; k1 < aryi[i].length; k1++) {
				cycleScores[i] += f[aryi[i][k1]];
				if (L.debug) {
					float fi = f[aryi[i][k1]];
				}
			}
		}

		// Take the group opposite to the stronger side, then its weakest element
		int[] cycleIds = aryi[cycleScores[0] > cycleScores[1] ? 1 : 0];

		// The start value exceeds any reachable f, since at most 16 weights of at most 1.20 each
		// are added. The strict comparison keeps the first minimum in group order, and equal group
		// scores pick group 0. Example: day stem 4 gives id 2 and groups {2,1} and {3,0,4}; with f
		// = {1.0, 2.0, 3.0, 0.5, 1.5} the scores are 5.0 and 3.0, group 1 is taken, and f[3] = 0.5
		// makes id 3 the result.
		float score = 10000.0F;
		int useGoodCycleId = 0;
		for (int v : cycleIds) {
			if (L.debug) {
				float fv = f[v];
			}
			float fv = f[v];
			if (score > fv) {
				useGoodCycleId = v;
				score = fv;
			}
		}

		// Map the element id (stem index / 2) to the index in elementNames
		switch(useGoodCycleId) {
		// Ids map to name indices as 0→1, 1→3, 2→4, 3→0 and 4→2, so the example above yields index
		// 0. The default branch is never reached, because every id in S_combination is 0..4.
		case 0:
			xiYongName = elementNames[1];
			xiYongIndex = 1;
			break;
		case 1:
			xiYongName = elementNames[3];
			xiYongIndex = 3;
			break;
		case 2:
			xiYongName = elementNames[4];
			xiYongIndex = 4;
			break;
		case 3:
			xiYongName = elementNames[0];
			xiYongIndex = 0;
			break;
		case 4:
			xiYongName = elementNames[2];
			xiYongIndex = 2;
			break;
		default:
			break;
		}
	}

	public String getYongShenName() {
		return xiYongName;
	}

	public int getYongShenIndex() {
		return xiYongIndex;
	}

	// Hidden stems of each earthly branch used for the strength calculation
	public static final int[][] hiddenStems = {
			// 子
			{ 9 },
			// 丑
			{ 9, 7, 5 },
			// 寅
			{ 2, 0 },
			// 卯
			{ 1 },
			// 辰
			{ 1, 9, 4 },
			// 巳
			{ 6, 2 },
			// 午
			{ 3 },
			// 未
			{ 3, 1, 5 },
			// 申
			{ 8, 6 },
			// 酉
			{ 7 },
			// 戌
			{ 7, 3, 4 },
			// 亥
			{ 0, 8 } };

	// Stem strength; row: month branch, column: heavenly stem
	private final float[][] stemWeights = {
			{ 1.20f, 1.20f, 1.00f, 1.00f, 1.00f, 1.00f, 1.00f, 1.00f, 1.20f, 1.20f }, 
			{ 1.06f, 1.06f, 1.00f, 1.00f, 1.10f, 1.10f, 1.14f, 1.14f, 1.10f, 1.10f },
			{ 1.14f, 1.14f, 1.20f, 1.20f, 1.06f, 1.06f, 1.00f, 1.00f, 1.00f, 1.00f }, 
			{ 1.20f, 1.20f, 1.20f, 1.20f, 1.00f, 1.00f, 1.00f, 1.00f, 1.00f, 1.00f },
			{ 1.10f, 1.10f, 1.06f, 1.06f, 1.10f, 1.10f, 1.10f, 1.10f, 1.04f, 1.04f }, 
			{ 1.00f, 1.00f, 1.14f, 1.14f, 1.14f, 1.14f, 1.06f, 1.06f, 1.06f, 1.06f },
			{ 1.00f, 1.00f, 1.20f, 1.20f, 1.20f, 1.20f, 1.00f, 1.00f, 1.00f, 1.00f }, 
			{ 1.04f, 1.04f, 1.10f, 1.10f, 1.16f, 1.16f, 1.10f, 1.10f, 1.00f, 1.00f },
			{ 1.06f, 1.06f, 1.00f, 1.00f, 1.00f, 1.00f, 1.14f, 1.14f, 1.20f, 1.20f }, 
			{ 1.00f, 1.00f, 1.00f, 1.00f, 1.00f, 1.00f, 1.20f, 1.20f, 1.20f, 1.20f },
			{ 1.00f, 1.00f, 1.04f, 1.04f, 1.14f, 1.14f, 1.16f, 1.16f, 1.06f, 1.06f },
			{ 1.20f, 1.20f, 1.00f, 1.00f, 1.00f, 1.00f, 1.00f, 1.00f, 1.14f, 1.14f } 
			};

	// Hidden stem strength per branch; one row per hidden stem, column: month branch
	private final float[][][] branchWeights = {
			// 子
			{ { 1.20f, 1.10f, 1.00f, 1.00f, 1.04f, 1.06f, 1.00f, 1.00f, 1.20f, 1.20f, 1.06f, 1.14f } },
			// 丑
			{ { 0.36f, 0.33f, 0.30f, 0.30f, 0.312f,0.318f,0.30f, 0.30f, 0.36f, 0.36f, 0.318f,0.342f }, { 0.20f, 0.228f,0.20f, 0.20f, 0.230f,0.212f,0.20f, 0.22f,0.228f,0.248f,0.232f,0.20f, }, { 0.50f, 0.55f, 0.53f, 0.50f, 0.55f, 0.57f, 0.60f, 0.58f, 0.50f, 0.50f, 0.57f, 0.50f } },
			// 寅
			{ { 0.30f, 0.30f, 0.36f, 0.36f, 0.318f ,0.342f,0.36f, 0.33f, 0.30f, 0.30f, 0.342f,0.318f },
			  { 0.84f, 0.742f, 0.798f, 0.84f, 0.77f, 0.70f, 0.70f, 0.728f, 0.742f, 0.70f, 0.70f, 0.84f }
			},
			// 卯
			{ { 1.20f, 1.06f, 1.14f, 1.20f, 1.10f, 1.00f, 1.00f, 1.04f, 1.06f, 1.00f, 1.00f, 1.20f } },
			// 辰
			{ { 0.36f, 0.318f, 0.342f, 0.36f, 0.33f, 0.30f, 0.30f, 0.312f, 0.318f, 0.30f, 0.30f, 0.36f },
			  { 0.24f, 0.22f, 0.20f, 0.20f, 0.208f, 0.20f, 0.20f, 0.20f, 0.24f, 0.24f, 0.212f, 0.228f },
			  { 0.50f, 0.55f, 0.53f, 0.50f, 0.55f, 0.60f, 0.60f, 0.58f, 0.50f, 0.50f, 0.57f, 0.50f } 
			  },
			// 巳
			{ { 0.30f, 0.342f, 0.30f, 0.30f, 0.33f, 0.30f, 0.30f, 0.33f, 0.342f, 0.360f, 0.348f, 0.30f }, 
			  { 0.70f, 0.70f, 0.84f, 0.84f, 0.742f, 0.84f, 0.84f, 0.798f, 0.70f, 0.70f, 0.728f, 0.742f }
			},
			// 午
			{ { 1.00f, 1.00f, 1.20f, 1.20f, 1.06f, 1.14f, 1.20f, 1.10f, 1.00f, 1.00f, 1.04f, 1.06f } },
			// 未
			{ { 0.30f, 0.30f, 0.36f, 0.36f, 0.318f, 0.342f, 0.36f, 0.33f, 0.30f, 0.30f, 0.312f, 0.318f },
			  { 0.24f, 0.212f, 0.228f, 0.24f, 0.22f, 0.20f, 0.20f, 0.208f, 0.212f, 0.20f, 0.20f, 0.24f }, 
			  { 0.50f, 0.55f, 0.53f, 0.50f, 0.55f, 0.57f, 0.60f, 0.58f, 0.50f, 0.50f, 0.57f, 0.50f } 
			  },
			// 申
			{ { 0.36f, 0.330f, 0.30f, 0.30f, 0.312f, 0.318f, 0.30f, 0.30f, 0.36f, 0.36f, 0.318f, 0.342f },
			  { 0.70f, 0.798f, 0.70f, 0.70f, 0.77f, 0.742f, 0.70f, 0.77f, 0.798f, 0.84f, 0.812f, 0.70f }
			  },
			// 酉
			{ { 1.00f, 1.14f, 1.00f, 1.00f, 1.10f, 1.06f, 1.00f, 1.10f, 1.14f, 1.20f, 1.16f, 1.00f } },
			// 戌
			{ { 0.30f, 0.342f, 0.30f, 0.30f, 0.33f, 0.318f, 0.30f, 0.33f, 0.342f, 0.36f, 0.348f, 0.30f },
			  { 0.20f, 0.20f, 0.24f, 0.24f, 0.212f, 0.228f, 0.24f, 0.22f, 0.20f, 0.20f, 0.208f, 0.212f }, 
			  { 0.50f, 0.55f, 0.53f, 0.50f, 0.55f, 0.57f, 0.60f, 0.58f, 0.50f, 0.50f, 0.57f, 0.50f } 
			  },
			// 亥
			{ { 0.36f, 0.318f, 0.342f, 0.36f, 0.33f, 0.30f, 0.30f, 0.312f,0.318f,0.30f, 0.30f, 0.36f }, 
			  { 0.84f, 0.77f, 0.70f, 0.70f, 0.728f,0.742f,0.70f, 0.70f, 0.84f, 0.84f, 0.724f,0.798f }
			}
	};

}
