// Stand-in for the UI widget SDK's HwGravitationalLoadingDrawable: an indeterminate loading
// spinner whose colour can be set (the spinner of HwLoadingDrawableImpl).
package com.huawei.uikit.animations.drawable;

import android.content.res.Resources;

import com.huawei.uikit.hwprogressbar.graphics.drawable.HwLoadingDrawableImpl;

public class HwGravitationalLoadingDrawable extends HwLoadingDrawableImpl {
    public HwGravitationalLoadingDrawable(Resources resources, int size, int color) {
        super(resources, size, color);
    }
}
