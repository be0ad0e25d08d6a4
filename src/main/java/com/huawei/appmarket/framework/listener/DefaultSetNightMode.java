/*
 * ISetNightMode implementation whose setNightMode ignores the context and does nothing.
 */
package com.huawei.appmarket.framework.listener;

import android.content.Context;

public class DefaultSetNightMode implements ISetNightMode {
    public void setNightMode(Context ctx) {
    }
}
