package com.tortetia.litegames;

/**
 * Resource ids under the names that their callers use.
 */
public final class ResourceColors {
    public static final int appgallery_color_surface = R.color.appgallery_color_surface;
    public static final int defaultGradientColor = R.color.default_gradient_color;
}
