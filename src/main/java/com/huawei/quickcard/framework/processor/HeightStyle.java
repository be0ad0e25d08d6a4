/*
 * Sets a view's height on its Yoga node from a size value: a percentage, a dp length converted to
 * pixels, or auto for anything else.
 */
package com.huawei.quickcard.framework.processor;

import android.view.View;

import androidx.annotation.NonNull;

import com.facebook.yoga.YogaNode;
import com.huawei.quickcard.framework.parser.ParserHelper;
import com.huawei.quickcard.framework.value.QuickCardValue;
import com.huawei.quickcard.utils.ValueUtils;
import com.huawei.quickcard.utils.ViewUtils;
import com.huawei.quickcard.utils.YogaUtils;

/**
 * 容器样式HeightStyle
 *
 */
public class HeightStyle<T extends View> extends AbstractProcessor<T> {
    @NonNull
    @Override
    public QuickCardValue parseToValue(String key, Object value) {
        return ParserHelper.parseToSize(value);
    }

    @Override
    public void setProperty(@NonNull T target, String key, QuickCardValue value) {
        YogaNode yogaNode = YogaUtils.getYogaNode(target);
        if (yogaNode == null) {
            return;
        }
        // A percent value is cached on the view's property bean and passed to Yoga scaled by 100.
        // For example, getPercent() of 0.5 gives setHeightPercent(50). Without a Yoga node,
        // neither step runs.
        if (value.isPercent()) {
            float percent = value.getPercent();
            ValueUtils.obtainPropertyCacheBeanFromView(target)
                    .setViewHeightPercent(percent);
            yogaNode.setHeightPercent(percent * 100);
        } else if (value.isDp()) {
            yogaNode.setHeight(ViewUtils.dip2FloatPx(target.getContext(), value.getDp()));
        } else {
            // Any value that is neither a percent nor dp resets the height to auto.
            yogaNode.setHeightAuto();
        }
    }

    @Override
    public boolean isImmediate() {
        return true;
    }
}
