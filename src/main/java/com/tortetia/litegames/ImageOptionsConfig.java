/*
 * Turns a quick card ImageOptions into ViewConfig setter calls for URL, cache flag, placeholder
 * icon, size and clip insets, then applies the fit mode to the target view. Static helpers convert
 * each ClipRect edge into a LengthSpec.
 */
package com.tortetia.litegames;

import android.graphics.drawable.Drawable;

import com.huawei.quickcard.image.loader.GlideLoadUtils;
import com.huawei.quickcard.views.image.extension.ClipRect;
import com.huawei.quickcard.views.image.extension.ImageOptions;

/**
 * Image load config built from quick card ImageOptions.
 */
public class ImageOptionsConfig extends ViewConfig {
    private ImageOptions imageOptions;

    public ImageOptionsConfig(ImageOptions content) {
        imageOptions = content;
        setText(imageOptions.getUrl());
        // The selected flag is set when caching is disabled, so it holds the inverse of
        // isEnableCache.
        setSelected(!imageOptions.isEnableCache());

        Pair2<String, Drawable> placeHolder = imageOptions.getPlaceHolder();
        // The icon is set only when the placeholder and its drawable are both present.
        if (null != placeHolder && null != placeHolder.second) {
            setIcon(placeHolder.second);
        }

        setSize(imageOptions.getWidth(), imageOptions.getHeight());

        LengthSpec[] clipSpecs = toClipSpecs(imageOptions.getClipRect());
        if (null != clipSpecs) {
            // The four specs are passed in left, top, right, bottom order; when there is no
            // ClipRect, setItems is not called at all.
            setItems(clipSpecs[0], clipSpecs[1], clipSpecs[2], clipSpecs[3]);
        }

        // apply fit mode
        GlideLoadUtils.applyFitMode(content, imageOptions.getTargetView());
    }

    static LengthSpec.LengthUnitType convertUnit(LengthUnit unit) {
        // Only PERCENT maps to a percentage unit; every other LengthUnit falls back to DEFAULT.
        if (unit == LengthUnit.PERCENT) {
            return LengthSpec.LengthUnitType.PERCENT;
        }
        return LengthSpec.LengthUnitType.DEFAULT;
    }

    static LengthSpec toLengthSpec(LengthValue value) {
        float rawValue = 0;
        LengthSpec.LengthUnitType unitType = LengthSpec.LengthUnitType.DEFAULT;
        // A missing edge becomes 0 in the default unit, so a ClipRect with some null edges still
        // yields four specs.
        if (value != null) {
            rawValue = value.value;
            unitType = convertUnit(value.unit);
        }
        return LengthSpec.of(rawValue, unitType);
    }

    static LengthSpec[] toClipSpecs(ClipRect clipRect) {
        if (clipRect != null) {
            return new LengthSpec[] {
                    toLengthSpec(clipRect.getLeft()),
                    toLengthSpec(clipRect.getTop()),
                    toLengthSpec(clipRect.getRight()),
                    toLengthSpec(clipRect.getBottom())
            };
        }
        return null;
    }
}
