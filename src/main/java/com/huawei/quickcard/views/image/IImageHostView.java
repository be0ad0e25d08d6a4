/*
 * Declares the calls that image property processors make on an image view. They cover the
 * placeholder, source, playback, filter, caching, fit modes, aspect ratio, border and padding per
 * side, clip offsets and load listeners. Each border and padding setter takes the side or corner
 * as its first argument, so one call changes one side only.
 */
package com.huawei.quickcard.views.image;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.core.util.Pair;

import com.huawei.quickcard.framework.ui.BorderPosition;
import com.huawei.quickcard.framework.ui.CornerPosition;
import com.huawei.quickcard.framework.ui.LineStyle;
import com.huawei.quickcard.views.image.listener.ILoadFailed;
import com.huawei.quickcard.views.image.listener.ILoadSuccess;
import com.huawei.quickcard.views.image.unit.FloatUnit;

/**
 * The image view's side of a card image: the properties that the image processors set on it.
 */
public interface IImageHostView {
    /**
     * Takes the alt text together with the drawable to show for it.
     */
    void applyAlt(String altStr, Drawable altImg);

    void applyAutoPlay(boolean play);

    void applyFilter(String filters);

    void applyNoCache(boolean limit);

    void applySrc(String src);

    Pair<String, Drawable> getAlt(String altStr);

    /**
     * Fit mode of the placeholder, set separately from the loaded image's mode below.
     */
    void setAltScaleType(FitMode altScaleType);

    void setAspectRatio(float ratio);

    void setBorderColor(@NonNull BorderPosition position, int color);

    void setBorderRadius(@NonNull CornerPosition position, float radius, boolean isPercent);

    void setBorderStyle(@NonNull BorderPosition position, LineStyle style);

    void setBorderWidth(@NonNull BorderPosition position, float width);

    void setClipX(@NonNull FloatUnit clipX);

    void setClipY(@NonNull FloatUnit clipY);

    void setImageLoadErrorListener(ILoadFailed listener);

    void setImageLoadSuccessListener(ILoadSuccess listener);

    void setImageScaleType(FitMode scaleType);

    void setNetworkEnhance(boolean networkEnhance);

    void setPaddingStyle(@NonNull BorderPosition position, int padding);
}
