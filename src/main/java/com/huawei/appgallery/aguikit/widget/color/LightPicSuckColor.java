/*
 * Maps a sampled colour to a pale tint or light grey for light themes and reports it through the
 * inherited listener.
 */
package com.huawei.appgallery.aguikit.widget.color;

import android.graphics.Color;

/**
 * 转换浅色系的颜色
 */
class LightPicSuckColor extends AbsPicSuckColor {

    @Override
    protected void bitmapToColor(int color) {
        float[] bwg = isBWGColor(color);
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        if (bwg[0] == 0) {
            // 是否白灰色
            if ((hsv[1] > 0.05f && hsv[2] > 0.3f) || (hsv[1] > 0.15f && hsv[2] > 0.15f && hsv[2] < 0.3f)) {// 非纯白
                // On this path the hue is 0, so setNormalColor uses its last band and gives HSV
                // (0, 0.08, 0.93).
                color = Color.HSVToColor(setNormalColor(hsv));
            } else {// 纯白
                // Untinted greys become a neutral light grey at value 0.88.
                color = Color.HSVToColor(setBWGColor(hsv));
            }
        } else {// 彩色转换
            Color.colorToHSV(color, hsv);
            // Keeps the hue and applies its band's pale saturation and value; a hue of 120 gives
            // HSV (120, 0.08, 0.91).
            color = Color.HSVToColor(setNormalColor(hsv));
        }
        listener.onSuccess(color);
    }

    public float[] setBWGColor(float[] hsv) {
        hsv[1] = 0f;
        hsv[2] = 0.88f;
        return hsv;
    }

    /**
     * Bands are open on the left: a hue of exactly 60 is yellow and 60.5 is green. Hues at or
     * below 20 and above 270 share the last band.
     */
    public float[] setNormalColor(float[] hsv) {
        if (hsv[0] > 20 && hsv[0] <= 60) {// 黄色
            hsv[1] = 0.12f;
            hsv[2] = 0.93f;
        } else if (hsv[0] > 60 && hsv[0] <= 190) {// 绿色
            hsv[1] = 0.08f;
            hsv[2] = 0.91f;
        } else if (hsv[0] > 190 && hsv[0] <= 270) {// 蓝，紫色
            hsv[1] = 0.10f;
            hsv[2] = 0.93f;
        } else {// 其他颜色
            hsv[1] = 0.08f;
            hsv[2] = 0.93f;
        }
        return hsv;
    }
}
