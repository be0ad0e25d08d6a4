/*
 * Reports the screen rect's four edges, each passed through UiHelper.pxToDp: first is right,
 * second top, third left, fourth bottom. The rect is fetched from ResourceManager2 once, at
 * construction.
 */
package com.huawei.flexiblelayout;

import android.content.Context;
import android.graphics.Rect;

import com.tortetia.litegames.IntegerSupplier;
import com.tortetia.litegames.ResourceManager2;
import com.tortetia.litegames.UiHelper;

public class ScreenInsets implements IntegerSupplier {
    private final Context context;
    /**
     * Fetched once in the constructor and never refreshed.
     */
    private final Rect screenRect;

    public ScreenInsets(Context context) {
        this.context = context;
        this.screenRect = ResourceManager2.getInstance().getScreenRect();
    }

    /**
     * Each getter checks the context first, so a null context gives 0 even when the rect is also
     * null; a null rect with a context gives null.
     */
    @Override
    public Integer getFirstValue() {
        if (context == null) {
            return 0;
        }
        if (screenRect == null) {
            return null;
        }
        return UiHelper.pxToDp(context, screenRect.right);
    }

    @Override
    public Integer getSecondValue() {
        if (context == null) {
            return 0;
        }
        if (screenRect == null) {
            return null;
        }
        return UiHelper.pxToDp(context, screenRect.top);
    }

    @Override
    public Integer getThirdValue() {
        if (context == null) {
            return 0;
        }
        if (screenRect == null) {
            return null;
        }
        return UiHelper.pxToDp(context, screenRect.left);
    }

    @Override
    public Integer getFourthValue() {
        if (context == null) {
            return 0;
        }
        if (screenRect == null) {
            return null;
        }
        return UiHelper.pxToDp(context, screenRect.bottom);
    }
}
