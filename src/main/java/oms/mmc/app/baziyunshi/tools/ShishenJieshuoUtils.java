/*
 * Supplies two lookup tables that relate stem indexes to stem or branch indexes, each wrapped in
 * thin accessor methods. Methods named Gan read DIGIT_ANSWER_TABLE as [stem 0..9][stem 0..9], and
 * methods named Zhi read LETTER_ANSWER_TABLE as [stem 0..9][branch 0..11]. The numbered variants
 * return the same lookups as the unnumbered ones.
 */
package oms.mmc.app.baziyunshi.tools;

/**
 * 10gan to 10gan 10digit code
 * 10gan to 12digit code
 */
public class ShishenJieshuoUtils {
    /**
     * Every row is a permutation of 0..9 and the diagonal is 0. Its contents equal
     * LiunianFenxiUtils.DIGIT_ANSWER_TABLE and JinriYunchengUtils.EXTENDED_DIGIT_TABLE.
     */
    static final int[][] DIGIT_ANSWER_TABLE = {{0, 1, 3, 2, 5, 4, 7, 6, 9, 8}, {1, 0, 2, 3, 4, 5, 6, 7, 8, 9},
            {9, 8, 0, 1, 3, 2, 5, 4, 7, 6}, {8, 9, 1, 0, 2, 3, 4, 5, 6, 7}, {7, 6, 9, 8, 0, 1, 3, 2, 5, 4},
            {6, 7, 8, 9, 1, 0, 2, 3, 4, 5}, {5, 4, 7, 6, 9, 8, 0, 1, 3, 2}, {4, 5, 6, 7, 8, 9, 1, 0, 2, 3},
            {3, 2, 5, 4, 7, 6, 9, 8, 0, 1}, {2, 3, 4, 5, 6, 7, 8, 9, 1, 0}};
    /**
     * Ten rows of twelve columns with values 0..9. Values repeat within a row, so different
     * branches can give the same result for one stem.
     */
    static final int[][] LETTER_ANSWER_TABLE = {{8, 4, 0, 1, 5, 3, 2, 4, 7, 6, 5, 9},
            {9, 5, 1, 0, 4, 2, 3, 5, 6, 7, 4, 8}, {6, 2, 9, 8, 3, 0, 1, 2, 5, 4, 3, 7},
            {7, 3, 8, 9, 2, 1, 0, 3, 4, 5, 2, 6}, {4, 1, 7, 6, 0, 9, 8, 1, 3, 2, 0, 5},
            {5, 0, 6, 7, 1, 8, 9, 0, 2, 3, 1, 4}, {2, 8, 5, 4, 9, 7, 6, 8, 0, 1, 9, 3},
            {3, 9, 4, 5, 8, 6, 7, 9, 1, 0, 8, 2}, {1, 6, 3, 2, 7, 5, 4, 6, 9, 8, 7, 0},
            {0, 7, 2, 3, 6, 4, 5, 7, 8, 9, 6, 1}};

    public static int getGanRelation(int primaryBucket, int secondaryBucket) {
        return DIGIT_ANSWER_TABLE[primaryBucket][secondaryBucket];
    }
    public static int getZhiRelation(int primaryBucket, int secondaryBucket) {
        return LETTER_ANSWER_TABLE[primaryBucket][secondaryBucket];
    }
    public static int getZhiRelationSecond(int primaryBucket, int secondaryBucket) {
        return LETTER_ANSWER_TABLE[primaryBucket][secondaryBucket];
    }
    public static int getGanRelationSecond(int primaryBucket, int secondaryBucket) {
        return DIGIT_ANSWER_TABLE[primaryBucket][secondaryBucket];
    }
    public static int getZhiRelationThird(int primaryBucket, int secondaryBucket) {
        return LETTER_ANSWER_TABLE[primaryBucket][secondaryBucket];
    }
    public static int getGanRelationThird(int primaryBucket, int secondaryBucket) {
        return DIGIT_ANSWER_TABLE[primaryBucket][secondaryBucket];
    }
    public static int getZhiRelationFourth(int primaryBucket, int secondaryBucket){
        return LETTER_ANSWER_TABLE[primaryBucket][secondaryBucket];
    }

}
