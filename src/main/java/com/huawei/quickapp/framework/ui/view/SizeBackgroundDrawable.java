/*
 * Draws a component's background bitmap, sized, positioned and tiled as set by string properties,
 * inside the component's rounded inner border. Each setter stores its value and redraws both this
 * drawable and the host view, if one is attached. draw clips first to the bounds and then to the
 * border path. It asks imageSize for the tile size and position for the offset on each axis. It
 * then steps back from that offset so that tiles cover the bounds from the top-left edge.
 */
package com.huawei.quickapp.framework.ui.view;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;

import com.huawei.quickapp.framework.QASDKInstance;
import com.huawei.quickapp.framework.dom.flex.Spacing;
import com.huawei.quickapp.framework.ui.view.border.BorderRadius;
import com.huawei.quickapp.framework.utils.DrawableUtils;
import com.huawei.quickapp.framework.utils.QAUtils;
import com.huawei.quickapp.framework.utils.QAViewUtils;

import java.util.Locale;

/**
 * Background image of a component with the CSS background-size ("auto", "cover", "contain", or
 * one or two lengths or percentages), background-position (keywords, lengths or percentages) and
 * background-repeat ("repeat", "repeat-x", "repeat-y", "no-repeat"), clipped to the rounded border.
 * Lengths are in the instance's design px.
 */
public class SizeBackgroundDrawable extends BitmapDrawable {
    private static final String AUTO = "auto";

    private static final String COVER = "cover";

    private static final String CONTAIN = "contain";

    private static final String NO_REPEAT = "no-repeat";

    private static final String REPEAT_X = "repeat-x";

    private static final String REPEAT_Y = "repeat-y";

    /**
     * Converts the design px lengths in size and position to screen px.
     */
    private final QASDKInstance mInstance;

    /**
     * May be null, and then only the drawable itself is invalidated.
     */
    private View mHostView;

    private String mBackgroundSize;

    private String mBackgroundRepeat;

    private String mBackgroundPosition;

    /**
     * Radii for the clip path. When it is null, getPath returns null and only the bounds clip.
     */
    private BorderRadius mBorderRadiusCache;

    /**
     * The clip path is inset by one width taken from these. Null counts as 0.
     */
    private Spacing mBorderWidth;

    public SizeBackgroundDrawable(Resources res, Bitmap bitmap, QASDKInstance instance) {
        super(res, bitmap);
        mInstance = instance;
    }

    /**
     * The view whose background this is; it is redrawn when a property changes. Null detaches it.
     */
    public void setHostView(View hostView) {
        mHostView = hostView;
    }

    public void setBackgroundSize(String backgroundSize) {
        mBackgroundSize = backgroundSize;
        invalidateHost();
    }

    public void setBackgroundRepeat(String backgroundRepeat) {
        mBackgroundRepeat = backgroundRepeat;
        invalidateHost();
    }

    public void setBackgroundPosition(String backgroundPosition) {
        mBackgroundPosition = backgroundPosition;
        invalidateHost();
    }

    public void setBorderRadiusCache(BorderRadius borderRadius) {
        mBorderRadiusCache = borderRadius;
        invalidateHost();
    }

    public void setBorderWidth(Spacing borderWidth) {
        mBorderWidth = borderWidth;
        invalidateHost();
    }

    private void invalidateHost() {
        invalidateSelf();
        if (mHostView != null) {
            mHostView.invalidate();
        }
    }

    @Override
    public void draw(Canvas canvas) {
        Bitmap bitmap = getBitmap();
        Rect bounds = getBounds();
        // This check comes before canvas.save, so every save is paired with the restore at the
        // end.
        if (bitmap == null || bitmap.isRecycled() || bounds.isEmpty()) {
            return;
        }
        canvas.save();
        canvas.clipRect(bounds);
        Path path = DrawableUtils.getPath(mBorderRadiusCache, bounds, mBorderWidth);
        if (path != null) {
            canvas.clipPath(path);
        }
        float[] size = imageSize(bitmap, bounds);
        // The free space is the bounds size minus the image size, and it can be negative under
        // cover. For example, bounds 300 wide, an image 400 wide and "center" give left =
        // bounds.left - 50.
        float left = bounds.left + position(0, bounds.width() - size[0]);
        float top = bounds.top + position(1, bounds.height() - size[1]);
        // Null, or any value other than no-repeat, repeat-x and repeat-y, repeats on both axes.
        String repeat = mBackgroundRepeat == null ? "" : mBackgroundRepeat.trim().toLowerCase(Locale.ROOT);
        boolean repeatX = !NO_REPEAT.equals(repeat) && !REPEAT_Y.equals(repeat);
        boolean repeatY = !NO_REPEAT.equals(repeat) && !REPEAT_X.equals(repeat);
        float startX = left;
        float startY = top;
        // The first tile moves back by whole tile widths until it starts at or before the left
        // edge. For example, left 130 with tile 50 and bounds.left 0 goes 80, 30, -20. The
        // positive-size check is needed because a zero width would never move the start.
        if (repeatX && size[0] > 0) {
            while (startX > bounds.left) {
                startX -= size[0];
            }
        }
        if (repeatY && size[1] > 0) {
            while (startY > bounds.top) {
                startY -= size[1];
            }
        }
        RectF dest = new RectF();
        // On an axis that does not repeat, or has no positive size, the loop stops after one tile.
        // Otherwise a zero step would never advance.
        for (float y = startY; y < bounds.bottom; y += size[1]) {
            for (float x = startX; x < bounds.right; x += size[0]) {
                dest.set(x, y, x + size[0], y + size[1]);
                canvas.drawBitmap(bitmap, null, dest, getPaint());
                if (!repeatX || size[0] <= 0) {
                    break;
                }
            }
            if (!repeatY || size[1] <= 0) {
                break;
            }
        }
        canvas.restore();
    }

    /**
     * Width and height the image is drawn at.
     */
    private float[] imageSize(Bitmap bitmap, Rect bounds) {
        float imageWidth = bitmap.getWidth();
        float imageHeight = bitmap.getHeight();
        // Null means auto. The keywords are matched after trimming and lowering the case.
        String size = mBackgroundSize == null ? AUTO : mBackgroundSize.trim().toLowerCase(Locale.ROOT);
        if (COVER.equals(size) || CONTAIN.equals(size)) {
            float scaleX = bounds.width() / imageWidth;
            float scaleY = bounds.height() / imageHeight;
            // cover takes the larger factor so the image fills the bounds; contain takes the
            // smaller so it fits. For example, a 100x50 image in 300x300 bounds has factors 3 and
            // 6, so cover draws 600x300 and contain draws 300x150.
            float scale = COVER.equals(size) ? Math.max(scaleX, scaleY) : Math.min(scaleX, scaleY);
            return new float[] {imageWidth * scale, imageHeight * scale};
        }
        // A single value sets the width and leaves the height auto. A third or later value is
        // ignored.
        String[] parts = size.split("\\s+");
        float width = length(parts[0], bounds.width());
        float height = parts.length > 1 ? length(parts[1], bounds.height()) : Float.NaN;
        if (Float.isNaN(width) && Float.isNaN(height)) {
            return new float[] {imageWidth, imageHeight};
        }
        // A single auto side keeps the image's aspect ratio. For example, a width of 200 for a
        // 100x50 image gives a height of 100.
        if (Float.isNaN(width)) {
            width = imageWidth * height / imageHeight;
        } else if (Float.isNaN(height)) {
            height = imageHeight * width / imageWidth;
        }
        return new float[] {width, height};
    }

    /**
     * A length or percentage of the given size; NaN for "auto" or text that is no length.
     */
    private float length(String value, float total) {
        if (TextUtils.isEmpty(value) || AUTO.equals(value)) {
            return Float.NaN;
        }
        if (value.endsWith("%")) {
            try {
                // The parsed percentage is multiplied by the axis size. A value that fails to
                // parse counts as auto.
                return (float) QAUtils.parsePercent(value) * total;
            } catch (NumberFormatException e) {
                return Float.NaN;
            }
        }
        float px = QAUtils.getFloat(value);
        // Any other text is read as design px and scaled to screen px. Text that getFloat cannot
        // read counts as auto.
        return Float.isNaN(px) ? Float.NaN : QAViewUtils.getRealPxByWidth(mInstance, px);
    }

    /**
     * Offset of the image on one axis (0 horizontal, 1 vertical) within the free space.
     */
    private float position(int axis, float free) {
        if (TextUtils.isEmpty(mBackgroundPosition)) {
            return 0f;
        }
        // Both axes are parsed again from the same string on each call. With a single value, the
        // other axis is centered.
        String[] parts = mBackgroundPosition.trim().toLowerCase(Locale.ROOT).split("\\s+");
        String horizontal = parts[0];
        String vertical = parts.length > 1 ? parts[1] : "center";
        // A vertical keyword given first, as in "top right", is swapped so that horizontal holds
        // the x value. "bottom" alone becomes center horizontally and bottom vertically.
        if ("top".equals(horizontal) || "bottom".equals(horizontal)) {
            String swap = horizontal;
            horizontal = parts.length > 1 ? parts[1] : "center";
            vertical = swap;
        }
        String value = axis == 0 ? horizontal : vertical;
        switch (value) {
            case "left":
            case "top":
                return 0f;
            case "center":
                return free / 2f;
            case "right":
            case "bottom":
                return free;
            default:
                break;
        }
        if (value.endsWith("%")) {
            try {
                // A percentage scales the free space rather than the bounds, as CSS
                // background-position does. A malformed percentage gives 0.
                return (float) QAUtils.parsePercent(value) * free;
            } catch (NumberFormatException e) {
                return 0f;
            }
        }
        float px = QAUtils.getFloat(value);
        // Lengths on both axes use the same width-based design px scale. Unreadable text gives 0.
        return Float.isNaN(px) ? 0f : QAViewUtils.getRealPxByWidth(mInstance, px);
    }
}
