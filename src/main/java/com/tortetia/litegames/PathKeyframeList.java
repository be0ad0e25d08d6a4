/*
 * Wraps shape keyframes and turns them into an animation producing Path output.
 */
package com.tortetia.litegames;

import android.graphics.Path;

import java.util.List;

/**
 * 由形状关键帧创建输出 path 的动画
 */
public class PathKeyframeList extends AnimationBase<ShapeData, Path> {

    public PathKeyframeList(List<Keyframe2<ShapeData>> keyframes) {
        super(keyframes);
    }

    @Override
    public KeyframeAnimation<ShapeData, Path> createAnimation() {
        // Each call builds a new ShapeKeyframeAnimation over the same keyframes.
        return new ShapeKeyframeAnimation(keyframes);
    }
}
