/*
 * SessionService whose getSessionInfo returns a new LoadingFragment2 on every call.
 */
package com.tortetia.litegames;

import androidx.annotation.Nullable;

public class ServiceFactory2 implements SessionService {

    @Nullable
    @Override
    public TipPopup getSessionInfo() {
        return new LoadingFragment2();
    }
}
