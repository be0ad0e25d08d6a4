/*
 * Parses border width properties as sizes, converts them to pixels and sets them on the image host
 * for one side or, for plain borderWidth, for all sides.
 */
package com.huawei.quickcard.views.image.processor;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.huawei.quickcard.base.log.CardLogUtils;
import com.huawei.quickcard.framework.parser.ParserHelper;
import com.huawei.quickcard.framework.ui.BorderPosition;
import com.huawei.quickcard.framework.value.QuickCardValue;
import com.huawei.quickcard.utils.ViewUtils;
import com.huawei.quickcard.views.image.view.IImageHost;

/**
 * Image 边框大小类
 *
 */
public class BorderWidthProcessor extends BaseProcessor {
    private static final String TAG = "BorderWidthProcessor";

    @Override
    @NonNull
    public QuickCardValue parseToValue(String propName, Object value) {
        return ParserHelper.parseToSize(value);
    }

    /**
     * 设置边框宽度
     *
     * @param view  Image
     * @param propName  属性名
     * @param qkValue QuickCardValue
     */
    @Override
    protected void setProperty(@NonNull ImageView view, @NonNull IImageHost iImageView,
                               String propName, QuickCardValue qkValue) {
        // Starts at zero, so an unsupported value is logged and still sets the targeted side to 0
        // rather than leaving it unchanged.
        float borderWidth = 0f;
        // Dp values are converted to pixels through the view's context, while plain numbers are
        // used as they are; for example, the number 2 stays 2 with no density scaling.
        if (qkValue.isDp()) {
            borderWidth = ViewUtils.dip2FloatPx(view.getContext(), qkValue.getDp());
        } else if (qkValue.isNumber()) {
            Number n = qkValue.getNumber();
            // A null number counts as zero width.
            borderWidth = n == null ? 0f : n.floatValue();
        } else {
            CardLogUtils.d(TAG, "Unsupported value will be abandoned:"
                    + qkValue.toString());
        }

        switch (propName) {
            case "borderLeftWidth":
                iImageView.setBorderWidth(BorderPosition.LEFT, borderWidth);
                break;
            case "borderTopWidth":
                iImageView.setBorderWidth(BorderPosition.TOP, borderWidth);
                break;
            case "borderRightWidth":
                iImageView.setBorderWidth(BorderPosition.RIGHT, borderWidth);
                break;
            case "borderBottomWidth":
                iImageView.setBorderWidth(BorderPosition.BOTTOM, borderWidth);
                break;
            case "borderWidth":
                iImageView.setBorderWidth(BorderPosition.ALL, borderWidth);
                break;
            default:
                break;
        }
    }
}
