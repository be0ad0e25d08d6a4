/*
 * Parses padding properties as dp values, with 0 as the default, converts them to whole pixels and
 * sets them on the image host for one side or, for plain padding, for all sides.
 */
package com.huawei.quickcard.views.image.processor;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.huawei.quickcard.framework.parser.ParserHelper;
import com.huawei.quickcard.framework.ui.BorderPosition;
import com.huawei.quickcard.framework.value.QuickCardValue;
import com.huawei.quickcard.utils.ViewUtils;
import com.huawei.quickcard.views.image.view.IImageHost;

/**
 * ImageView Padding内填充设置
 */
public class PaddingProcessor extends BaseProcessor {

    /**
     * 属性解析
     *
     * @param propName  属性名称
     * @param value 值
     * @return DP属性
     */
    @Override
    @NonNull
    public QuickCardValue parseToValue(String propName, Object value) {
        return ParserHelper.parseToDP(value, 0.0F);
    }

    /**
     * 设置Padding
     *
     * @param view  Image
     * @param propName  属性名称
     * @param value 属性
     */
    @Override
    protected void setProperty(@NonNull ImageView view, @NonNull IImageHost iImageView,
                               String propName, QuickCardValue value) {
        // The dp value is converted to integer pixels through the view's context because
        // setPaddingStyle takes an int; 'paddingTop' then affects only the top side, while
        // 'padding' uses BorderPosition.ALL.
        int padding = ViewUtils.dip2IntPx(view.getContext(), value.getDp());
        switch (propName) {
            case "paddingLeft":
                iImageView.setPaddingStyle(BorderPosition.LEFT, padding);
                break;
            case "paddingTop":
                iImageView.setPaddingStyle(BorderPosition.TOP, padding);
                break;
            case "paddingRight":
                iImageView.setPaddingStyle(BorderPosition.RIGHT, padding);
                break;
            case "paddingBottom":
                iImageView.setPaddingStyle(BorderPosition.BOTTOM, padding);
                break;
            case "padding":
                iImageView.setPaddingStyle(BorderPosition.ALL, padding);
                break;
            default:
                break;
        }
    }

    /**
     * Returns true, as AspectRatioStyle also does; the other processors in this package do not
     * override isImmediate.
     */
    @Override
    public boolean isImmediate() {
        return true;
    }
}
