/*
 * Turns a broadcast carrying "process_action" and "extra" strings into a startService call.
 * onReceiveMsg first picks a service class from process_action, with each accepted value mapping
 * to exactly one class. setMediaAction then writes the matching media action onto that service
 * intent, and only after that is the intent started. Nothing is stored between broadcasts, so each
 * intent is handled on its own.
 */
package com.huawei.fastapp.api.module.audio.receiver;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.huawei.fastapp.api.module.audio.service.BasePlayService;
import com.huawei.fastapp.api.module.audio.service.PlayService0;
import com.huawei.fastapp.api.module.audio.service.PlayService1;
import com.huawei.fastapp.api.module.audio.service.PlayService2;
import com.huawei.fastapp.api.module.audio.service.PlayService3;
import com.huawei.fastapp.api.module.audio.service.PlayService4;
import com.huawei.fastapp.api.module.audio.service.PlayService5;
import com.huawei.fastapp.api.module.audio.service.PlayServiceH5;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.SystemUtils;
import com.huawei.secure.android.common.intent.SafeBroadcastReceiver;

public class StatusBarReceiver extends SafeBroadcastReceiver {
    /**
     * Compares the extra by exact, null-safe matching against four values. For example, "next"
     * sets ACTION_MEDIA_NEXT. Any other value, including null, leaves the intent's action unset.
     */
    private void setMediaAction(String extra, Intent serviceIntent) {
        String action;
        if (TextUtils.equals(extra, "play_pause")) {
            action = "fastapp.module.audio.ACTION_MEDIA_PLAY_PAUSE";
        } else if (TextUtils.equals(extra, "cancel")) {
            action = "fastapp.module.audio.ACTION_MEDIA_CANCEL";
        } else if (TextUtils.equals(extra, "previous")) {
            action = "fastapp.module.audio.ACTION_MEDIA_PREVIOUS";
        } else if (TextUtils.equals(extra, "next")) {
            action = "fastapp.module.audio.ACTION_MEDIA_NEXT";
        } else {
            FastLogUtils.d("StatusBarReceiver", "Other cases.");
            // Returning here skips setAction, so the intent keeps no action. The caller still
            // starts the service with it.
            return;
        }
        serviceIntent.setAction(action);
    }

    @Override
    public void onReceiveMsg(Context context, Intent intent) {
        // Rejects the intent before any extra is read when it is null or when the parse-exception
        // check reports true.
        if (intent == null || SystemUtils.hasParseException(intent)) {
            return;
        }
        String extra = intent.getStringExtra("extra");
        String processAction = intent.getStringExtra("process_action");
        FastLogUtils.d("StatusBarReceiver",
                " StatusBarReceiver onReceive extra=" + extra + ",processAction= " + processAction);
        // A missing process_action cannot choose a service. Switching on a null String would also
        // throw NullPointerException.
        if (processAction == null) {
            return;
        }
        Intent serviceIntent;
        // The match is exact. For example, "...STATUS_BAR_ACTIONS3" targets PlayService3, while
        // the unsuffixed "...STATUS_BAR_ACTIONS" targets BasePlayService.
        switch (processAction) {
            case "fastapp.module.audio.STATUS_BAR_ACTIONS":
                serviceIntent = new Intent(context, BasePlayService.class);
                break;
            case "fastapp.module.audio.STATUS_BAR_ACTIONS0":
                serviceIntent = new Intent(context, PlayService0.class);
                break;
            case "fastapp.module.audio.STATUS_BAR_ACTIONS1":
                serviceIntent = new Intent(context, PlayService1.class);
                break;
            case "fastapp.module.audio.STATUS_BAR_ACTIONS2":
                serviceIntent = new Intent(context, PlayService2.class);
                break;
            case "fastapp.module.audio.STATUS_BAR_ACTIONS3":
                serviceIntent = new Intent(context, PlayService3.class);
                break;
            case "fastapp.module.audio.STATUS_BAR_ACTIONS4":
                serviceIntent = new Intent(context, PlayService4.class);
                break;
            case "fastapp.module.audio.STATUS_BAR_ACTIONS5":
                serviceIntent = new Intent(context, PlayService5.class);
                break;
            case "fastapp.module.audio.STATUS_BAR_ACTIONSH5":
                serviceIntent = new Intent(context, PlayServiceH5.class);
                break;
            // An unrecognised value logs a warning and starts no service.
            default:
                FastLogUtils.w("StatusBarReceiver", "unknown action:" + processAction);
                return;
        }
        // The action is attached before startService hands the intent over. An unmatched extra
        // still starts the chosen service, but with no action.
        setMediaAction(extra, serviceIntent);
        context.startService(serviceIntent);
    }
}
