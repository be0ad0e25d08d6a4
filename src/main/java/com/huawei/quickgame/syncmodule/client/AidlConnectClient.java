package com.huawei.quickgame.syncmodule.client;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import com.huawei.fastapp.utils.FastLogUtils;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Binds one AIDL service and holds its interface in service while connected. The constructor
 * waits up to connectTimeoutSeconds for the connection, so the service can be called right after
 * it; on a system older than Q the connection is delivered on the main thread, so there the wait
 * is skipped when the constructor itself runs on the main thread. Work handed to post() runs in
 * order on the client's own thread. A failed bind or a lost connection reaches onError.
 *
 * @param <T> the AIDL interface of the service
 */
public abstract class AidlConnectClient<T extends IInterface> implements ServiceConnection {
    private static final String TAG = "AidlConnectClient";

    /**
     * Result passed to onError when the service cannot be bound or the connection is lost.
     */
    protected static final int ERROR_CONNECTION = -1;

    protected final Context context;

    /**
     * The connected service, or null before the connection and after it ends.
     */
    protected volatile T service;

    private final HandlerThread thread;

    private final Handler handler;

    private final CountDownLatch connectLatch = new CountDownLatch(1);

    private volatile boolean bound;

    private volatile boolean closed;

    protected AidlConnectClient(Context context, Intent intent, int connectTimeoutSeconds) {
        Context appContext = context.getApplicationContext();
        this.context = appContext != null ? appContext : context;
        thread = new HandlerThread(TAG);
        thread.start();
        handler = new Handler(thread.getLooper());
        boolean onQ = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
        try {
            if (onQ) {
                bound = this.context.bindService(intent, Context.BIND_AUTO_CREATE, handler::post, this);
            } else {
                bound = this.context.bindService(intent, this, Context.BIND_AUTO_CREATE);
            }
        } catch (SecurityException e) {
            FastLogUtils.e(TAG, "bindService SecurityException");
            bound = false;
        }
        if (!bound) {
            // Reported once construction has finished, so the subclass is complete.
            handler.post(() -> onError(ERROR_CONNECTION, "bind service failed"));
            return;
        }
        if (onQ || Looper.myLooper() != Looper.getMainLooper()) {
            try {
                if (!connectLatch.await(connectTimeoutSeconds, TimeUnit.SECONDS)) {
                    FastLogUtils.w(TAG, "connect service timeout");
                }
            } catch (InterruptedException e) {
                FastLogUtils.w(TAG, "connect service interrupted");
            }
        }
    }

    /**
     * @param binder the binder the service returned
     * @return the interface on that binder
     */
    protected abstract T asInterface(IBinder binder);

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        if (closed) {
            return;
        }
        service = asInterface(binder);
        connectLatch.countDown();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        service = null;
        if (!closed) {
            onError(ERROR_CONNECTION, "service disconnected");
        }
    }

    /**
     * Called on a failed bind or a lost connection. Subclasses end their work here.
     */
    protected void onError(int result, String message) {
        FastLogUtils.e(TAG, "onError result: " + result + ", message: " + message);
    }

    /**
     * Runs the task on the client's thread; after close() it is dropped.
     */
    public void post(Runnable task) {
        if (!closed) {
            handler.post(task);
        }
    }

    /**
     * Unbinds the service and ends the client's thread once the tasks already posted have run.
     */
    public void close() {
        if (closed) {
            return;
        }
        closed = true;
        connectLatch.countDown();
        if (bound) {
            bound = false;
            try {
                context.unbindService(this);
            } catch (IllegalArgumentException e) {
                FastLogUtils.w(TAG, "unbindService: not bound");
            }
        }
        service = null;
        thread.quitSafely();
    }
}
