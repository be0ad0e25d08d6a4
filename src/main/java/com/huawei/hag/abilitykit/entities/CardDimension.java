/*
 * Maps the four card size strings to the numbers 1 to 4 in the order they are declared.
 */
package com.huawei.hag.abilitykit.entities;

import java.util.HashMap;

/**
 * The type Card dimension.
 */
public class CardDimension {
    public static final String DIM_1_2 = "1*2";
    public static final String DIM_2_2 = "2*2";
    public static final String DIM_2_4 = "2*4";
    public static final String DIM_4_4 = "4*4";

    /**
     * Filled once by the static block; for example DIM_CONVERTION.get("2*4") gives 3, and a string
     * not listed, such as "1*1", gives null.
     */
    public static final HashMap<String, Integer> DIM_CONVERTION = new HashMap<>();

    private static final int NUMBER_ONE = 1;
    private static final int NUMBER_TWO = 2;
    private static final int NUMBER_THREE = 3;
    private static final int NUMBER_FOUR = 4;

    static {
        DIM_CONVERTION.put(DIM_1_2, NUMBER_ONE);
        DIM_CONVERTION.put(DIM_2_2, NUMBER_TWO);
        DIM_CONVERTION.put(DIM_2_4, NUMBER_THREE);
        DIM_CONVERTION.put(DIM_4_4, NUMBER_FOUR);
    }

    /**
     * Private, so the class serves only as a holder of constants.
     */
    private CardDimension() {
    }
}
