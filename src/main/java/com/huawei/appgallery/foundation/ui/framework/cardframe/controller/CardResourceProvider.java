/*
 * Returns the Resources used for card dimensions. Phones get the context's own Resources. Pads get
 * a new Resources built on the same assets, with a copied configuration whose screen height is
 * replaced by a fixed value.
 */
package com.huawei.appgallery.foundation.ui.framework.cardframe.controller;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import com.tortetia.litegames.DeviceProfile;


public final class CardResourceProvider {

    public static Resources getResources(Context context) {
        Resources res = context.getResources();
        if (DeviceProfile.getInstance().isPad()) {
            // The configuration is copied first, so the context's own Resources and configuration
            // stay unchanged.
            Configuration configuration = new Configuration(res.getConfiguration());
            configuration.screenHeightDp = 8848;
            res = new Resources(res.getAssets(), null, configuration);
        }
        return res;
    }
}
