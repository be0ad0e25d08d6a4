/*
 * Sends messages between processes of the app through one broadcast action, guarded by a
 * permission named after the app package. init must run first; until then both send methods return
 * false. Each send puts a target process id or package name, a message id and an optional Bundle
 * into the intent. The registered BroadcastReceiver drops messages meant for another process or
 * package, then passes the rest to every MessageReceiver added under that message id.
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

import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.SystemUtils;
import com.huawei.secure.android.common.intent.SafeIntent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class InnerMessageCenter {
    public static final InnerMessageCenter INSTANCE = new InnerMessageCenter();

    public interface MessageReceiver {

        void onMessage(String msgId, Bundle bundle);
    }

    private static final Object lock = new Object();
    private Application application;
    /**
     * Lists keep the order receivers were added and may hold the same receiver more than once,
     * which means it is called once per entry.
     */
    private Map<String, List<MessageReceiver>> receivers = new HashMap<>(); // registered Receivers
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Null intents and intents that SystemUtils.hasParseException flags are dropped before
            // any extras are read.
            if (intent == null || SystemUtils.hasParseException(intent)) {
                FastLogUtils.d("InnerMessage", "wrong intent");
                return;
            }

            SafeIntent mintent = new SafeIntent(intent);
            // -1 means no target process, as with sendToPackage, so any process accepts the
            // message.
            int dest = mintent.getIntExtra("process_id", -1);
            if (dest != -1 && dest != Process.myPid()) {
                FastLogUtils.d("InnerMessage", "dest:" + dest + " cur:" + Process.myPid());
                return;
            }

            String pkg = mintent.getStringExtra("pkg_name");
            AppInfo2 appInfo = ActivityTracker.INSTANCE.getCurrentAppInfo();
            String curPkgName = (appInfo != null) ? appInfo.getPackageName() : null;
            // An empty package accepts every app. If there is no current app, curPkgName is null,
            // so any non-empty package is rejected.
            if (!TextUtils.isEmpty(pkg) && !pkg.equals(curPkgName)) {
                FastLogUtils.d("InnerMessage", "dest:" + pkg + " cur:" + curPkgName);
                return;
            }

            String msgId = mintent.getStringExtra("messageid_name");
            if (TextUtils.isEmpty(msgId)) {
                FastLogUtils.e("InnerMessage", "msgid is empty");
                return;
            }

            // The bundle is null when the sender passed none, and receivers get it as it is.
            Bundle bundle = mintent.getBundleExtra("bundle_name");
            List<MessageReceiver> receiverList = receivers.get(msgId);
            if (receiverList == null) {
                FastLogUtils.d("InnerMessage", "receivers is null, msgId = " + msgId);
                return;
            }

            FastLogUtils.d("InnerMessage", "msgId = " + msgId + ",receivers.size = " + receiverList.size());
            for (int i = 0; i < receiverList.size(); i++) {
                MessageReceiver r = receiverList.get(i);
                if (r == null) {
                    FastLogUtils.eF("InnerMessage", "receiver is null");
                } else {
                    r.onMessage(msgId, bundle);
                }
            }
        }
    };

    private InnerMessageCenter() {
    }

    /**
     * The first non-null app wins; a null app or a second call is logged and ignored.
     */
    void init(Application app) {
        if (app == null || application != null) {
            FastLogUtils.e("InnerMessage", "init fail");
            return;
        }
        application = app;
        synchronized (lock) {
            IntentFilter filter = new IntentFilter("fast_app_inner_broadcast_action");
            // The same permission string is passed when sending, so only holders of that
            // permission get these broadcasts.
            app.registerReceiver(receiver, filter, app.getPackageName() + ".permissions.APP_INNER_BROADCAST", null);
            FastLogUtils.d("InnerMessage", "init: registerReceiver");
        }
    }

    public void addReceiver(String msgId, MessageReceiver receiver) {
        List<MessageReceiver> receiverList = receivers.get(msgId);
        if (receiverList == null) {
            receiverList = new ArrayList<>();
            receivers.put(msgId, receiverList);
        }
        receiverList.add(receiver);
        FastLogUtils.d("InnerMessage", "registerInnerMessage, msgId = " + msgId);
    }

    /**
     * Returns false for a null msgId or before init, and true once the broadcast is sent; it does
     * not report whether anyone received it.
     */
    public boolean sendToProcess(int processid, String msgId, Bundle bundle) {
        if (msgId == null) {
            return false;
        }

        Application context = application;
        if (context == null) {
            return false;
        }
        synchronized (lock) {
            Intent intent = new Intent("fast_app_inner_broadcast_action");
            intent.putExtra("process_id", processid);
            intent.putExtra("messageid_name", msgId);
            if (bundle != null) {
                intent.putExtra("bundle_name", bundle);
            }
            FastLogUtils.d("InnerMessage", "sendInnerMessage:" + msgId + " TO:" + processid);
            context.sendBroadcast(intent, context.getPackageName() + ".permissions.APP_INNER_BROADCAST");
            return true;
        }
    }

    /**
     * A null or empty pkgName is accepted by every app's receiver, since the receiver skips the
     * package check for an empty name.
     */
    public boolean sendToPackage(String pkgName, String msgId, Bundle bundle) {
        if (msgId == null) {
            return false;
        }

        Application context = application;
        if (context == null) {
            return false;
        }
        synchronized (lock) {
            Intent intent = new Intent("fast_app_inner_broadcast_action");
            intent.putExtra("pkg_name", pkgName);
            intent.putExtra("messageid_name", msgId);
            if (bundle != null) {
                intent.putExtra("bundle_name", bundle);
            }
            FastLogUtils.d("InnerMessage", "sendInnerMessage:" + msgId + " TO:" + pkgName);
            context.sendBroadcast(intent, context.getPackageName() + ".permissions.APP_INNER_BROADCAST");
            return true;
        }
    }

    /**
     * Only the first equal entry is removed, and an emptied list stays in the map under its msgId.
     */
    public void removeReceiver(String msgId, MessageReceiver receiver) {
        List<MessageReceiver> receiverList = receivers.get(msgId);
        if (receiverList != null) {
            receiverList.remove(receiver);
        }
    }
}
