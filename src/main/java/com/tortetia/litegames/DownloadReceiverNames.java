/*
 * Builds download-service receiver names by appending fixed suffixes to the running app's package
 * name, so each app gets its own names.
 */
package com.tortetia.litegames;

import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;

public final class DownloadReceiverNames {

    public static String getReceiverName(){
        return ApplicationWrapper.getInstance().getContext().getPackageName() + ".service.downloadservice.Receiver";
    }

    public static String getProgressReceiverName() {
        return ApplicationWrapper.getInstance().getContext().getPackageName() + ".service.downloadservice.progress.Receiver";
    }

}
