package com.huawei.quickcard.views.image.view;

import android.graphics.Canvas;

import com.huawei.quickcard.framework.ui.BorderPosition;
import com.huawei.quickcard.framework.ui.CornerPosition;
import com.huawei.quickcard.views.image.unit.FloatUnit;

import java.util.Map;

/**
 * Draws rounded borders and the clip shape of an image view from maps keyed by corner and border
 * position.
 */
public interface IRenderShape {
    /**
     * Draws the border strokes from the corner radii, widths and colors. GlideImageView calls it
     * before drawRounderShape.
     */
    void drawRounderBorder(Canvas canvas,
        Map<CornerPosition, FloatUnit> cornerMap,
        Map<BorderPosition, FloatUnit> widthMap,
        Map<BorderPosition, Integer> colorMap);

    /**
     * drawRounderShape
     * @param canvas The parameter passed in here is the 'canvas' object used in the onDraw() function.
     * @param cornerMap corner map.
     * @return save count to restore
     */
    int drawRounderShape(Canvas canvas, Map<CornerPosition, FloatUnit> cornerMap);
    /**
     * updateRect
     * @param left left
     * @param top top
     * @param right right
     * @param bottom bottom
     */
    void updateRect(int left, int top, int right, int bottom);
    /**
     * updatePadding
     * @param paddingMap padding map
     * @param widthMap stroke width map
     */
    void updatePadding(Map<BorderPosition, FloatUnit> paddingMap,
        Map<BorderPosition, FloatUnit> widthMap);
    /**
     * updateStrokeColor
     * @param colorMap color map
     */
    void updateStrokeColor(Map<BorderPosition, Integer> colorMap);
}
