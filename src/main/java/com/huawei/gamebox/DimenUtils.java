package com.huawei.gamebox;

/**
 * Dimensions shared by the video cards.
 */
public final class DimenUtils {
    /**
     * Height over width of a card's video and its banner: 16:9, as the other video cards lay out.
     */
    private static final float VIDEO_RATIO = 9f / 16f;

    private DimenUtils() {
    }

    public static float getVideoRatio() {
        return VIDEO_RATIO;
    }
}
