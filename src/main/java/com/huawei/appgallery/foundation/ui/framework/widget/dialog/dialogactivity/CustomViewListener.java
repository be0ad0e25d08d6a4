/*
 * Callbacks that let a dialog's custom view be set up once bound and adjusted on configuration
 * changes; DialogActivity calls both.
 */
package com.huawei.appgallery.foundation.ui.framework.widget.dialog.dialogactivity;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;

public interface CustomViewListener {

    void onViewBound(Context context, View customView);

    void onConfigurationChanged(Context context, View customView, Configuration newConfig);

}
