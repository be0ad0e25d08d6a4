/*
 * Reads the system font scale from a Context and uses it to pick or cap text sizes on TextViews,
 * adjusting HwTextView auto-text settings along the way. getFontScale is the source for every
 * decision, and it returns 0 when the scale cannot be read; the size-limiting methods then leave
 * the view untouched. Sizes passed in and applied are in pixels (COMPLEX_UNIT_PX).
 * limitTextSizeAsync applies the cap and then posts a single-line check to the view.
 */
package com.huawei.fastapp.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.TypedValue;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.huawei.fastapp.core.FastSDKInstance;
import com.huawei.fastapp.core.AppLifecycleManager;
import com.huawei.uikit.hwtextview.widget.HwTextView;

public class TextSizeUtils {

    public static final float SCALE_LARGE = 2.0f;
    public static final float SCALE_LARGER = 2.35f;
    public static final float SCALE_LARGEST = 3.2f;
    public static final float SCALE_NORMAL = 1.0f;
    /**
     * Font scales at or above this value count as large for isLargeFont and
     * setTextSizeByFontScale.
     */
    public static final float SCALE_BIG_THRESHOLD = 1.75f;

    private static final String TAG = "TextSizeUtils";
    private static final int MAX_LINES = 3;

    private static final int AUTO_TEXT_MODE = 1;

    /**
     * 判断字体是否放大。
     *
     * 判断逻辑为 <code>fontScale >= SCALE_BIG_THRESHOLD</code> 。
     *
     * @param context 应用上下文
     * @return 是否放大字体
     */
    public static boolean isLargeFont(Context context) {
        if (context == null) return false;
        return Float.compare(getFontScale(context), SCALE_BIG_THRESHOLD) >= 0;
    }

    public static Context createScaledContext(@NonNull Activity activity, float fontScale) {
        Configuration configuration = new Configuration();
        configuration.fontScale = fontScale;
        // The returned context's resources use the given font scale; the activity's own
        // configuration stays unchanged.
        return activity.createConfigurationContext(configuration);
    }

    public static boolean isFontScaleAtLeast(Context context, float fontScale) {
        if (context == null) return false;
        // The comparison is inclusive, so a scale equal to fontScale counts. A null context, or an
        // unreadable scale of 0, gives false for any positive fontScale.
        return Float.compare(getFontScale(context), fontScale) >= 0;
    }

    /**
     * 判断字体是否自动调节
     *
     * @param instance fastapp 容器实例
     * @return 是否自动调节字体
     */
    public static boolean isAutoFontScale(FastSDKInstance instance) {
        if (instance == null) return false;
        // The window's own textSizeAdjust wins whenever it is set, so any value other than "auto"
        // gives false. Only when it is null does the app-level setting from AppLifecycleManager
        // decide.
        return "auto".equals(instance.getWindowStyle().getTextSizeAdjust()) ||
                (instance.getWindowStyle().getTextSizeAdjust() == null && "auto".equals(AppLifecycleManager.instance.getTextSizeAdjust()));
    }

    public static float getFontScale(Context context) {
        try {
            float fontScale = context.getResources().getConfiguration().fontScale;
            FastLogUtils.d(TAG, "getFontScale:" + fontScale);
            return fontScale;
        } catch (Exception e) {
            // Also reached for a null context; 0 is the "unknown" value that callers test for.
            return 0;
        }
    }

    private static void shrinkToSingleLine(TextView textView) {
        // getLineCount reflects the current layout, so this acts only after the view has been laid
        // out, which is why limitTextSizeAsync posts it.
        if (textView.getLineCount() > 1) {
            textView.setSingleLine();
            FastLogUtils.d(TAG, "limitByScaleOrResize setAutoTextInfo");
            if (textView instanceof HwTextView) {
                ((HwTextView) textView).setAutoTextInfo(MAX_LINES, AUTO_TEXT_MODE, 2);
            }
        }
    }

    /**
     * 限定文本大小异步逻辑。
     * @param context 上下文
     * @param textView 文本视图
     * @param maxSize 文本最大大小
     * @param maxFontScale 文本最大放到倍数
     */
    public static void limitTextSizeAsync(Context context, TextView textView, float maxSize, float maxFontScale) {
        limitTextSize(context, textView, maxSize, maxFontScale);
        // post defers the line check to a later turn of the UI thread's queue, giving the size
        // change above a chance to be laid out first.
        textView.post(() -> shrinkToSingleLine(textView));
    }

    public static void limitCheckBoxTextSize(Context context, CheckBox textView, float maxSize, float maxFontScale) {
        // !(maxFontScale > 0) also rejects NaN, not only zero and negative values.
        if (context == null || textView == null || !(maxFontScale > 0)) {
            return;
        }
        float fontScale = getFontScale(context);
        // An unreadable scale is 0, and the tolerance keeps it out of the division below.
        if (Math.abs(fontScale) < 0.001) {
            return;
        }
        // For example, maxSize 40, maxFontScale 1.75 and fontScale 2.0 give 1.75 / 2.0 * 40 = 35
        // px, so a view currently at 48 px is reduced to 35.
        float inputSize = maxFontScale / fontScale * maxSize;
        FastLogUtils.d(TAG, "limitTextSize.:" + ",textSize:" + maxSize + ",limitScale:" + maxFontScale + ",fontScale:" + fontScale + ",limitSize:" + inputSize);
        // The cap only shrinks text; a view already at or below it keeps its size.
        if (textView.getTextSize() > inputSize) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, inputSize);
        }
    }

    /**
     * 限定文本最大大小。
     * @param context 上下文
     * @param textView 文本视图
     * @param maxSize 最大文本大小
     * @param maxFontScale 文本最大方法倍数
     */
    public static void limitTextSize(Context context, TextView textView, float maxSize, float maxFontScale) {
        if (context == null || textView == null || !(maxFontScale > 0)) {
            return;
        }
        float fontScale = getFontScale(context);
        // A zero scale means it could not be read.
        if (fontScale == 0) {
            return;
        }
        // Same cap as limitCheckBoxTextSize: fontScale 1.5 with maxFontScale 1.2 and maxSize 50
        // gives 1.2 / 1.5 * 50 = 40 px.
        float inputSize = maxFontScale / fontScale * maxSize;
        FastLogUtils.d(TAG, "limitTextSize.:" + ",textSize:" + maxSize + ",limitScale:" + maxFontScale + ",fontScale:" + fontScale + ",limitSize:" + inputSize);
        if (textView.getTextSize() > inputSize) {
            // For an HwTextView, the auto-text settings are reset before the fixed pixel size is
            // applied, and only when a cap is needed.
            if (textView instanceof HwTextView) {
                ((HwTextView) textView).setAutoTextInfo(2, 0, 0);
            }
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, inputSize);
        }
    }

    /**
     * 设置文本大小，根据字体放大设置不同的文本大小。
     * @param context 上下文
     * @param textView 文本视图
     * @param normalSize 标准大小
     * @param bigSize 放大大小
     */
    public static void setTextSizeByFontScale(Context context, TextView textView, float normalSize, float bigSize) {
        if (context == null || textView == null) {
            return;
        }
        float fontScale = getFontScale(context);
        // A scale of 1.75 selects bigSize and 1.74 keeps normalSize; a failed read of 0 also keeps
        // normalSize.
        if (fontScale >= SCALE_BIG_THRESHOLD) {
            normalSize = bigSize;
        }
        if (textView instanceof HwTextView) {
            ((HwTextView) textView).setAutoTextInfo(2, 0, 0);
        }
        // Unlike the limit methods, this always sets a size, whichever value was chosen.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalSize);
    }
}
