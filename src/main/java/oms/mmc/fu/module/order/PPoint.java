/*
 * Looks up product ids, codes, labels and prices in tables indexed by category minus one, then
 * product index, then pay type value minus one. There are nine categories, and each row has three
 * columns, so only pay type values 1 to 3 are valid and productId must be below its category's row
 * count. getAmount chooses between a cost table and a point table. The class also builds display
 * and tracking names and maps amounts to huafu ids and product names.
 */
package oms.mmc.fu.module.order;

import android.content.Context;

import oms.mmc.fu.CommonData;
import oms.mmc.fu.core.BaseLingJiPayController;

public class PPoint implements CommonData {
	public PPoint() {
		
	}
	
	/**
	 * Id, code and label tables come from FuUtils; the point and cost tables below are defined
	 * here.
	 */
	private static final String[][] typeOneIds = FuUtils.typeOneIds;
	private static final String[][] typeTwoIds = FuUtils.typeTwoIds;
	private static final String[][] typeThreeIds = FuUtils.typeThreeIds;
	private static final String[][] typeFourIds = FuUtils.typeFourIds;
	private static final String[][] typeFiveIds = FuUtils.typeFiveIds;
	private static final String[][] typeSixIds = FuUtils.typeSixIds;
	private static final String[][] typeSevenIds = FuUtils.typeSevenIds;
	private static final String[][] typeEightIds = FuUtils.typeEightIds;
	private static final String[][] typeNineIds = FuUtils.typeNineIds;
	
	private static final String[][] typeOneCodes = FuUtils.typeOneCodes;
	private static final String[][] typeOneLabels = FuUtils.typeOneLabels;
	/**
	 * Each row is a product index within category 1, and its columns follow pay type value minus
	 * one.
	 */
	private static final float[][] typeOnePoints = {
		{19,48,38}, {19,48,38}, {12,25,38}, {19,48,38}, {19,48,38}, {19,48,38}, 
		{19,38,38}, {31,62,38}, {12,25,38}, {19,38,38},
	};
	private static final float[][] typeOneCosts = {
		{28,58,38}, {28,58,38}, {28,58,38}, {28,58,38}, {28,58,38}, {28,58,38}, 
		{25,50,38}, {38,76,38}, {28,50,38}, {25,58,38}, 
	};
	
	private static final String[][] typeTwoCodes = FuUtils.typeTwoCodes;
	private static final String[][] typeTwoLabels = FuUtils.typeTwoLabels;
	
	private static final float[][] typeTwoPoints = {
		{19,38,30}, {31,62,38}, {19,38,30}, {19,38,30}, {19,38,30}, {19,38,30},
		{25,39,30}, {19,38,48}
	};
	
	private static final float[][] typeTwoCosts = {
		{25,50,20}, {38,76,38}, {25,50,20}, {25,50,20}, {25,50,20}, {25,50,20},
		{25,50,20}, {19,38,48},
	};
	
	private static final String[][] typeThreeCodes = FuUtils.typeThreeCodes;
	private static final String[][] typeThreeLabels = FuUtils.typeThreeLabels;
	private static final float[][] typeThreePoints = {
		{31,62,38}, {12,25,38}, {15,48,38}, {25,45,68},
	};
	
	private static final float[][] typeThreeCosts = {
		{38,76,38}, {25,50,20}, {25,50,20}, {25,45,68},
	};
	
	private static final String[][] typeFourCodes = FuUtils.typeFourCodes;
	private static final String[][] typeFourLabels = FuUtils.typeFourLabels;
	private static final float[][] typeFourPoints = {
		{12,25,30}, {19,38,30}, {12,25,30}, {19,38,30}, {31,62,38}, {12,25,38}, {25,45,68},
	};
	
	private static final float[][] typeFourCosts = {
		{25,50,20}, {38,76,38}, {28,58,20}, {25,50,20}, {28,58,38}, {25,50,20},{25,45,68},
	};
	
	private static final String[][] typeFiveCodes = FuUtils.typeFiveCodes;
	private static final String[][] typeFiveLabels = FuUtils.typeFiveLabels;
	private static final float[][] typeFivePoints = {
		{12,25,30}, {12,25,30}, {19,48,38}, {12,25,30}, {12,25,30}, {19,38,30}, 
		{12,25,30}, {19,38,30},
	};
	
	private static final float[][] typeFiveCosts = {
		{25,50,20}, {25,50,20}, {38,76,38}, {25,30,20}, {38,76,20}, {25,50,20}, 
		{25,50,20}, {25,50,20},
	};
	
	private static final String[][] typeSixCodes = FuUtils.typeSixCodes;
	private static final String[][] typeSixLabels = FuUtils.typeSixLabels;
	private static final float[][] typeSixPoints = {
		{31,62,38}, {19,48,38}
	};
	private static final float[][] typeSixCosts = {
		{38,76,38}, {25,50,38}
	};
	
	
	private static final String[][] typeSevenCodes = FuUtils.typeSevenCodes;
	private static final String[][] typeSevenLabels = FuUtils.typeSevenLabels;
	private static final float[][] typeSevenPoints = {
		{25,25,38}, {25,25,38}, {25,25,38}, {25,30,38}, {88,108,38}, {88,108,38}, 
		{88,328,238}, {66,326,226}, {25,45,68}, {66,226,326}, {25,45,68},{25,45,68},{25,45,68},
		{38,48,68},{38,48,68},{38,48,68},
	};
	private static final float[][] typeSevenCosts = {
		{18,30,20}, {18,30,20}, {18,30,20}, {28,68,20}, {98,128,38}, {98,128,38}, 
		{88,328,238}, {66,326,226}, {25,45,68}, {66,226,326}, {25,45,68},{25,45,68},{25,45,68},
		{38,48,68},{38,48,68},{38,48,68},
	};
	
	private static final String[][] typeEightCodes = FuUtils.typeEightCodes;
	private static final String[][] typeEightLabels = FuUtils.typeEightLabels;
	private static final float[][] typeEightPoints = {
		{19,38,30}, {25,39,30},
	};
	private static final float[][] typeEightCosts = {
		{25,38,20}, {20,38,20},
	};
	
	private static final String[][] typeNineCodes = FuUtils.typeNineCodes;
	private static final String[][] typeNineLabels = FuUtils.typeNineLabels;
	private static final float[][] typeNinePoints = {
		{25,39,30}, {25,39,30}, {25,39,30}, {25,39,30}, 		{25,39,30}, {25,39,30},
		{25,39,30}, {25,39,30}, {25,39,30}, {25,39,30},			{25,39,30}, {25,39,30},
	};
	private static final float[][] typeNineCosts = {
		{30,48,88}, {30,48,88}, {30,48,88}, {30,48,88}, 		{30,48,88}, {30,48,88},
		{30,48,88}, {30,48,88}, {30,48,88}, {30,48,88},			{30,48,88}, {30,48,88},
	};
	
	
	/**
	 * Tables are listed for categories 1 to 9 in order, so the category number minus one selects
	 * one. This group holds the typeXCodes tables and is read by getProductId.
	 */
	private static final String[][][] idTablesByType = {
			typeOneCodes, typeTwoCodes, typeThreeCodes, typeFourCodes, typeFiveCodes,
			typeSixCodes, typeSevenCodes, typeEightCodes, typeNineCodes
			};
	
	/**
	 * This group holds the typeXIds tables and is read by getProductCode.
	 */
	private static final String[][][] codeTablesByType = {
		typeOneIds, typeTwoIds,typeThreeIds,typeFourIds,typeFiveIds,typeSixIds,
		typeSevenIds,typeEightIds,typeNineIds,
	};
	
	private static final String[][][] labelTablesByType = {
		typeOneLabels, typeTwoLabels,typeThreeLabels,typeFourLabels,typeFiveLabels,typeSixLabels,
		typeSevenLabels,typeEightLabels,typeNineLabels,
	};
	
	/**
	 * Point and cost tables must have the same row count in each category, because getAmount
	 * indexes both the same way; category 7, for example, has 16 rows in each.
	 */
	private static final float[][][] pointTablesByType = {
		typeOnePoints, typeTwoPoints,typeThreePoints,typeFourPoints,typeFivePoints,typeSixPoints,
		typeSevenPoints,typeEightPoints,typeNinePoints,
	};
	
	private static final float[][][] costTablesByType = {
		typeOneCosts, typeTwoCosts,typeThreeCosts,typeFourCosts,typeFiveCosts,typeSixCosts,
		typeSevenCosts,typeEightCosts,typeNineCosts,
	};
	
	/**
	 * A category outside 1 to 9, a productId past the category's rows or a pay type value outside
	 * 1 to 3 throws ArrayIndexOutOfBoundsException.
	 */
	public static String getProductId(int cateId, int productId, PaymentParams.PayType type) {
		return idTablesByType[cateId - 1][productId][type.getValue() - 1];
	}
	
	public static String getProductLabel(int cateId, int productId, PaymentParams.PayType type) {
		return labelTablesByType[cateId - 1][productId][type.getValue() - 1];
	}
	
	public static String getProductCode(int cateId, int productId, PaymentParams.PayType type) {
		return codeTablesByType[cateId - 1][productId][type.getValue() - 1];
	}
	
	/**
	 * usePoint false reads the cost table and true reads the point table. For category 1, product
	 * 7 and pay type value 2, this gives 76 from typeOneCosts or 62 from typeOnePoints.
	 */
	public static float getAmount(int cateId, int productId, PaymentParams.PayType type, boolean usePoint) {
		if (!usePoint) {
			return costTablesByType[cateId - 1][productId][type.getValue() - 1];			
		} else {
			return pointTablesByType[cateId - 1][productId][type.getValue() - 1];
		}
	}
	
	
	/**
	 * name is the type word followed by the product name, and trackName is 购买_, the product, _ and
	 * the type word. Any other pay type leaves the type word empty, so trackName ends in an
	 * underscore.
	 */
	public static String[] buildDisplayNames(Context context, int cateId, int productId, PaymentParams.PayType type) {
		String productName = context.getResources()
				.getStringArray(CommonData.Data.names[cateId - 1])[productId];
		String typeName = "";
		if (type == PaymentParams.PayType.QING) {
			typeName += "请符";			
		} else if (type == PaymentParams.PayType.JIACHI) {
			typeName += "加持";
		} else if (type == PaymentParams.PayType.KAIGUANG) {
			typeName += "开光";
		}
		String name = typeName + productName;
		String trackName = "购买_" + productName + "_" + typeName;
		return new String[] {
			name, trackName
		};
	}
	
		
	/**
	 * Index 0 is also the fallback for unmatched amounts in getHuafuId.
	 */
	public static final String[] huafuIds = {
		"ddfy_huafu_suixigongde_8",
		"ddfy_huafu_suixigongde_18",
		"ddfy_huafu_suixigongde_28",
		"ddfy_huafu_suixigongde_38",
		"ddfy_huafu_suixigongde_50",
		"ddfy_huafu_suixigongde_100",
	};
	
	/**
	 * Amounts 18, 28, 38, 50 and 100 map to indices 1 to 5, and every other amount, 8 included,
	 * maps to index 0. For example, 50 gives ddfy_huafu_suixigongde_50 and 30 gives
	 * ddfy_huafu_suixigongde_8.
	 */
	public static String getHuafuId(int amount) {
		switch (amount) {
		case 18:
			return huafuIds[1];
		case 28:
			return huafuIds[2];
		case 38:
			return huafuIds[3];
		case 50:
			return huafuIds[4];
		case 100:
			return huafuIds[5];
		default:
			return huafuIds[0];
		}
	}
	
	/**
	 * Uses the same amount mapping as getHuafuId, applied to
	 * BaseLingJiPayController.singleProductNames, which must have at least six entries.
	 */
	public static String getHuafuResource(int amount) {
		switch (amount) {
		case 18:
			return BaseLingJiPayController.singleProductNames[1];
		case 28:
			return BaseLingJiPayController.singleProductNames[2];
		case 38:
			return BaseLingJiPayController.singleProductNames[3];
		case 50:
			return BaseLingJiPayController.singleProductNames[4];
		case 100:
			return BaseLingJiPayController.singleProductNames[5];
		default:
			return BaseLingJiPayController.singleProductNames[0];
		}
	}
	

}
