/*
 * Turns broadcasts that carry a control extra into start requests for a background audio service.
 * Each receiver is built for one process name. On a broadcast it looks up the per-launcher service
 * class for that process, falling back to BackgroundAudio. It maps the extra to a service action
 * string and starts that service, whose onStartCommand turns the action into a player command.
 */
package com.huawei.fastapp.webapp.module.audio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.huawei.fastapp.utils.SystemUtils;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.ProcessUtils;
import com.huawei.fastapp.webapp.module.audio.backgroundaudioservice.BackgroundAudio;
import com.huawei.fastapp.webapp.module.audio.backgroundaudioservice.BackgroundAudioService0;
import com.huawei.fastapp.webapp.module.audio.backgroundaudioservice.BackgroundAudioService1;
import com.huawei.fastapp.webapp.module.audio.backgroundaudioservice.BackgroundAudioService2;
import com.huawei.fastapp.webapp.module.audio.backgroundaudioservice.BackgroundAudioService3;
import com.huawei.fastapp.webapp.module.audio.backgroundaudioservice.BackgroundAudioService4;
import com.huawei.fastapp.webapp.module.audio.backgroundaudioservice.BackgroundAudioService5;

import java.util.HashMap;
import java.util.Map;

public class StatusBarReceiver extends BroadcastReceiver {
    /**
     * Key of the extra holding the control value, which is one of the EXTRA_* values below.
     */
    public static final String EXTRA = "extra";
    /**
     * Key of an extra that must be present for a broadcast to be acted on; only its presence is
     * checked.
     */
    public static final String PROCESS_ACTION = "process_action";
    public static final String EXTRA_PREVIOUS = "previous";
    public static final String EXTRA_NEXT = "next";
    public static final String EXTRA_CANCEL = "cancel";
    public static final String EXTRA_PLAY_PAUSE = "play_pause";

    public static final String ACTION_STATUS_BAR = "fastapp.module.audio.STATUS_BAR_ACTIONS";

    private static final String TAG = "StatusBarReceiver";

    /**
     * Maps each launcher process key to its own service class, so a command reaches the service
     * for the process that built this receiver. The static block fills it once, and it is only
     * read afterwards.
     */
    private static final Map<String, Class<?>> PROCESS_MAP = new HashMap<>();

    static {
        PROCESS_MAP.put(ProcessUtils.launcher0Key, BackgroundAudioService0.class);
        PROCESS_MAP.put(ProcessUtils.launcher1Key, BackgroundAudioService1.class);
        PROCESS_MAP.put(ProcessUtils.launcher2Key, BackgroundAudioService2.class);
        PROCESS_MAP.put(ProcessUtils.launcher3Key, BackgroundAudioService3.class);
        PROCESS_MAP.put(ProcessUtils.launcher4Key, BackgroundAudioService4.class);
        PROCESS_MAP.put(ProcessUtils.launcher5Key, BackgroundAudioService5.class);
    }

    /**
     * Key into PROCESS_MAP; a name with no entry, null included, selects BackgroundAudio.
     */
    public String processName;

    public StatusBarReceiver(String processName) {
        this.processName = processName;
    }

    /**
     * An unmatched or null value leaves the intent without an action. The service is still
     * started, but its onStartCommand ignores intents whose action is null.
     */
    private void setAction(String action, Intent serviceIntent) {
        if (TextUtils.equals(action, EXTRA_PLAY_PAUSE)) {
            serviceIntent.setAction("fastapp.module.audio.ACTION_MEDIA_PLAY_PAUSE");
        } else if (TextUtils.equals(action, EXTRA_CANCEL)) {
            serviceIntent.setAction("fastapp.module.audio.ACTION_MEDIA_CANCEL");
        } else if (TextUtils.equals(action, EXTRA_PREVIOUS)) {
            serviceIntent.setAction("fastapp.module.audio.ACTION_MEDIA_PREVIOUS");
        } else if (TextUtils.equals(action, EXTRA_NEXT)) {
            serviceIntent.setAction("fastapp.module.audio.ACTION_MEDIA_NEXT");
        } else {
            FastLogUtils.d(TAG, "Unknown serviceIntent type");
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Intents that SystemUtils.hasParseException rejects are dropped before any extra is read.
        if (intent == null || SystemUtils.hasParseException(intent)) {
            return;
        }
        String extra = intent.getStringExtra(EXTRA);
        String processAction = intent.getStringExtra(PROCESS_ACTION);
        FastLogUtils.d(
                TAG,
                " StatusBarReceiver onReceive extra="
                        + extra
                        + ",processAction= "
                        + processAction);
        if (processAction == null) {
            return;
        }
        // For example, a processName equal to ProcessUtils.launcher2Key starts
        // BackgroundAudioService2.
        Class<?> targetClass = PROCESS_MAP.get(processName);
        if (targetClass == null) {
            targetClass = BackgroundAudio.class;
        }
        Intent serviceIntent = new Intent(context, targetClass);
        setAction(extra, serviceIntent);
        context.startService(serviceIntent);
    }
}
