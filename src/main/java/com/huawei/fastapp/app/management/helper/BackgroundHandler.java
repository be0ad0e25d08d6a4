/*
 * Runs work on one shared background thread. A static initializer starts a HandlerThread and
 * builds a Handler on its looper, and the static methods post runnables or send messages to that
 * handler. Incoming messages with code 22 or 23 are forwarded to whichever IMessageHandler is set
 * at dispatch time; other codes are dropped. If setup fails, the handler stays null and every
 * method does nothing: obtainMessage returns null and hasMessages returns false.
 */
package com.huawei.fastapp.app.management.helper;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import com.huawei.fastapp.app.base.interfac.IMessageHandler;
import com.huawei.fastapp.utils.FastLogUtils;

/**
 * Handler of child thread
 */

public class BackgroundHandler {
    public static final int MSG_CODE_22 = 22;

    public static final int MSG_CODE_23 = 23;
    private static final String TAG = "BackgroundHandler";

    /**
     * Started once in the static block; all work posted through this class runs one item at a time
     * on this thread.
     */
    private static HandlerThread handlerThread = new HandlerThread("BackgroundHandler");

    /**
     * Stays null if no looper was obtained or setup threw; every method checks it before use.
     */
    private static Handler handler = null;

    /**
     * Read when each message is handled, so already queued messages go to whichever handler is set
     * at that moment, not when they were sent.
     */
    private static IMessageHandler messageHandler;

    static {
        try {
            handlerThread.start();
            // HandlerThread.getLooper waits until the started thread has prepared its looper, and
            // returns null if the thread is not alive.
            Looper backgroundLooper = handlerThread.getLooper();
            if (backgroundLooper != null) {
                handler = new Handler(backgroundLooper) {

                    @Override
                    public void handleMessage(@NonNull Message msg) {
                        super.handleMessage(msg);
                        int msgCode = msg.what;
                        /**
                         * Process application log message
                         */
                        if ((msgCode == MSG_CODE_22 || msgCode == MSG_CODE_23)
                                && messageHandler != null) {
                            messageHandler.handleMessage(msg);
                        }
                    }

                };
            }
        } catch (Throwable e) {
            // Leaves the class usable, with every call acting as a no-op instead of failing.
            handler = null;
            FastLogUtils.e(TAG, "init throw");
        }
    }

    private BackgroundHandler() {
    }

    public static Message obtainMessage(int code) {
        Message msg = null;
        if (handler != null) {
            msg = handler.obtainMessage(code);
        }
        return msg;
    }

    public static IMessageHandler getMessageHandler() {
        return messageHandler;
    }

    /**
     * Insert the runnable into the worker queue
     */
    public static void post(Runnable runnable) {
        if (runnable != null && handler != null) {
            try {
                handler.post(runnable);
            } catch (Exception e) {
                FastLogUtils.e(TAG, "post e");
            }
        }
    }

    /**
     * Insert the runnable into the worker queue with a delay in milliseconds
     */
    public static void postDelayed(Runnable runnable, long delayMillis) {
        if (runnable != null && handler != null) {
            // A negative delay causes the runnable to be dropped, not run immediately.
            if (delayMillis >= 0) {
                try {
                    handler.postDelayed(runnable, delayMillis);
                } catch (Exception e) {
                    FastLogUtils.e(TAG, "postDelay e");
                }
            }
        }
    }

    public static boolean hasMessages(int what) {
        if (handler != null) {
            return handler.hasMessages(what);
        }
        return false;
    }

    /**
     * Remove runnable from the worker queue
     */
    public static void removeCallbacks(Runnable runnable) {
        if (runnable != null && handler != null) {
            try {
                handler.removeCallbacks(runnable);
            } catch (Exception e) {
                FastLogUtils.e(TAG, "removeCallbacks e");
            }
        }
    }

    public static void removeMessages(int what) {
        if (handler != null) {
            handler.removeMessages(what);
        }
    }

    public static void sendMessage(@NonNull Message msg) {
        if (handler != null) {
            try {
                handler.sendMessage(msg);
            } catch (Exception e) {
                FastLogUtils.e(TAG, "sendMessage e");
            }
        }
    }

    /**
     * Send a message after a delay
     *
     * @param msg         Need to send the message
     * @param delayMillis Delay time (in MS) to be sent
     */
    public static void sendMessageDelayed(@NonNull Message msg, long delayMillis) {
        if (handler != null) {
            try {
                // There is no delay check here; Handler treats a negative delay as zero.
                handler.sendMessageDelayed(msg, delayMillis);
            } catch (Exception e) {
                FastLogUtils.e(TAG, "sendMessageDelayed e");
            }
        }
    }

    /**
     * Replaces any earlier handler; passing null stops forwarding of codes 22 and 23.
     */
    public static void setMessageHandler(IMessageHandler messageHandler) {
        BackgroundHandler.messageHandler = messageHandler;
    }
}
