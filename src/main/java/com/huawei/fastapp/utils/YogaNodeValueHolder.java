/*
 * Saves part of a Yoga node's layout style and later writes it back to a node: width, height,
 * maximum height and width, and the LEFT, END, BOTTOM and TOP margins. capture must be called
 * before apply, because apply reads each stored YogaValue's unit and value and the fields start as
 * null. Each value is restored through the setter that matches its unit, so a percentage stays a
 * percentage rather than being read as a plain value.
 */
package com.huawei.fastapp.utils;

import com.facebook.yoga.YogaEdge;
import com.facebook.yoga.YogaNode;
import com.facebook.yoga.YogaUnit;
import com.facebook.yoga.YogaValue;

/**
 * yogaNode的value保护类
 */
public class YogaNodeValueHolder {
    private YogaValue width;
    private YogaValue height;
    private YogaValue maxHeight;
    private YogaValue maxWidth;
    private YogaValue marginLeft;
    private YogaValue marginEnd;
    private YogaValue marginBottom;
    private YogaValue marginTop;

    /**
     * Package-private; replaces all eight stored values on each call.
     */
    void capture(YogaNode yogaNode) {
        width = yogaNode.getWidth();
        height = yogaNode.getHeight();
        maxHeight = yogaNode.getMaxHeight();
        maxWidth = yogaNode.getMaxWidth();
        marginLeft = yogaNode.getMargin(YogaEdge.LEFT);
        marginEnd = yogaNode.getMargin(YogaEdge.END);
        marginBottom = yogaNode.getMargin(YogaEdge.BOTTOM);
        marginTop = yogaNode.getMargin(YogaEdge.TOP);
    }

    public void apply(YogaNode yogaNode) {
        // Percent units go back through the percent setters, and any other unit is passed as a
        // plain value.
        if (width.unit == YogaUnit.PERCENT) {
            yogaNode.setWidthPercent(width.value);
        } else {
            yogaNode.setWidth(width.value);
        }

        if (height.unit == YogaUnit.PERCENT) {
            yogaNode.setHeightPercent(height.value);
        } else {
            yogaNode.setHeight(height.value);
        }

        if (maxHeight.unit == YogaUnit.PERCENT) {
            yogaNode.setMaxHeightPercent(maxHeight.value);
        } else {
            yogaNode.setMaxHeight(maxHeight.value);
        }

        if (maxWidth.unit == YogaUnit.PERCENT) {
            yogaNode.setMaxWidthPercent(maxWidth.value);
        } else {
            yogaNode.setMaxWidth(maxWidth.value);
        }
        applyMargin(yogaNode, YogaEdge.LEFT, marginLeft);
        applyMargin(yogaNode, YogaEdge.END, marginEnd);
        applyMargin(yogaNode, YogaEdge.BOTTOM, marginBottom);
        applyMargin(yogaNode, YogaEdge.TOP, marginTop);
    }

    /**
     * Restores one margin on the given edge, choosing setMarginPercent or setMargin from the
     * stored unit; the edge must match the one it was captured from.
     */
    private static void applyMargin(YogaNode yogaNode, YogaEdge edge, YogaValue margin) {
        if (margin.unit == YogaUnit.PERCENT) {
            yogaNode.setMarginPercent(edge, margin.value);
        } else {
            yogaNode.setMargin(edge, margin.value);
        }
    }
}
