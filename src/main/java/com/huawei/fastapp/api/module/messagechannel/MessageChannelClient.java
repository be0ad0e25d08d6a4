/*
 * Opens a two-way message channel between a running package and a native app's service using
 * Messenger IPC. The constructor checks the target app, assigns a client id and starts a handler
 * thread, then either binds to the service directly or launches the app and binds 200 ms later.
 * Once connected, the client sends an open request whose replyTo handler routes replies into
 * dispatchMessage: what 1 is the open result, 2 is an incoming message and 3 is a remote close.
 * Status moves through 0, 2 and 3, and only the 0→2 and 2→3 transitions in updateStatus fire
 * onOpen and onClose on the listener.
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

public class MessageChannelClient {
    /**
     * Owns the Looper for the replyTo handler; created in the constructor, recreated by
     * getHandlerThread if null, and quit on send failure, error or close.
     */
    private HandlerThread handlerThread;
    /**
     * Set to 0 at construction, 2 after a successful open reply and 3 on any close; only
     * updateStatus assigns it.
     */
    private int status;

    // 客户端标识
    private String clientId;

    // 服务器端标识
    private String remoteId;

    private Context context;
    private PackageVerifier appInfo;
    private RpkInfomation rpkInfo;
    private ChannelListener callback;
    /**
     * Set in onServiceConnected; sendMessage and close do nothing while it is null.
     */
    private Messenger messenger;
    private String instanceId;

    /**
     * Built with the no-argument constructor, so it runs on the Looper of the thread that creates
     * the client; its only job is the delayed bind that launchApp posts as what 11.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 11) {
                bindService();
            }
        }
    };

    /**
     * The same instance must be passed to bindService and unbindService, otherwise the platform
     * cannot match the binding to release.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            messenger = new Messenger(service);
            // Without package info the messenger is kept but no open request is sent, so status
            // stays 0.
            if (rpkInfo == null) {
                return;
            }

            Message message = Message.obtain();
            // HandlerThread.getLooper returns null once the thread has quit, and then there is no
            // thread to receive replies.
            Looper looper = getHandlerThread().getLooper();
            if (looper == null) {
                recycleMessage(message);
                return;
            }
            // Replies from the service arrive on the handler thread and go straight to
            // dispatchMessage.
            message.replyTo = new Messenger(new Handler(looper) {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    MessageChannelClient.this.dispatchMessage(msg);
                }
            });
            // Open request: carries this client's id, the package name, signature and instance id;
            // the service answers with what 1.
            message.what = 0;
            message.getData().putString("idAtClient", getClientId());
            message.getData().putString("pkgName", rpkInfo.getPackageName());
            message.getData().putString("signature", rpkInfo.getSignature());
            message.getData().putString("instanceId", getInstanceId());
            // 发送通道创建消息
            try {
                messenger.send(message);
            } catch (RemoteException e) {
                FastLogUtils.eF("MessageChannel", "send message error");
                // Quitting the thread stops any reply from being processed, so the channel never
                // reaches status 2.
                quitHandlerThread();
            }

            recycleMessage(message);
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            // Close code 2 only reaches onClose if the channel was open (2→3); error 1004 is
            // reported in every case.
            updateStatus(3, buildCloseReason(2, "app close error"));
            notifyError(buildErrorReason(1004, "native app exit abnormal"));
        }
    };

    // 构造消息通道.
    public MessageChannelClient(Context context, PackageVerifier appInfo, RpkInfomation rpkInfo,
                                ChannelListener callback, boolean appNeedLaunch, String instanceId) {
        // Returns with every field unset and no listener stored, so no one is notified.
        if (context == null) {
            FastLogUtils.eF("MessageChannel", "context is null");
            return;
        }
        this.context = context;
        // The callback is stored before the checks below so that their errors reach the listener.
        this.callback = callback;
        if (!checkSignature(appInfo)) {
            FastLogUtils.eF("MessageChannel", "check sign fail");
            return;
        }

        if (rpkInfo == null) {
            notifyError(buildErrorReason(1005, "get rpk info fail"));
            return;
        }
        this.appInfo = appInfo;
        this.rpkInfo = rpkInfo;

        // Marks the opening state, so a later successful reply (0→2) fires onOpen.
        updateStatus(0, null);
        // The client id and handler thread must exist before binding, because onServiceConnected
        // reads both.
        initClientId();
        this.instanceId = instanceId;
        createHandlerThread();
        // 绑定以激活对应的服务,创建通道.
        if (appNeedLaunch) {
            // The service may not be running until the app starts, so binding is deferred 200 ms
            // through the handler.
            launchApp();
        } else {
            bindService();
        }
    }

    private void dispatchMessage(Message message) {
        if (message == null) {
            return;
        }
        switch (message.what) {
            case 2: {
                // Messages addressed to another client are dropped, e.g. idAtReceiver "7" when
                // this client's id is "8".
                String idAtReceiver = message.getData().getString("idAtReceiver");
                if (!TextUtils.isEmpty(idAtReceiver) && idAtReceiver.equals(getClientId())) {
                    Bundle bundle = message.getData().getBundle("content");
                    ChannelMessage chattingMessage = ChannelMessage.fromBundle(bundle);
                    notifyMessage(convertMessage(chattingMessage));
                }
                break;
            }
            case 1: {
                boolean result = message.getData().getBoolean("result");
                String errorMessage = message.getData().getString("message");
                // The server id is stored whether or not the open succeeded, and is later sent as
                // idAtReceiver by sendMessage and close.
                setRemoteId(message.getData().getString("idAtServer"));
                int status = 2;
                HashMap<String, Object> closeReason = null;
                // A refused open reports error 1003 and unbinds without changing status; an
                // accepted one moves 0→2 and fires onOpen.
                if (!result) {
                    notifyError(buildErrorReason(1003, errorMessage));
                    unbindService();
                } else {
                    updateStatus(status, closeReason);
                }
                break;
            }
            case 3: {
                String idAtReceiver = message.getData().getString("idAtReceiver");
                // Remote close (close code 1) follows the same id check as incoming messages and
                // fires onClose only if the channel was open.
                if (!TextUtils.isEmpty(idAtReceiver) && idAtReceiver.equals(getClientId())) {
                    String reason = message.getData().getString("reason");
                    updateStatus(3, buildCloseReason(1, reason));
                }
                break;
            }
            case -1:
                notifyError(buildErrorReason(1005, "message is error"));
                FastLogUtils.eF("MessageChannel", "unknow message type");
                FastLogUtils.print2Ide(Log.ERROR, "unknow message type");
                break;
            default:
                break;
        }
    }

    /**
     * Quits the thread first so no further replies are dispatched after the listener's onClose.
     */
    private void notifyClose(HashMap<String, Object> closeReason) {
        FastLogUtils.iF("MessageChannel", "notifyClose");
        quitHandlerThread();
        if (callback != null) {
            callback.onClose(closeReason);
        }
        unbindService();
    }

    /**
     * Reports the error and stops reply handling, but leaves status and the service binding as
     * they are.
     */
    private void notifyError(HashMap<String, Object> errReason) {
        FastLogUtils.eF("MessageChannel", "notifyError");
        if (callback != null) {
            callback.onError(errReason);
        }
        quitHandlerThread();
    }

    private void notifyOpen() {
        if (callback != null) {
            callback.onOpen();
        }
    }

    private void notifyMessage(HashMap<String, HashMap<String, Object>> info) {
        if (callback != null) {
            callback.onMessage(info);
        }
    }

    /**
     * IllegalStateException from recycling a message that is already recycled or still in use is
     * logged and swallowed.
     */
    private void recycleMessage(Message message) {
        try {
            message.recycle();
        } catch (IllegalStateException e) {
            FastLogUtils.i("MessageChannel", "IllegalStateException");
        }
    }

    private void setRemoteId(String remoteId) {
        this.remoteId = remoteId;
    }

    /**
     * Synchronized because it is reached from the handler thread, the main thread's disconnect
     * callback and close callers. A 0→3 transition, such as close before the open reply, fires no
     * callback.
     */
    private synchronized void updateStatus(int newStatus, HashMap<String, Object> closeReason) {
        int oldStatus = status;
        status = newStatus;
        FastLogUtils.i("MessageChannel", "closeMessageChannel i " + oldStatus);
        FastLogUtils.i("MessageChannel", "closeMessageChannel mStatus " + status);
        if (oldStatus == 0 && newStatus == 2) {
            notifyOpen();
        }
        if (oldStatus == 2 && newStatus == 3) {
            notifyClose(closeReason);
        }
    }

    /**
     * 通过 action=org.hapjs.features.channel.action.BIND 绑定目标应用的服务
     */
    private void bindService() {
        Intent intent = new Intent();
        intent.setAction("org.hapjs.features.channel.action.BIND");
        try {
            intent.setPackage(appInfo.getPackageName());
        } catch (IllegalArgumentException e) {
            FastLogUtils.eF("MessageChannel", "setPackage exception");
        }
        // A refused bind only quits the thread; the listener receives no callback from here.
        if (!context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)) {
            FastLogUtils.eF("MessageChannel", "bindservice error");
            quitHandlerThread();
        }
    }

    private void launchApp() {
        Intent intent = new Intent("org.hapjs.features.channel.action.LAUNCH_APP");
        // NEW_TASK is needed because the context may not be an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            intent.setPackage(appInfo.getPackageName());
            context.startActivity(intent);
        } catch (ActivityNotFoundException | IllegalArgumentException e) {
            FastLogUtils.eF("MessageChannel", "start activity throw");
        }
        // The bind is scheduled even if the launch threw, so a missing launcher activity still
        // gets a bind attempt.
        handler.sendEmptyMessageDelayed(11, 200);
    }

    private void unbindService() {
        try {
            if (context != null) {
                // The platform throws IllegalArgumentException for a connection that is not bound,
                // so repeated unbinds only log.
                context.unbindService(serviceConnection);
            }
        } catch (IllegalArgumentException e) {
            FastLogUtils.e("MessageChannel", "onServiceDisconnected exception: " + e.getMessage());
        }
    }

    private boolean checkSignature(PackageVerifier appInfo) {
        // Error 1000 covers a missing package, an empty name or an app that is not installed; 1001
        // covers a signature mismatch.
        if (appInfo == null || TextUtils.isEmpty(appInfo.getPackageName()) || !appInfo.isInstalled()) {
            notifyError(buildErrorReason(1000,
                "there is no such app, please check packagename"));
            return false;
        }

        if (!appInfo.hasValidSignature()) {
            notifyError(buildErrorReason(1001,
                "packagename is not match signature"));
            return false;
        }
        return true;
    }

    private HashMap<String, Object> buildCloseReason(int code, String reason) {
        // Close reasons use the keys code and reason; error reasons below use code and data.
        HashMap<String, Object> closeReason = new HashMap<>(2);
        closeReason.put("code", code);
        closeReason.put("reason", reason);
        return closeReason;
    }

    private HashMap<String, Object> buildErrorReason(int code, String data) {
        HashMap<String, Object> errReason = new HashMap<>(2);
        errReason.put("code", code);
        errReason.put("data", data);
        return errReason;
    }

    private void createHandlerThread() {
        FastLogUtils.iF("MessageChannel", "createHandlerThread");
        // Each call starts a new thread, so it is only called while handlerThread is null or
        // during construction.
        handlerThread = new HandlerThread("ChannelClient");
        handlerThread.start();
    }

    private void initClientId() {
        clientId = String.valueOf(IdGenerator.getInstance().nextId());
    }

    /**
     * Builds {"message": {"code": ..., "data": ...}} for onMessage; a bundle that parses to null
     * yields an empty map.
     */
    private HashMap<String, HashMap<String, Object>> convertMessage(ChannelMessage chattingMessage) {
        if (chattingMessage == null) {
            return new HashMap<>(0);
        }

        HashMap<String, Object> chattingMessage2Map = new HashMap<>(2);
        chattingMessage2Map.put("code", chattingMessage.getCode());
        chattingMessage2Map.put("data", chattingMessage.getData());

        HashMap<String, HashMap<String, Object>> result = new HashMap<>(1);
        result.put("message", chattingMessage2Map);
        return result;
    }

    private HandlerThread getHandlerThread() {
        if (handlerThread == null) {
            createHandlerThread();
        }
        return handlerThread;
    }

    private String getClientId() {
        return clientId;
    }

    private String getRemoteId() {
        return remoteId;
    }

    private String getInstanceId() {
        return instanceId;
    }

    // 发送消息
    public void sendMessage(Bundle data) {
        // Outgoing data is wrapped as "content" and addressed to the server id received in the
        // open reply.
        if (messenger != null) {
            Message message = new Message();
            message.what = 2;
            Bundle bundle = new Bundle();
            bundle.putString("idAtReceiver", getRemoteId());
            bundle.putBundle("content", data);
            message.setData(bundle);
            try {
                messenger.send(message);
            } catch (RemoteException e) {
                FastLogUtils.eF("MessageChannel", "send message fail for remote exception");
            }

            recycleMessage(message);
        }
    }

    /**
     * 关闭handlerthread
     */
    public void quitHandlerThread() {
        if (handlerThread != null) {
            FastLogUtils.iF("MessageChannel", "closeMessageChannel mHandlerThread.quit");
            // HandlerThread.quit stops the Looper without processing queued messages, so pending
            // replies are discarded.
            handlerThread.quit();
        }
    }

    public void close(String reason) {
        FastLogUtils.i("MessageChannel", "closeMessageChannel");
        // Does nothing until connected; otherwise it sends a what 3 close, stops reply handling
        // and moves to status 3.
        if (messenger != null) {
            Message message = Message.obtain();
            message.what = 3;
            Bundle bundle = new Bundle();
            bundle.putString("idAtReceiver", getRemoteId());
            bundle.putString("reason", reason);
            message.setData(bundle);
            try {
                messenger.send(message);
            } catch (RemoteException e) {
                FastLogUtils.e("send close message fail");
            }
            recycleMessage(message);
            quitHandlerThread();
            // From status 2, updateStatus calls notifyClose, which unbinds; from status 0 no
            // callback fires, so this method unbinds itself.
            boolean wasOpening = getStatus() == 0;
            updateStatus(3, buildCloseReason(0, "rpk close channel"));
            if (wasOpening) {
                unbindService();
            }
        }
    }

    public int getStatus() {
        return status;
    }
}
