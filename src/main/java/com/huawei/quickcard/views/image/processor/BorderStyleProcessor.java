/*
 * Converts border style values into LineStyle constants and hands them to the image host for one
 * side or for all sides. The constructor builds a lookup from each LineStyle's name to its
 * constant. parseToValue wraps the looked-up style in an ObjectValue, and setProperty unwraps it
 * and switches on the property name.
 */
package com.huawei.quickcard.views.image.processor;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.huawei.quickcard.framework.ui.BorderPosition;
import com.huawei.quickcard.framework.ui.LineStyle;
import com.huawei.quickcard.framework.value.QuickCardValue;
import com.huawei.quickcard.views.image.view.IImageHost;

import java.util.HashMap;
import java.util.Map;

/**
 * ImageView style border
 *
 */
public class BorderStyleProcessor extends BaseProcessor {
    /**
     * Filled once in the constructor with every LineStyle keyed by getName, and only read
     * afterwards.
     */
    private final Map<String, LineStyle> lineStyleMap;
    private static final LineStyle DEFAULT_STYLE = LineStyle.NONE;

    /**
     * Null input and strings with no matching name both fall back to NONE; non-string values are
     * matched by their toString, so any value whose text is not a LineStyle name yields
     * LineStyle.NONE.
     */
    private LineStyle transformStyle(Object value) {
        LineStyle lineStyle = value == null ? DEFAULT_STYLE
                : lineStyleMap.get(value.toString());
        return lineStyle == null ? DEFAULT_STYLE : lineStyle;
    }

    /**
     * 构造函数
     */
    public BorderStyleProcessor() {
        final LineStyle[] lineStyle = LineStyle.values();
        lineStyleMap = new HashMap<>(lineStyle.length);
        for (LineStyle style : lineStyle) {
            lineStyleMap.put(style.getName(), style);
        }
    }

    @Override
    @NonNull
    public QuickCardValue parseToValue(String propName, Object value) {
        return new QuickCardValue.ObjectValue(transformStyle(value));
    }

    /**
     * 设置边框样式
     *
     * @param view  Image
     * @param propName  属性名
     * @param value QuickCardValue
     */
    @Override
    protected void setProperty(@NonNull ImageView view, @NonNull IImageHost iImageView,
                               String propName, QuickCardValue value) {
        Object style = value.getObject();
        // A value that did not come through parseToValue may hold something other than a
        // LineStyle; it is skipped, and no side changes.
        if (!(style instanceof LineStyle)) {
            return;
        }

        LineStyle lineStyle = (LineStyle) style;
        switch (propName) {
            case "borderLeftStyle":
                iImageView.setBorderStyle(BorderPosition.LEFT, lineStyle);
                break;
            case "borderTopStyle":
                iImageView.setBorderStyle(BorderPosition.TOP, lineStyle);
                break;
            case "borderRightStyle":
                iImageView.setBorderStyle(BorderPosition.RIGHT, lineStyle);
                break;
            case "borderBottomStyle":
                iImageView.setBorderStyle(BorderPosition.BOTTOM, lineStyle);
                break;
            case "borderStyle":
                iImageView.setBorderStyle(BorderPosition.ALL, lineStyle);
                break;
            default:
                break;
        }
    }
}
