/*
 * Returns the context's resources. When the device session asks for it, it instead returns a
 * separate Resources built from the same assets with a changed screen height, so height-dependent
 * qualifiers resolve against that height.
 */
package com.huawei.appgallery.foundation.ui.framework.cardframe.controller;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.tortetia.litegames.DeviceSession;

public final class ResourcesHelper {
    /**
     * Get Resources.
     *
     * @param context context
     * @return Resources
     */
    public static Resources getResources(Context context) {
        Resources resources = context.getResources();
        if (DeviceSession.getInstance().needOverrideScreenHeight()) {
            // copy of the resources with screenHeightDp forced to 8848
            Configuration configuration = new Configuration(resources.getConfiguration());
            configuration.screenHeightDp = 8848;
            return new Resources(resources.getAssets(), null,configuration);
        } else {
            return resources;
        }
    }
}
