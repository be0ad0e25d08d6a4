/*
 * Applies the objectFit and altObjectFit styles. It parses the value to a fit-mode type string,
 * maps that string to a FitMode, and sends it to the placeholder or the image depending on the
 * property name.
 */
package com.huawei.quickcard.views.image.processor;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.huawei.quickcard.framework.parser.ParserHelper;
import com.huawei.quickcard.framework.value.QuickCardValue;
import com.huawei.quickcard.views.image.FitMode;
import com.huawei.quickcard.views.image.view.IImageHost;

/**
 * process how the image ("objectFit") and its placeholder ("altObjectFit") fit the view
 */
public class ScaleStyle extends BaseProcessor {
    @Override
    @NonNull
    public QuickCardValue parseToValue(String propName, Object value) {
        // A missing value parses to COVER's type, matching the fallback in toFitMode.
        return ParserHelper.parseToString(value, FitMode.COVER.getType());
    }

    @Override
    protected void setProperty(@NonNull ImageView view, @NonNull IImageHost iImageView,
                               String propName, QuickCardValue value) {
        FitMode mode = toFitMode(value.getString());
        // Any name other than altObjectFit, including objectFit, sets the image's own scale type.
        if ("altObjectFit".equals(propName)) {
            iImageView.setAltScaleType(mode);
        } else {
            iImageView.setImageScaleType(mode);
        }
    }

    /**
     * An unknown or missing type gives COVER.
     */
    private static FitMode toFitMode(String type) {
        // Matching is exact and case-sensitive, so "Contain" falls through to COVER.
        for (FitMode mode : FitMode.values()) {
            if (mode.getType().equals(type)) {
                return mode;
            }
        }
        return FitMode.COVER;
    }
}
