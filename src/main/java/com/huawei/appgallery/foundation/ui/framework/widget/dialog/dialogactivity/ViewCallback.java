/*
 * Callback for a custom View that takes it with a Context on attach, and again with the new
 * Configuration on change.
 */
package com.huawei.appgallery.foundation.ui.framework.widget.dialog.dialogactivity;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;

/**
 * 有特殊 View 要求的回调
 */
public interface ViewCallback {

    void onViewAttached(Context context, View view);

    void onViewConfigurationChanged(Context context, View view, Configuration newConfig);

}
