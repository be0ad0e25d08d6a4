/*
 * Applies one shared medium typeface named HwChinese-medium to a Paint or a TextView when
 * EmuiVersion reports an API level of 11 or higher. Both methods lazily create the same static
 * Typeface on first use and reuse it on later calls.
 */
package com.huawei.appgallery.foundation.ui.framework.widget;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.widget.TextView;

import com.tortetia.litegames.EmuiVersion;
import com.tortetia.litegames.Logger4;

/**
 * 字体设置工具类
 * 使用 Typeface.create("HwChinese-medium", Typeface.NORMAL) 设置控件的中等字体样式,字体只初始化一次
 */
public final class TypefaceUtil {

    private static final String TAG = "TextTypefaceUtil";

    /**
     * Shared by both setters and created at most once unless creation returns null, in which case
     * each later call tries again.
     */
    private static Typeface typeface = null;

    /**
     * 设置Paint为中等字体样式
     *
     * @param paint 被处理的Paint
     */
    public static void setSlimSubTextType(Paint paint) {
        try {
            // Below level 11 the paint is left unchanged.
            if (EmuiVersion.getInstance().getApiLevel() >= 11) {
                if (null == typeface) {
                    typeface = Typeface.create("HwChinese-medium", Typeface.NORMAL);
                }

                if (typeface != null) {
                    paint.setTypeface(typeface);
                }
            }
        } catch (Exception e) {
            // Any exception, including one from EmuiVersion or a null paint, is logged and
            // swallowed so callers never see it.
            Logger4.warn(TAG, "setSlimSubTextType Paint Exception" + e.toString());
        }
    }

    /**
     * 设置TextView为中等字体样式
     *
     * @param tv 被处理的TextView 控件
     */
    public static void setSubTextType(TextView tv) {
        try {
            if (EmuiVersion.getInstance().getApiLevel() >= 11) {
                if (null == typeface) {
                    typeface = Typeface.create("HwChinese-medium", Typeface.NORMAL);
                }

                if (typeface != null) {
                    tv.setTypeface(typeface);
                }
            }
        } catch (Exception e) {
            // Only the exception text is logged, without a stack trace.
            Logger4.warn(TAG, "setSubTextType TextView Exception" + e.toString());
        }
    }
}
