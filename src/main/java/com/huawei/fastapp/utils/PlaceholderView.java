/*
 * A plain View subclass that adds nothing beyond the single Context constructor.
 */
package com.huawei.fastapp.utils;

import android.content.Context;
import android.view.View;

/**
 * 占位使用，没有任何作用
 *
 */
public class PlaceholderView extends View {
    public PlaceholderView(Context context) {
        super(context);
    }
}
