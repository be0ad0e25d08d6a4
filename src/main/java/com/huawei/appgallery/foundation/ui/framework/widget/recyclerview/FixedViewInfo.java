/*
 * Holds one header or footer view with its adapter view type.
 */
package com.huawei.appgallery.foundation.ui.framework.widget.recyclerview;

import android.view.View;

public class FixedViewInfo {
    public int itemViewType;
    public View view = null;
}
