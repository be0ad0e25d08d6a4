/*
 * Records a Yoga node's width, height, maximum width and height, and four margins, then writes
 * them back onto a node later. captureFrom fills the fields from the node's getters, and applyTo
 * replays each value through the setter matching its unit. captureFrom has to run first, since
 * applyTo reads every field without a null check.
 */
package com.huawei.fastapp.utils;

import com.facebook.yoga.YogaEdge;
import com.facebook.yoga.YogaNode;
import com.facebook.yoga.YogaUnit;
import com.facebook.yoga.YogaValue;

/**
 * NodeSizeSnapshot  the node size
 *
 */
public class NodeSizeSnapshot {
    private YogaValue width;

    private YogaValue height;

    private YogaValue maxHeight;
    private YogaValue maxWidth;
    private YogaValue marginTop;
    private YogaValue marginEnd;
    private YogaValue marginBottom;
    private YogaValue marginLeft;

    public void applyTo(YogaNode node) {
        // Each dimension is replayed by its unit, so a captured 50 percent goes back as 50 percent
        // rather than as 50 points.
        if (width.unit == YogaUnit.PERCENT) {
            node.setWidthPercent(width.value);
        } else {
            node.setWidth(width.value);
        }

        if (height.unit == YogaUnit.PERCENT) {
            node.setHeightPercent(height.value);
        } else {
            node.setHeight(height.value);
        }

        if (maxHeight.unit == YogaUnit.PERCENT) {
            node.setMaxHeightPercent(maxHeight.value);
        } else {
            node.setMaxHeight(maxHeight.value);
        }

        if (maxWidth.unit== YogaUnit.PERCENT) {
            node.setMaxWidthPercent(maxWidth.value);
        } else {
            node.setMaxWidth(maxWidth.value);
        }

        // Percent margins use the percent setter, any other unit the point setter. Only these four
        // edges are restored, and any other edge on the target node is left as it was.
        applyMargin(node, YogaEdge.LEFT, marginLeft);
        applyMargin(node, YogaEdge.END, marginEnd);
        applyMargin(node, YogaEdge.BOTTOM, marginBottom);
        applyMargin(node, YogaEdge.TOP, marginTop);
    }

    private static void applyMargin(YogaNode node, YogaEdge edge, YogaValue margin) {
        if (margin.unit == YogaUnit.PERCENT) {
            node.setMarginPercent(edge, margin.value);
        } else {
            node.setMargin(edge, margin.value);
        }
    }

    /**
     * 捕获node的size
     *
     * @param node YogaNode对象
     */
    void captureFrom(YogaNode node) {
        // Stores the YogaValue objects the node's getters return, keeping both number and unit for
        // applyTo.
        width = node.getWidth();
        height = node.getHeight();

        maxHeight = node.getMaxHeight();
        maxWidth = node.getMaxWidth();

        // These are the same four edges applyTo restores: left, end, bottom and top.
        marginLeft = node.getMargin(YogaEdge.LEFT);
        marginEnd = node.getMargin(YogaEdge.END);
        marginBottom = node.getMargin(YogaEdge.BOTTOM);
        marginTop = node.getMargin(YogaEdge.TOP);
    }
}
