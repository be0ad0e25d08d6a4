/*
 * Opens a two-way Messenger channel to a native app's bound service after checking that the app is
 * installed and signed with an expected certificate. The constructor verifies the app, assigns a
 * client id, starts a HandlerThread, and then either launches the app and binds after a delay or
 * binds at once. On connection it sends a handshake (what 0) whose replyTo runs on the
 * HandlerThread. Replies go to handleReply, which moves status through changeStatus and forwards
 * events to the ChannelEventListener. sendMessage and close address the server-side id learned
 * from the handshake reply.
 */
package com.huawei.fastapp.api.module.messagechannel;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.fastapp.utils.FastLogUtils;

import java.util.HashMap;

/**
 * Channel is responsible for constructing communication, responding to
 * service or Rpk events, and so on.
 *
 */
public class MessageChannel {
    /**
     * changeStatus calls onOpen only on INITIAL to CONNECTED and onClose only on CONNECTED to
     * CLOSED; other transitions notify nothing.
     */
    public static final int STATUS_INITIAL = 0;
    public static final int STATUS_CONNECTING = 1;
    public static final int STATUS_CONNECTED = 2;
    public static final int STATUS_CLOSED = 3;
    private static final String TAG = "MessageChannel";
    /**
     * These values go into the "code" entry of the maps passed to onError.
     */
    private static final int ERROR_NO_APP = 1000;
    private static final int ERROR_SIGNATURE_MISMATCH = 1001;
    private static final int ERROR_REJECTED = 1003;
    private static final int ERROR_APP_EXIT = 1004;
    private static final int ERROR_INTERNAL = 1005;
    /**
     * A message with this what value makes the main handler call bindService.
     */
    private static final int MSG_BIND_SERVICE = 11;
    private String idAtClient;
    /**
     * Stays null until a handshake reply (what 1) sets it, so messages sent earlier carry a null
     * receiver id.
     */
    private String idAtServer;
    private Messenger messenger;
    private HandlerThread handlerThread;
    private Context context;
    private AppInfomation appInfo;
    private RpkInfomation rpkInfo;
    private int status;

    private ChannelEventListener listener;
    private String instanceId;

    /**
     * constructor, create Channel client.
     *
     * @param context     Context
     * @param appInfo     AppInfomation
     * @param rpkInfo     RpkInfomation
     * @param listener    ChannelEventListener
     * @param isLaunchApp whether launch app immediately.
     */
    public MessageChannel(Context context, AppInfomation appInfo, RpkInfomation rpkInfo,
                          ChannelEventListener listener, boolean isLaunchApp, String instanceId) {
        // On a null context nothing is set and no error is reported, because the listener has not
        // been stored yet.
        if (context == null) {
            FastLogUtils.eF(TAG, "context is null");
            return;
        }
        this.context = context;
        // The listener is stored before verification so that verifyApp's errors reach onError.
        this.listener = listener;

        boolean result = verifyApp(appInfo);
        if (!result) {
            FastLogUtils.eF(TAG, "check sign fail");
            return;
        }

        // Failing here reports an error before any thread is started, so the quitHandlerThread
        // inside notifyError has nothing to quit.
        if (rpkInfo == null) {
            notifyError(buildErrorMap(ERROR_INTERNAL,
                    "get rpk info fail"));
            return;
        }
        this.appInfo = appInfo;
        this.rpkInfo = rpkInfo;

        // Status already starts at 0, so this call notifies nothing.
        changeStatus(STATUS_INITIAL, null);
        generateIdAtClient();
        this.instanceId = instanceId;
        // The thread has to be running before binding, because onServiceConnected takes its Looper
        // for the reply Messenger.
        startHandlerThread();
        if (isLaunchApp) {
            launchApp();
        } else {
            bindService();
        }
    }

    private void setIdAtServer(String idAtServer) {
        this.idAtServer = idAtServer;
    }

    /**
     * The old value is swapped under the lock, and listeners are called outside it. For example,
     * close while CONNECTED gives CONNECTED to CLOSED and fires onClose, while close from INITIAL
     * fires nothing.
     */
    private void changeStatus(int newStatus, HashMap<String, Object> error) {
        int oldStatus;
        synchronized (this) {
            oldStatus = status;
            status = newStatus;
        }
        FastLogUtils.i(TAG, "closeMessageChannel i " + oldStatus);
        FastLogUtils.i(TAG, "closeMessageChannel mStatus " + status);
        if (oldStatus == STATUS_INITIAL && newStatus == STATUS_CONNECTED) {
            // normal open
            notifyOpen();
        }
        if (oldStatus == STATUS_CONNECTED && newStatus == STATUS_CLOSED) {
            // normal close or error close
            notifyClose(error);
        }
    }

    private void bindService() {
        Intent intent = new Intent();
        // The service is found by this action string, and the package is limited to the app that
        // passed verifyApp.
        intent.setAction("org.hapjs.features.channel.action.BIND");
        try {
            intent.setPackage(appInfo.getPackageName());
        } catch (IllegalArgumentException ex) {
            FastLogUtils.eF(TAG, "setPackage exception");
        }
        // BIND_AUTO_CREATE starts the service if needed; a false result reports an error to the
        // listener and quits the thread.
        boolean resultOfBind = context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);

        if (!resultOfBind) {
            FastLogUtils.eF(TAG, "bindservice error");
            notifyError(buildErrorMap(ERROR_INTERNAL, "bind service fail"));
            quitHandlerThread();
        }

    }

    private void launchApp() {
        Intent i = new Intent("org.hapjs.features.channel.action.LAUNCH_APP");
        // NEW_TASK is required to start an activity from a non-Activity context.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            i.setPackage(appInfo.getPackageName());
            context.startActivity(i);
        } catch (ActivityNotFoundException | IllegalArgumentException ex) {
            FastLogUtils.eF(TAG, "start activity throw");
        }
        // Binding is scheduled 200 ms later even if the launch threw, which gives the app time to
        // start its service.
        handler.sendEmptyMessageDelayed(MSG_BIND_SERVICE, 200);
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_BIND_SERVICE) {
                bindService();
            }
        }
    };

    private ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Stored first; sendMessage and close do nothing while it is null.
            messenger = new Messenger(service);

            if (rpkInfo != null) {
                Message msg = Message.obtain();
                // HandlerThread.getLooper returns null once the thread has stopped, for example
                // after an earlier error quit it, and then no handshake is sent.
                Looper looper = getHandlerThread().getLooper();
                if (looper == null) {
                    recycleMessage(msg);
                    return;
                }
                // Replies arrive on the HandlerThread, so handleReply and the listener calls it
                // triggers run there.
                msg.replyTo = new Messenger(new Handler(looper) {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        handleReply(msg);
                    }
                });
                // handshake request
                msg.what = 0;
                msg.getData().putString("idAtClient", getIdAtClient());
                msg.getData().putString("pkgName", rpkInfo.getPackageName());
                msg.getData().putString("signature", rpkInfo.getSignature());
                msg.getData().putString("instanceId", getInstanceId());
                try {
                    messenger.send(msg);
                } catch (RemoteException e) {
                    FastLogUtils.eF(TAG, "send message error");
                    quitHandlerThread();
                }
                // Recycling after send; recycleMessage swallows the IllegalStateException thrown
                // if the message is still in use.
                recycleMessage(msg);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Reason code 2 fires onClose only if the status was CONNECTED; the ERROR_APP_EXIT
            // error is reported in every case.
            changeStatus(STATUS_CLOSED, buildReasonMap(2,
                    "app close error"));
            notifyError(buildErrorMap(ERROR_APP_EXIT,
                    "native app exit abnormal"));
        }
    };

    /**
     * Checks run in order of a missing or empty name, not installed, then signature mismatch; the
     * first failure reports its code (1000 or 1001) and stops.
     */
    private boolean verifyApp(AppInfomation appInfo) {
        if (appInfo == null || TextUtils.isEmpty(appInfo.getPackageName())) {
            notifyError(buildErrorMap(ERROR_NO_APP,
                    "there is no such app, please check packagename"));
            return false;
        }
        if (!appInfo.isPackageInstalled()) {
            notifyError(buildErrorMap(ERROR_NO_APP,
                    "there is no such app, please check packagename"));
            return false;
        }
        if (!appInfo.verifySignature()) {
            notifyError(buildErrorMap(ERROR_SIGNATURE_MISMATCH,
                    "packagename is not match signature"));
            return false;
        }
        return true;
    }

    /**
     * Close reasons use the key "reason", unlike error maps, which use "data". The codes used are
     * 0 when this side closes, 1 when the remote side closes and 2 on disconnect.
     */
    private HashMap<String, Object> buildReasonMap(int code, String message) {
        HashMap<String, Object> map = new HashMap<>(2);
        map.put("code", code);
        map.put("reason", message);
        return map;
    }

    private HashMap<String, Object> buildErrorMap(int code, String message) {
        HashMap<String, Object> map = new HashMap<>(2);
        map.put("code", code);
        map.put("data", message);
        return map;
    }

    private void startHandlerThread() {
        FastLogUtils.iF(TAG, "createHandlerThread");
        handlerThread = new HandlerThread("ChannelClient");
        handlerThread.start();
    }

    private void generateIdAtClient() {
        // The first channel in the process gets "0", the next "1", and so on.
        idAtClient = String.valueOf(IdAtClientUtils.getInstance().nextId());
    }

    /**
     * A null message gives an empty map; otherwise the result has the shape {"message": {"code":
     * c, "data": d}}.
     */
    private HashMap<String, HashMap<String, Object>> convertMessage(ChannelMessage msg) {
        if (msg == null) {
            return new HashMap<>(0);
        }
        HashMap<String, Object> innerMap = new HashMap<>(2);
        innerMap.put("code", msg.getCode());
        innerMap.put("data", msg.getData());
        HashMap<String, HashMap<String, Object>> messageMap = new HashMap<>(1);
        messageMap.put("message", innerMap);
        return messageMap;
    }

    /**
     * Restarts the thread if none exists, so onServiceConnected always gets a HandlerThread
     * object.
     */
    private HandlerThread getHandlerThread() {
        if (handlerThread == null) {
            startHandlerThread();
        }
        return handlerThread;
    }

    private String getIdAtClient() {
        return idAtClient;
    }

    private String getIdAtServer() {
        return idAtServer;
    }

    private String getInstanceId() {
        return instanceId;
    }

    private void handleReply(Message replyMsg) {
        if (replyMsg == null) {
            return;
        }
        // Reply types are -1 error, 1 handshake result, 2 incoming message and 3 remote close; any
        // other value is ignored.
        switch (replyMsg.what) {
            case -1:
                notifyError(buildErrorMap(ERROR_INTERNAL, "message is error"));
                FastLogUtils.eF(TAG, "unknow message type");
                FastLogUtils.print2Ide(Log.ERROR, "unknow message type");
                break;
            case 1:
                // handshake response
                boolean connect = replyMsg.getData().getBoolean("result");
                String message = replyMsg.getData().getString("message");
                // The server id is stored even when the handshake is rejected.
                setIdAtServer(replyMsg.getData().getString("idAtServer"));
                if (connect) {
                    changeStatus(STATUS_CONNECTED, null);
                } else {
                    notifyError(buildErrorMap(ERROR_REJECTED, message));
                    // notifyError has already quit the thread, so a rejection only needs the
                    // unbind.
                    unbindService();
                }
                break;
            case 2:
                // message transfer
                String idAtReceiver = replyMsg.getData().getString("idAtReceiver");
                // Messages addressed to another client id are dropped silently.
                if (!TextUtils.isEmpty(idAtReceiver) && idAtReceiver.equals(getIdAtClient())) {
                    Bundle bundle = replyMsg.getData().getBundle("content");
                    ChannelMessage rMsg = ChannelMessage.fromBundle(bundle);
                    notifyMessage(convertMessage(rMsg));
                }
                break;
            case 3:
                // close
                String receiver = replyMsg.getData().getString("idAtReceiver");
                if (!TextUtils.isEmpty(receiver) && receiver.equals(getIdAtClient())) {
                    String reason = replyMsg.getData().getString("reason");
                    // Reason code 1 marks a close started by the remote side; it fires onClose
                    // only if the status was CONNECTED.
                    changeStatus(STATUS_CLOSED, buildReasonMap(
                            1, reason));
                }
                break;
            default:
                break;
        }
    }

    /**
     * The thread is quit before the listener runs, and the service is unbound after it.
     */
    private void notifyClose(HashMap<String, Object> error) {
        FastLogUtils.iF(TAG, "notifyClose");
        quitHandlerThread();
        if (listener != null) {
            listener.onClose(error);
        }
        unbindService();
    }

    /**
     * Reporting an error leaves status unchanged and stops the reply thread.
     */
    private void notifyError(HashMap<String, Object> error) {
        FastLogUtils.eF(TAG, "notifyError");
        if (listener != null) {
            listener.onError(error);
        }
        quitHandlerThread();
    }

    private void notifyOpen() {
        if (listener != null) {
            listener.onOpen();
        }
    }

    private void notifyMessage(HashMap<String, HashMap<String, Object>> message) {
        if (listener != null) {
            listener.onMessage(message);
        }
    }

    private void recycleMessage(Message msg) {
        try {
            msg.recycle();
        } catch (IllegalStateException ex) {
            FastLogUtils.i(TAG, "IllegalStateException");
        }
    }

    /**
     * client send message to service.
     *
     * @param bundle Bundle
     */
    public void sendMessage(Bundle bundle) {
        // Does nothing before connection; otherwise the caller's bundle is wrapped under "content"
        // with the server id as the receiver.
        if (messenger != null) {
            Message serviceMsg = new Message();
            serviceMsg.what = 2;
            Bundle contentBundle = new Bundle();
            contentBundle.putString("idAtReceiver", getIdAtServer());
            contentBundle.putBundle("content", bundle);
            serviceMsg.setData(contentBundle);
            try {
                messenger.send(serviceMsg);
            } catch (RemoteException e) {
                FastLogUtils.eF(TAG, "send message fail for remote exception");
            }
            recycleMessage(serviceMsg);
        }
    }

    public void quitHandlerThread() {
        if (handlerThread != null) {
            FastLogUtils.iF(TAG, "closeMessageChannel mHandlerThread.quit");
            handlerThread.quit();
        }
    }

    public void close(String reason) {
        FastLogUtils.i(TAG, "closeMessageChannel");
        if (messenger != null) {
            Message serviceMsg = Message.obtain();
            serviceMsg.what = 3;
            Bundle contentBundle = new Bundle();
            contentBundle.putString("idAtReceiver", getIdAtServer());
            contentBundle.putString("reason", reason);
            serviceMsg.setData(contentBundle);
            try {
                messenger.send(serviceMsg);
            } catch (RemoteException e) {
                FastLogUtils.e("send close message fail");
            }
            recycleMessage(serviceMsg);
            // The thread is quit before the status change, so no further replies are handled.
            quitHandlerThread();
            // Read before changeStatus. From INITIAL no onClose fires and notifyClose never
            // unbinds, so the unbind is done here; from CONNECTED, notifyClose unbinds.
            boolean wasInitial = getStatus() == STATUS_INITIAL;
            changeStatus(STATUS_CLOSED, buildReasonMap(
                    0, "rpk close channel"));
            if (wasInitial) {
                unbindService();
            }
        }
    }

    private void unbindService() {
        // Unbinding a connection that is not bound throws IllegalArgumentException, which is
        // caught and logged.
        try {
            if (context != null) {
                context.unbindService(serviceConnection);
            }
        } catch (IllegalArgumentException ex) {
            FastLogUtils.e(TAG, "onServiceDisconnected exception: " + ex.getMessage());
        }
    }

    /**
     * get status of channel.
     *
     * @return int
     */
    public int getStatus() {
        return status;
    }
}
