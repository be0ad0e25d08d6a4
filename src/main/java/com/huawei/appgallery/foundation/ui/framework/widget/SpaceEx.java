package com.huawei.appgallery.foundation.ui.framework.widget;

import android.content.Context;
import android.view.View;

/**
 * An empty view, with no background, that card layouts put between their items to fill the gaps.
 */
public class SpaceEx extends View {
    public SpaceEx(Context context) {
        super(context);
    }
}
