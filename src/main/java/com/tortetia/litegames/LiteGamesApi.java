/*
 * Service reporting availability and launching from a Context; NoOpStatusProvider is named as
 * default implementation.
 */
package com.tortetia.litegames;

import android.content.Context;

import com.huawei.appgallery.foundation.apikit.control.DefaultImpl;

@DefaultImpl(NoOpStatusProvider.class)
public interface LiteGamesApi extends MarkerInterface3 {
    boolean isAvailable();

    void launch(Context context);
}
