/*
 * Re-exports the reference status strings from R.string under the same names. Each constant holds
 * the same value as its R.string entry, so resolving either through Resources gives the same text.
 */
package com.tortetia.litegames;

/**
 * Resource ids under the names that their callers use.
 */
public final class MessageString {
    public static final int reference_status1_text = R.string.reference_status1_text;
    public static final int reference_status2_text = R.string.reference_status2_text;
    /**
     * The status3 and status4 groups each have a default string plus strings for types 1, 2, 4 and
     * 5, and a caller picks one by those suffixes.
     */
    public static final int reference_status3_default = R.string.reference_status3_default;
    public static final int reference_status3_type1 = R.string.reference_status3_type1;
    public static final int reference_status3_type2 = R.string.reference_status3_type2;
    public static final int reference_status3_type4 = R.string.reference_status3_type4;
    public static final int reference_status3_type5 = R.string.reference_status3_type5;
    public static final int reference_status4_default = R.string.reference_status4_default;
    public static final int reference_status4_type1 = R.string.reference_status4_type1;
    public static final int reference_status4_type2 = R.string.reference_status4_type2;
    public static final int reference_status4_type4 = R.string.reference_status4_type4;
    public static final int reference_status4_type5 = R.string.reference_status4_type5;
}
