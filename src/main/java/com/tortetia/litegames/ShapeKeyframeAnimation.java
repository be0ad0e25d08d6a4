/*
 * Turns shape keyframes into a Path by interpolating the keyframe's start and end shapes at the
 * given fraction. One ShapeData and one Path are reused across calls, so each returned Path is
 * overwritten by the next getValue call and must be copied if kept.
 */
package com.tortetia.litegames;

import android.graphics.Path;

import java.util.List;

public class ShapeKeyframeAnimation extends KeyframeAnimation<ShapeData, Path> {
    private final ShapeData interpolatedShape = new ShapeData();
    private final Path path = new Path();

    public ShapeKeyframeAnimation(List<Keyframe2<ShapeData>> list) {
        super(list);
    }

    @Override
    public Path getValue(Keyframe2<ShapeData> keyframe, float f) {
        ShapeData shapeData = keyframe.startValue;
        ShapeData shapeData2 = keyframe.endValue;
        this.interpolatedShape.interpolateBetween(shapeData, shapeData2, f);
        ClampUtils.toPath(this.interpolatedShape, this.path);
        return this.path;
    }
}
