/*
 * Pairs int arrays of attribute ids with int constants giving positions in those arrays, so code
 * holding values laid out in an array's order can pick out one attribute by constant instead of
 * searching. Each array lists its ids in ascending numeric order, so its first and last entries
 * are the bounds in its name. An index constant is valid only with the array named in its prefix,
 * since the same id often sits at different positions in different arrays. Everything is static
 * final data fixed at class load, and the int constants are copied into callers at compile time,
 * so changes here need those callers rebuilt.
 */
package app.res.ids;

/**
 * Styleable attribute arrays and the position of each attribute inside its array.
 * An array is named after its first and last attribute id; an index constant is
 * named after its array and the attribute id it points to.
 */
public final class StyleableAttributes {

    /**
     * Eight ids, indexes 0 to 7; each constant below is the position of the id it is named after,
     * so inserting or reordering an entry means renumbering every constant from that point on.
     */
    public static final int[] attrs010100d4To7f0302ee = new int[] {
            0x010100d4,
            0x0101048f,
            0x01010540,
            0x7f030134,
            0x7f03014a,
            0x7f030212,
            0x7f030213,
            0x7f0302ee};

    public static final int attrs010100d4To7f0302ee_010100d4 = 0;
    public static final int attrs010100d4To7f0302ee_0101048f = 1;
    public static final int attrs010100d4To7f0302ee_01010540 = 2;
    /**
     * 0x7f030134 is the fourth entry, so its index is 3; the same id has index 9 in
     * attrs010100d4To7f0302f1, 6 in attrs0101011fTo7f03023d and 3 in attrs010100d4To7f030246.
     */
    public static final int attrs010100d4To7f0302ee_7f030134 = 3;
    public static final int attrs010100d4To7f0302ee_7f03014a = 4;
    public static final int attrs010100d4To7f0302ee_7f030212 = 5;
    public static final int attrs010100d4To7f0302ee_7f030213 = 6;
    /**
     * The last entry sits at length minus one, 8 - 1 = 7, the highest valid index for this array.
     */
    public static final int attrs010100d4To7f0302ee_7f0302ee = 7;

    /**
     * Two entries, so only 0 and 1 are valid; reading index 2 from this array throws
     * ArrayIndexOutOfBoundsException.
     */
    public static final int[] attrs7f030210To7f030211 = new int[] {
            0x7f030210,
            0x7f030211};

    public static final int attrs7f030210To7f030211_7f030210 = 0;
    public static final int attrs7f030210To7f030211_7f030211 = 1;

    /**
     * Seven ids, indexes 0 to 6; none of them is in the eight-entry array above, so no constant
     * from that block applies here.
     */
    public static final int[] attrs7f030046To7f03037e = new int[] {
            0x7f030046,
            0x7f030050,
            0x7f030052,
            0x7f03019c,
            0x7f03023f,
            0x7f030261,
            0x7f03037e};

    public static final int attrs7f030046To7f03037e_7f030046 = 0;
    public static final int attrs7f030046To7f03037e_7f030050 = 1;
    public static final int attrs7f030046To7f03037e_7f030052 = 2;
    /**
     * 0x7f03019c comes after 0x7f030046, 0x7f030050 and 0x7f030052, so its index is 3.
     */
    public static final int attrs7f030046To7f03037e_7f03019c = 3;
    public static final int attrs7f030046To7f03037e_7f03023f = 4;
    public static final int attrs7f030046To7f03037e_7f030261 = 5;
    public static final int attrs7f030046To7f03037e_7f03037e = 6;

    /**
     * Thirteen ids, indexes 0 to 12; the pair 0x7f0302c1 and 0x7f0302c4 closes the array at
     * positions 11 and 12.
     */
    public static final int[] attrs01010440To7f0302c4 = new int[] {
            0x01010440,
            0x7f03004e,
            0x7f03005a,
            0x7f03005b,
            0x7f03005c,
            0x7f03005d,
            0x7f03005e,
            0x7f030060,
            0x7f030061,
            0x7f030062,
            0x7f030184,
            0x7f0302c1,
            0x7f0302c4};

    public static final int attrs01010440To7f0302c4_01010440 = 0;
    public static final int attrs01010440To7f0302c4_7f03004e = 1;
    public static final int attrs01010440To7f0302c4_7f03005a = 2;
    public static final int attrs01010440To7f0302c4_7f03005b = 3;
    public static final int attrs01010440To7f0302c4_7f03005c = 4;
    public static final int attrs01010440To7f0302c4_7f03005d = 5;
    public static final int attrs01010440To7f0302c4_7f03005e = 6;
    public static final int attrs01010440To7f0302c4_7f030060 = 7;
    public static final int attrs01010440To7f0302c4_7f030061 = 8;
    public static final int attrs01010440To7f0302c4_7f030062 = 9;
    /**
     * 0x7f030184 is the eleventh entry, counting 0x01010440 and the nine ids from 0x7f03004e to
     * 0x7f030062 before it, so its index is 10.
     */
    public static final int attrs01010440To7f0302c4_7f030184 = 10;
    /**
     * Index 11 is 0x7f0302c1; the final entry, 0x7f0302c4, occupies position 12.
     */
    public static final int attrs01010440To7f0302c4_7f0302c1 = 11;

    /**
     * Forty-one ids, indexes 0 to 40, the second largest array here: six ids starting 0x0101 come
     * first, then thirty-five starting 0x7f03.
     */
    public static final int[] attrs01010034To7f03033d = new int[] {
            0x01010034,
            0x01010098,
            0x010100ab,
            0x0101011f,
            0x0101014f,
            0x010101e5,
            0x7f030090,
            0x7f030091,
            0x7f030092,
            0x7f030093,
            0x7f030095,
            0x7f030096,
            0x7f030097,
            0x7f030099,
            0x7f03009a,
            0x7f03009b,
            0x7f03009c,
            0x7f03009d,
            0x7f03009e,
            0x7f03009f,
            0x7f0300a4,
            0x7f0300a5,
            0x7f0300a6,
            0x7f0300a8,
            0x7f0300b0,
            0x7f0300b1,
            0x7f0300b2,
            0x7f0300b3,
            0x7f0300b4,
            0x7f0300b5,
            0x7f0300b6,
            0x7f03013f,
            0x7f030190,
            0x7f03019f,
            0x7f0301a3,
            0x7f0302a9,
            0x7f0302c1,
            0x7f0302c4,
            0x7f0302c8,
            0x7f030339,
            0x7f03033d};

    public static final int attrs01010034To7f03033d_01010034 = 0;
    public static final int attrs01010034To7f03033d_01010098 = 1;
    public static final int attrs01010034To7f03033d_010100ab = 2;
    public static final int attrs01010034To7f03033d_0101011f = 3;
    public static final int attrs01010034To7f03033d_0101014f = 4;
    public static final int attrs01010034To7f03033d_010101e5 = 5;
    /**
     * Index 6 is the first 0x7f03 id, right after the six 0x0101 ids at positions 0 to 5.
     */
    public static final int attrs01010034To7f03033d_7f030090 = 6;
    public static final int attrs01010034To7f03033d_7f030091 = 7;
    public static final int attrs01010034To7f03033d_7f030092 = 8;
    public static final int attrs01010034To7f03033d_7f030093 = 9;
    /**
     * 0x7f030095 gets index 10, not 11, because 0x7f030094 is not an entry; positions count listed
     * entries, not id values.
     */
    public static final int attrs01010034To7f03033d_7f030095 = 10;
    public static final int attrs01010034To7f03033d_7f030096 = 11;
    public static final int attrs01010034To7f03033d_7f030097 = 12;
    public static final int attrs01010034To7f03033d_7f030099 = 13;
    public static final int attrs01010034To7f03033d_7f03009a = 14;
    public static final int attrs01010034To7f03033d_7f03009b = 15;
    public static final int attrs01010034To7f03033d_7f03009c = 16;
    public static final int attrs01010034To7f03033d_7f03009d = 17;
    public static final int attrs01010034To7f03033d_7f03009e = 18;
    public static final int attrs01010034To7f03033d_7f03009f = 19;
    public static final int attrs01010034To7f03033d_7f0300a4 = 20;
    public static final int attrs01010034To7f03033d_7f0300a5 = 21;
    public static final int attrs01010034To7f03033d_7f0300a6 = 22;
    public static final int attrs01010034To7f03033d_7f0300a8 = 23;
    /**
     * 0x7f0300b0 is at 24 because the entries go straight from 0x7f0300a8 at 23 to 0x7f0300b0; ids
     * that are not listed take no position.
     */
    public static final int attrs01010034To7f03033d_7f0300b0 = 24;
    public static final int attrs01010034To7f03033d_7f0300b1 = 25;
    public static final int attrs01010034To7f03033d_7f0300b2 = 26;
    public static final int attrs01010034To7f03033d_7f0300b3 = 27;
    public static final int attrs01010034To7f03033d_7f0300b4 = 28;
    public static final int attrs01010034To7f03033d_7f0300b5 = 29;
    public static final int attrs01010034To7f03033d_7f0300b6 = 30;
    public static final int attrs01010034To7f03033d_7f03013f = 31;
    public static final int attrs01010034To7f03033d_7f030190 = 32;
    public static final int attrs01010034To7f03033d_7f03019f = 33;
    public static final int attrs01010034To7f03033d_7f0301a3 = 34;
    public static final int attrs01010034To7f03033d_7f0302a9 = 35;
    /**
     * 0x7f0302c1 is index 36 and the next entry, 0x7f0302c4, holds position 37, so the following
     * constant starts at 38.
     */
    public static final int attrs01010034To7f03033d_7f0302c1 = 36;
    public static final int attrs01010034To7f03033d_7f0302c8 = 38;
    public static final int attrs01010034To7f03033d_7f030339 = 39;
    /**
     * The last entry, index 40, is the array length 41 minus one.
     */
    public static final int attrs01010034To7f03033d_7f03033d = 40;

    /**
     * Seven ids; 0x7f0302c0 sits at 4, just below the pair 0x7f0302c1 and 0x7f0302c4 that several
     * other arrays hold, which this array does not contain.
     */
    public static final int[] attrs7f03008fTo7f0302d3 = new int[] {
            0x7f03008f,
            0x7f0300a0,
            0x7f0300a1,
            0x7f0300a2,
            0x7f0302c0,
            0x7f0302d2,
            0x7f0302d3};

    public static final int attrs7f03008fTo7f0302d3_7f03008f = 0;
    public static final int attrs7f03008fTo7f0302d3_7f0300a0 = 1;
    public static final int attrs7f03008fTo7f0302d3_7f0300a1 = 2;
    public static final int attrs7f03008fTo7f0302d3_7f0300a2 = 3;
    public static final int attrs7f03008fTo7f0302d3_7f0302c0 = 4;
    public static final int attrs7f03008fTo7f0302d3_7f0302d2 = 5;
    public static final int attrs7f03008fTo7f0302d3_7f0302d3 = 6;

    /**
     * Its first entry, 0x7f030058, is also the only entry of attrs7f030058 below; both give it
     * index 0, but each constant still belongs to its own array.
     */
    public static final int[] attrs7f030058To7f030059 = new int[] {
            0x7f030058,
            0x7f030059};

    public static final int attrs7f030058To7f030059_7f030058 = 0;
    public static final int attrs7f030058To7f030059_7f030059 = 1;

    /**
     * One-element array: index 0 is its only valid position.
     */
    public static final int[] attrs7f030058 = new int[] {
            0x7f030058};

    public static final int attrs7f030058_7f030058 = 0;

    /**
     * Two ids far apart in value still take adjacent positions 0 and 1.
     */
    public static final int[] attrs7f0301c2To7f030216 = new int[] {
            0x7f0301c2,
            0x7f030216};

    public static final int attrs7f0301c2To7f030216_7f0301c2 = 0;
    public static final int attrs7f0301c2To7f030216_7f030216 = 1;

    /**
     * Three ids, indexes 0 to 2, with the two 0x0101 ids ahead of 0x7f030181 in ascending order.
     */
    public static final int[] attrs01010109To7f030181 = new int[] {
            0x01010109,
            0x01010200,
            0x7f030181};

    public static final int attrs01010109To7f030181_01010109 = 0;
    public static final int attrs01010109To7f030181_01010200 = 1;
    public static final int attrs01010109To7f030181_7f030181 = 2;

    public static final int[] attrs01010220 = new int[] {
            0x01010220};

    public static final int attrs01010220_01010220 = 0;

    /**
     * Twenty-one ids, indexes 0 to 20; 0x010101e5 at position 5 is also index 5 in
     * attrs01010034To7f03033d, one of the few ids with the same index in two arrays.
     */
    public static final int[] attrs010100d4To7f0302f1 = new int[] {
            0x010100d4,
            0x010101b7,
            0x010101b8,
            0x010101b9,
            0x010101ba,
            0x010101e5,
            0x7f03004e,
            0x7f03004f,
            0x7f0300f0,
            0x7f030134,
            0x7f03019e,
            0x7f0301a0,
            0x7f0301a1,
            0x7f0301a2,
            0x7f0301a4,
            0x7f0301a5,
            0x7f0302a9,
            0x7f0302c1,
            0x7f0302c4,
            0x7f0302f0,
            0x7f0302f1};

    public static final int attrs010100d4To7f0302f1_010100d4 = 0;
    public static final int attrs010100d4To7f0302f1_010101b7 = 1;
    public static final int attrs010100d4To7f0302f1_010101b8 = 2;
    public static final int attrs010100d4To7f0302f1_010101b9 = 3;
    public static final int attrs010100d4To7f0302f1_010101ba = 4;
    public static final int attrs010100d4To7f0302f1_010101e5 = 5;
    public static final int attrs010100d4To7f0302f1_7f03004e = 6;
    public static final int attrs010100d4To7f0302f1_7f03004f = 7;
    public static final int attrs010100d4To7f0302f1_7f0300f0 = 8;
    /**
     * 0x7f030134 is index 9 here but 3 in attrs010100d4To7f0302ee, so the constant's prefix must
     * match the array being read.
     */
    public static final int attrs010100d4To7f0302f1_7f030134 = 9;
    public static final int attrs010100d4To7f0302f1_7f03019e = 10;
    public static final int attrs010100d4To7f0302f1_7f0301a0 = 11;
    public static final int attrs010100d4To7f0302f1_7f0301a1 = 12;
    public static final int attrs010100d4To7f0302f1_7f0301a2 = 13;
    public static final int attrs010100d4To7f0302f1_7f0301a4 = 14;
    public static final int attrs010100d4To7f0302f1_7f0301a5 = 15;
    /**
     * 0x7f0302a9 is index 16; 0x7f0302c1 and 0x7f0302c4 follow it at 17 and 18.
     */
    public static final int attrs010100d4To7f0302f1_7f0302a9 = 16;
    /**
     * 0x7f0302f0 is the twentieth entry, after 0x7f0302c1 at 17 and 0x7f0302c4 at 18, which gives
     * index 19.
     */
    public static final int attrs010100d4To7f0302f1_7f0302f0 = 19;
    public static final int attrs010100d4To7f0302f1_7f0302f1 = 20;

    /**
     * Nine ids; the one 0x0101 id, 0x0101020d, holds position 0, so the 0x7f03 ids start at index
     * 1.
     */
    public static final int[] attrs0101020dTo7f030396 = new int[] {
            0x0101020d,
            0x7f03010b,
            0x7f03010c,
            0x7f03010d,
            0x7f03010e,
            0x7f03029c,
            0x7f030394,
            0x7f030395,
            0x7f030396};

    /**
     * 0x7f03010b is the second entry, index 1, because 0x0101020d sorts ahead of it.
     */
    public static final int attrs0101020dTo7f030396_7f03010b = 1;
    public static final int attrs0101020dTo7f030396_7f03010c = 2;
    public static final int attrs0101020dTo7f030396_7f03010d = 3;
    public static final int attrs0101020dTo7f030396_7f03010e = 4;
    /**
     * 0x7f03029c is index 5, after the four consecutive ids 0x7f03010b to 0x7f03010e at 1 to 4.
     */
    public static final int attrs0101020dTo7f030396_7f03029c = 5;
    public static final int attrs0101020dTo7f030396_7f030394 = 6;
    public static final int attrs0101020dTo7f030396_7f030395 = 7;
    public static final int attrs0101020dTo7f030396_7f030396 = 8;

    /**
     * Ten ids, indexes 0 to 9; its first four ids, 0x010101b7 to 0x010101ba, also appear in
     * attrs010100d4To7f0302f1 at positions 1 to 4.
     */
    public static final int[] attrs010101b7To7f0301c8 = new int[] {
            0x010101b7,
            0x010101b8,
            0x010101b9,
            0x010101ba,
            0x7f0301b2,
            0x7f0301bb,
            0x7f0301bc,
            0x7f0301c3,
            0x7f0301c4,
            0x7f0301c8};

    /**
     * 0x010101b7 is index 0 here but 1 in attrs010100d4To7f0302f1, which has 0x010100d4 ahead of
     * it.
     */
    public static final int attrs010101b7To7f0301c8_010101b7 = 0;
    public static final int attrs010101b7To7f0301c8_010101b8 = 1;
    public static final int attrs010101b7To7f0301c8_010101b9 = 2;
    public static final int attrs010101b7To7f0301c8_010101ba = 3;
    public static final int attrs010101b7To7f0301c8_7f0301b2 = 4;
    public static final int attrs010101b7To7f0301c8_7f0301bb = 5;
    public static final int attrs010101b7To7f0301c8_7f0301bc = 6;
    public static final int attrs010101b7To7f0301c8_7f0301c3 = 7;
    public static final int attrs010101b7To7f0301c8_7f0301c4 = 8;
    /**
     * 0x7f0301c8 is the last entry, index 9; in attrs010100d4To7f030246 the same id is index 19.
     */
    public static final int attrs010101b7To7f0301c8_7f0301c8 = 9;

    /**
     * Its two constants have the same values as the Alt array's, 0 and 1, so either set of indexes
     * reads either array correctly.
     */
    public static final int[] attrs7f030082To7f03037a = new int[] {
            0x7f030082,
            0x7f03037a};

    public static final int attrs7f030082To7f03037a_7f030082 = 0;
    public static final int attrs7f030082To7f03037a_7f03037a = 1;

    // Same attributes as attrs7f030082To7f03037a, declared as a separate array.
    public static final int[] attrs7f030082To7f03037aAlt = new int[] {
            0x7f030082,
            0x7f03037a};

    public static final int attrs7f030082To7f03037aAlt_7f030082 = 0;
    public static final int attrs7f030082To7f03037aAlt_7f03037a = 1;

    /**
     * The pair 0x7f0302c1 and 0x7f0302c4 on its own; in larger arrays the pair sits at 11 and 12,
     * 36 and 37, 17 and 18, or 52 and 53, so only these two constants give 0 and 1.
     */
    public static final int[] attrs7f0302c1To7f0302c4 = new int[] {
            0x7f0302c1,
            0x7f0302c4};

    public static final int attrs7f0302c1To7f0302c4_7f0302c1 = 0;
    public static final int attrs7f0302c1To7f0302c4_7f0302c4 = 1;

    /**
     * Two ids; the next array holds the same pair with 0x01010034 before it, which moves each of
     * them up by one.
     */
    public static final int[] attrs0101057fTo7f030215 = new int[] {
            0x0101057f,
            0x7f030215};

    public static final int attrs0101057fTo7f030215_0101057f = 0;
    public static final int attrs0101057fTo7f030215_7f030215 = 1;

    public static final int[] attrs01010034To7f030215 = new int[] {
            0x01010034,
            0x0101057f,
            0x7f030215};

    public static final int attrs01010034To7f030215_01010034 = 0;
    /**
     * Putting 0x01010034 at position 0 moves 0x0101057f from 0 to 1 and 0x7f030215 from 1 to 2,
     * compared with the array above.
     */
    public static final int attrs01010034To7f030215_0101057f = 1;
    public static final int attrs01010034To7f030215_7f030215 = 2;

    /**
     * Twenty-one ids, indexes 0 to 20; 0x0101011f at 2 is index 3 in attrs01010034To7f03033d and
     * index 0 in attrs0101011fTo7f03023d.
     */
    public static final int[] attrs010100d4To7f030246 = new int[] {
            0x010100d4,
            0x010100dd,
            0x0101011f,
            0x7f030134,
            0x7f03018a,
            0x7f0301b1,
            0x7f0301b3,
            0x7f0301b5,
            0x7f0301b6,
            0x7f0301b7,
            0x7f0301b8,
            0x7f0301bb,
            0x7f0301bc,
            0x7f0301bd,
            0x7f0301be,
            0x7f0301bf,
            0x7f0301c0,
            0x7f0301c1,
            0x7f0301c5,
            0x7f0301c8,
            0x7f030246};

    public static final int attrs010100d4To7f030246_010100d4 = 0;
    public static final int attrs010100d4To7f030246_010100dd = 1;
    public static final int attrs010100d4To7f030246_0101011f = 2;
    public static final int attrs010100d4To7f030246_7f030134 = 3;
    public static final int attrs010100d4To7f030246_7f03018a = 4;
    public static final int attrs010100d4To7f030246_7f0301b1 = 5;
    public static final int attrs010100d4To7f030246_7f0301b3 = 6;
    public static final int attrs010100d4To7f030246_7f0301b5 = 7;
    public static final int attrs010100d4To7f030246_7f0301b6 = 8;
    public static final int attrs010100d4To7f030246_7f0301b7 = 9;
    public static final int attrs010100d4To7f030246_7f0301b8 = 10;
    /**
     * 0x7f0301bb is index 11 here but 5 in attrs010101b7To7f0301c8.
     */
    public static final int attrs010100d4To7f030246_7f0301bb = 11;
    public static final int attrs010100d4To7f030246_7f0301bc = 12;
    public static final int attrs010100d4To7f030246_7f0301bd = 13;
    public static final int attrs010100d4To7f030246_7f0301be = 14;
    public static final int attrs010100d4To7f030246_7f0301bf = 15;
    public static final int attrs010100d4To7f030246_7f0301c0 = 16;
    public static final int attrs010100d4To7f030246_7f0301c1 = 17;
    /**
     * Index 18 belongs to 0x7f0301c5; 0x7f0301c3 and 0x7f0301c4, which attrs010101b7To7f0301c8
     * lists, are not entries here.
     */
    public static final int attrs010100d4To7f030246_7f0301c5 = 18;
    public static final int attrs010100d4To7f030246_7f0301c8 = 19;
    public static final int attrs010100d4To7f030246_7f030246 = 20;

    /**
     * Single id, so its one constant is 0.
     */
    public static final int[] attrs7f0301ae = new int[] {
            0x7f0301ae};

    public static final int attrs7f0301ae_7f0301ae = 0;

    public static final int[] attrs7f03005f = new int[] {
            0x7f03005f};

    public static final int attrs7f03005f_7f03005f = 0;

    /**
     * Ten ids, indexes 0 to 9; 0x7f0300f0 lies inside this range but is not an entry, so
     * 0x7f0300f1 takes index 5.
     */
    public static final int[] attrs7f0300ebTo7f0300f5 = new int[] {
            0x7f0300eb,
            0x7f0300ec,
            0x7f0300ed,
            0x7f0300ee,
            0x7f0300ef,
            0x7f0300f1,
            0x7f0300f2,
            0x7f0300f3,
            0x7f0300f4,
            0x7f0300f5};

    public static final int attrs7f0300ebTo7f0300f5_7f0300eb = 0;
    public static final int attrs7f0300ebTo7f0300f5_7f0300ec = 1;
    public static final int attrs7f0300ebTo7f0300f5_7f0300ed = 2;
    public static final int attrs7f0300ebTo7f0300f5_7f0300ee = 3;
    public static final int attrs7f0300ebTo7f0300f5_7f0300ef = 4;
    /**
     * 0x7f0300f1 comes right after 0x7f0300ef at 4; 0x7f0300f0 is instead index 8 of
     * attrs010100d4To7f0302f1.
     */
    public static final int attrs7f0300ebTo7f0300f5_7f0300f1 = 5;
    public static final int attrs7f0300ebTo7f0300f5_7f0300f2 = 6;
    public static final int attrs7f0300ebTo7f0300f5_7f0300f3 = 7;
    public static final int attrs7f0300ebTo7f0300f5_7f0300f4 = 8;
    public static final int attrs7f0300ebTo7f0300f5_7f0300f5 = 9;

    /**
     * Eight ids, indexes 0 to 7: one 0x0101 id, then seven 0x7f03 ids.
     */
    public static final int[] attrs0101011fTo7f03023d = new int[] {
            0x0101011f,
            0x7f030021,
            0x7f030032,
            0x7f03004b,
            0x7f03004e,
            0x7f03004f,
            0x7f030134,
            0x7f03023d};

    public static final int attrs0101011fTo7f03023d_0101011f = 0;
    public static final int attrs0101011fTo7f03023d_7f030021 = 1;
    public static final int attrs0101011fTo7f03023d_7f030032 = 2;
    public static final int attrs0101011fTo7f03023d_7f03004b = 3;
    public static final int attrs0101011fTo7f03023d_7f03004e = 4;
    public static final int attrs0101011fTo7f03023d_7f03004f = 5;
    /**
     * 0x7f030134 is the seventh entry, index 6; it appears in four arrays here, each with its own
     * index.
     */
    public static final int attrs0101011fTo7f03023d_7f030134 = 6;
    public static final int attrs0101011fTo7f03023d_7f03023d = 7;

    /**
     * Three ids, indexes 0 to 2, all starting 0x0101.
     */
    public static final int[] attrs01010002To0101014f = new int[] {
            0x01010002,
            0x010100f2,
            0x0101014f};

    public static final int attrs01010002To0101014f_01010002 = 0;
    public static final int attrs01010002To0101014f_010100f2 = 1;
    public static final int attrs01010002To0101014f_0101014f = 2;

    /**
     * Twenty-five ids, indexes 0 to 24: a consecutive run from 0x7f030301 to 0x7f030316, then
     * 0x7f030318 to 0x7f03031a, since 0x7f030317 is not listed.
     */
    public static final int[] attrs7f030301To7f03031a = new int[] {
            0x7f030301,
            0x7f030302,
            0x7f030303,
            0x7f030304,
            0x7f030305,
            0x7f030306,
            0x7f030307,
            0x7f030308,
            0x7f030309,
            0x7f03030a,
            0x7f03030b,
            0x7f03030c,
            0x7f03030d,
            0x7f03030e,
            0x7f03030f,
            0x7f030310,
            0x7f030311,
            0x7f030312,
            0x7f030313,
            0x7f030314,
            0x7f030315,
            0x7f030316,
            0x7f030318,
            0x7f030319,
            0x7f03031a};

    public static final int attrs7f030301To7f03031a_7f030301 = 0;
    public static final int attrs7f030301To7f03031a_7f030302 = 1;
    public static final int attrs7f030301To7f03031a_7f030303 = 2;
    public static final int attrs7f030301To7f03031a_7f030304 = 3;
    public static final int attrs7f030301To7f03031a_7f030305 = 4;
    public static final int attrs7f030301To7f03031a_7f030306 = 5;
    public static final int attrs7f030301To7f03031a_7f030307 = 6;
    public static final int attrs7f030301To7f03031a_7f030308 = 7;
    public static final int attrs7f030301To7f03031a_7f030309 = 8;
    public static final int attrs7f030301To7f03031a_7f03030a = 9;
    public static final int attrs7f030301To7f03031a_7f03030b = 10;
    public static final int attrs7f030301To7f03031a_7f03030c = 11;
    public static final int attrs7f030301To7f03031a_7f03030d = 12;
    public static final int attrs7f030301To7f03031a_7f03030e = 13;
    public static final int attrs7f030301To7f03031a_7f03030f = 14;
    public static final int attrs7f030301To7f03031a_7f030310 = 15;
    public static final int attrs7f030301To7f03031a_7f030311 = 16;
    public static final int attrs7f030301To7f03031a_7f030312 = 17;
    public static final int attrs7f030301To7f03031a_7f030313 = 18;
    public static final int attrs7f030301To7f03031a_7f030314 = 19;
    public static final int attrs7f030301To7f03031a_7f030315 = 20;
    /**
     * 0x7f030316 ends the unbroken run; up to here the index equals the id minus 0x7f030301, so
     * 0x316 - 0x301 = 0x15 = 21.
     */
    public static final int attrs7f030301To7f03031a_7f030316 = 21;
    /**
     * From here the index is the id minus 0x7f030302, so 0x7f030318 gives 0x318 - 0x302 = 0x16 =
     * 22.
     */
    public static final int attrs7f030301To7f03031a_7f030318 = 22;
    public static final int attrs7f030301To7f03031a_7f030319 = 23;
    public static final int attrs7f030301To7f03031a_7f03031a = 24;

    /**
     * Sixteen ids, indexes 0 to 15: twelve starting 0x0101, then four starting 0x7f03.
     */
    public static final int[] attrs01010095To7f03033c = new int[] {
            0x01010095,
            0x01010096,
            0x01010097,
            0x01010098,
            0x0101009a,
            0x0101009b,
            0x01010161,
            0x01010162,
            0x01010163,
            0x01010164,
            0x010103ac,
            0x01010585,
            0x7f030177,
            0x7f03017f,
            0x7f030320,
            0x7f03033c};

    public static final int attrs01010095To7f03033c_01010095 = 0;
    public static final int attrs01010095To7f03033c_01010096 = 1;
    public static final int attrs01010095To7f03033c_01010097 = 2;
    public static final int attrs01010095To7f03033c_01010098 = 3;
    /**
     * 0x0101009a is index 4 because 0x01010099 is not listed; the same id is index 1 in
     * attrs0101000eTo7f0302fa.
     */
    public static final int attrs01010095To7f03033c_0101009a = 4;
    public static final int attrs01010095To7f03033c_0101009b = 5;
    public static final int attrs01010095To7f03033c_01010161 = 6;
    public static final int attrs01010095To7f03033c_01010162 = 7;
    public static final int attrs01010095To7f03033c_01010163 = 8;
    public static final int attrs01010095To7f03033c_01010164 = 9;
    /**
     * 0x010103ac is index 10, and 0x01010585 takes 11 before the 0x7f03 ids begin.
     */
    public static final int attrs01010095To7f03033c_010103ac = 10;
    /**
     * 0x7f030177 is the thirteenth entry, index 12, right after the twelve 0x0101 ids.
     */
    public static final int attrs01010095To7f03033c_7f030177 = 12;
    /**
     * 0x7f030320 is index 14, with 0x7f03017f at 13 between it and 0x7f030177.
     */
    public static final int attrs01010095To7f03033c_7f030320 = 14;

    /**
     * Single id 0x7f03033a, index 0; it lies between 0x7f030339 and 0x7f03033d of
     * attrs01010034To7f03033d but is not an entry there.
     */
    public static final int[] attrs7f03033a = new int[] {
            0x7f03033a};

    public static final int attrs7f03033a_7f03033a = 0;

    /**
     * Sixty-two ids, indexes 0 to 61, the largest array here: three 0x0101 ids followed by
     * fifty-nine 0x7f03 ids.
     */
    public static final int[] attrs0101000eTo7f0302fa = new int[] {
            0x0101000e,
            0x0101009a,
            0x01010150,
            0x7f030069,
            0x7f03006a,
            0x7f03006b,
            0x7f03006c,
            0x7f03006d,
            0x7f03006e,
            0x7f03006f,
            0x7f030070,
            0x7f030071,
            0x7f030072,
            0x7f030073,
            0x7f0300f6,
            0x7f0300f7,
            0x7f0300f8,
            0x7f0300f9,
            0x7f0300fa,
            0x7f0300fb,
            0x7f030137,
            0x7f030138,
            0x7f030139,
            0x7f03013a,
            0x7f03013b,
            0x7f03013c,
            0x7f030141,
            0x7f030142,
            0x7f030143,
            0x7f030144,
            0x7f030145,
            0x7f030146,
            0x7f030147,
            0x7f03018c,
            0x7f03018d,
            0x7f03018e,
            0x7f03018f,
            0x7f030195,
            0x7f030197,
            0x7f030198,
            0x7f030199,
            0x7f030275,
            0x7f030276,
            0x7f030277,
            0x7f030278,
            0x7f030279,
            0x7f030282,
            0x7f030283,
            0x7f030284,
            0x7f030291,
            0x7f030292,
            0x7f030293,
            0x7f0302c1,
            0x7f0302c4,
            0x7f0302e2,
            0x7f0302e3,
            0x7f0302e4,
            0x7f0302e5,
            0x7f0302e6,
            0x7f0302f8,
            0x7f0302f9,
            0x7f0302fa};

    public static final int attrs0101000eTo7f0302fa_0101000e = 0;
    public static final int attrs0101000eTo7f0302fa_0101009a = 1;
    public static final int attrs0101000eTo7f0302fa_01010150 = 2;
    /**
     * Index 3 is the first 0x7f03 id, after 0x0101000e, 0x0101009a and 0x01010150.
     */
    public static final int attrs0101000eTo7f0302fa_7f030069 = 3;
    public static final int attrs0101000eTo7f0302fa_7f03006a = 4;
    public static final int attrs0101000eTo7f0302fa_7f03006b = 5;
    public static final int attrs0101000eTo7f0302fa_7f03006c = 6;
    public static final int attrs0101000eTo7f0302fa_7f03006d = 7;
    public static final int attrs0101000eTo7f0302fa_7f03006e = 8;
    public static final int attrs0101000eTo7f0302fa_7f03006f = 9;
    public static final int attrs0101000eTo7f0302fa_7f030070 = 10;
    public static final int attrs0101000eTo7f0302fa_7f030071 = 11;
    public static final int attrs0101000eTo7f0302fa_7f030072 = 12;
    public static final int attrs0101000eTo7f0302fa_7f030073 = 13;
    /**
     * The eleven ids 0x7f030069 to 0x7f030073 fill positions 3 to 13, so 0x7f0300f6 is index 14.
     */
    public static final int attrs0101000eTo7f0302fa_7f0300f6 = 14;
    public static final int attrs0101000eTo7f0302fa_7f0300f7 = 15;
    public static final int attrs0101000eTo7f0302fa_7f0300f8 = 16;
    public static final int attrs0101000eTo7f0302fa_7f0300f9 = 17;
    public static final int attrs0101000eTo7f0302fa_7f0300fa = 18;
    public static final int attrs0101000eTo7f0302fa_7f0300fb = 19;
    public static final int attrs0101000eTo7f0302fa_7f030137 = 20;
    public static final int attrs0101000eTo7f0302fa_7f030138 = 21;
    public static final int attrs0101000eTo7f0302fa_7f030139 = 22;
    public static final int attrs0101000eTo7f0302fa_7f03013a = 23;
    public static final int attrs0101000eTo7f0302fa_7f03013b = 24;
    public static final int attrs0101000eTo7f0302fa_7f03013c = 25;
    /**
     * 0x7f030141 is index 26, right after 0x7f03013c at 25, because 0x7f03013d to 0x7f030140 are
     * not entries here.
     */
    public static final int attrs0101000eTo7f0302fa_7f030141 = 26;
    public static final int attrs0101000eTo7f0302fa_7f030142 = 27;
    public static final int attrs0101000eTo7f0302fa_7f030143 = 28;
    public static final int attrs0101000eTo7f0302fa_7f030144 = 29;
    public static final int attrs0101000eTo7f0302fa_7f030145 = 30;
    public static final int attrs0101000eTo7f0302fa_7f030146 = 31;
    public static final int attrs0101000eTo7f0302fa_7f030147 = 32;
    public static final int attrs0101000eTo7f0302fa_7f03018c = 33;
    public static final int attrs0101000eTo7f0302fa_7f03018d = 34;
    public static final int attrs0101000eTo7f0302fa_7f03018e = 35;
    public static final int attrs0101000eTo7f0302fa_7f03018f = 36;
    public static final int attrs0101000eTo7f0302fa_7f030195 = 37;
    public static final int attrs0101000eTo7f0302fa_7f030197 = 38;
    public static final int attrs0101000eTo7f0302fa_7f030198 = 39;
    public static final int attrs0101000eTo7f0302fa_7f030199 = 40;
    public static final int attrs0101000eTo7f0302fa_7f030275 = 41;
    public static final int attrs0101000eTo7f0302fa_7f030276 = 42;
    public static final int attrs0101000eTo7f0302fa_7f030277 = 43;
    public static final int attrs0101000eTo7f0302fa_7f030278 = 44;
    public static final int attrs0101000eTo7f0302fa_7f030279 = 45;
    public static final int attrs0101000eTo7f0302fa_7f030282 = 46;
    public static final int attrs0101000eTo7f0302fa_7f030283 = 47;
    public static final int attrs0101000eTo7f0302fa_7f030284 = 48;
    public static final int attrs0101000eTo7f0302fa_7f030291 = 49;
    public static final int attrs0101000eTo7f0302fa_7f030292 = 50;
    /**
     * 0x7f030293 is index 51; the pair 0x7f0302c1 and 0x7f0302c4 holds 52 and 53.
     */
    public static final int attrs0101000eTo7f0302fa_7f030293 = 51;
    /**
     * 0x7f0302e2 is the fifty-fifth entry, index 54, counted past that pair.
     */
    public static final int attrs0101000eTo7f0302fa_7f0302e2 = 54;
    public static final int attrs0101000eTo7f0302fa_7f0302e3 = 55;
    public static final int attrs0101000eTo7f0302fa_7f0302e4 = 56;
    public static final int attrs0101000eTo7f0302fa_7f0302e5 = 57;
    public static final int attrs0101000eTo7f0302fa_7f0302e6 = 58;
    public static final int attrs0101000eTo7f0302fa_7f0302f8 = 59;
    public static final int attrs0101000eTo7f0302fa_7f0302f9 = 60;
    /**
     * The last entry, index 61, is the array length 62 minus one.
     */
    public static final int attrs0101000eTo7f0302fa_7f0302fa = 61;

    /**
     * Three ids, indexes 0 to 2; 0x01010034 is index 0 here, as in the other two arrays that start
     * with it.
     */
    public static final int[] attrs01010034To7f03013e = new int[] {
            0x01010034,
            0x7f03013d,
            0x7f03013e};

    public static final int attrs01010034To7f03013e_01010034 = 0;
    public static final int attrs01010034To7f03013e_7f03013d = 1;
    /**
     * 0x7f03013e, index 2, lies one above 0x7f03013d and just below 0x7f03013f, which only
     * attrs01010034To7f03033d lists.
     */
    public static final int attrs01010034To7f03013e_7f03013e = 2;
}
