/*
 * Provides colour helpers for image rendering. They scale a colour's alpha, blend a colour over a
 * background, and choose a theme colour. The theme colour comes from a colour string, or from the
 * top swatch of a Palette built from a bitmap when the string is empty or cannot be parsed. They
 * also classify a colour as dark or light by its weighted brightness. Every path without a usable
 * colour falls back to the render_default_color resource.
 */
package com.huawei.appmarket.support.imagecache.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;

import com.huawei.appmarket.hiappbase.R;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import androidx.palette.graphics.Palette;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class ColorUtils
{
    /**
     * 获取一个带透明度的颜色
     * 
     * @param orgColor
     *            原始颜色
     * @param alpha
     *            透明度
     */
    public static int getColor(int orgColor, float alpha)
    {
        // The existing alpha is multiplied by the factor, not replaced. For example, 0x80FF0000
        // with alpha 0.5 gives alpha (int) (128 * 0.5) = 64 and keeps the same RGB.
        if (alpha == 1.0f)
        {
            return orgColor;
        }
        
        return Color.argb((int) (alpha * Color.alpha(orgColor)), Color.red(orgColor), Color.green(orgColor),
                Color.blue(orgColor));
    }
    
    /**
     * 使用Palette获取颜色
     * 
     * @param bitmap
     *            位图
     * @return 如果bitmap为null或者没有取到色板，则返回默认色;否则按照Palette逻辑获取一个色彩
     */
    public static int getColorByPalette(Bitmap bitmap)
    {
        // The default colour is read through the application-wide context, so this needs
        // ApplicationWrapper to be set up.
        Context context = ApplicationWrapper.getInstance().getContext();
        
        int defaultColor = context.getResources().getColor(R.color.render_default_color);
        
        if (bitmap == null)
        {
            return defaultColor;
        }
        
        Palette build = Palette.generate(bitmap);
        
        List<Palette.Swatch> list = build.getSwatches();
        
        if (list.isEmpty())
        {
            return defaultColor;
        }
        
        ArrayList<Palette.Swatch> sortedSwatches = new ArrayList<Palette.Swatch>();
        sortedSwatches.addAll(list);
        
        // The swatches are copied before sorting, and the first one in SwatchComparetor order is
        // returned.
        Collections.sort(sortedSwatches, new SwatchComparetor());
        
        if (!sortedSwatches.isEmpty())
        {
            return sortedSwatches.get(0).getRgb();
        }
        
        return defaultColor;
    }
    
    /**
     * 获取RGBA颜色在RGB背景上的实际显示
     * 
     * @param srcColor
     *            需要处理的颜色
     * @param bgColor
     *            背景颜色
     * @param alpha
     *            透明度
     * @return 返回实际的颜色
     */
    public static int getColorOnBackGround(int srcColor, int bgColor, float alpha)
    {
        // This blends each channel linearly and returns an opaque colour, ignoring both input
        // alphas. For example, red 200 over red 0 at alpha 0.5 gives (int) 100.
        if (alpha == 1.0f)
        {
            return srcColor;
        }
        float colorR = Color.red(srcColor) * alpha + Color.red(bgColor) * (1 - alpha);
        float colorG = Color.green(srcColor) * alpha + Color.green(bgColor) * (1 - alpha);
        float colorB = Color.blue(srcColor) * alpha + Color.blue(bgColor) * (1 - alpha);
        
        return Color.rgb((int) colorR, (int) colorG, (int) colorB);
    }
    
    /**
     * 获取当前图片主题色
     * <p/>
     * 如果mainColor为空或无法解析，则从bitmap中提取色彩
     */
    public static int getPicMainColor(String mainColor, Bitmap bitmap)
    {
        int color;
        // An empty string and an unparseable string both fall back to the palette colour.
        if (TextUtils.isEmpty(mainColor))
        {
            color = ColorUtils.getColorByPalette(bitmap);
        }
        else
        {
            try
            {
                color = Color.parseColor(mainColor);
            }
            catch (IllegalArgumentException e)
            {
                color = ColorUtils.getColorByPalette(bitmap);
            }
        }
        return color;
    }
    
    /**
     * 根据RGB值，判断颜色整体上是深色还是浅色
     */
    public static boolean isDarkRGB(int rgb)
    {
        // The alpha byte is masked off, so only RGB affects the result.
        int r = (rgb & 0x00FF0000) >> 16;
        int g = (rgb & 0x0000FF00) >> 8;
        int b = (rgb & 0x000000FF);
        // This uses the weighted luma 0.299 R + 0.587 G + 0.114 B. Pure red gives about 76 and
        // counts as dark, mid grey 0x808080 gives 128 and counts as dark too, and only brightness
        // 192 or above counts as light.
        int brightness = (int) (0.299 * r + 0.587 * g + 0.114 * b);
        if (brightness < 192)
        {
            return true;
        }
        
        return false;
    }
    
}
