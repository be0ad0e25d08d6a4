package com.huawei.quickapp.init;

import android.app.Application;

import com.tortetia.litegames.ProtocolCallback;

/**
 * Lets the host check that the user agreed to its protocol before a page opens.
 */
public interface ProtocolProvider {
    void checkProtocol(Application application, ProtocolCallback callback);
}
