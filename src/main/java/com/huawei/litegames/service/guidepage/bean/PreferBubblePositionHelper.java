package com.huawei.litegames.service.guidepage.bean;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Works out which bubble of the prefer page sits in the middle of the screen. The bubbles are laid
 * out three to a column and scroll sideways, so the middle bubble is the middle row of the column
 * at half the screen width.
 */
public class PreferBubblePositionHelper {
    private static final int ROWS = 3;

    /**
     * Width of one bubble column in dp, margins included.
     */
    private static final int COLUMN_WIDTH_DP = 96;

    private static final PreferBubblePositionHelper INSTANCE = new PreferBubblePositionHelper();

    private int centerPosition = ROWS / 2;

    private PreferBubblePositionHelper() {
    }

    public static PreferBubblePositionHelper getInstance() {
        return INSTANCE;
    }

    /**
     * Measures the screen of the given context; call it before getCenterPosition.
     */
    public void init(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int columnWidth = Math.max(1, (int) (COLUMN_WIDTH_DP * metrics.density));
        int visibleColumns = Math.max(1, metrics.widthPixels / columnWidth);
        centerPosition = (visibleColumns / 2) * ROWS + ROWS / 2;
    }

    public int getCenterPosition() {
        return centerPosition;
    }
}
