package com.tortetia.litegames;

public class ThemeUtils {
    public static boolean isDarkColor(int color) {
        int[] rgb = {color >> 16 & 0xFF,
                color >> 8 & 0xFF,
                color & 0xFF};
        // Weighted luma; mid-grey 0x808080 gives 128. The 192 threshold makes even fairly light
        // colours count as dark. Alpha is ignored.
        int brightness = (int)(rgb[0] * 0.299 + rgb[1] * 0.587 + rgb[2] * 0.114);
        return brightness < 192;
    }

    public static boolean isEmui() {
        String emuiVersion = PropertyUtil.getSystemProperty("ro.build.version.emui");
        return !(emuiVersion == null || emuiVersion.trim().equals(""));
    }
}
