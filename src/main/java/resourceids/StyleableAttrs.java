/*
 * Defines fixed tables of attribute ids, each an int array of literals, with some followed by int
 * constants that name positions in it. Every array lists its ids in ascending numeric order. Each
 * position constant is valid only for its own array: 0x7f03016e is attrSecond3 in attrsSecond, but
 * it sits at position 5 of attrsFourteenth, named attrFourteenth5.
 */
package resourceids;

/**
 * Attribute id arrays, each followed by the indices of its attributes within it.
 */
public final class StyleableAttrs {
    /**
     * Two ids, with no position constants following them.
     */
    public static final int[] attrsFirst = {0x0101030e, 0x7f0303be};

    /**
     * Six ids. Its first three ids also open attrsFourteenth and attrsFifteenth, and its last
     * three appear there again at positions 5 to 7.
     */
    public static final int[] attrsSecond = {0x010101ef, 0x010101f0, 0x010101f1, 0x7f03016e, 0x7f03041a, 0x7f03041b};

    /**
     * Each constant equals its position, so attrSecond5 = 5 picks 0x7f03041b, the last entry.
     */
    public static final int attrSecond0 = 0;
    public static final int attrSecond1 = 1;
    public static final int attrSecond2 = 2;
    public static final int attrSecond3 = 3;
    public static final int attrSecond4 = 4;
    public static final int attrSecond5 = 5;

    /**
     * Twelve ids, named by attrThird0 to attrThird11. Inserting or removing an id would shift
     * every later position and leave these constants pointing at other entries.
     */
    public static final int[] attrsThird = {0x010101f2, 0x010101f3, 0x010101f4, 0x010101f5, 0x010101f6, 0x010101f7,
            0x7f030167, 0x7f030168, 0x7f030169, 0x7f03016d, 0x7f030340, 0x7f030378};

    public static final int attrThird0 = 0;
    public static final int attrThird1 = 1;
    public static final int attrThird2 = 2;
    public static final int attrThird3 = 3;
    public static final int attrThird4 = 4;
    public static final int attrThird5 = 5;
    public static final int attrThird6 = 6;
    public static final int attrThird7 = 7;
    public static final int attrThird8 = 8;
    public static final int attrThird9 = 9;
    public static final int attrThird10 = 10;
    public static final int attrThird11 = 11;

    /**
     * A single id that is also the last entry of attrsFifth, where it sits at attrFifth4 rather
     * than at 0.
     */
    public static final int[] attrsFourth = {0x7f0304cf};

    public static final int attrFourth0 = 0;

    /**
     * Five ids whose first four match attrsSixth in the same order, so attrFifthN and attrSixthN
     * name the same id for N from 0 to 3.
     */
    public static final int[] attrsFifth = {0x010100b2, 0x010101f8, 0x7f0301a2, 0x7f0301a3, 0x7f0304cf};

    public static final int attrFifth0 = 0;
    public static final int attrFifth1 = 1;
    public static final int attrFifth2 = 2;
    public static final int attrFifth3 = 3;
    public static final int attrFifth4 = 4;

    /**
     * The same as attrsFifth without its last entry.
     */
    public static final int[] attrsSixth = {0x010100b2, 0x010101f8, 0x7f0301a2, 0x7f0301a3};

    public static final int attrSixth0 = 0;
    public static final int attrSixth1 = 1;
    public static final int attrSixth2 = 2;
    public static final int attrSixth3 = 3;

    /**
     * Thirty-six ids, the longest array here, so its constants run from attrSeventh0 to
     * attrSeventh35.
     */
    public static final int[] attrsSeventh = {0x01010002, 0x0101000d, 0x0101000e, 0x010100f2, 0x010101e1,
            0x010101e6, 0x010101e8, 0x010101e9, 0x010101ea, 0x010101eb, 0x010101ec, 0x010101ed, 0x010101ee,
            0x010102e3, 0x0101055c, 0x01010561, 0x7f030034, 0x7f030036, 0x7f030160, 0x7f030164, 0x7f030196,
            0x7f030198, 0x7f0301f9, 0x7f030216, 0x7f03021b, 0x7f030236, 0x7f030255, 0x7f03025f, 0x7f03034d,
            0x7f030369, 0x7f0303bd, 0x7f0303c9, 0x7f0303e2, 0x7f030419, 0x7f03049b, 0x7f0304e3};

    /**
     * attrSeventh0 picks 0x01010002 and attrSeventh35 picks 0x7f0304e3, the first and last
     * entries.
     */
    public static final int attrSeventh0 = 0;
    public static final int attrSeventh1 = 1;
    public static final int attrSeventh2 = 2;
    public static final int attrSeventh3 = 3;
    public static final int attrSeventh4 = 4;
    public static final int attrSeventh5 = 5;
    public static final int attrSeventh6 = 6;
    public static final int attrSeventh7 = 7;
    public static final int attrSeventh8 = 8;
    public static final int attrSeventh9 = 9;
    public static final int attrSeventh10 = 10;
    public static final int attrSeventh11 = 11;
    public static final int attrSeventh12 = 12;
    public static final int attrSeventh13 = 13;
    public static final int attrSeventh14 = 14;
    public static final int attrSeventh15 = 15;
    public static final int attrSeventh16 = 16;
    public static final int attrSeventh17 = 17;
    public static final int attrSeventh18 = 18;
    public static final int attrSeventh19 = 19;
    public static final int attrSeventh20 = 20;
    public static final int attrSeventh21 = 21;
    public static final int attrSeventh22 = 22;
    public static final int attrSeventh23 = 23;
    public static final int attrSeventh24 = 24;
    public static final int attrSeventh25 = 25;
    public static final int attrSeventh26 = 26;
    public static final int attrSeventh27 = 27;
    public static final int attrSeventh28 = 28;
    public static final int attrSeventh29 = 29;
    public static final int attrSeventh30 = 30;
    public static final int attrSeventh31 = 31;
    public static final int attrSeventh32 = 32;
    public static final int attrSeventh33 = 33;
    public static final int attrSeventh34 = 34;
    public static final int attrSeventh35 = 35;

    /**
     * Holds the same four ids, in the same order, as attrsNinth, and neither array has position
     * constants.
     */
    public static final int[] attrsEighth = {0x010100f2, 0x01010129, 0x0101012a, 0x7f030035};

    public static final int[] attrsNinth = {0x010100f2, 0x01010129, 0x0101012a, 0x7f030035};

    /**
     * Only positions 1 and 2 have named constants here, and position 0 has none.
     */
    public static final int[] attrsTenth = {0x010101e7, 0x7f030231, 0x7f03034e};

    public static final int attrTenth1 = 1;
    public static final int attrTenth2 = 2;

    /**
     * Only positions 2 and 3 are named, which are the two ids after the first two.
     */
    public static final int[] attrsEleventh = {0x0101011f, 0x01010120, 0x7f0302f7, 0x7f0302fb};

    public static final int attrEleventh2 = 2;
    public static final int attrEleventh3 = 3;

    /**
     * Seventeen ids with no position constants, ten of which run consecutively from 0x7f030379 to
     * 0x7f030382.
     */
    public static final int[] attrsTwelfth = {0x7f0300af, 0x7f03016a, 0x7f03018a, 0x7f03018f, 0x7f030379, 0x7f03037a,
            0x7f03037b, 0x7f03037c, 0x7f03037d, 0x7f03037e, 0x7f03037f, 0x7f030380, 0x7f030381, 0x7f030382, 0x7f0303ba,
            0x7f03041f, 0x7f030420};

    /**
     * Seven ids whose constants start at attrThirteenth1, so position 0, holding 0x010100f2, has
     * no name here.
     */
    public static final int[] attrsThirteenth = {0x010100f2, 0x01010136, 0x7f03002e, 0x7f030310, 0x7f0303b9,
            0x7f0303d0, 0x7f0304cb};

    public static final int attrThirteenth1 = 1;
    public static final int attrThirteenth2 = 2;
    public static final int attrThirteenth3 = 3;
    public static final int attrThirteenth4 = 4;
    public static final int attrThirteenth5 = 5;
    public static final int attrThirteenth6 = 6;

    /**
     * Ten ids, identical in content and order to attrsFifteenth, so attrFourteenthN and
     * attrFifteenthN always pick the same id.
     */
    public static final int[] attrsFourteenth = {0x010101ef, 0x010101f0, 0x010101f1, 0x0101036b, 0x0101036c,
            0x7f03016e, 0x7f03041a, 0x7f03041b, 0x7f030423, 0x7f030424};

    public static final int attrFourteenth0 = 0;
    public static final int attrFourteenth1 = 1;
    public static final int attrFourteenth2 = 2;
    public static final int attrFourteenth3 = 3;
    public static final int attrFourteenth4 = 4;
    public static final int attrFourteenth5 = 5;
    public static final int attrFourteenth6 = 6;
    public static final int attrFourteenth7 = 7;
    public static final int attrFourteenth8 = 8;
    public static final int attrFourteenth9 = 9;

    /**
     * The two literals build separate array objects, so writing into one of them leaves
     * attrsFourteenth unchanged.
     */
    public static final int[] attrsFifteenth = {0x010101ef, 0x010101f0, 0x010101f1, 0x0101036b, 0x0101036c,
            0x7f03016e, 0x7f03041a, 0x7f03041b, 0x7f030423, 0x7f030424};

    /**
     * attrFifteenth9 = 9 is the last valid index and picks 0x7f030424.
     */
    public static final int attrFifteenth0 = 0;
    public static final int attrFifteenth1 = 1;
    public static final int attrFifteenth2 = 2;
    public static final int attrFifteenth3 = 3;
    public static final int attrFifteenth4 = 4;
    public static final int attrFifteenth5 = 5;
    public static final int attrFifteenth6 = 6;
    public static final int attrFifteenth7 = 7;
    public static final int attrFifteenth8 = 8;
    public static final int attrFifteenth9 = 9;
}
