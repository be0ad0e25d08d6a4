package com.huawei.appmarket.framework.listener;

import android.content.Context;

public interface ISetNightMode {
    /**
     * Applies the night-mode setting to the given context.
     */
    void setNightMode(Context ctx);
}
