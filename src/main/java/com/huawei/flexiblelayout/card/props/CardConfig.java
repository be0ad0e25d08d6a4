package com.huawei.flexiblelayout.card.props;

import android.content.Context;

public class CardConfig {
    private final Context context;
    private final int orientation;
    private final int densityDpi;
    private final int screenWidthDp;
    private final float fontScale;

    /**
     * Change flags default to false and are set only through the package-private setters after
     * construction, so a freshly built config reports no changes.
     */
    private boolean fontScaleChanged;
    private boolean densityChanged;
    private boolean widthChanged;
    private boolean orientationChanged;

    /**
     * The constructor is package-private, so instances are created only from within the props
     * package.
     */
    CardConfig(Context context, int orientation, int densityDpi, int screenWidthDp, float fontScale) {
        this.context = context;
        this.orientation = orientation;
        this.densityDpi = densityDpi;
        this.screenWidthDp = screenWidthDp;
        this.fontScale = fontScale;
    }

    void setDensityChanged(boolean densityChanged) {
        this.densityChanged = densityChanged;
    }

    void setFontScaleChanged(boolean fontScaleChanged) {
        this.fontScaleChanged = fontScaleChanged;
    }

    void setOrientationChanged(boolean orientationChanged) {
        this.orientationChanged = orientationChanged;
    }

    void setWidthChanged(boolean widthChanged) {
        this.widthChanged = widthChanged;
    }
}
