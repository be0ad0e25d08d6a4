/*
 * The int[] constants are the attribute sets of two views, as a styled-attributes lookup takes
 * them. The int constants are indices into the TypedArray that such a lookup returns.
 */
package com.tortetia.litegames;

/**
 * Resource ids under the names that their callers use.
 */
public final class AguikitAttrs {
    /**
     * The four shadow indices belong to SHADOW_FRAME_LAYOUT_STYLEABLE, and only
     * ATTR_IS_COMPACT_STYLE belongs to FLOATING_BUTTON_STYLEABLE. An index must be read from the
     * TypedArray of its own set.
     */
    public static final int ATTR_CORNER_RADIUS = R.styleable.AppGalleryShadowFrameLayout_shadowCornerRadius;
    public static final int ATTR_FILL_COLOR = R.styleable.AppGalleryShadowFrameLayout_shadowFillColor;
    public static final int ATTR_IS_COMPACT_STYLE = R.styleable.AppGalleryHwFloatingButton_isCompactStyle;
    public static final int ATTR_SHADOW_COLOR = R.styleable.AppGalleryShadowFrameLayout_shadowColor;
    public static final int ATTR_SHADOW_RADIUS = R.styleable.AppGalleryShadowFrameLayout_shadowRadius;
    public static final int[] FLOATING_BUTTON_STYLEABLE = R.styleable.AppGalleryHwFloatingButton;
    public static final int[] SHADOW_FRAME_LAYOUT_STYLEABLE = R.styleable.AppGalleryShadowFrameLayout;
}
