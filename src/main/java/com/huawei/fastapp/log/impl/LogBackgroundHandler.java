/*
 * Runs one HandlerThread for the logging code and wraps its Handler in static methods that do
 * nothing when the thread or handler could not be set up. Messages with what MSG_LOG_RECORD or
 * MSG_FLUSH go to a single registered IMessageHandler on that thread. Other message types are
 * ignored, and so is every message while no handler is registered. The post, send and
 * removeCallbacks wrappers catch exceptions and log them instead of throwing.
 */
package com.huawei.fastapp.log.impl;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import com.huawei.fastapp.utils.FastLogUtils;

/**
 * Back ground handler for writing the log in particular thread
 */
public class LogBackgroundHandler {
    private static final String LOG_TAG = "LogBackgroundHandler";

    private static final HandlerThread handlerThread = new HandlerThread(LOG_TAG);

    private static Handler handler;

    static {
        // Runs once when the class loads. getLooper waits for the new thread to prepare its
        // looper, and any failure leaves handler null, so every wrapper below does nothing.
        try {
            handlerThread.start();
            Looper looper = handlerThread.getLooper();
            if (looper != null) {
                handler = new Handler(looper) {
                    @Override
                    public void handleMessage(@NonNull Message msg) {
                        super.handleMessage(msg);
                        // messageHandler is read when each message is dispatched, so
                        // setMessageHandler can swap or clear it while messages are queued; a
                        // cleared handler drops those messages.
                        if (msg.what == MSG_LOG_RECORD || msg.what == MSG_FLUSH) {
                            if (messageHandler != null) {
                                messageHandler.handleMessage(msg);
                            }
                        }
                    }
                };
            }
        } catch (Throwable throwable) {
            handler = null;
            FastLogUtils.e(LOG_TAG, "init throw");
        }
    }

    /**
     * Holds at most one receiver: LogFileWriter sets it on its first write, and
     * FastAppLogApiImpl.disable clears it.
     */
    private static IMessageHandler messageHandler;

    /**
     * 创建时使用的what
     */
    public static final int MSG_LOG_RECORD = 22;

    public static final int MSG_FLUSH = 23;

    private LogBackgroundHandler() {
    }

    public static Message obtainMessage(int what) {
        // Returns null when the handler is missing, so callers must check before filling in and
        // sending the message.
        return handler != null ? handler.obtainMessage(what) : null;
    }

    public static IMessageHandler getMessageHandler() {
        return messageHandler;
    }

    public static void post(Runnable r) {
        if (r != null) {
            if (handler != null) {
                try {
                    handler.post(r);
                } catch (Exception e) {
                    FastLogUtils.e(LOG_TAG, "post e");
                }
            }
        }
    }

    public static void postDelayed(Runnable r, long delayMills) {
        if (r != null) {
            // Negative delays are ignored rather than posted.
            if (handler != null && delayMills >= 0) {
                try {
                    handler.postDelayed(r, delayMills);
                } catch (Exception e) {
                    FastLogUtils.e(LOG_TAG, "postDelay e");
                }
            }
        }
    }

    public static boolean hasMessages(int what) {
        return handler != null ? handler.hasMessages(what) : false;
    }

    public static void removeCallbacks(Runnable r) {
        if (r != null) {
            if (handler != null) {
                try {
                    handler.removeCallbacks(r);
                } catch (Exception e) {
                    FastLogUtils.e(LOG_TAG, "removeCallbacks e");
                }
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
                FastLogUtils.e(LOG_TAG, "sendMessage e");
            }
        }
    }

    public static void sendMessageDelayed(@NonNull Message msg, long delayMillis) {
        if (handler != null) {
            try {
                handler.sendMessageDelayed(msg, delayMillis);
            } catch (Exception e) {
                FastLogUtils.e(LOG_TAG, "sendMessageDelayed e");
            }
        }
    }

    public static void setMessageHandler(IMessageHandler handler) {
        messageHandler = handler;
    }
}
