/*
 * Builds download-service broadcast receiver names by appending a fixed suffix to the running
 * app's package name. The package name comes from the context held by the application wrapper
 * singleton.
 */
package com.tortetia.litegames;

import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;

public final class ReceiverNames {

    public static String getProgressReceiverName() {
        return ApplicationWrapper
                .getInstance()
                .getContext()
                .getPackageName() + ".service.downloadservice.progress.Receiver";
    }

    public static String getReceiverName() {
        return ApplicationWrapper
                .getInstance()
                .getContext()
                .getPackageName() + ".service.downloadservice.Receiver";
    }


}
