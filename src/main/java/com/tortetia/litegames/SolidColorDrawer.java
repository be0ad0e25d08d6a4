package com.tortetia.litegames;

import com.huawei.fastapp.api.module.canvas.CanvasRenderer;

/**
 * SolidColorDrawer is an item drawn on the canvas with a solid color fill.
 */
public class SolidColorDrawer extends DefaultEnabledItem {
    private final int color;

    /**
     * Constructs a SolidColorDrawer with the given color.
     * @param color Color is an integer representing the ARGB value.
     */
    public SolidColorDrawer(int color) {
        this.color = color;
    }

    /**
     * Adjusts the alpha component of the color.
     * @param color Color ARGB integer representing the alpha component.
     * @param alpha Alpha component to be applied to the color.
     * @return The modified color with the applied alpha component.
     * Ensures that the alpha adjustment maintains the original color's RGB values.
     */
    private int applyAlpha(int color, int alpha) {
        // An alpha of 255 or more returns the colour unchanged, keeping its own alpha.
        if (alpha >= 255) { // Opaque color (no transparency)
            return color;
        }
        int opaqueColor = color & 0xFFFFFF;               // Mask the main color's alpha
        alpha = alpha < 0 ? 0 : alpha;              // Ensure the alpha is within valid range
        // Scales the colour's own alpha by the global alpha, using integer division. Example:
        // colour alpha 200 with global alpha 128 gives 200 * 128 / 255 = 100. >>> reads the top
        // byte unsigned.
        int adjustedAlpha = ((color >>> 24) * alpha / 255) << 24; // Calculate the new alpha value
        return opaqueColor | adjustedAlpha; // Combine opaque color with the new alpha
    }

    /**
     * This function renders a solid color on the provided CanvasRenderer.
     * It first checks if the renderer is not null, then it sets the shader of the renderer to null.
     * Accordingly, it set the current color and applies alpha to it.
     * Finally, it sets the new color with the applied alpha to the renderer.
     *
     * @param renderer The CanvasRenderer on which to draw.
     */

    @Override
    public void draw(CanvasRenderer renderer) {
        if (renderer == null) {
            return;
        }

        // A shader on the paint would override the solid colour, so it is cleared first.
        renderer.fillPaint.setShader(null);

        int originalColor = this.color;
        // renderer.fillColor keeps the unscaled colour; only the paint receives the alpha-scaled
        // one.
        renderer.fillColor = originalColor;
        int currentColor = renderer.fillColor;
        int currentAlpha = renderer.globalAlpha;

        int alarumColor = applyAlpha(currentColor, currentAlpha);

        renderer.fillPaint.setColor(alarumColor);
    }
}
