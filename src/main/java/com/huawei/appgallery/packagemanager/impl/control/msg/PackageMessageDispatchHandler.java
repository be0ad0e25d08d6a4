/*
 * Moves ManagerTask status messages onto the main thread and fans each one out to up to three
 * listeners. dispatchMessage packs the code into arg1 and a version into arg2 and posts to this
 * Handler, which is bound to the main looper. handleMessage then copies these into a fresh
 * Message, sends it as a local broadcast, delivers it to the task's own handler if one is set, and
 * starts a CallbackAsyncTask if the task has a callback. One shared instance is kept in a static
 * field.
 */
package com.huawei.appgallery.packagemanager.impl.control.msg;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.huawei.appgallery.packagemanager.api.bean.ManagerTask;
import com.huawei.appgallery.packagemanager.impl.PackageManagerImpl;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class PackageMessageDispatchHandler extends Handler {
    private static PackageMessageDispatchHandler instance;
    private static final Object instanceLock = new Object();
    private Context context;

    /**
     * Binds to the main looper of the passed context but keeps only the application context, so
     * the long-lived shared instance holds no reference to the caller's context.
     */
    public PackageMessageDispatchHandler(Context appContext) {
        super(appContext.getMainLooper());
        this.context = appContext.getApplicationContext();
    }

    /**
     * Created lazily under instanceLock; the first caller's context builds the instance, and
     * contexts passed by later callers are ignored.
     */
    public static PackageMessageDispatchHandler getInstance(Context appContext) {
        synchronized (instanceLock) {
            if (instance == null) {
                instance = new PackageMessageDispatchHandler(appContext);
            }
            return instance;
        }
    }

    public void dispatch(int code, ManagerTask managerTask) {
        // Sends the same message with arg2 set to 0.
        dispatchMessage(code, managerTask, 0);
    }

    public void dispatchMessage(int code, ManagerTask managerTask, int version) {
        if (!(managerTask == null || PackageManagerImpl.resultCallback == null)) {
            PackageManagerImpl.resultCallback.onError(code, managerTask.packageName);
        }
        Message message = obtainMessage();
        message.obj = managerTask;
        message.arg1 = code;
        message.arg2 = version;
        sendMessage(message);
    }

    @Override // android.os.Handler
    public void handleMessage(Message message) {
        if (message != null) {
            Object payload = message.obj;
            // Messages whose obj is null or not a ManagerTask are dropped without any broadcast or
            // callback.
            if (payload instanceof ManagerTask) {
                ManagerTask task = (ManagerTask) payload;
                // Obtaining from the task's own handler makes taskMessage target that handler.
                // Otherwise a plain Message only carries the data inside the broadcast.
                Message taskMessage = task.handler != null ? task.handler.obtainMessage() : Message.obtain();
                taskMessage.obj = payload;
                taskMessage.arg1 = message.arg1;
                taskMessage.arg2 = message.arg2;
                Intent intent = new Intent("PackageManager.action.PACKAGE_MSG_DISPATCH");
                intent.putExtra("PackageManager.extra.PARCELABLE_MESSAGE", taskMessage);
                LocalBroadcastManager.getInstance(this.context).sendBroadcast(intent);
                if (task.handler != null) {
                    task.handler.sendMessage(taskMessage);
                }
                int arg1 = message.arg1;
                int arg2 = message.arg2;
                if (task.callback != null) {
                    new CallbackAsyncTask(task, arg1, arg2).execute(new Void[0]);
                }
            }
        }
    }
}
