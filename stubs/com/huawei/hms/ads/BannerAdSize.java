// Stand-in for the ads SDK's BannerAdSize: the size of a banner in dp, and in pixels on a screen.
package com.huawei.hms.ads;

import android.content.Context;

public class BannerAdSize {
    private final int width;
    private final int height;

    public BannerAdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getWidthPx(Context context) {
        return Math.round(width * context.getResources().getDisplayMetrics().density);
    }

    public int getHeightPx(Context context) {
        return Math.round(height * context.getResources().getDisplayMetrics().density);
    }
}
