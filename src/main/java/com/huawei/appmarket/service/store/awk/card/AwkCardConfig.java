/*
 * Holds card layout settings as static integers with built-in defaults. The defaults stay in
 * effect until loadAwkCardConfig overwrites all ten from integer resources. The loader runs
 * ResourceConfig.loadFromResources first, then reads each value through context.getResources(), so
 * a null context fails there. State is shared by every caller of the class, and only cardSpacing
 * has a getter here.
 */
package com.huawei.appmarket.service.store.awk.card;

import android.content.Context;

import com.huawei.appmarket.wisedist.WiseDistIntegers;
import com.tortetia.litegames.ResourceConfig;

public final class AwkCardConfig {
    /**
     * Defaults used before any load. For example, getCardSpacing returns 3 until cardSpacing is
     * read from resources.
     */
    private static int columnCount = 1;
    private static int rowCount = 1;
    private static int cardMaxCount = 1;
    private static int cardRadius = 2;
    private static int cardMinMargin = 3;
    private static int cardCornerRadius = 5;
    private static int cardSpacing = 3;
    private static int cardPadding = 1;
    private static int cardLineCount = 2;
    private static int cardMargin = 1;

    public static int getCardSpacing() {
        return cardSpacing;
    }

    /**
     * Each value is pushed through its public setter. A later direct setter call overrides what
     * was loaded, and a later reload overrides the setter.
     */
    public static void loadAwkCardConfig(Context context) {
        ResourceConfig.loadFromResources(context);
        setColumnCount(context.getResources().getInteger(
                WiseDistIntegers.columnCount));
        setRowCount(context.getResources().getInteger(
                WiseDistIntegers.rowCount));
        setCardMaxCount(context.getResources().getInteger(
                WiseDistIntegers.cardMaxCount));
        setCardRadius(context.getResources().getInteger(
                WiseDistIntegers.cardRadius));
        setCardMinMargin(context.getResources().getInteger(
                WiseDistIntegers.cardMinMargin));
        setCardCornerRadius(context.getResources().getInteger(
                WiseDistIntegers.cardCornerRadius));
        setCardSpacing(context.getResources().getInteger(
                WiseDistIntegers.cardSpacing));
        setCardPadding(context.getResources().getInteger(
                WiseDistIntegers.cardPadding));
        setCardLineCount(context.getResources().getInteger(
                WiseDistIntegers.cardLineCount));
        setCardMargin(context.getResources().getInteger(
                WiseDistIntegers.cardMargin));
    }

    /**
     * Setters store the value as given with no range check, so zero or negative values pass
     * through unchanged.
     */
    public static void setCardMinMargin(int cardMinMargin) {
        AwkCardConfig.cardMinMargin = cardMinMargin;
    }

    public static void setCardMaxCount(int cardMaxCount) {
        AwkCardConfig.cardMaxCount = cardMaxCount;
    }

    public static void setCardMargin(int cardMargin) {
        AwkCardConfig.cardMargin = cardMargin;
    }

    public static void setCardLineCount(int cardLineCount) {
        AwkCardConfig.cardLineCount = cardLineCount;
    }

    public static void setCardPadding(int cardPadding) {
        AwkCardConfig.cardPadding = cardPadding;
    }

    public static void setCardCornerRadius(int cardCornerRadius) {
        AwkCardConfig.cardCornerRadius = cardCornerRadius;
    }

    public static void setColumnCount(int columnCount) {
        AwkCardConfig.columnCount = columnCount;
    }

    public static void setCardRadius(int cardRadius) {
        AwkCardConfig.cardRadius = cardRadius;
    }

    public static void setRowCount(int rowCount) {
        AwkCardConfig.rowCount = rowCount;
    }

    public static void setCardSpacing(int cardSpacing) {
        AwkCardConfig.cardSpacing = cardSpacing;
    }
}
