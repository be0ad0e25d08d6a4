package com.huawei.appmarket.component.buoywindow.api;

import android.view.View;

import androidx.annotation.IdRes;

/**
 * Holder of segments: tells whether it is on screen and finds the views that segments go into.
 */
public interface ISegmentContainer {
    boolean isShow();

    View onFindViewById(@IdRes int id);
}
