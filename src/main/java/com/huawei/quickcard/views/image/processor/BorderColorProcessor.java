/*
 * Parses border color properties into color ints, with black as the default, and routes each to
 * the image host's setBorderColor for one side or, for plain borderColor, for all sides.
 */
package com.huawei.quickcard.views.image.processor;

import android.graphics.Color;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.huawei.quickcard.framework.parser.ParserHelper;
import com.huawei.quickcard.framework.ui.BorderPosition;
import com.huawei.quickcard.framework.value.QuickCardValue;
import com.huawei.quickcard.views.image.view.IImageHost;

/**
 * Image 边框颜色类
 *
 */
public class BorderColorProcessor extends BaseProcessor {
    @Override
    @NonNull
    public QuickCardValue parseToValue(String propName, Object value) {
        // Color.BLACK is the default handed to the parser; setProperty reads the result back as a
        // number holding an ARGB int.
        return ParserHelper.parseToColor(value, Color.BLACK);
    }

    /**
     * 设置边框颜色
     *
     * @param view  Image
     * @param propName  属性名
     * @param value QuickCardValue
     */
    @Override
    protected void setProperty(@NonNull ImageView view, @NonNull IImageHost iImageView,
                               String propName, QuickCardValue value) {
        // The number is read before the switch; any name not matched below is then ignored, and no
        // side is changed.
        int color = value.getNumber().intValue();
        switch (propName) {
            case "borderLeftColor":
                iImageView.setBorderColor(BorderPosition.LEFT, color);
                break;
            case "borderTopColor":
                iImageView.setBorderColor(BorderPosition.TOP, color);
                break;
            case "borderRightColor":
                iImageView.setBorderColor(BorderPosition.RIGHT, color);
                break;
            case "borderBottomColor":
                iImageView.setBorderColor(BorderPosition.BOTTOM, color);
                break;
            case "borderColor":
                iImageView.setBorderColor(BorderPosition.ALL, color);
                break;
            default:
                break;
        }
    }
}
