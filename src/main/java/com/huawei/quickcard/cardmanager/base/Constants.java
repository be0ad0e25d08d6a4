/*
 * String values naming the two card types, quick and combo.
 */
package com.huawei.quickcard.cardmanager.base;

public class Constants {
    public static final String CARD_TYPE_QUICK = "quick";

    public static final String CARD_TYPE_COMBO = "combo";
}
