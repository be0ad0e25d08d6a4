/*
 * Broadcasts a download-status message to one named package, limited to receivers that hold a
 * given permission. The class has only static members and constants.
 */
package com.huawei.appmarket.service.thirdzone;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

public abstract class ThirdCommonMsgSender {

    public interface ChildAppConstants {
        String CHILD_PACKAGE_NAME = "com.huawei.appmarket.child";
        String CHILD_APP_ID = "YOUR_CHILD_APP_ID";
    }

    public static final String KEY_DOWNLOAD_STATUS = "downloadStatus";

    public static final String KEY_APP_NAME = "appName";

    public static final String PERMISSION_RECV_THIRD_COMMON_MSG = "com.huawei.appmarket.RECV_THIRD_COMMON_MSG";

    public static void sendCommonMsg(Context context, String packageName,
                                     int downloadStatus, String appName) {

        // A null or empty package name sends nothing, since the package name becomes the Intent
        // action.
        if (TextUtils.isEmpty(packageName)) {
            return;
        }

        Intent intent = new Intent(packageName);

        Bundle bundle = new Bundle();
        // The status is sent as a string, so 3 becomes "3" and receivers must read it with
        // getString.
        bundle.putString(KEY_DOWNLOAD_STATUS, String.valueOf(downloadStatus));
        bundle.putString(KEY_APP_NAME, appName);
        intent.putExtras(bundle);

        context.sendBroadcast(intent, PERMISSION_RECV_THIRD_COMMON_MSG);
    }
}
