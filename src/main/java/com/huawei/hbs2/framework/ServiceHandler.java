/*
 * Turns incoming Messages into calls on a ResultReceiver given at construction. msg.what picks the
 * callback: 2051 hands over a reply Messenger, the client pid and the client binder read from the
 * message bundle. 2053 and 2049 call callbacks that take no arguments, 2056 passes msg.obj, and
 * any other code is only logged. Every message that reaches the switch is then also passed to
 * Handler.handleMessage.
 */
package com.huawei.hbs2.framework;

import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;

import com.huawei.hbs2.framework.helpers.LogUtil;
import com.huawei.hbs2.framework.helpers.Trace;

/**
 * class to handle the pre action.
 */
class ServiceHandler extends Handler {
    /**
     * Set once by the constructor; when it is null every message is rejected at the top of
     * handleMessage.
     */
    private ResultReceiver resultReceiver;

    ServiceHandler(ResultReceiver receiver) {
        resultReceiver = receiver;
    }

    @Override
    public void handleMessage(Message msg) {
        // A null receiver is logged with the same message-is-null text, and the base handler is
        // then called with null.
        if (msg == null || resultReceiver == null) {
            LogUtil.error("handleMessage: the message is null");
            super.handleMessage(null);
            return;
        }
        switch (msg.what) {
            case 2053: {
                resultReceiver.onActivityDisconnected();
                break;
            }
            case 2056: {
                resultReceiver.onClientExit(msg.obj);
                break;
            }
            case 2051: {
                Trace.beginSection("MSG_CONNECTED_ACTIVITY");
                Bundle data = msg.getData();
                if (data == null) {
                    LogUtil.error("ServiceHandler.handleMessage: client request data is null");
                    // The trace section opened above is closed on each exit path, so begin and end
                    // calls stay paired.
                    Trace.endSection();
                    break;
                }
                // replyTo is passed on as it is, including null when the sender set none.
                Messenger replyMessenger = msg.replyTo;
                // A bundle without a pid yields 0, so the binder is then looked up under the key
                // "0".
                final int clientPid = data.getInt("Pid", 0);
                // the client binder is stored under its pid as key
                IBinder iBinder = data.getBinder(String.valueOf(clientPid));
                if (iBinder == null) {
                    LogUtil.error("ServiceHandler.handleMessage: client request binder is null");
                    Trace.endSection();
                    break;
                }
                resultReceiver.onActivityConnected(replyMessenger, clientPid, iBinder);
                Trace.endSection();
                break;
            }

            case 2049: {
                resultReceiver.onActivitySucceedLaunch();
                break;
            }
            default:
                LogUtil.warn("ServiceHandler: message type is not defined");
        }
        // This also runs after the 2051 branch breaks early on missing data or a missing binder.
        super.handleMessage(msg);
    }

    /**
     * handleMessage result receiver.
     */
    interface ResultReceiver {
        /**
         * handleMessage the fastapp client connected.
         *
         * @param replyMessenger: messenger
         * @param clientPid: client pid id
         * @param iBinder: client iBinder
         */
        void onActivityConnected(Messenger replyMessenger, int clientPid, IBinder iBinder);

        /**
         * handleMessage activity disconnected
         */
        void onActivityDisconnected();

        /**
         * handleMessage client exit
         *
         * @param client: exit object
         */
        void onClientExit(Object client);

        /**
         * handleMessage client activity succeed launch
         */
        void onActivitySucceedLaunch();
    }
}
