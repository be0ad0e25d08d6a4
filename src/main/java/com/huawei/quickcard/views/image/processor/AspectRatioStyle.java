/*
 * Applies the aspectRatio style: the raw value is parsed into a ratio, with NaN as the default,
 * and written to the view's Yoga node when it has one, otherwise to the image host.
 */
package com.huawei.quickcard.views.image.processor;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.facebook.yoga.YogaNode;
import com.huawei.quickcard.framework.parser.ParserHelper;
import com.huawei.quickcard.framework.value.QuickCardValue;
import com.huawei.quickcard.utils.YogaUtils;
import com.huawei.quickcard.views.image.view.IImageHost;

/**
 * AspectRatio Style
 *
 *
 */
public class AspectRatioStyle extends BaseProcessor {
    @Override
    @NonNull
    public QuickCardValue parseToValue(String propName, Object value) {
        return ParserHelper.parseToRatio(value, Float.NaN);
    }

    /**
     * 比例
     *
     * @param view  Image
     * @param propName  属性名称
     * @param value 值
     */
    @Override
    protected void setProperty(@NonNull ImageView view, @NonNull IImageHost iImageView,
                               String propName, QuickCardValue value) {
        // When the view has a Yoga node, the ratio goes on the node so Yoga layout uses it;
        // without a node the host is given the ratio instead.
        YogaNode yogaNode = YogaUtils.getYogaNode(view);
        float aspectRatio = value.getNumber().floatValue();
        if (yogaNode == null) {
            iImageView.setAspectRatio(aspectRatio);
        } else {
            yogaNode.setAspectRatio(aspectRatio);
        }
    }

    @Override
    public boolean isImmediate() {
        return true;
    }
}
