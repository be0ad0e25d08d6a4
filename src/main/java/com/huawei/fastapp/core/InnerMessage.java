/*
 * Passes messages between the app's processes as broadcasts that carry one fixed action and are
 * guarded by a permission built from the host package name. registerReceiver must be called once
 * with the Application before anything else; until then both send methods return false and nothing
 * is received. A sender tags the intent with a message id and either a target process id or a
 * target package name. The shared receiver drops any broadcast whose pid or package does not match
 * the current process and top package. It then calls, in order, every handler registered for that
 * message id in this process's map.
 */
package com.huawei.fastapp.core;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Process;
import android.text.TextUtils;

import com.huawei.fastapp.utils.CommonUtils;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.secure.android.common.intent.SafeIntent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * APP内部消息
 */
public final class InnerMessage {
    /**
     * 快应用启动启动成功消息
     */
    public static final String MSG_ID_FASTAPP_STARTED = "inner_msg_id_fastapp_started";
    /**
     * INNER_BROADCAST
     */
    public static final String ACTION_INNER_BROADCAST = "fast_app_inner_broadcast_action";

    public static final String TAG = "InnerMessage";

    /**
     * The constructor is private, so this is the only instance; the receiver map and the stored
     * Application both live on it.
     */
    public static final InnerMessage INSTANCE = new InnerMessage();

    /**
     * Static and shared by both send methods and registerReceiver, so building and sending an
     * intent never overlaps registration.
     */
    private static final Object LOCK = new Object();

    /**
     * Sender and receiver must use these same extra keys; a message id stored under any other key
     * reads back as empty and is dropped.
     */
    private static final String EXTRA_PKG_NAME = "pkg_name";
    private static final String EXTRA_PROCESS_ID = "process_id";
    private static final String EXTRA_BUNDLE_NAME = "bundle_name";
    private static final String EXTRA_MESSAGE_ID = "messageid_name";

    /**
     * Appended to the package name on both sides: sendBroadcast requires receivers to hold it and
     * registerReceiver requires senders to hold it. For package "com.example.host" the permission
     * is "com.example.host.permissions.APP_INNER_BROADCAST".
     */
    private static final String PERMISSION_SUFFIX = ".permissions.APP_INNER_BROADCAST";

    /**
     * Maps a message id to its handlers in registration order; adding the same handler twice makes
     * it run twice per message.
     */
    private Map<String, List<IInnerMessgeReceiver>> receivers = new HashMap<>();

    /**
     * Null until registerReceiver; once set it is never cleared.
     */
    private Application application;

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Malformed extras are rejected here, before any extra is read through SafeIntent.
            if (intent == null || CommonUtils.hasIntentParseError(intent)) {
                FastLogUtils.d(TAG, "wrong intent");
                return;
            }

            SafeIntent send = new SafeIntent(intent);
            // -1 is the default when no pid extra exists, as with package-targeted messages, and
            // it means any process. A message for pid 1234 arriving in process 5678 is dropped.
            int pid = send.getIntExtra(EXTRA_PROCESS_ID, -1);
            if (pid != -1 && pid != Process.myPid()) {
                FastLogUtils.d(TAG, "dest:" + pid + " cur:" + Process.myPid());
                return;
            }
            // A missing or empty package name matches every top package, so process-targeted
            // messages pass this check.
            String pkgName = send.getStringExtra(EXTRA_PKG_NAME);
            AppPackageInfo pkg = AppLifecycleManager.instance.getTopPackageInfo();
            String curPkgName = pkg != null ? pkg.getPackageName() : null;
            if (!TextUtils.isEmpty(pkgName) && !pkgName.equals(curPkgName)) {
                FastLogUtils.d(TAG, "dest:" + pkgName + " cur:" + curPkgName);
                return;
            }
            String msgId = send.getStringExtra(EXTRA_MESSAGE_ID);
            if (TextUtils.isEmpty(msgId)) {
                FastLogUtils.e(TAG, "msgid is empty");
                return;
            }
            Bundle data = send.getBundleExtra(EXTRA_BUNDLE_NAME);
            // Only handlers registered in this process are found, because the map is per process.
            List<IInnerMessgeReceiver> receiverList = receivers.get(msgId);
            if (receiverList == null) {
                FastLogUtils.d(TAG, "receivers is null, msgId = " + msgId);
                return;
            }
            FastLogUtils.d(TAG, "msgId = " + msgId + ",receivers.size = " + receiverList.size());
            IInnerMessgeReceiver receiver;
            // Index loop over the live list; null entries are logged and skipped rather than
            // stopping delivery to later handlers.
            for (int i = 0; i < receiverList.size(); ++i) {
                receiver = receiverList.get(i);
                if (receiver == null) {
                    FastLogUtils.eF(TAG, "receiver is null");
                    continue;
                }
                receiver.onReceive(msgId, data);
            }
        }
    };

    private InnerMessage() {}

    /**
     * Creates the list on first use for a message id and never removes duplicates.
     */
    public void registerInnerMessage(String msgId, IInnerMessgeReceiver receiver) {
        List<IInnerMessgeReceiver> list = receivers.get(msgId);
        if (list == null) {
            list = new ArrayList<>();
            receivers.put(msgId, list);
        }

        list.add(receiver);
        FastLogUtils.d(TAG, "registerInnerMessage, msgId = " + msgId);
    }

    /**
     * The stored Application is kept, so a later registerReceiver call logs "init fail" and does
     * not register again.
     */
    public void unregisterReceiver() {
        if (null != application) {
            application.unregisterReceiver(broadcastReceiver);
        }
    }

    /**
     * Returns true once the broadcast is sent, not when any handler has run; it returns false for
     * a null id or before registerReceiver. Passing -1 as pid reaches every process.
     */
    public boolean sendInnerMessageToProcess(int pid, String messageID, Bundle data) {
        if ((messageID == null)) {
            return false;
        }

        if (null != application) {
            synchronized (LOCK) {
                Intent intent = new Intent(ACTION_INNER_BROADCAST);
                intent.putExtra(EXTRA_PROCESS_ID, pid);
                intent.putExtra(EXTRA_MESSAGE_ID, messageID);
                if (data != null) {
                    intent.putExtra(EXTRA_BUNDLE_NAME, data);
                }
                FastLogUtils.d(TAG, "sendInnerMessage:" + messageID + " TO:" + pid);
                application.sendBroadcast(intent, application.getPackageName() + PERMISSION_SUFFIX);
            }
            return true;
        }
        return false;
    }

    /**
     * A null or empty pkgName reaches whatever package is on top in each process.
     */
    public boolean sendInnerMessageToPackage(String pkgName, String messageID, Bundle data) {
        if ((messageID == null)) {
            return false;
        }

        if (null != application) {
            synchronized (LOCK) {
                Intent intent = new Intent(ACTION_INNER_BROADCAST);
                intent.putExtra(EXTRA_PKG_NAME, pkgName);
                intent.putExtra(EXTRA_MESSAGE_ID, messageID);
                if (data != null) {
                    intent.putExtra(EXTRA_BUNDLE_NAME, data);
                }
                FastLogUtils.d(TAG, "sendInnerMessage:" + messageID + " TO:" + pkgName);
                application.sendBroadcast(intent, application.getPackageName() + PERMISSION_SUFFIX);
            }
            return true;
        }
        return false;
    }

    /**
     * Only the first non-null Application is kept; any later call, or a null argument, just logs
     * "init fail".
     */
    void registerReceiver(Application application) {
        if (application != null && null == this.application) {
            this.application = application;
            synchronized (LOCK) {
                IntentFilter filter = new IntentFilter(ACTION_INNER_BROADCAST);
                application.registerReceiver(broadcastReceiver, filter,
                    application.getPackageName() + PERMISSION_SUFFIX, null);
                FastLogUtils.d(TAG, "init: registerReceiver");
            }
        } else {
            FastLogUtils.e(TAG, "init fail");
        }
    }

    /**
     * Removes one occurrence of the handler; the list stays in the map even when it becomes empty.
     */
    public void unregisterInnerMessage(String msgId, IInnerMessgeReceiver receiver) {
        List<IInnerMessgeReceiver> list = receivers.get(msgId);

        if (list != null) {
            list.remove(receiver);
        }
    }

    /**
     * The interface IInnerMessgeReceiver
     */
    public interface IInnerMessgeReceiver {
        /**
         * Abstract Method
         *
         * @param messageID
         *            String
         * @param data
         *            Bundle
         */
        void onReceive(String messageID, Bundle data);
    }
}
