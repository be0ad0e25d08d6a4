/*
 * Callback that receives a laid-out view together with its left and top coordinates.
 */
package com.huawei.appgallery.forum.base.api;

import android.view.View;

public interface ViewPositionCallback {
    void onViewLayout(View view, int left, int top);
}
