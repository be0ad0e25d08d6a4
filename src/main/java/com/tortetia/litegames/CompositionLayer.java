/*
 * Renders a layer's shapes by wrapping them in one ContentGroup built from the layer model's shape
 * list under a container name, then forwarding drawing, bounds and key-path resolution to that
 * group. The group is given empty lists through setContents right after it is built.
 */
package com.tortetia.litegames;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;

import androidx.annotation.NonNull;

import com.airbnb.lottie.LottieDrawable;

import java.util.Collections;
import java.util.List;

public class CompositionLayer extends BaseLayer {
    private final ContentGroup contentGroup;

    CompositionLayer(LottieDrawable lottieDrawable, LayerModel layerModel) {
        super(lottieDrawable, layerModel);
        ContentGroup group = new ContentGroup(lottieDrawable, this, new ShapeGroup("__container", layerModel.getShapes(), false));
        this.contentGroup = group;
        group.setContents(Collections.emptyList(), Collections.emptyList());
    }

    @Override
    protected void resolveChildKeyPath(KeyPath keyPath, int depth, List<KeyPath> accumulator, KeyPath currentPartialKeyPath) {
        this.contentGroup.resolveKeyPath(keyPath, depth, accumulator, currentPartialKeyPath);
    }

    @Override
    public void getBounds(RectF rectF, Matrix matrix, boolean applyParents) {
        super.getBounds(rectF, matrix, applyParents);
        // The base layer fills rectF first, then the group's bounds are taken with this layer's
        // boundsMatrix rather than the matrix passed in.
        this.contentGroup.getBounds(rectF, this.boundsMatrix, applyParents);
    }

    @Override
    void drawLayer(@NonNull Canvas canvas, Matrix matrix, int i) {
        this.contentGroup.draw(canvas, matrix, i);
    }
}
