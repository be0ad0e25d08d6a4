/*
 * Turns HMS push callbacks into app work. Each incoming message has its data string wrapped in an
 * intent with the "onmessagenew" command and the "pushMsg" extra, then queued to
 * PushHandleJobService for background handling. New tokens skip that queue and go straight to
 * PushTokenManager.dispatchToken.
 */
package com.huawei.appgallery.push.impl.service;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.huawei.appgallery.push.PushLog;
import com.huawei.appgallery.push.PushTokenManager;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.hms.push.HmsMessageService;
import com.huawei.hms.push.RemoteMessage;

public class AppGalleryHmsService extends HmsMessageService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        PushLog.LOG.i("AppGalleryHmsService", "onMessageReceived");
        String message = remoteMessage.getData();
        Context context = ApplicationWrapper.getInstance().getContext();
        Intent intent = new Intent();
        // This command string must equal the one PushHandleJobService.onHandleWork compares
        // against; any other value makes the job ignore the work.
        intent.putExtra("handleCommand", "android.huawei.appmarket.pushdeal.onmessagenew");
        // Limits the intent to this app's own package, taken from the application context.
        intent.setPackage(context.getPackageName());
        Bundle bundleExtra = new Bundle();
        bundleExtra.putString("pushMsg", message);
        intent.putExtras(bundleExtra);
        PushHandleJobService.enqueueWork(context, intent);
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        PushLog.LOG.i("AppGalleryHmsService", "onNewToken");
        PushTokenManager.dispatchToken(token);
    }
}
