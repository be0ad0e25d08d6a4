// Stand-in for the AGD kit's set-up of its download buttons: hands the status hub the app's
// context, which it reads the device's packages with.
package com.huawei.appgallery.agd;

import android.content.Context;

import com.tortetia.litegames.AppStatusManager;

public final class AgdInitializer {
    private AgdInitializer() {
    }

    public static void init(Context context) {
        AppStatusManager.getInstance().attach(context);
    }
}
