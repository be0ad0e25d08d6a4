/*
 * Handles queued push work off the main thread through JobIntentService. Every intent is first
 * gated on the user having agreed to the protocol; if not, push state is switched off and the work
 * is dropped. Otherwise the "handleCommand" extra picks the action: the "pushMsg" string goes to
 * PushMessageManager, or the "token" string is uploaded through PushTokenManager. Any other
 * command does nothing.
 */
package com.huawei.appgallery.push.impl.service;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import com.huawei.appgallery.push.PushLog;
import com.huawei.appgallery.push.PushManager;
import com.huawei.appgallery.push.PushMessageManager;
import com.huawei.appgallery.push.PushTokenManager;
import com.huawei.appmarket.framework.startevents.protocol.ProtocolComponent;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.secure.android.common.intent.SafeBundle;
import com.tortetia.litegames.ProtocolManager2;
import com.tortetia.litegames.NativeBridge;

public class PushHandleJobService extends JobIntentService {

    /**
     * Drawn once when the class loads and fixed for the process, so all work enqueued through this
     * class shares one job ID, as JobIntentService requires.
     */
    private static final int jobId = NativeBridge.getRandom().nextInt();

    public static void enqueueWork(Context context, Intent work) {
        enqueueWork(context, PushHandleJobService.class, jobId, work);
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        boolean hasAgreed = ProtocolComponent.getComponent().isAgreeProtocol();
        PushLog.LOG.i("PushHandleJobService", "hasAgreedProtocol is " + hasAgreed);
        if (!hasAgreed) {
            PushLog.LOG.i("PushHandleJobService", "hasn't agreed protocol, can't handle msg!");
            // Marks push as disabled before dropping the work, so a message that arrives before
            // agreement is never processed later from this intent.
            PushManager.updatePushState(false);
            return;
        }
        SafeIntent safeIntent = new SafeIntent(intent);
        SafeBundle safeBundle = new SafeBundle(safeIntent.getExtras());
        String command = safeIntent.getStringExtra("handleCommand");
        // The constant sits on the left of equals, so a missing command extra (null) falls through
        // to no action.
        if ("android.huawei.appmarket.pushdeal.onmessagenew".equals(command)) {
            PushMessageManager.onMessageReceived(this, safeBundle.getString("pushMsg"));
        } else if ("android.huawei.appmarket.pushdeal.ontokennew".equals(command)) {
            // Runs with this service as the context for the upload.
            PushTokenManager.uploadDeviceToken(this, safeBundle.getString("token"));
        }
    }
}
