package com.huawei.appgallery.push.impl.service;

import android.app.IntentService;
import android.content.Intent;

import androidx.annotation.Nullable;

import com.huawei.appgallery.push.PushLog;
import com.huawei.appgallery.push.PushMessageManager;
import com.huawei.appgallery.push.PushTokenManager;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.tortetia.litegames.SignManager;

/**
 * IntentService handles intents one at a time on a worker thread. Token uploads and message
 * handling therefore never run on the main thread.
 */
public class PushHandleService
extends IntentService {
    public PushHandleService() {
        super("PushHandleService");
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        // Intents that arrive before the user agrees are dropped and not queued for later.
        boolean hasAgreed = SignManager.getInstance().isSignedIn();
        PushLog.LOG.i("PushHandleService", "hasAgreedProtocol is " + hasAgreed);
        if (!hasAgreed) {
            PushLog.LOG.i("PushHandleService", "hasn't agreed protocol, can't handle msg!");
            return;
        }
        SafeIntent safeIntent = new SafeIntent(intent);
        com.huawei.secure.android.common.intent.SafeBundle safeBundle = new com.huawei.secure.android.common.intent.SafeBundle(safeIntent.getExtras());
        String command = safeIntent.getStringExtra("handleCommand");
        // The command strings must match those set by AppGalleryHmsService and
        // PushTokenManager.dispatchToken. Any other command is ignored.
        if ("android.huawei.appmarket.pushdeal.onmessagenew".equals(command)) {
            PushMessageManager.onMessageReceived(this, safeBundle.getString("pushMsg"));
        } else if ("android.huawei.appmarket.pushdeal.ontokennew".equals(command)) {
            PushTokenManager.uploadDeviceToken(this, safeBundle.getString("token"));
        }
    }
}
