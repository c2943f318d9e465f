/*
 * Holds fixed integer data in two forms: small int constants named by a letter stem with an
 * optional suffix digit, and public int arrays of large values. The small constants run from 0 to
 * 124 and repeat freely across names, so a value alone never tells which constant produced it.
 * Array values fall in two magnitude bands, one below 17,000,000 and one above 2,130,000,000, and
 * every array lists its entries in ascending order, so smaller-band values always come first. The
 * int constants are compile-time constants inlined into callers, while the arrays are built when
 * the class is initialized.
 */
package app.resources;

/**
 * Each suffix (none, 0, 1, 2, and for lowercase stems also 3) forms its own sequence, independent
 * of the other suffixes.
 */
public final class AttrIds {
  /**
   * The unsuffixed uppercase series runs in short restarts: A to C give 3, 4, 5, then E to L count
   * 0 to 7, N to P count 1 to 3, R to U and W to Z count 0 to 3, so attrA and attrH are both 3.
   */
  public static final int attrA = 3;

  /**
   * The 0-suffix series starts high, 116 here and rising by one to 124 at attrI0, the largest
   * value in the class, then restarts at 0 from attrK0.
   */
  public static final int attrA0 = 116;

  /**
   * The 1-suffix series climbs by one from 12 here to 22 at attrK1 with no gaps, then drops to 1
   * at attrM1.
   */
  public static final int attrA1 = 12;

  /**
   * The 2-suffix series jumps from 5 here to 10 at attrB2 and climbs to 15 at attrG2; with no
   * attrH2 it restarts at 0 at attrI2 and skips 1 before attrJ2.
   */
  public static final int attrA2 = 5;

  public static final int attrB = 4;

  public static final int attrB0 = 117;

  public static final int attrB1 = 13;

  public static final int attrB2 = 10;

  public static final int attrC = 5;

  public static final int attrC0 = 118;

  public static final int attrC1 = 14;

  public static final int attrC2 = 11;

  /**
   * D has no unsuffixed constant, so code that walks stems must not assume every stem has every
   * suffix.
   */
  public static final int attrD0 = 119;

  public static final int attrD1 = 15;

  public static final int attrD2 = 12;

  public static final int attrE = 0;

  public static final int attrE0 = 120;

  public static final int attrE1 = 16;

  public static final int attrE2 = 13;

  public static final int attrF = 1;

  public static final int attrF0 = 121;

  public static final int attrF1 = 17;

  public static final int attrF2 = 14;

  public static final int attrG = 2;

  public static final int attrG0 = 122;

  public static final int attrG1 = 18;

  public static final int attrG2 = 15;

  public static final int attrH = 3;

  public static final int attrH0 = 123;

  public static final int attrH1 = 19;

  public static final int attrI = 4;

  public static final int attrI0 = 124;

  public static final int attrI1 = 20;

  public static final int attrI2 = 0;

  public static final int attrJ = 5;

  public static final int attrJ1 = 21;

  public static final int attrJ2 = 2;

  public static final int attrK = 6;

  /**
   * attrK0 and attrM0 are both 0, as are attrR0, attrR and attrE, so these values cannot serve as
   * keys in one shared map.
   */
  public static final int attrK0 = 0;

  public static final int attrK1 = 22;

  public static final int attrK2 = 3;

  public static final int attrL = 7;

  public static final int attrL2 = 4;

  public static final int attrM0 = 0;

  public static final int attrM1 = 1;

  public static final int attrM2 = 5;

  /**
   * From N onward the 2-suffix series climbs without a break, attrN2 at 6 through attrZ2 at 18.
   */
  public static final int attrN = 1;

  public static final int attrN0 = 1;

  public static final int attrN1 = 5;

  public static final int attrN2 = 6;

  public static final int attrO = 2;

  public static final int attrO0 = 2;

  public static final int attrO1 = 7;

  public static final int attrO2 = 7;

  public static final int attrP = 3;

  public static final int attrP0 = 3;

  public static final int attrP1 = 8;

  public static final int attrP2 = 8;

  /**
   * Q has only this 2-suffix constant; its 9 sits between attrP2 (8) and attrR2 (10).
   */
  public static final int attrQ2 = 9;

  public static final int attrR = 0;

  public static final int attrR0 = 0;

  public static final int attrR1 = 0;

  public static final int attrR2 = 10;

  public static final int attrS = 1;

  public static final int attrS0 = 1;

  public static final int attrS1 = 2;

  public static final int attrS2 = 11;

  public static final int attrT = 2;

  public static final int attrT0 = 2;

  public static final int attrT2 = 12;

  public static final int attrU = 3;

  public static final int attrU0 = 3;

  /**
   * The 1-suffix series restarts at 0 here after attrS1 (2), and again at attrX1 after attrV1 (1),
   * so neighbours are not always one apart.
   */
  public static final int attrU1 = 0;

  public static final int attrU2 = 13;

  public static final int attrV0 = 4;

  public static final int attrV1 = 1;

  public static final int attrV2 = 14;

  public static final int attrW = 0;

  public static final int attrW0 = 5;

  public static final int attrW2 = 15;

  public static final int attrX = 1;

  public static final int attrX0 = 6;

  public static final int attrX1 = 0;

  public static final int attrX2 = 16;

  public static final int attrY = 2;

  public static final int attrY0 = 7;

  public static final int attrY1 = 1;

  public static final int attrY2 = 17;

  public static final int attrZ = 3;

  public static final int attrZ0 = 8;

  public static final int attrZ1 = 2;

  public static final int attrZ2 = 18;

  public static final int attrLowerA0 = 4;

  public static final int attrLowerA2 = 3;

  /**
   * The 3-suffix series climbs by one from 19 here to 29 at attrLowerK3, continuing from attrZ2
   * (18).
   */
  public static final int attrLowerA3 = 19;

  public static final int attrLowerB = 0;

  public static final int attrLowerB0 = 5;

  public static final int attrLowerB1 = 0;

  public static final int attrLowerB2 = 4;

  public static final int attrLowerB3 = 20;

  public static final int attrLowerC = 1;

  public static final int attrLowerC0 = 6;

  public static final int attrLowerC1 = 3;

  public static final int attrLowerC2 = 5;

  public static final int attrLowerC3 = 21;

  public static final int attrLowerD = 2;

  public static final int attrLowerD2 = 6;

  public static final int attrLowerD3 = 22;

  public static final int attrLowerE = 3;

  public static final int attrLowerE0 = 1;

  public static final int attrLowerE1 = 0;

  public static final int attrLowerE2 = 7;

  public static final int attrLowerE3 = 23;

  /**
   * The lowercase unsuffixed series counts 0 to 3 for B to E, then jumps to 7 here and keeps
   * skipping (9, 10, 12 ... 28), so one value cannot be computed from a neighbour.
   */
  public static final int attrLowerF = 7;

  public static final int attrLowerF0 = 2;

  public static final int attrLowerF1 = 1;

  public static final int attrLowerF2 = 8;

  public static final int attrLowerF3 = 24;

  public static final int attrLowerG = 9;

  public static final int attrLowerG0 = 3;

  public static final int attrLowerG2 = 9;

  public static final int attrLowerG3 = 25;

  public static final int attrLowerH = 10;

  public static final int attrLowerH0 = 4;

  public static final int attrLowerH1 = 0;

  public static final int attrLowerH2 = 10;

  public static final int attrLowerH3 = 26;

  public static final int attrLowerI = 12;

  public static final int attrLowerI0 = 5;

  public static final int attrLowerI1 = 1;

  public static final int attrLowerI2 = 11;

  public static final int attrLowerI3 = 27;

  public static final int attrLowerJ = 13;

  public static final int attrLowerJ0 = 6;

  public static final int attrLowerJ1 = 2;

  public static final int attrLowerJ2 = 12;

  public static final int attrLowerJ3 = 28;

  public static final int attrLowerK = 14;

  public static final int attrLowerK0 = 7;

  public static final int attrLowerK1 = 3;

  public static final int attrLowerK2 = 13;

  public static final int attrLowerK3 = 29;

  public static final int attrLowerL = 15;

  public static final int attrLowerL0 = 8;

  public static final int attrLowerL1 = 4;

  public static final int attrLowerL2 = 14;

  public static final int attrLowerM = 17;

  public static final int attrLowerM0 = 9;

  public static final int attrLowerM1 = 5;

  public static final int attrLowerM2 = 15;

  /**
   * The 3-suffix series restarts at 0 here, skips to 4 at attrLowerN3, and restarts at 0 again at
   * attrLowerP3 and attrLowerT3.
   */
  public static final int attrLowerM3 = 0;

  public static final int attrLowerN = 20;

  public static final int attrLowerN0 = 10;

  public static final int attrLowerN2 = 16;

  public static final int attrLowerN3 = 4;

  public static final int attrLowerO = 22;

  public static final int attrLowerO0 = 11;

  public static final int attrLowerO1 = 0;

  public static final int attrLowerP = 25;

  public static final int attrLowerP0 = 12;

  public static final int attrLowerP1 = 1;

  public static final int attrLowerP2 = 0;

  public static final int attrLowerP3 = 0;

  public static final int attrLowerQ = 26;

  public static final int attrLowerQ0 = 13;

  public static final int attrLowerQ1 = 2;

  public static final int attrLowerQ2 = 1;

  public static final int attrLowerQ3 = 1;

  public static final int attrLowerR = 27;

  public static final int attrLowerR0 = 14;

  public static final int attrLowerR1 = 3;

  public static final int attrLowerR2 = 2;

  public static final int attrLowerR3 = 2;

  public static final int attrLowerS = 28;

  public static final int attrLowerS0 = 17;

  public static final int attrLowerS1 = 4;

  public static final int attrLowerS2 = 3;

  public static final int attrLowerT0 = 18;

  public static final int attrLowerT1 = 5;

  public static final int attrLowerT2 = 4;

  public static final int attrLowerT3 = 0;

  /**
   * attrLowerU, attrLowerW and attrLowerY are all 0 after attrLowerS reached 28.
   */
  public static final int attrLowerU = 0;

  public static final int attrLowerU1 = 6;

  public static final int attrLowerU3 = 1;

  public static final int attrLowerV0 = 0;

  public static final int attrLowerV1 = 7;

  public static final int attrLowerV2 = 0;

  public static final int attrLowerV3 = 2;

  public static final int attrLowerW = 0;

  public static final int attrLowerW0 = 1;

  public static final int attrLowerW1 = 8;

  public static final int attrLowerW2 = 1;

  /**
   * The 0-suffix series leaves its small run here: after attrLowerW0 (1) it goes to 84, then 114
   * and 115, just below attrA0 (116).
   */
  public static final int attrLowerX0 = 84;

  public static final int attrLowerX1 = 9;

  public static final int attrLowerX2 = 2;

  public static final int attrLowerY = 0;

  public static final int attrLowerY0 = 114;

  public static final int attrLowerY1 = 10;

  public static final int attrLowerY2 = 3;

  public static final int attrLowerZ = 2;

  public static final int attrLowerZ0 = 115;

  public static final int attrLowerZ1 = 11;

  public static final int attrLowerZ2 = 4;

  /**
   * 29 entries, all in the larger band; the first two also appear in styleableX and the run
   * 2130903259 to 2130903264 also in styleableH2, but each array holds its own copy, so an edit
   * here changes none of the others.
   */
  public static final int[] styleableA = {
    2130903109, 2130903116, 2130903117, 2130903259, 2130903260, 2130903261, 2130903262, 2130903263,
    2130903264, 2130903302, 2130903323, 2130903324, 2130903348, 2130903435, 2130903441, 2130903450,
    2130903451, 2130903454, 2130903468, 2130903481, 2130903590, 2130903645, 2130903695, 2130903702,
    2130903703, 2130903796, 2130903799, 2130903888, 2130903898
  };

  /**
   * Its only entry is also the first entry of styleableA1.
   */
  public static final int[] styleableT = {
    16842931
  };

  public static final int[] styleableV = {
    16843071
  };

  /**
   * Five of these six values also appear in styleableA; 2130903223 does not.
   */
  public static final int[] styleableX = {
    2130903109, 2130903116, 2130903223, 2130903435, 2130903799, 2130903898
  };

  public static final int[] styleableD = {
    16842994, 2130903165, 2130903166, 2130903579, 2130903580, 2130903641, 2130903755, 2130903761
  };

  public static final int[] styleableM = {
    16843033, 2130903774, 2130903886, 2130903887
  };

  public static final int[] styleableQ = {
    16843074, 2130903882, 2130903883, 2130903884
  };

  /**
   * All seven entries are smaller-band values; the first also starts styleableD0.
   */
  public static final int[] styleableVList = {
    16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667
  };

  /**
   * 21 entries; the last four are also the last four of styleableU2.
   */
  public static final int[] styleableD0 = {
    16842804, 2130903100, 2130903101, 2130903102, 2130903103, 2130903104, 2130903332, 2130903333,
    2130903334, 2130903335, 2130903337, 2130903338, 2130903339, 2130903340, 2130903393, 2130903415,
    2130903423, 2130903503, 2130903573, 2130903840, 2130903868
  };

  /**
   * The longest array, 133 entries: two smaller-band values followed by 131 larger-band ones.
   * Inserting a value at its ascending position shifts every later entry one place on.
   */
  public static final int[] styleableU0 = {
    16842839, 16842926, 2130903041, 2130903042, 2130903043, 2130903044, 2130903045, 2130903046,
    2130903047, 2130903048, 2130903049, 2130903050, 2130903051, 2130903052, 2130903053, 2130903055,
    2130903056, 2130903057, 2130903058, 2130903059, 2130903060, 2130903061, 2130903062, 2130903063,
    2130903064, 2130903065, 2130903066, 2130903067, 2130903068, 2130903069, 2130903070, 2130903071,
    2130903075, 2130903081, 2130903082, 2130903083, 2130903084, 2130903099, 2130903140, 2130903158,
    2130903159, 2130903160, 2130903161, 2130903162, 2130903168, 2130903169, 2130903181, 2130903188,
    2130903229, 2130903230, 2130903231, 2130903232, 2130903233, 2130903234, 2130903235, 2130903242,
    2130903243, 2130903250, 2130903272, 2130903320, 2130903321, 2130903322, 2130903325, 2130903327,
    2130903342, 2130903343, 2130903345, 2130903346, 2130903347, 2130903450, 2130903467, 2130903575,
    2130903576, 2130903577, 2130903578, 2130903581, 2130903582, 2130903583, 2130903584, 2130903585,
    2130903586, 2130903587, 2130903588, 2130903589, 2130903666, 2130903667, 2130903668, 2130903694,
    2130903696, 2130903707, 2130903709, 2130903710, 2130903711, 2130903739, 2130903741, 2130903742,
    2130903743, 2130903771, 2130903772, 2130903807, 2130903851, 2130903853, 2130903854, 2130903855,
    2130903857, 2130903858, 2130903859, 2130903860, 2130903863, 2130903864, 2130903900, 2130903901,
    2130903902, 2130903903, 2130903935, 2130903946, 2130903947, 2130903948, 2130903949, 2130903950,
    2130903951, 2130903952, 2130903953, 2130903954, 2130903955
  };

  public static final int[] styleableJ0 = {
    2130903085
  };

  public static final int[] styleableL0 = {
    16843015, 2130903163, 2130903170, 2130903171
  };

  public static final int[] styleableQ0 = {
    16842927, 16842948, 16843046, 16843047, 16843048, 2130903324, 2130903326, 2130903621, 2130903751
  };

  public static final int[] styleableA1 = {
    16842931, 16842996, 16842997, 16843137
  };

  public static final int[] styleableD1 = {
    16843436, 16843437
  };

  /**
   * Five of its six values also appear in styleableN1; 16843232 does not.
   */
  public static final int[] styleableG1 = {
    16842766, 16842960, 16843156, 16843230, 16843231, 16843232
  };

  /**
   * 23 entries: 13 smaller-band values then 10 larger-band ones.
   */
  public static final int[] styleableN1 = {
    16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234,
    16843235, 16843236, 16843237, 16843375, 2130903054, 2130903072, 2130903074, 2130903087, 2130903258,
    2130903460, 2130903461, 2130903650, 2130903750, 2130903905
  };

  public static final int[] styleableL1 = {
    16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130903700, 2130903794
  };

  public static final int[] styleableQ1 = {
    16843126, 16843465, 2130903657
  };

  public static final int[] styleableT1 = {
    2130903659, 2130903665
  };

  public static final int[] styleableW1 = {
    16842970, 16843039, 16843296, 16843364, 2130903216, 2130903251, 2130903313, 2130903430,
    2130903462, 2130903505, 2130903705, 2130903706, 2130903737, 2130903738, 2130903795, 2130903803,
    2130903937
  };

  public static final int[] styleableO2 = {
    16842930, 16843126, 16843131, 16843362, 2130903695
  };

  public static final int[] styleableU2 = {
    16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107,
    16843108, 16843692, 16844165, 2130903415, 2130903423, 2130903840, 2130903868
  };

  /**
   * 30 entries; its first value also starts styleableQ0.
   */
  public static final int[] styleableH2 = {
    16842927, 16843072, 2130903164, 2130903224, 2130903225, 2130903259, 2130903260, 2130903261,
    2130903262, 2130903263, 2130903264, 2130903590, 2130903591, 2130903614, 2130903622, 2130903643,
    2130903644, 2130903695, 2130903796, 2130903797, 2130903798, 2130903888, 2130903890, 2130903891,
    2130903892, 2130903893, 2130903894, 2130903895, 2130903896, 2130903897
  };

  public static final int[] styleableL3 = {
    16842752, 16842970, 2130903661, 2130903664, 2130903870
  };

  public static final int[] styleableO3 = {
    16842964, 2130903118, 2130903119
  };

  /**
   * 16842960 here also appears in styleableG1 and styleableN1, and 16842994 in styleableD.
   */
  public static final int[] styleableS3 = {
    16842960, 16842994, 16842995
  };
}
