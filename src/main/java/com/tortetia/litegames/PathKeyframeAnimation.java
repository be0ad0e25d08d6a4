/*
 * Factory over shape-data keyframes that yields path animations; each createKeyframeContent call
 * wraps the same keyframes in a new ShapeKeyframeAnimation.
 */
package com.tortetia.litegames;

import android.graphics.Path;

import java.util.List;

public class PathKeyframeAnimation extends KeyframeAnimationFactory<ShapeData, Path> {

    public PathKeyframeAnimation(List<Keyframe<ShapeData>> keyframes) {
        super(keyframes);
    }

    @Override
    public BaseKeyframeAnimation<ShapeData, Path>
    createKeyframeContent() {
        return new ShapeKeyframeAnimation(keyframes);
    }
}
