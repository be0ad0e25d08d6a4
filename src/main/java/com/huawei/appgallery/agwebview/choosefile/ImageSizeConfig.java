/*
 * Process-wide holder for image compression limits, created lazily through a holder class. When
 * the stored values are zero or negative, the getters fall back to 1080 wide, 1920 high, quality
 * 50 and ratio 2.5. The too-long and large-file checks can return true only while enabled is set,
 * and reset restores the defaults and clears enabled.
 */
package com.huawei.appgallery.agwebview.choosefile;

public class ImageSizeConfig {
    public static final Double DEFAULT_RATIO = Double.valueOf(2.5d);
    private boolean enabled = false;
    private int maxHeight;
    private int maxWidth;
    private int quality;
    /**
     * Starts at 0, which getRatio maps to DEFAULT_RATIO.
     */
    private Double ratio = Double.valueOf(0.0d);

    private static final class ConfigHolder {
        private static final ImageSizeConfig INSTANCE = new ImageSizeConfig();
    }

    public static ImageSizeConfig getInstance() {
        return ConfigHolder.INSTANCE;
    }

    public void reset() {
        this.enabled = false;
        this.maxWidth = 1080;
        this.maxHeight = 1920;
        this.quality = 50;
        this.ratio = DEFAULT_RATIO;
    }

    public Double getRatio() {
        return this.ratio.doubleValue() <= 0.0d ? DEFAULT_RATIO : this.ratio;
    }

    public int getMaxHeight() {
        return this.maxHeight <= 0 ? 1920 : this.maxHeight;
    }

    public int getMaxWidth() {
        return this.maxWidth <= 0 ? 1080 : this.maxWidth;
    }

    public int getQuality() {
        return this.quality <= 0 ? 50 : this.quality;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public Boolean isTooLong(float ratio) {
        // ratio is the long side divided by the short side, as computed in
        // LocalImageLoader.getOptions; for example, 3000x1000 gives 3.0, which exceeds the default
        // 2.5.
        return this.enabled && ratio > getRatio();
    }

    public Boolean isLargeFile(long fileSize) {
        // The comparison is strictly greater, so exactly 5,000,000 does not count as large.
        return this.enabled && fileSize > 5000000;
    }
}
