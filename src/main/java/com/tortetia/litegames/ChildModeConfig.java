package com.tortetia.litegames;

import com.huawei.appgallery.foundation.apikit.method.module.IApi;

/**
 * Child and teenager account protection. ChildAccountProtectImpl implements it and is registered
 * under this interface at start-up.
 */
public interface ChildModeConfig extends IApi {
    /**
     * True when a logged-in child or teenager account is in a region where minor mode applies.
     */
    boolean isMinorModeActive();

    /**
     * Asks the server for the modules blocked for minors; the answer arrives asynchronously.
     */
    void requestChildConfig();

    /**
     * True when the given module (such as "comment" or "recommendation") is blocked.
     */
    boolean isChildBlock(String productId);

    /**
     * True when the device's display type restricts content.
     */
    boolean isRestrictedDisplayType();
}
