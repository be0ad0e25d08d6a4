package com.huawei.fastapp.api.view.video;

import android.content.Context;
import android.view.View;

/**
 * A plain View with no drawing or behaviour of its own.
 */
public class PlaceholderView extends View {
    /**
     * The constructor method.
     *
     * @param context The context
     */
    public PlaceholderView(Context context) {
        super(context);
    }
}
