/*
 * Draws a nine-patch image clipped to a rounded-corner outline. The constructors only forward to
 * NinePatchDrawable, the two setters store the radius and border width, and each draw call builds
 * a clip path from those values and the current bounds.
 */
package com.huawei.quickapp.framework.ui.view;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.NinePatch;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.quickapp.framework.dom.flex.Spacing;
import com.huawei.quickapp.framework.ui.view.border.BorderRadius;
import com.huawei.quickapp.framework.utils.DrawableUtils;

/**
 * Auxiliary implementation class for the border radius of nine patch image.
 *
 */
public class NinePatchRadiusDrawable extends NinePatchDrawable {
    private BorderRadius mBorderRadiusCache;
    /**
     * Passed to DrawableUtils.getPath along with the radius, so the border width can shape the
     * clip outline.
     */
    private Spacing mBorderWidth;

    public NinePatchRadiusDrawable(Resources res, Bitmap bitmap, byte[] chunk, Rect padding,
                                   String srcName) {
        super(res, bitmap, chunk, padding, srcName);
    }

    public NinePatchRadiusDrawable(@Nullable Resources res, @NonNull NinePatch patch) {
        super(res, patch);
    }

    public NinePatchRadiusDrawable(Bitmap bitmap, byte[] chunk, Rect padding, String srcName) {
        super(bitmap, chunk, padding, srcName);
    }

    public NinePatchRadiusDrawable(@NonNull NinePatch patch) {
        super(patch);
    }

    @Override
    public void draw(Canvas canvas) {
        // After temporarily store the state,
        // draw the element and then restore the previously saved state.
        canvas.save();

        // The path is rebuilt from getBounds() on every draw, so it follows size changes without
        // any caching.
        Path path = DrawableUtils.getPath(mBorderRadiusCache, getBounds(),
                mBorderWidth);

        // When getPath returns null, the image is drawn without clipping.
        if (path != null) {
            canvas.clipPath(path);
        }

        // Drawing between save and restore keeps the clip from affecting later drawing on the same
        // canvas.
        super.draw(canvas);

        // Restore the previously saved original state.
        canvas.restore();
    }

    /**
     * Neither setter calls invalidateSelf, so a new value shows only on the next draw.
     */
    public void setBorderRadiusCache(BorderRadius borderRadius) {
        mBorderRadiusCache = borderRadius;
    }

    public void setBorderWidth(Spacing borderWidth) {
        this.mBorderWidth = borderWidth;
    }
}
