// Stand-in for the AGD kit's init hook that each ad module implements.
package com.huawei.appgallery.agd.base.api;

import android.content.Context;

public abstract class InitProxy {
    /**
     * Sets the module up; false if it cannot run.
     */
    public abstract boolean init(Context context);
}
