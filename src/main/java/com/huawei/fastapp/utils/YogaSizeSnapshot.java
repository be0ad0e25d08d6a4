/*
 * Records a Yoga node's width, height, maximum sizes and four margins so they can be written back
 * onto a node later, keeping each size's percent or point unit. captureFrom must run before
 * applyTo: until then every field is null and applyTo throws NullPointerException.
 */
package com.huawei.fastapp.utils;

import com.facebook.yoga.YogaEdge;
import com.facebook.yoga.YogaNode;
import com.facebook.yoga.YogaUnit;
import com.facebook.yoga.YogaValue;

/**
 * screen orientation changed, record YogaNode Size
 */
public class YogaSizeSnapshot {
    private YogaValue width;
    private YogaValue height;

    private YogaValue maxHeight;
    private YogaValue maxWidth;

    private YogaValue marginLeft;
    private YogaValue marginEnd;
    private YogaValue marginBottom;
    private YogaValue marginTop;

    /**
     * apply Saved Size
     *
     * @param node node to process
     */
    public void applyTo(YogaNode node) {
        // Percent sizes go back through the percent setters; every other unit goes through the
        // point setter with the raw value.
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

        if (maxWidth.unit == YogaUnit.PERCENT) {
            node.setMaxWidthPercent(maxWidth.value);
        } else {
            node.setMaxWidth(maxWidth.value);
        }

        // Margins are written as plain values without checking their units, so a percent margin is
        // restored as points.
        node.setMargin(YogaEdge.LEFT, marginLeft.value);
        node.setMargin(YogaEdge.END, marginEnd.value);
        node.setMargin(YogaEdge.BOTTOM, marginBottom.value);
        node.setMargin(YogaEdge.TOP, marginTop.value);
    }

    /**
     * capture Size Message from node(YogaNode)
     *
     * @param node node to process
     */
    void captureFrom(YogaNode node) {
        width = node.getWidth();
        height = node.getHeight();

        maxHeight = node.getMaxHeight();
        maxWidth = node.getMaxWidth();

        marginLeft = node.getMargin(YogaEdge.LEFT);
        marginEnd = node.getMargin(YogaEdge.END);
        marginBottom = node.getMargin(YogaEdge.BOTTOM);
        marginTop = node.getMargin(YogaEdge.TOP);
    }
}
