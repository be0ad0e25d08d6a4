/*
 * Interface that asks whether child mode is allowed, defaulting to NoOpFeatureChecker.
 */
package com.tortetia.litegames;

import android.content.Context;

import com.huawei.appgallery.foundation.apikit.control.DefaultImpl;

/**
 * 默认实现接口
 *
 */
@DefaultImpl(NoOpFeatureChecker.class)
public interface ChildModeDefault extends MarkerInterface3 {

    boolean isChildModeAllowed(Context context);
}
