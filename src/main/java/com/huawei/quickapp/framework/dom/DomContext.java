/*
 * Gives DOM code an instance identifier and an Android Context for UI work.
 */
package com.huawei.quickapp.framework.dom;

import android.content.Context;

public interface DomContext {

    String getInstanceId();

    Context getUIContext();
}
