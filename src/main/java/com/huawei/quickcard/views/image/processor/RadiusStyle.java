/*
 * Parses image corner-radius values into sizes and passes each one to the image host as a
 * per-corner radius. parseToValue turns the raw property into a size value. setProperty then
 * converts it through genRadiusValue and applies it by key. The shorthand key sets all corners at
 * once, while each single-corner key sets both the horizontal and the vertical radius of that
 * corner to the same amount.
 */
package com.huawei.quickcard.views.image.processor;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.huawei.quickcard.framework.parser.ParserHelper;
import com.huawei.quickcard.framework.ui.CornerPosition;
import com.huawei.quickcard.framework.value.QuickCardValue;
import com.huawei.quickcard.utils.FloatUtils;
import com.huawei.quickcard.utils.ViewUtils;
import com.huawei.quickcard.views.image.unit.FloatUnit;
import com.huawei.quickcard.views.image.view.IImageHost;

/**
 * 图片圆角 image property 处理类
 */
public class RadiusStyle extends BaseProcessor {
    private static final String TAG = "RadiusStyle";

    @NonNull
    @Override
    public QuickCardValue parseToValue(String propertyKey, Object propertyValue) {
        return ParserHelper.parseToSize(propertyValue);
    }

    @Override
    protected void setProperty(@NonNull ImageView view,
                               @NonNull IImageHost divImage,
                               String propertyKey,
                               QuickCardValue value) {
        FloatUnit radius = genRadiusValue(view, value);
        // NaN marks a value that was neither dp nor percent, so returning here leaves the radii
        // already stored on the host unchanged.
        if (FloatUtils.isNaN(radius.value)) {
            return;
        }
        // Keys other than the five radius keys reach the default branch and change nothing.
        switch (propertyKey) {
            case "borderRadius":
                divImage.setBorderRadius(CornerPosition.ALL, radius.value, radius.isPercent);
                break;
            case "borderTopLeftRadius":
                divImage.setBorderRadius(CornerPosition.LEFT_TOP_H, radius.value, radius.isPercent);
                divImage.setBorderRadius(CornerPosition.LEFT_TOP_V, radius.value, radius.isPercent);
                break;
            case "borderTopRightRadius":
                divImage.setBorderRadius(CornerPosition.RIGHT_TOP_H, radius.value, radius.isPercent);
                divImage.setBorderRadius(CornerPosition.RIGHT_TOP_V, radius.value, radius.isPercent);
                break;
            case "borderBottomLeftRadius":
                divImage.setBorderRadius(CornerPosition.LEFT_BOTTOM_H, radius.value, radius.isPercent);
                divImage.setBorderRadius(CornerPosition.LEFT_BOTTOM_V, radius.value, radius.isPercent);
                break;
            case "borderBottomRightRadius":
                divImage.setBorderRadius(CornerPosition.RIGHT_BOTTOM_H, radius.value, radius.isPercent);
                divImage.setBorderRadius(CornerPosition.RIGHT_BOTTOM_V, radius.value, radius.isPercent);
                break;
            default:
                break;
        }
    }

    /**
     * A dp value becomes pixels for this view's context with the percent flag off, and a percent
     * value is passed through unchanged with the flag on. Any other kind of value yields NaN,
     * which setProperty treats as "apply nothing".
     */
    private FloatUnit genRadiusValue(@NonNull ImageView view, QuickCardValue value) {
        if (value.isDp()) {
            float radius = ViewUtils.dip2FloatPx(view.getContext(), value.getDp());
            return new FloatUnit(radius, false);
        } else if (value.isPercent()) {
            float radius = value.getPercent();
            return new FloatUnit(radius, true);
        }
        return new FloatUnit(Float.NaN, false);
    }
}
