/*
 * Clips the host view's drawing to rounded corners and strokes a single-width, single-color border
 * around it, turning the corner, border, padding and color maps into arrays through RenderUtils.
 * updateRect must record the view bounds before drawing, because the inner and border rectangles
 * are sized from viewRect's width and height. drawRounderShape opens canvas layers and returns the
 * save count; drawRounderBorder strokes with the paint color last set by updateStrokeColor.
 */
package com.huawei.quickcard.views.image.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.View;

import com.huawei.quickcard.framework.ui.BorderPosition;
import com.huawei.quickcard.framework.ui.CornerPosition;
import com.huawei.quickcard.views.image.unit.FloatUnit;

import java.util.Arrays;
import java.util.Map;

/**
 * Class to render the image component with/without the circle and stroke.
 */
public class RenderHelper implements IRenderShape {
    /**
     * Count of borderRadius array.
     */
    public static final int CORNER_COUNT = 8;

    private final RectF viewRect;

    private final RectF noPaddingRect;

    private final Path rounderPath;

    private final Paint maskPaint;

    private final Paint zonePaint;

    private final Paint borderPaint;

    private final View hostView;

    /**
     * Eight values, an x and y radius per corner, in the layout Path.addRoundRect expects.
     */
    private final float[] cornerRadius;

    /**
     * Reused per draw to hold the four side widths so no array is allocated while drawing.
     */
    private final int[] borderOffsets;

    public RenderHelper(View hostView) {
        this.hostView = hostView;
        cornerRadius = new float[CORNER_COUNT];
        borderOffsets = new int[4];
        viewRect = new RectF();
        noPaddingRect = new RectF();
        maskPaint = new Paint();
        zonePaint = new Paint();
        borderPaint = new Paint();
        rounderPath = new Path();
        initPainter();
    }

    /**
     * Only viewRect's size is read, so the result is in view-local coordinates: a 100x80 view with
     * padding 10 on every side gives (10, 10, 90, 70).
     */
    private void genInnerRect(View view, RectF viewRect, RectF paddingRect) {
        int paddingLeft = view.getPaddingLeft();
        int paddingRight = view.getPaddingRight();
        int paddingTop = view.getPaddingTop();
        int paddingBottom = view.getPaddingBottom();
        paddingRect.set(paddingLeft, paddingTop, viewRect.width() - paddingRight,
                viewRect.height() - paddingBottom);
    }

    /**
     * The stroke is centered on the path, so insetting by half the border keeps it inside the
     * view: border 4 on a 100x80 rect gives (2, 2, 98, 78).
     */
    private void genOffsetRect(RectF previous, RectF current, int border) {
        float offset = border / 2f;
        current.set(offset, offset, previous.width() - offset, previous.height() - offset);
    }

    private void genPath(Path path, float[] radius, RectF rectF) {
        path.rewind();
        path.addRoundRect(rectF, radius, Path.Direction.CW);
    }

    private void initPainter() {
        maskPaint.setAntiAlias(true);
        // SRC_IN keeps content drawn into the second layer only where the rounded white path in
        // the first layer is opaque.
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        zonePaint.setAntiAlias(true);
        zonePaint.setColor(Color.WHITE);

        borderPaint.setAntiAlias(true);
        borderPaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    public void drawRounderBorder(Canvas canvas, Map<CornerPosition, FloatUnit> cornerMap,
            Map<BorderPosition, FloatUnit> borderMap, Map<BorderPosition, Integer> colorMap) {
        if (borderMap.size() == 0) {
            return;
        }

        RenderUtils.genOffsetArray(hostView.getWidth(), hostView.getHeight(), borderMap,
                borderOffsets);
        // Only the first positive side width is used, so unequal sides are drawn at one width.
        int border = RenderUtils.averageBorderWidth(borderOffsets);
        if (border == 0) {
            return;
        }

        genInnerRect(hostView, viewRect, noPaddingRect);
        RenderUtils.genRadiusArray((int) noPaddingRect.width(), (int) noPaddingRect.height(),
                cornerMap, cornerRadius);
        // Grows each rounded corner by half the stroke so the stroke's outer edge follows the
        // content curve; square corners stay square.
        RenderUtils.modifyRadiusArray(cornerRadius, border / 2f);
        // Overwrites the padded rect with one built from the full view, so the stroke runs along
        // the view edge while radii keep the padded size.
        genOffsetRect(viewRect, noPaddingRect, border);
        genPath(rounderPath, cornerRadius, noPaddingRect);
        borderPaint.setStrokeWidth(border);
        canvas.drawPath(rounderPath, borderPaint);
        borderPaint.setStrokeWidth(0);
    }

    @Override
    public int drawRounderShape(Canvas canvas, Map<CornerPosition, FloatUnit> cornerMap) {
        if (cornerMap.size() == 0) {
            // Signals that no layer was saved, so no matching restore is needed.
            return Integer.MIN_VALUE;
        }

        genInnerRect(hostView, viewRect, noPaddingRect);
        Arrays.fill(cornerRadius, 0f);
        RenderUtils.genRadiusArray((int) noPaddingRect.width(), (int) noPaddingRect.height(),
                cornerMap, cornerRadius);
        genPath(rounderPath, cornerRadius, noPaddingRect);

        // The returned count belongs to this outer layer; restoring to it composites both layers.
        int save = canvas.saveLayer(viewRect, zonePaint, Canvas.ALL_SAVE_FLAG);
        canvas.drawPath(rounderPath, zonePaint);
        canvas.saveLayer(viewRect, maskPaint, Canvas.ALL_SAVE_FLAG);
        return save;
    }

    @Override
    public void updatePadding(Map<BorderPosition, FloatUnit> paddingMap,
            Map<BorderPosition, FloatUnit> borderMap) {
        int[] paddingArr = new int[4];
        RenderUtils.genOffsetArray(hostView.getWidth(), hostView.getHeight(), paddingMap,
                paddingArr);
        int[] borderArr = new int[4];
        RenderUtils.genOffsetArray(hostView.getWidth(), hostView.getHeight(), borderMap, borderArr);
        int border = RenderUtils.averageBorderWidth(borderArr);
        // One border width is added to every side, so padding left 10 with border 3 becomes 13.
        hostView.setPadding(paddingArr[0] + border, paddingArr[1] + border, paddingArr[2] + border,
                paddingArr[3] + border);
    }

    @Override
    public void updateRect(int left, int top, int right, int bottom) {
        viewRect.set(left, top, right, bottom);
    }

    @Override
    public void updateStrokeColor(Map<BorderPosition, Integer> colorMap) {
        int[] colorArr = new int[4];
        RenderUtils.genColorArray(colorMap, colorArr);
        // The first non-transparent side color wins, or transparent when none is set.
        borderPaint.setColor(RenderUtils.extractColor(colorArr));
    }
}
