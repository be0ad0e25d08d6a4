/*
 * Maps a sampled colour to a dark background tone and reports it through the inherited listener.
 */
package com.huawei.appgallery.aguikit.widget.color;

import android.graphics.Color;

/**
 * 转换深色系的颜色
 */
class DarkPicSuckColor extends AbsPicSuckColor {

    @Override
    protected void bitmapToColor(int color) {
        float[] hsv = new float[3]; // [0, 360] [0, 1] [0, 1]
        float[] bwg = isBWGColor(color);
        // A hue of 0 takes the grey path; any other hue is treated as a real colour.
        if (bwg[0] == 0) {
            // Counts as tinted when saturation is above 0.05 with value above 0.3, or saturation
            // is above 0.15 with value between 0.15 and 0.3.
            if ((bwg[1] > 0.05f && bwg[2] > 0.3f) || (bwg[1] > 0.15f && bwg[2] > 0.15f && bwg[2] < 0.3f)) {// 非纯黑
                hsv[1] = 0.02f;
                hsv[2] = 0.12f;
                color = Color.HSVToColor(setNormalColor(hsv));
            } else {// 纯黑
                // Untinted input becomes a neutral dark grey at value 0.12.
                hsv[1] = 0f;
                hsv[2] = 0.12f;
                color = Color.HSVToColor(hsv);
            }

        } else {
            // Colourful input keeps its hue with saturation 0.26 and value 0.13, so a green at hue
            // 120 becomes a deep green.
            Color.colorToHSV(color, hsv);
            hsv[1] = 0.26f;
            hsv[2] = 0.13f;
            color = Color.HSVToColor(hsv);
        }
        listener.onSuccess(color);
    }

    /**
     * Overwrites saturation and value by hue band: (20,60], (60,190] and all other hues. The hue
     * itself is left untouched.
     */
    public float[] setNormalColor(float[] hsv) {
        if (hsv[0] > 20 && hsv[0] <= 60) {// 黄色
            hsv[1] = 0.12f;
            hsv[2] = 0.99f;
        } else if (hsv[0] > 60 && hsv[0] <= 190) {// 绿色
            hsv[1] = 0.07f;
            hsv[2] = 0.98f;
        } else {// 蓝，其他颜色
            hsv[1] = 0.08f;
            hsv[2] = 0.99f;
        }
        return hsv;
    }
}
