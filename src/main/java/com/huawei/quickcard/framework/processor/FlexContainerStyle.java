/*
 * Maps flexbox keywords for a container onto the Yoga node attached to its view. Raw values are
 * stored as strings; setProperty then sends each key to a setter, which turns the string into a
 * Yoga enum through a lookup helper and writes it to the node returned by YogaUtils.getYogaNode.
 * Keys this class does not handle are ignored, and each property has a fallback for keywords it
 * does not recognise. Views without a Yoga node are left unchanged.
 */
package com.huawei.quickcard.framework.processor;

import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.facebook.yoga.YogaAlign;
import com.facebook.yoga.YogaFlexDirection;
import com.facebook.yoga.YogaJustify;
import com.facebook.yoga.YogaNode;
import com.facebook.yoga.YogaWrap;
import com.huawei.quickapp.framework.dom.flex.Attributes;
import com.huawei.quickcard.framework.parser.ParserHelper;
import com.huawei.quickcard.framework.value.QuickCardValue;
import com.huawei.quickcard.utils.YogaUtils;

/**
 * 设置容器的flex属性
 */
public class FlexContainerStyle<T extends ViewGroup> extends AbstractProcessor<T> {
    @NonNull
    @Override
    public QuickCardValue parseToValue(String key, Object value) {
        // Every raw value is kept as text, with "" passed to the parser as its fallback, so the
        // lookup helpers below only compare keyword strings.
        return ParserHelper.parseToString(value, "");
    }

    @Override
    public void setProperty(@NonNull T object, String key, QuickCardValue value) {
        // Keys outside these six fall into default and are ignored, so a misspelled style name
        // changes nothing rather than failing.
        switch (key) {
            case "flexWrap":
                setFlexWrap(object, value);
                break;
            case "justifyContent":
                setJustifyContent(object, value);
                break;
            case "alignItems":
                setAlignItems(object, value);
                break;
            case "alignContent":
                setAlignContent(object, value);
                break;
            case "alignSelf":
                setAlignSelf(object, value);
                break;
            case "flexDirection":
                setFlexDirection(object, value);
                break;
            default:
                break;
        }
    }

    /**
     * TextUtils.isEmpty covers both null and "", which are treated as "row". Any unknown keyword
     * also lands on ROW. For example, "diagonal" gives ROW and "column-reverse" gives
     * COLUMN_REVERSE.
     */
    private YogaFlexDirection getFlexDirection(String value) {
        if (TextUtils.isEmpty(value)) {
            value = "row";
        }
        switch (value) {
            case "column":
                return YogaFlexDirection.COLUMN;
            case "column-reverse":
                return YogaFlexDirection.COLUMN_REVERSE;
            case "row-reverse":
                return YogaFlexDirection.ROW_REVERSE;
            case "row":
            default:
                return YogaFlexDirection.ROW;
        }
    }

    /**
     * This uses the same scheme as the direction lookup: null, empty and unknown text all give
     * NO_WRAP, and only "wrap" and "wrap-reverse" turn wrapping on.
     */
    private YogaWrap getFlexWrap(String value) {
        if (TextUtils.isEmpty(value)) {
            value = "nowrap";
        }
        switch (value) {
            case "wrap":
                return YogaWrap.WRAP;
            case "wrap-reverse":
                return YogaWrap.WRAP_REVERSE;
            case "nowrap":
            default:
                return YogaWrap.NO_WRAP;
        }
    }

    /**
     * The text goes through Attributes.getString with "flex-start" as the default. Each comparison
     * puts the constant first, so a null result cannot throw, and anything unmatched, such as
     * "space-evenly", ends at FLEX_START.
     */
    private YogaJustify getJustifyContent(Object value) {
        String stringValue = Attributes.getString(value, "flex-start");
        if ("flex-end".equals(stringValue)) {
            return YogaJustify.FLEX_END;
        }
        if ("center".equals(stringValue)) {
            return YogaJustify.CENTER;
        }
        if ("space-between".equals(stringValue)) {
            return YogaJustify.SPACE_BETWEEN;
        }
        if ("space-around".equals(stringValue)) {
            return YogaJustify.SPACE_AROUND;
        }
        return YogaJustify.FLEX_START;
    }

    /**
     * Only flex-end, flex-start and center are recognised. Every other value, including
     * "baseline", maps to STRETCH, which is also the default given to Attributes.getString.
     */
    private YogaAlign getAlignItems(Object value) {
        String stringValue = Attributes.getString(value, "stretch");
        if ("flex-end".equals(stringValue)) {
            return YogaAlign.FLEX_END;
        }
        if ("flex-start".equals(stringValue)) {
            return YogaAlign.FLEX_START;
        }
        if ("center".equals(stringValue)) {
            return YogaAlign.CENTER;
        }
        return YogaAlign.STRETCH;
    }

    /**
     * This accepts more keywords than the alignItems lookup, including space-between and
     * space-around. It falls back to AUTO, which in Yoga leaves the choice to the parent's
     * alignItems.
     */
    private YogaAlign getAlignSelf(Object value) {
        String stringValue = Attributes.getString(value, "auto");
        if ("flex-start".equals(stringValue)) {
            return YogaAlign.FLEX_START;
        }
        if ("flex-end".equals(stringValue)) {
            return YogaAlign.FLEX_END;
        }
        if ("center".equals(stringValue)) {
            return YogaAlign.CENTER;
        }
        if ("stretch".equals(stringValue)) {
            return YogaAlign.STRETCH;
        }
        if ("space-between".equals(stringValue)) {
            return YogaAlign.SPACE_BETWEEN;
        }
        if ("space-around".equals(stringValue)) {
            return YogaAlign.SPACE_AROUND;
        }
        return YogaAlign.AUTO;
    }

    /**
     * This mirrors the alignItems lookup, but the result goes to alignContent, which spaces
     * wrapped lines. Here "space-between" is unmatched and becomes STRETCH.
     */
    private YogaAlign getAlignContent(Object value) {
        String stringValue = Attributes.getString(value, "stretch");
        if ("flex-start".equals(stringValue)) {
            return YogaAlign.FLEX_START;
        }
        if ("flex-end".equals(stringValue)) {
            return YogaAlign.FLEX_END;
        }
        if ("center".equals(stringValue)) {
            return YogaAlign.CENTER;
        }
        return YogaAlign.STRETCH;
    }

    /**
     * Each setter computes the enum first and then looks up the Yoga node. When the view has no
     * node, the computed value is dropped and the call does nothing.
     */
    private void setAlignContent(T object, QuickCardValue value) {
        YogaAlign alignContent = getAlignContent(value.getString());
        YogaNode yogaNode = YogaUtils.getYogaNode(object);
        if (yogaNode != null) {
            yogaNode.setAlignContent(alignContent);
        }
    }

    private void setAlignItems(T object, QuickCardValue value) {
        YogaAlign alignItems = getAlignItems(value.getString());
        YogaNode yogaNode = YogaUtils.getYogaNode(object);
        if (yogaNode != null) {
            yogaNode.setAlignItems(alignItems);
        }
    }

    /**
     * alignSelf is written to the container's own node, so it places the container within its
     * parent, not its children.
     */
    private void setAlignSelf(T object, QuickCardValue value) {
        YogaAlign alignSelf = getAlignSelf(value.getString());
        YogaNode yogaNode = YogaUtils.getYogaNode(object);
        if (yogaNode != null) {
            yogaNode.setAlignSelf(alignSelf);
        }
    }

    private void setJustifyContent(T object, QuickCardValue value) {
        YogaJustify justify = getJustifyContent(value.getString());
        YogaNode yogaNode = YogaUtils.getYogaNode(object);
        if (yogaNode != null) {
            yogaNode.setJustifyContent(justify);
        }
    }

    private void setFlexWrap(T object, QuickCardValue value) {
        YogaWrap flexWrap = getFlexWrap(value.getString());
        YogaNode yogaNode = YogaUtils.getYogaNode(object);
        if (yogaNode != null) {
            yogaNode.setWrap(flexWrap);
        }
    }

    private void setFlexDirection(T object, QuickCardValue value) {
        YogaFlexDirection direction = getFlexDirection(value.getString());
        YogaNode yogaNode = YogaUtils.getYogaNode(object);
        if (yogaNode != null) {
            yogaNode.setFlexDirection(direction);
        }
    }

    /**
     * This returns true for every key and value.
     */
    @Override
    public boolean isImmediate() {
        return true;
    }
}
