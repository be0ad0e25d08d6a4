/*
 * Runs callbacks on the main thread once the local RepeatingTaskManager service is bound, binding
 * it on demand. callWhenServiceConnected posts a ConnectRepeatingTaskService to the main looper.
 * That task either sends the callback through the shared handler at once, when the service is
 * already bound, or parks it in mQueue while a bind starts. On connection the service is stored
 * and the queue is flushed. All state lives in the single PROXY instance, and disconnecting or
 * unbinding resets it so the next request binds again.
 */
package com.huawei.appmarket.service.alarm.control;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import com.huawei.appmarket.sdk.foundation.log.ecs.mtk.HiAppLog;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;

import java.util.ArrayList;
import java.util.List;

public class RepeatingTaskServiceProxy {
    private static final RepeatingTaskServiceProxy PROXY = new RepeatingTaskServiceProxy();
    private static final String TAG = "RepeatingTaskServiceProxy";
    /**
     * Holds messages waiting for the first connection; access is synchronized on the list itself,
     * and it is cleared only after every message in it has been sent.
     */
    private final List<Message> mQueue = new ArrayList<>(8);
    public RepeatingTaskManager mRepeatingTaskService;
    private Handler handler = new Handler(ApplicationWrapper.getInstance().getContext().getMainLooper());
    /**
     * Stays non-null from the start of a bind attempt until disconnect, unbind or a failed
     * bindService, which keeps repeated requests from binding twice.
     */
    private RepeatTaskServiceConnection mConnection = null;

    protected final class RepeatTaskServiceConnection implements ServiceConnection {
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            try {
                // A binder that is not the service's LocalBinder throws here and is only logged,
                // leaving the service null and the queued messages unsent.
                RepeatingTaskServiceProxy.this.mRepeatingTaskService = ((RepeatingTaskManager.LocalBinder) iBinder).getService();
                RepeatingTaskServiceProxy.this.handlerAllMsg(RepeatingTaskServiceProxy.this.mRepeatingTaskService);
                HiAppLog.i(RepeatingTaskServiceProxy.TAG, "Bind to RepeatingTaskService sucessfuly");
            } catch (ClassCastException e) {
                HiAppLog.e(RepeatingTaskServiceProxy.TAG, "onServiceConnected error: " + e.toString());
            }
        }

        public void onServiceDisconnected(ComponentName componentName) {
            HiAppLog.i(RepeatingTaskServiceProxy.TAG, "ServiceDisconnected:" + componentName);
            RepeatingTaskServiceProxy.this.mRepeatingTaskService = null;
            RepeatingTaskServiceProxy.this.mConnection = null;
        }
    }

    private class ConnectRepeatingTaskService implements Runnable {
        private Runnable callback;

        private ConnectRepeatingTaskService(Runnable callback) {
            this.callback = callback;
        }

        private void connectInstallService() {
            // The message carries the callback as its Runnable, so delivering it to the
            // main-looper handler simply runs the callback there.
            Message message = Message.obtain(RepeatingTaskServiceProxy.this.handler, this.callback);
            if (RepeatingTaskServiceProxy.this.acquireBinding() != null) {
                message.sendToTarget();
                return;
            }
            // Not bound yet: keep the message until the service connects.
            synchronized (RepeatingTaskServiceProxy.this.mQueue) {
                RepeatingTaskServiceProxy.this.mQueue.add(message);
            }
        }

        public void run() {
            connectInstallService();
        }
    }

    /**
     * Returns the bound service after one acquireService call, or starts a bind and returns null.
     * For example, with three callbacks posted before any connection, each one gets null here and
     * all three wait in the queue, but only the first actually binds because mConnection is then
     * already set.
     */
    private RepeatingTaskManager acquireBinding() {
        if (PROXY.mRepeatingTaskService == null) {
            PROXY.bindToServer();
            return null;
        }
        PROXY.mRepeatingTaskService.acquireService();
        return PROXY.mRepeatingTaskService;
    }

    private void bindToServer() {
        if (this.mConnection == null) {
            try {
                Intent intent = new Intent(ApplicationWrapper.getInstance().getContext(), RepeatingTaskManager.class);
                this.mConnection = new RepeatTaskServiceConnection();
                // Flag 1 is Context.BIND_AUTO_CREATE, so binding also creates the service if it is
                // not running.
                HiAppLog.i(TAG, "bind to RepeatingTaskService result:" + ApplicationWrapper.getInstance().getContext().bindService(intent, this.mConnection, 1));
            } catch (Exception e) {
                this.mConnection = null;
                HiAppLog.e(TAG, "bind service exception: " + e.toString());
            }
        }
    }

    public static RepeatingTaskServiceProxy getInstace() {
        return PROXY;
    }

    private void handlerAllMsg(RepeatingTaskManager repeatingTaskManager) {
        synchronized (this.mQueue) {
            // Passes the number of callbacks about to run, whereas the immediate path calls
            // acquireService() once for each callback.
            repeatingTaskManager.acquireService(this.mQueue.size());
            for (Message message : this.mQueue) {
                message.sendToTarget();
            }
            this.mQueue.clear();
        }
    }

    public void callWhenServiceConnected(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(new ConnectRepeatingTaskService(callback));
    }

    /**
     * Clearing both fields makes the next request bind again; queued messages are left in place.
     */
    protected void unbindServer() {
        if (this.mConnection != null) {
            HiAppLog.i(TAG, "unBind RepeatingTaskService");
            ApplicationWrapper.getInstance().getContext().unbindService(this.mConnection);
            this.mRepeatingTaskService = null;
            this.mConnection = null;
        }
    }
}
