/*
 * Callbacks that receive a Context and View: one when the view is bound, the other with the new
 * Configuration.
 */
package com.huawei.appgallery.foundation.ui.framework.widget.dialog.dialogactivity;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;

public interface ViewHandler {

    public void onViewBind(Context context, View view);

    public void onConfigurationChanged(Context context, View view, Configuration config);

}
