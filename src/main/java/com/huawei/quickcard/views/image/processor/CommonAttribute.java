/*
 * Handles the image's general attributes: src, filter, noCache, autoplay, networkenhance, clipX
 * and clipY. parseToValue turns each raw value into a string, a boolean or a size, according to
 * the property name. setProperty passes the value to the matching apply or set method on the image
 * host, converting clip sizes into FloatUnit pixels or fractions on the way. Names outside this
 * set parse to an empty value and are ignored.
 */
package com.huawei.quickcard.views.image.processor;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.huawei.quickcard.framework.parser.ParserHelper;
import com.huawei.quickcard.framework.value.QuickCardValue;
import com.huawei.quickcard.utils.ViewUtils;
import com.huawei.quickcard.views.image.unit.FloatUnit;
import com.huawei.quickcard.views.image.view.IImageHost;

/**
 * 属性处理类，处理图片通用属性设置
 */

public class CommonAttribute extends BaseProcessor {

    private static final String PERCENT_SUFFIX = "%";
    private static final String LENGTH_SUFFIX = "dp";

    /**
     * Dp sizes become pixels and plain numbers stay as given, both flagged as absolute;
     * percentages keep their fraction flagged as relative, so '50%', parsed to 0.5, gives
     * FloatUnit(0.5, true); any other value gives an absolute zero.
     */
    private FloatUnit parseClipSize(View view, QuickCardValue value) {
        if (value.isDp()) {
            float dp = ViewUtils.dip2FloatPx(view.getContext(), value.getDp());
            return new FloatUnit(dp, false);
        } else if (value.isNumber()) {
            float size = value.getNumber().floatValue();
            return new FloatUnit(size, false);
        } if (value.isPercent()) {
            float size = value.getPercent();
            return new FloatUnit(size, true);
        } else {
            return new FloatUnit(0, false);
        }
    }

    @NonNull
    private QuickCardValue parseToSizeNum(Object value, Number defaultValue) {
        if (value instanceof Number) {
            return new QuickCardValue.NumberValue((Number) value);
        }
        if (value instanceof String) {
            String valueStr = value.toString();
            if (valueStr.endsWith(LENGTH_SUFFIX)) {
                // 200dp
                String dpText = valueStr.substring(0, valueStr.length() - LENGTH_SUFFIX.length());
                // An unparsable dp prefix falls back to defaultValue, which is 0 for both clip
                // properties.
                float dp = ViewUtils.parseFloat(dpText, defaultValue.floatValue());
                return new QuickCardValue.DpValue(dp);
            } else if (valueStr.endsWith(PERCENT_SUFFIX)) {
                // 100%
                String percentText = valueStr.substring(0, valueStr.indexOf("%"));
                float pf = ViewUtils.parseFloat(percentText, 0) / 100f;
                return new QuickCardValue.Percent(pf);
            }
            return ParserHelper.parseToNumber(valueStr, defaultValue);
        }
        return new QuickCardValue.NumberValue(defaultValue);
    }

    @Override
    @NonNull
    public QuickCardValue parseToValue(String propName, Object value) {
        switch (propName) {
            case "src":
            case "filter":
                return ParserHelper.parseToString(value, null);
            case "noCache":
            case "autoplay":
            case "networkenhance":
                return ParserHelper.parseToBool(value);
            case "clipX":
            case "clipY":
                return parseToSizeNum(value, 0);
            default:
                break;
        }

        return new QuickCardValue();
    }

    @Override
    protected void setProperty(@NonNull ImageView view, @NonNull IImageHost iImageView,
                               String propName, QuickCardValue value) {

        // view为目标ImageView
        switch (propName) {
            case "src":
                // 赋值图片加载资源path或data
                iImageView.applySrc(value.getString());
                break;
            case "noCache":
                // 赋值图片加载是否缓存bool
                iImageView.applyNoCache(value.getBoolean());
                break;
            case "autoplay":
                // 赋值是否为动图
                iImageView.applyAutoPlay(value.getBoolean());
                break;
            case "filter":
                iImageView.applyFilter(value.getString());
                break;
            case "networkenhance":
                // 赋值是否开启网络请求优化bool
                iImageView.setNetworkEnhance(value.getBoolean());
                break;
            case "clipX":
                // 赋值图片加载后的裁剪实际宽度
                FloatUnit clipX = parseClipSize(view, value);
                iImageView.setClipX(clipX);
                break;
            case "clipY":
                // 赋值图片加载后的裁剪实际高度
                FloatUnit clipY = parseClipSize(view, value);
                iImageView.setClipY(clipY);
                break;
            default:
                break;
        }
    }
}
