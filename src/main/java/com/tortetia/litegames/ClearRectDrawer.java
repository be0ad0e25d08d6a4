package com.tortetia.litegames;

import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.huawei.fastapp.api.module.canvas.CanvasRenderer;

/**
 * ClearRectDrawer class.
 * <p>
 * This class extends the DefaultEnabledItem class and is used to draw a clear rectangle on the canvas.
 * It uses a paint object with the PorterDuff.Mode.CLEAR to clear the specified rectangular area on the canvas.
 * This effectively makes the area transparent or clears any drawn content in that region.
 * <p>
 * If the renderer has a view with a background drawable, that background is drawn onto the canvas;
 * otherwise the rectangle is filled with a plain paint.
 * <p>
 * The coords of the rectangle are specified by x,y and its dims are with width and height which are all set in constructor
 */
public class ClearRectDrawer extends DefaultEnabledItem {
    private final float x; //  X-coordinate of the top-left corner of the rectangle
    private final float y; // Y-coordinate of the top-left corner of the rectangle

    private final float width; // Width of the rectangle
    private final float height; // Height of the rectangle

    /**
     * Constructor for ClearRectDrawer.
     * @param x  X-coordinate of the top-left corner of the rectangle.
     * @param y  Y-coordinate of the top-left corner of the rectangle.
     * @param width  Width of the rectangle.
     * @param height  Height of the rectangle.
     */
    public ClearRectDrawer(float x, float y, float width, float height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    /**
     * This method draws the clear rectangle on the canvas. It utilizes a paint object with
     * the PorterDuff.Mode.CLEAR to make the specified rectangular area on the canvas transparent.
     * It can also use the background drawable if available, or the provided dims if not.
     * @param renderer The renderer holding the canvas on which to draw the rectangle.
     */
    @Override
    public void draw(CanvasRenderer renderer) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG); // Create a new paint object.
        paint.setColor(0x00000000); // Set the color to transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR)); // Use the PorterDuff.Mode.CLEAR to make the area transparent.

        // These are edges, not sizes. A negative width or height gives an inverted rectangle.
        float right = x + width; // Right edge of the rectangle.
        float bottom = y + height; // Bottom edge of the rectangle.

        // Draw the clear rectangle on the primary canvas.
        renderer.canvas.drawRect(x, y, right, bottom, paint);

        // Draw on additional canvas if available.
        if (renderer.extraCanvas != null) {
            // The same area is cleared on the extra canvas so both canvases match.
            renderer.extraCanvas.drawRect(x, y, right, bottom, paint);
        }

        if (renderer.view != null) { // If the canvas has a view.
            Drawable background = renderer.view.getBackground(); // Get the background drawable of the view.
            if (background != null) {
                // The background is drawn with its own bounds onto the primary canvas only. The
                // early return skips invalidate() on this path.
                background.draw(renderer.canvas); // Use this to draw clear area
                return;
            } else {
                // Dropping CLEAR makes the next drawRect use the default transfer mode with the
                // transparent paint colour.
                paint.setXfermode(null); // Default behaviour if not the background
                renderer.canvas.drawRect(x, y, right, bottom, paint);
            }
        }
        // Reached only when there is no view or the view has no background.
        renderer.invalidate();
    }

    /**
     * Checks if the rectangle covers the entire view.
     * @param view The view to check against.
     * @return True if the rectangle covers the entire view, false otherwise.
     */
    public boolean covers(View view) {
        // Uses exact float comparison, so only a rectangle starting precisely at the origin
        // counts. Width or height larger than the view still covers it.
        return x == 0 && y == 0 && width >= view.getWidth() && height >= view.getHeight();
    }
}
