package com.huawei.appgallery.foundation.ui.css.adapter;

import android.view.View;

/**
 * Makes the adapter that renders one view.
 */
public interface RenderAdapterFactory {
    RenderAdapter create(View v);
}
