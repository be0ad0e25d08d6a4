package com.huawei.appmarket.service.sortition;

import android.app.Activity;
import android.view.View;

import com.huawei.appgallery.foundation.apikit.method.module.IApi;

/**
 * Hands out the bottom navigation bar of the main screen, which the draw-card popup anchors to.
 */
public interface BottomNavigationProvider extends IApi {
    /**
     * Returns the bottom navigation view of the activity, or null when it has none.
     */
    View getBottomNavigation(Activity activity);
}
