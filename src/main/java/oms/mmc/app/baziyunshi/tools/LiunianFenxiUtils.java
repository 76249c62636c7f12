/*
 * Holds a package-private 10x10 lookup table whose rows are each a permutation of 0..9, with
 * contents equal to ShishenJieshuoUtils.DIGIT_ANSWER_TABLE.
 */
package oms.mmc.app.baziyunshi.tools;

public class LiunianFenxiUtils {
    static final int[][] DIGIT_ANSWER_TABLE = {{0, 1, 3, 2, 5, 4, 7, 6, 9, 8}, {1, 0, 2, 3, 4, 5, 6, 7, 8, 9},
            {9, 8, 0, 1, 3, 2, 5, 4, 7, 6}, {8, 9, 1, 0, 2, 3, 4, 5, 6, 7}, {7, 6, 9, 8, 0, 1, 3, 2, 5, 4},
            {6, 7, 8, 9, 1, 0, 2, 3, 4, 5}, {5, 4, 7, 6, 9, 8, 0, 1, 3, 2}, {4, 5, 6, 7, 8, 9, 1, 0, 2, 3},
            {3, 2, 5, 4, 7, 6, 9, 8, 0, 1}, {2, 3, 4, 5, 6, 7, 8, 9, 1, 0}};
}
