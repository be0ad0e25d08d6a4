/*
 * Plain View subclass that adds no drawing or behavior of its own.
 */
package com.huawei.fastapp.webapp.component.video;

import android.content.Context;
import android.view.View;

public class PlaceholderView extends View {

    public PlaceholderView(Context context) {
        super(context);
    }

}
