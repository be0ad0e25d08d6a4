/*
 * Collects the three column-count button view ids from the generated R class under short constant
 * names.
 */
package com.tortetia.litegames;

public final class ResIdConstants2 {

    public static final int firstResId = R.id.column_num_1_button_id;

    public static final int secondResId = R.id.column_num_2_button_id;

    public static final int thirdResId = R.id.column_num_3_button_id;
}
