/*
 * Holds two attribute id arrays with index constants naming their positions: firstIndex and
 * secondIndex point into pairAttrIds, and thirdIndex through ninthIndex give positions 0 to 6 of
 * sevenAttrIds.
 */
package app.res.attrs;

public final class StyleableIndices {
    public static final int[] pairAttrIds = new int[] { 2130969140, 2130969516 };
    public static final int   firstIndex = 0;
    public static final int   secondIndex = 1;
    public static final int[] sevenAttrIds = new int[] { 16842931, 2130969151, 2130969152, 2130969153, 2130969202, 2130969212, 2130969213 };
    public static final int   thirdIndex = 0;
    public static final int   fourthIndex = 1;
    public static final int   fifthIndex = 2;
    public static final int   sixthIndex = 3;
    public static final int   seventhIndex = 4;
    public static final int   eighthIndex = 5;
    public static final int   ninthIndex = 6;
}
