/*
 * Runs trace work on one background thread: a static initializer starts a HandlerThread and binds
 * a Handler to its looper, and the static methods forward to that Handler. Messages whose what is
 * MSG_RECORD or MSG_FLUSH go to the single registered IMessageHandler, after a feedback-mode check
 * on AppTraceImpl's hook. TraceFileWriter registers itself here and sends its records and delayed
 * flushes through obtainMessage and the send methods. If thread setup fails, handler stays null:
 * the posting and sending methods do nothing, obtainMessage returns null and hasMessages returns
 * false.
 */
package com.huawei.fastapp.trace.impl;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import com.huawei.fastapp.log.impl.IMessageHandler;
import com.huawei.fastapp.utils.FastLogUtils;

public class TraceBackgroundHandler {
    private static final String TAG = "TraceBackgroundHandler";
    /**
     * spec one message what value
     */
    public static final int MSG_FLUSH = 888;

    /**
     * spec one message what value
     */
    public static final int MSG_RECORD = 666;

    private TraceBackgroundHandler() {
    }

    /**
     * Started in the static initializer; nothing in this class ever quits it, so its looper thread
     * stays alive once the class is loaded.
     */
    private static final HandlerThread handlerThread = new HandlerThread("TraceBackgroundHandler");
    /**
     * Null until a looper is available, and left null if startup throws; each method checks it
     * before use.
     */
    private static Handler handler = null;

    /**
     * Single slot: setMessageHandler overwrites it, and while it is null, record and flush
     * messages that pass the filter are simply dropped.
     */
    private static IMessageHandler messageHandler = null;

    static {
        try {
            handlerThread.start();
            // getLooper waits for the started thread to create its looper and returns null if the
            // thread is not alive, which leaves handler null.
            Looper looper = handlerThread.getLooper();
            if (looper != null) {
                handler = new Handler(looper) {
                    @Override
                    public void handleMessage(@NonNull android.os.Message msg) {
                        super.handleMessage(msg);
                        // Only a hook that exists and reports false drops a non-flush message; a null
                        // hook counts as enabled. Flush messages are always delivered.
                        if (msg.what != MSG_FLUSH && AppTraceImpl.getInstance().getFeedBackModeHook() != null && !AppTraceImpl.getInstance().getFeedBackModeHook().isFeedBackModeEnabled()) {
                            return;
                        }
                        // Logged for every message that passes the filter, including flushes and
                        // what values that are not forwarded.
                        FastLogUtils.iF(TAG, "feed back mode");
                        // Runnables from post and postDelayed never reach this method, because
                        // Handler runs a message's callback instead of handleMessage, so the
                        // feedback-mode filter does not apply to them.
                        if (msg.what == MSG_RECORD || msg.what == MSG_FLUSH) {
                            if (messageHandler != null) {
                                messageHandler.handleMessage(msg);
                            }
                        }
                    }
                };
            }
        } catch (Throwable t) {
            // Any Throwable while starting the thread or building the Handler leaves the class
            // usable but inert instead of failing class loading.
            handler = null;
            FastLogUtils.e(TAG, "init throw");
        }
    }

    /**
     * this method will return the message from message pool directly,
     * caller must send this message once it's used.
     */
    public static android.os.Message obtainMessage(int what) {
        if (handler != null) {
            return handler.obtainMessage(what);
        }
        // Callers must check for null, which is returned whenever the background handler could not
        // be created.
        return null;
    }

    public static IMessageHandler getMessageHandler() {
        return messageHandler;
    }

    public static void post(Runnable r) {
        if (r != null && handler != null) {
            try {
                handler.post(r);
            } catch (Exception e) {
                FastLogUtils.e(TAG, "post e");
            }
        }
    }

    public static void postDelayed(Runnable r, long delayMillis) {
        if (r != null && handler != null) {
            // A negative delay drops the runnable without logging; zero posts it for the next loop
            // turn.
            if (delayMillis < 0) {
                return;
            }
            try {
                handler.postDelayed(r, delayMillis);
            } catch (Exception e) {
                FastLogUtils.e(TAG, "postDelay e");
            }
        }
    }

    public static boolean hasMessages(int what) {
        return handler != null && handler.hasMessages(what);
    }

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
     * TraceFileWriter uses this to queue its MSG_FLUSH FLUSH_DELAY_MS after records start to
     * collect.
     */
    public static void sendMessageDelayed(@NonNull Message msg, long delayMillis) {
        if (handler != null) {
            try {
                handler.sendMessageDelayed(msg, delayMillis);
            } catch (Exception e) {
                FastLogUtils.e(TAG, "sendMessageDelayed e");
            }
        }
    }

    /**
     * Replaces any earlier handler without checks; TraceFileWriter.registerHandler only calls it
     * while the slot is empty.
     */
    public static void setMessageHandler(IMessageHandler messageHandler) {
        TraceBackgroundHandler.messageHandler = messageHandler;
    }
}
