package com.huawei.quickcard.framework.background;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.view.View;

import com.huawei.quickcard.utils.ViewUtils;
import com.tortetia.litegames.BackgroundStyle;
import com.tortetia.litegames.LengthUnit;
import com.tortetia.litegames.LengthValue;

/**
 * Size, position and repeat of a background image in its view, from the view's BackgroundStyle.
 */
public class DrawableUtils {
    private DrawableUtils() {
    }

    /**
     * The size the bitmap is drawn at. Both sides are -1 when there is nothing to size against (no
     * bitmap, or a view without size), so the caller stretches the bitmap over its bounds.
     */
    public static FloatSize calculateSize(View view, Bitmap bitmap, BackgroundStyle style) {
        int viewWidth = view.getWidth();
        int viewHeight = view.getHeight();
        if (bitmap == null || bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0 || viewWidth <= 0
            || viewHeight <= 0) {
            return new FloatSize(-1, -1);
        }
        float imageWidth = bitmap.getWidth();
        float imageHeight = bitmap.getHeight();
        String mode = style == null ? BackgroundStyle.SIZE_AUTO : style.getSizeMode();
        if (BackgroundStyle.SIZE_COVER.equals(mode) || BackgroundStyle.SIZE_CONTAIN.equals(mode)) {
            float scaleX = viewWidth / imageWidth;
            float scaleY = viewHeight / imageHeight;
            float scale = BackgroundStyle.SIZE_COVER.equals(mode) ? Math.max(scaleX, scaleY) : Math.min(scaleX, scaleY);
            return new FloatSize(imageWidth * scale, imageHeight * scale);
        }
        LengthValue widthValue = style == null ? null : style.getWidth();
        LengthValue heightValue = style == null ? null : style.getHeight();
        if (widthValue == null && heightValue == null) {
            return new FloatSize(imageWidth, imageHeight);
        }
        // One auto side keeps the image's aspect ratio.
        if (heightValue == null) {
            float width = resolveLength(view, widthValue, viewWidth);
            return new FloatSize(width, imageHeight * width / imageWidth);
        }
        if (widthValue == null) {
            float height = resolveLength(view, heightValue, viewHeight);
            return new FloatSize(imageWidth * height / imageHeight, height);
        }
        return new FloatSize(resolveLength(view, widthValue, viewWidth), resolveLength(view, heightValue, viewHeight));
    }

    /**
     * The top left corner of the image in the view. A PERCENT position is a part of the space the
     * image leaves free, so 0.5 centres it.
     */
    public static Point calculatePosition(View view, FloatSize size, BackgroundStyle style) {
        if (style == null) {
            return new Point(0, 0);
        }
        float x = resolveLength(view, style.getPositionX(), view.getWidth() - size.getWidth());
        float y = resolveLength(view, style.getPositionY(), view.getHeight() - size.getHeight());
        return new Point(Math.round(x), Math.round(y));
    }

    /**
     * The axes the image repeats on; no style repeats on both.
     */
    public static Repeat calculateRepeat(BackgroundStyle style) {
        String repeat = style == null || style.getRepeat() == null ? BackgroundStyle.REPEAT : style.getRepeat();
        switch (repeat) {
            case BackgroundStyle.NO_REPEAT:
                return new Repeat(false, false);
            case BackgroundStyle.REPEAT_X:
                return new Repeat(true, false);
            case BackgroundStyle.REPEAT_Y:
                return new Repeat(false, true);
            default:
                return new Repeat(true, true);
        }
    }

    /**
     * Null gives 0; PERCENT is a part of fullLength; PX is taken as is and DP converted.
     */
    private static float resolveLength(View view, LengthValue length, float fullLength) {
        if (length == null) {
            return 0;
        }
        if (length.unit == LengthUnit.PERCENT) {
            return length.value * fullLength;
        }
        if (length.unit == LengthUnit.PX) {
            return length.value;
        }
        return ViewUtils.dip2FloatPx(view.getContext(), length.value);
    }
}
