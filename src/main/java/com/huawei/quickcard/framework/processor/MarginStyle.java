/*
 * Applies margin styles to a view in pixels, choosing where to write them by the parent's layout.
 * Values are parsed as dp with 0 as the fallback and converted to whole pixels, then setMargin
 * sends the key to a per-edge helper. Under a Yoga parent the margin goes to the view's Yoga node;
 * otherwise it is written into the view's MarginLayoutParams, if it has them. Unknown keys are
 * ignored.
 */
package com.huawei.quickcard.framework.processor;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.facebook.yoga.YogaEdge;
import com.facebook.yoga.YogaNode;
import com.huawei.quickcard.framework.parser.ParserHelper;
import com.huawei.quickcard.framework.value.QuickCardValue;
import com.huawei.quickcard.utils.ViewUtils;
import com.huawei.quickcard.utils.YogaUtils;
import com.huawei.quickcard.views.div.CardYogaLayout;

/**
 * 容器样式MarginStyle
 *
 */
public class MarginStyle<T extends View> extends AbstractProcessor<T> {
    @NonNull
    @Override
    public QuickCardValue parseToValue(String key, Object value) {
        // 0f is passed to the parser as its fallback dp value.
        return ParserHelper.parseToDP(value, 0f);
    }

    @Override
    public void setProperty(@NonNull T view, String key, QuickCardValue value) {
        // A null value gives a margin of 0. Otherwise the dp amount is converted to integer pixels
        // for the view's display, so every edge helper below works in px, not dp.
        int marginDps = value != null ? ViewUtils.dip2IntPx(view.getContext(), value.getDp()) : 0;
        setMargin(view, key, marginDps);
    }

    private void setMargin(T target, String key, int margin) {
        // Under a Yoga parent, CardYogaLayout params are replaced by a plain MarginLayoutParams
        // built from them, which keeps width and height. This runs before the key switch, so it
        // happens even for unrecognised keys. A view with no params also gets the generated
        // CardYogaLayout default, so it is replaced as well.
        if (YogaUtils.isParentYogaLayout(target)
                && getDefaultLayoutParams(target) instanceof CardYogaLayout.LayoutParams) {
            target.setLayoutParams(new ViewGroup.MarginLayoutParams(getDefaultLayoutParams(target)));
        }
        switch (key) {
            case "margin":
                setMarginAll(target, margin);
                break;
            case "marginLeft":
                setMarginLeft(target, margin);
                break;
            case "marginRight":
                setMarginRight(target, margin);
                break;
            case "marginTop":
                setMarginTop(target, margin);
                break;
            case "marginBottom":
                setMarginBottom(target, margin);
                break;
            default:
                break;
        }
    }

    /**
     * Every edge helper follows the same rule. With a Yoga parent, the margin goes to the Yoga
     * node for that edge and the layout params are left alone. Only without a Yoga parent are the
     * params edited in place, and only if they are MarginLayoutParams.
     */
    private void setMarginAll(T object, int margin) {
        if (YogaUtils.isParentYogaLayout(object)) {
            YogaNode yogaNode = YogaUtils.getYogaNode(object);
            if (yogaNode != null) {
                yogaNode.setMargin(YogaEdge.ALL, margin);
            }
            // Returning here means the Yoga margin and the layout-param margin are never both set
            // by one call.
            return;
        }
        ViewGroup.LayoutParams layoutParams = getDefaultLayoutParams(object);
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
            marginLayoutParams.setMargins(margin, margin, margin, margin);
        }
    }

    private void setMarginLeft(T object, int margin) {
        if (YogaUtils.isParentYogaLayout(object)) {
            YogaNode yogaNode = YogaUtils.getYogaNode(object);
            if (yogaNode != null) {
                yogaNode.setMargin(YogaEdge.LEFT, margin);
            }
            return;
        }
        ViewGroup.LayoutParams layoutParams = getDefaultLayoutParams(object);
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
            // Only the named edge changes and the other three keep their earlier values, so
            // marginLeft applied after margin overrides just the left side.
            marginLayoutParams.leftMargin = margin;
        }
    }

    private void setMarginRight(T object, int margin) {
        if (YogaUtils.isParentYogaLayout(object)) {
            YogaNode yogaNode = YogaUtils.getYogaNode(object);
            if (yogaNode != null) {
                yogaNode.setMargin(YogaEdge.RIGHT, margin);
            }
            return;
        }
        ViewGroup.LayoutParams layoutParams = getDefaultLayoutParams(object);
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
            marginLayoutParams.rightMargin = margin;
        }
    }

    private void setMarginTop(T object, int margin) {
        if (YogaUtils.isParentYogaLayout(object)) {
            YogaNode yogaNode = YogaUtils.getYogaNode(object);
            if (yogaNode != null) {
                yogaNode.setMargin(YogaEdge.TOP, margin);
            }
            return;
        }
        ViewGroup.LayoutParams layoutParams = getDefaultLayoutParams(object);
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
            marginLayoutParams.topMargin = margin;
        }
    }

    private void setMarginBottom(T object, int margin) {
        if (YogaUtils.isParentYogaLayout(object)) {
            YogaNode yogaNode = YogaUtils.getYogaNode(object);
            if (yogaNode != null) {
                yogaNode.setMargin(YogaEdge.BOTTOM, margin);
            }
            return;
        }
        ViewGroup.LayoutParams layoutParams = getDefaultLayoutParams(object);
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
            marginLayoutParams.bottomMargin = margin;
        }
    }

    /**
     * Returns the view's current params, or a new wrap-content CardYogaLayout.LayoutParams when it
     * has none. It returns null only for a null view.
     */
    private ViewGroup.LayoutParams getDefaultLayoutParams(T object) {
        if (object == null) {
            return null;
        }
        ViewGroup.LayoutParams layoutParams = object.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = generateDefaultLayoutParams();
        }
        return layoutParams;
    }

    /**
     * generateDefaultLayoutParams
     *
     * @return wrap-content layout params of CardYogaLayout
     */
    private ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new CardYogaLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
    }

    /**
     * This returns true for every key and value.
     */
    @Override
    public boolean isImmediate() {
        return true;
    }
}
