/*
 * Runs one static background HandlerThread and posts messages to it, and messages handled there
 * are passed to a single settable MessageHandler. Setup happens once, in the static initializer.
 * If the thread yields no looper or setup throws, the handler stays null, every send becomes a
 * no-op, and obtainMessage returns null.
 */
package com.tortetia.litegames;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import com.huawei.fastapp.utils.FastLogUtils;

public class LogBackgroundHandler {
    private static Handler handler;
    private static final HandlerThread handlerThread = new HandlerThread("LogBackgroundHandler");
    static {
        try {
            // The thread must be started before getLooper, which waits for the looper to be ready
            // and returns null if the thread is not alive.
            handlerThread.start();
            Looper backgroundLooper = handlerThread.getLooper();
            if (backgroundLooper != null) {
                handler = new Handler(backgroundLooper) {
                    @Override
                    public void handleMessage(@NonNull Message msg) {
                        super.handleMessage(msg);
                        // only messages 22 and 23 are forwarded to the callback
                        if ((msg.what != 22 && msg.what != 23) || callback == null) {
                            return;
                        }
                        // This runs on the background thread, not on the thread that sent the
                        // message.
                        callback.handleMessage(msg);
                    }
                };
            }
        } catch (Throwable e) {
            handler = null;
            FastLogUtils.e("LogBackgroundHandler", "init throw");
        }
    }

    public static void sendMessage(@NonNull Message msg) {
        if (handler == null) {
            return;
        }
        try {
            handler.sendMessage(msg);
        } catch (Exception e) {
            FastLogUtils.e("LogBackgroundHandler", "sendMessage e");
        }
    }

    public static void sendMessageDelayed(@NonNull Message msg, long delayMills) {
        if (handler == null) {
            return;
        }
        try {
            handler.sendMessageDelayed(msg, delayMills);
        } catch (Exception e) {
            FastLogUtils.e("LogBackgroundHandler", "sendMessageDelayed e");
        }

    }

    /**
     * Callers must null-check the result; a message obtained here targets this background handler.
     */
    public static Message obtainMessage(int what) {
        if (handler == null) {
            return null;
        }
        return handler.obtainMessage(what);
    }

    /**
     * Static and replaceable at any time; while it is null, the two forwarded message codes are
     * dropped.
     */
    private static MessageHandler callback;
    public static void setCallback(MessageHandler handler) {
        callback = handler;
    }
    public static MessageHandler getCallback() {
        return callback;
    }

}
