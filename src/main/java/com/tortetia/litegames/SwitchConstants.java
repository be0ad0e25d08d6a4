/*
 * Holds a preference key built by appending a fixed suffix to the application's package name when
 * the interface is initialized.
 */
package com.tortetia.litegames;

import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;

public interface SwitchConstants {
    /**
     * Switch status key.
     */
    String SWITCH_STATUS_KEY = ApplicationWrapper.getInstance().getContext().getPackageName() +"Switch_Status_Key";
}
