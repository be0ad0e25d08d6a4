/*
 * Draws a named group of child contents as one unit. Construction turns each shape model into a
 * child node and takes the first transform model as the group's animated transform. It then lets
 * visitor children walk the item list. getPath, mapRect and drawWithMatrix each go through the
 * children from last to first and combine the group transform with the given matrix. Drawing may
 * go through a saved layer so that group opacity is applied once. The matrix and path fields are
 * reused scratch objects shared by these methods, so a result from one call is overwritten by the
 * next.
 */
package com.tortetia.litegames;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieDrawable;

import java.util.ArrayList;
import java.util.List;

public class ShapeGroupContent2 implements CanvasDrawer, PathProvider, BaseKeyframeAnimation.AnimationListener, KeyPathElement {
    /**
     * Scratch matrix rewritten by getPath, mapRect, drawWithMatrix and getTransformMatrix; a
     * matrix returned from it changes on the next of these calls.
     */
    private final Matrix matrix = new Matrix();
    private final Path path = new Path();
    private final RectF pathBounds = new RectF();

    private final String name;
    private final boolean hidden;
    private final LottieDrawable drawable;
    private final List<DependencyNode2> contents;
    /**
     * Null when the group has no transform model; children then get the caller's matrix unchanged.
     */
    @Nullable
    private TransformKeyframeAnimation transform;
    /**
     * Filled on the first getPathContents call and never rebuilt.
     */
    @Nullable
    private List<PathProvider> pathContentsCache;

    private Paint alphaPaint = new XfermodePaint();
    private RectF layerBounds = new RectF();

    public ShapeGroupContent2(LottieDrawable drawable, BaseLayer layer, ShapeGroup2 shapeGroup) {
        this(
                drawable,
                layer,
                shapeGroup.getName(),
                shapeGroup.isHidden(),
                createContents(drawable, layer, shapeGroup.getShapes()),
                findAnimatableTransform(shapeGroup.getShapes()));
    }

    ShapeGroupContent2(
            LottieDrawable drawable,
            BaseLayer layer,
            String name,
            boolean hidden,
            List<DependencyNode2> items,
            @Nullable AnimatableTransform transform) {
        this.name = name;
        this.drawable = drawable;
        this.hidden = hidden;
        this.contents = items;

        // Adding the animations to the layer and this object as listener makes transform changes
        // reach invalidate.
        if (transform != null) {
            this.transform = transform.createAnimation();
            this.transform.addAnimationsToLayer(layer);
            this.transform.addListener(this);
        }

        // Collect the visitor contents in reverse order, then let each one walk the items from the end.
        List<IteratorVisitor> trimPathContentsWaitingForTrim = new ArrayList<>();
        // Visitors are collected last to first, and the second loop then runs that list backwards,
        // so they visit in their original order. With visitors at indices 1 and 3, the list is
        // [3,1] and index 1 visits first. Each visitor gets a fresh iterator placed after the last
        // item.
        for (int i = items.size() - 1; i >= 0; i--) {
            DependencyNode2 content = items.get(i);
            if (content instanceof IteratorVisitor) {
                trimPathContentsWaitingForTrim.add((IteratorVisitor) content);
            }
        }
        for (int i = trimPathContentsWaitingForTrim.size() - 1; i >= 0; i--) {
            trimPathContentsWaitingForTrim.get(i).visit(items.listIterator(items.size()));
        }
    }

    private static List<DependencyNode2> createContents(
            LottieDrawable drawable, BaseLayer layer, List<AnimationFactory> contentModels) {
        // Models whose createDrawable returns null are dropped, so contents can be shorter than
        // the model list.
        List<DependencyNode2> items = new ArrayList<>(contentModels.size());
        for (int i = 0; i < contentModels.size(); i++) {
            DependencyNode2 content = contentModels.get(i).createDrawable(drawable, layer);
            if (content != null) {
                items.add(content);
            }
        }
        return items;
    }

    @Nullable
    static AnimatableTransform findAnimatableTransform(List<AnimationFactory> contentModels) {
        for (int i = 0; i < contentModels.size(); i++) {
            AnimationFactory contentModel = contentModels.get(i);
            if (contentModel instanceof AnimatableTransform) {
                return (AnimatableTransform) contentModel;
            }
        }
        return null;
    }

    /**
     * Stops at the second drawing child. Zero or one drawing child gives false.
     */
    private boolean hasMultipleDrawingContents() {
        int count = 0;
        for (int j = 0; j < contents.size(); j++) {
            if (!(contents.get(j) instanceof CanvasDrawer)) {
                continue;
            }
            count++;
            if (count == 2) {
                return true;
            }
        }

        return false;
    }

    /**
     * Children are added last to first, each mapped by the group transform only, not by any parent
     * matrix. A hidden group returns an empty path. The shared path field is returned, so callers
     * must copy it before the next call.
     */
    @Override public Path getPath() {
        matrix.reset();

        if (transform != null) {
            matrix.set(transform.getMatrix());
        }

        path.reset();

        if (hidden) {
            return path;
        }

        for (int i = contents.size() - 1; i >= 0; i--) {
            DependencyNode2 content = contents.get(i);
            if (content instanceof PathProvider) {
                path.addPath(((PathProvider) content).getPath(), matrix);
            }
        }

        return path;
    }

    @Override
    public void invalidate() {
        drawable.invalidateSelf();
    }

    @Override
    public void resolveDependencies(
            List<DependencyNode2> siblings, List<DependencyNode2> possibleSiblings) {
        // Each child gets the parent's siblings plus the children after it, and the children
        // before it as possible siblings. With [a,b,c]: c gets siblings and [a,b]; b gets
        // siblings+c and [a]; a gets siblings+c+b and [].
        List<DependencyNode2> myParentSiblings = new ArrayList<>(siblings.size() + contents.size());
        myParentSiblings.addAll(siblings);
        for (int i = contents.size() - 1; i >= 0; i--) {
            DependencyNode2 content = contents.get(i);
            content.resolveDependencies(myParentSiblings, contents.subList(0, i));
            myParentSiblings.add(content);
        }
    }

    @Override
    public <T> void addValueCallback(
            T property,
            @Nullable KeyframeValue<T> callback) {

        // Only the transform takes value callbacks; without one the call has no effect.
        if (transform != null) {
            transform.addValueCallback(property, callback);
        }
    }

    @Override
    public void resolveKeyPath(
            KeyPath keyPath, int depth, List<KeyPath> accumulator, KeyPath currentPartialKeyPath) {
        // A group named "__container" always passes and never adds a key, so it is skipped over in
        // key paths.
        if (!keyPath.matches(getName(), depth)
                && !"__container".equals(getName())) {
            return;
        }

        if (!"__container".equals(getName())) {
            currentPartialKeyPath = currentPartialKeyPath.addKey(getName());
            if (keyPath.fullyResolvesTo(getName(), depth)) {
                accumulator.add(currentPartialKeyPath.withKeyPathElement(this));
            }
        }

        if (keyPath.propagateToChildren(getName(), depth)) {
            // Depth grows by the amount the key path reports, then every child that is a
            // KeyPathElement is searched with the same partial path.
            int newDepth = depth + keyPath.incrementDepthBy(getName(), depth);
            for (int i = 0; i < contents.size(); i++) {
                DependencyNode2 content = contents.get(i);
                if (content instanceof KeyPathElement) {
                    ((KeyPathElement) content)
                            .resolveKeyPath(keyPath, newDepth, accumulator, currentPartialKeyPath);
                }
            }
        }
    }

    @Override public void mapRect(RectF rect, Matrix parentMatrix, boolean applyTransform) {
        // Each drawing child's bounds are found in pathBounds and merged into rect. rect is only
        // unioned, never reset, so its starting value counts.
        matrix.set(parentMatrix);
        if (transform != null) {
            matrix.preConcat(transform.getMatrix());
        }

        pathBounds.set(0, 0, 0, 0);
        for (int i = contents.size() - 1; i >= 0; i--) {
            DependencyNode2 content = contents.get(i);
            if (content instanceof CanvasDrawer) {
                ((CanvasDrawer) content).mapRect(pathBounds, matrix, applyTransform);
                rect.union(pathBounds);
            }
        }
    }

    @Override
    public void drawWithMatrix(Canvas canvas, Matrix parentMatrix, int parentAlpha) {
        if (hidden) {
            return;
        }

        matrix.set(parentMatrix);
        if (transform != null) {
            matrix.preConcat(transform.getMatrix());
            // Opacity is a percentage, with 100 when absent. For example, parentAlpha 200 with
            // opacity 50 gives (int)(200*0.5/255*255) = 100.
            int alpha = (transform.getOpacity() == null ? 100
                    : transform.getOpacity().getValue());
            parentAlpha = (int) (parentAlpha * (alpha / 100f)  / 255F * 255);
        }

        boolean isSaved = false;

        // With several drawing children and a partial alpha, the children are drawn into one layer
        // so that the alpha is applied to the group as a whole.
        if (drawable.J() && hasMultipleDrawingContents()
                && parentAlpha != 255) {
            isSaved = true;
            layerBounds.set(0, 0, 0, 0);
            // The layer bounds come from mapRect with the combined matrix, so the layer covers
            // every child.
            mapRect(layerBounds, matrix, true);
            alphaPaint.setAlpha(parentAlpha);
            ShapeDataFactory.saveLayer(canvas, layerBounds, alphaPaint);
        }

        if (isSaved) {
            // The children of this paint have already had the parent alpha applied as part of the layer
            // above.
            parentAlpha = 255;
        }

        // Children are drawn last to first, so the first item in the list ends up on top.
        for (int i = contents.size() - 1; i >= 0; i--) {
            Object content = contents.get(i);
            if (content instanceof CanvasDrawer) {
                ((CanvasDrawer) content).drawWithMatrix(canvas, matrix, parentAlpha);
            }
        }

        if (isSaved) {
            // Pairs with the saveLayer above; it runs only when a layer was saved.
            canvas.restore();
        }
    }

    @Override
    public String getName() {
        return name;
    }

    /**
     * Keeps the contents order, first to last, unlike the drawing passes.
     */
    List<PathProvider> getPathContents() {
        if (pathContentsCache == null) {
            pathContentsCache = new ArrayList<>();
            for (int i = 0; i < contents.size(); i++) {
                DependencyNode2 content = contents.get(i);
                if (content instanceof PathProvider) {
                    pathContentsCache.add((PathProvider) content);
                }
            }
        }
        return pathContentsCache;
    }

    /**
     * Without a transform, returns the shared matrix reset to identity, which later calls
     * overwrite.
     */
    Matrix getTransformMatrix() {
        if (transform != null) {
            return transform.getMatrix();
        }

        matrix.reset();
        return matrix;
    }
}
