/*
 * Classifies a packed ARGB color as dark when its weighted luma (0.299 R + 0.587 G + 0.114 B) is
 * below 192.
 */
package com.huawei.fastapp.app.utils;

public abstract  class FastAppColorUtils {

    /**
     * 判断颜色是否为偏暗色
     * @param color
     * @return
     */
    public static boolean isDarkColor(int color) {
        int[] rgb = new int[]{(0xff0000 & color) >> 16, (0xff00 & color) >> 8, color & 0xff};
        // The alpha byte is ignored; for example, 0xFF808080 gives 128 and counts as dark, while
        // white gives 255 and does not.
        int brightness = (int) (0.299 * rgb[0] + 0.587 * rgb[1] + 0.114 * rgb[2]);
        return brightness < 192;
    }
}
