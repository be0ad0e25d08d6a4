/*
 * Supplies a mask's path from an animated path value and caches the built Path until the animation
 * or a linked trim path reports a change. The constructor registers the animation with the layer
 * and listens to it, and setContents adds listening to trim paths of SIMULTANEOUSLY type. Each
 * change calls invalidate, which clears the cache flag and asks the LottieDrawable to redraw, so
 * the next getPath rebuilds the path.
 */
package com.tortetia.litegames;

import android.graphics.Path;

import com.airbnb.lottie.LottieDrawable;

import java.util.List;

public class MaskPathContent implements PathSource, AnimatedValue.Listener {

    private final Path path = new Path();
    private f8 trimPaths = new f8();

    private final String name;
    private final boolean inverted;
    private final LottieDrawable lottieDrawable;
    private final AnimatedValue<?, Path> pathAnimation;

    // 为 true 时 path 已是最新结果，可直接返回
    private boolean pathDirty;

    public MaskPathContent(LottieDrawable lottieDrawable, DrawableLayer layer, PathShape shape) {
        name = shape.getName();
        inverted = shape.isHidden();
        this.lottieDrawable = lottieDrawable;
        pathAnimation = shape.getPathValue().createAnimation();
        // Adding the animation to the layer lets the layer drive its progress, and the listener
        // below turns every value change into an invalidate.
        layer.addAnimation(pathAnimation);
        pathAnimation.addListener(this);
    }

    private void invalidate() {
        pathDirty = false;
        lottieDrawable.invalidateSelf();
    }

    @Override
    public Path getPath() {
        // Returns the cached path unchanged until onValueChanged resets the flag.
        if (pathDirty) {
            return path;
        }

        path.reset();

        // With inverted set, the cached result is the empty path left by the reset.
        if (inverted) {
            pathDirty = true;
            return path;
        }

        path.set(pathAnimation.getValue());
        // EVEN_ODD fill makes overlapping sub-paths cut holes instead of merging.
        path.setFillType(Path.FillType.EVEN_ODD);

        trimPaths.b(path);
        pathDirty = true;
        return path;
    }

    @Override
    public void onValueChanged() {
        invalidate();
    }

    @Override
    public void setContents(List<ContentItem> contentsBefore, List<ContentItem> contentsAfter) {
        // Only trim paths that come before this content and are of SIMULTANEOUSLY type are
        // collected; other items are ignored.
        for (int i = 0; i < contentsBefore.size(); i++) {
            ContentItem content = contentsBefore.get(i);
            if (content instanceof TrimPathItem) {
                TrimPathItem trimPath = (TrimPathItem) content;
                if (trimPath.getType() == TrimPathShape.Type.SIMULTANEOUSLY) {
                    trimPaths.a(trimPath);
                    trimPath.addListener(this);
                }
            }
        }
    }
}
