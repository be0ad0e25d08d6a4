/*
 * Gathers console log lines on a background HandlerThread and hands them out in batches through
 * shared memory. log formats a line on the caller's thread and posts it; the writer thread queues
 * the line and flushes once 50 lines are waiting or one second after the first unflushed line. A
 * flush joins the lines, writes their UTF-8 bytes into a MemoryFile and passes a duplicated
 * descriptor to the callback given to init. init must run first, or log drops every line.
 */
package com.huawei.fastapp.cplog;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.MemoryFile;
import android.os.Message;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.fastapp.utils.FastAppDateFormatter;
import com.huawei.fastapp.utils.FastLogUtils;

import java.io.FileDescriptor;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class CpLogCollector {

    private static final String TAG = "CpLogCollector";

    private static final String NEW_LINE = "\n";

    private static final int MAX_BATCH_SIZE = 50;

    private static final String DATE_PATTERN = "yyyy-MM-dd HH:mm:ss.SSS";

    private static final int FLUSH_DELAY_MS = 1000;

    /**
     * Longer messages are cut to this many chars before formatting.
     */
    private static final int MAX_MESSAGE_LENGTH = 8192;

    private static final int MSG_WRITE_LOG = 1001;
    public static final int MSG_FLUSH = 1002;

    public static final String SHARE_MEMORY_NAME = "quick_app_cp_log";

    /**
     * Iterating a synchronized list needs its lock held by hand, which flush does.
     */
    private static final List<String> pendingLogs = Collections.synchronizedList(
        new ArrayList<>(MAX_BATCH_SIZE));

    private static final HandlerThread writerThread = new HandlerThread("cpLogWriterHandler");

    private static Handler writerHandler = null;

    /**
     * Read and written only on the writer thread, through handleMessage2 and scheduleFlush.
     */
    private static boolean flushScheduled = false;

    private static ICpLogPfdCallback pfdCallback = null;

    /**
     * init
     */
    public static void init(ICpLogPfdCallback pfdReceiver) {
        // The callback is replaced on every call, even when the handler already exists, so a later
        // init changes the receiver.
        pfdCallback = pfdReceiver;
        if (writerHandler != null) {
            return;
        }
        try {
            writerThread.start();
            Looper looper = writerThread.getLooper();
            // getLooper returns null if the thread is not alive; the handler then stays null and
            // log keeps dropping lines.
            if (looper == null) {
                return;
            }
            writerHandler = new Handler(looper) {
                @Override
                public void handleMessage(@NonNull Message msg) {
                    super.handleMessage(msg);
                    handleMessage2(msg);
                }
            };
        } catch (Throwable t) {
            // Starting the same thread a second time, for example after a null looper, throws and
            // lands here.
            writerHandler = null;
            FastLogUtils.eF(TAG, "init throw");
        }
    }

    private static String formatLine(String tag, String msg) {
        // Example: tag error and message boom give the timestamp, the process id, then E boom and
        // a newline, separated by spaces.
        return FastAppDateFormatter.getCurrentDate(DATE_PATTERN, Locale.ENGLISH) + " " + android.os.Process.myPid()
            + " " + getLevelTag(tag) + msg + NEW_LINE;
    }

    public static boolean isEnabled() {
        return pfdCallback != null;
    }

    /**
     * log message
     */
    public static void log(@NonNull String tag, @NonNull String msg) {
        if (writerHandler == null) {
            return;
        }
        if (msg.length() > MAX_MESSAGE_LENGTH) {
            msg = msg.substring(0, MAX_MESSAGE_LENGTH);
        }
        Message message = writerHandler.obtainMessage(MSG_WRITE_LOG);
        // Formatting here, before posting, stamps the time of the call rather than the time of the
        // write.
        message.obj = formatLine(tag, msg);
        writerHandler.sendMessage(message);
    }

    private static String getLevelTag(String tag) {
        // Null, empty and unknown tags all map to D.
        if (TextUtils.isEmpty(tag)) {
            return "D ";
        }
        String result = "D ";
        switch (tag) {
            case "verbose":
                result = "V ";
                break;
            case "log":
                result = "L ";
                break;
            case "info":
                result = "I ";
                break;
            case "warn":
                result = "W ";
                break;
            case "error":
                result = "E ";
                break;
            case "debug":
            default:
                result = "D ";
                break;
        }
        return result;
    }

    private static void handleMessage2(@NonNull Message msg) {
        switch (msg.what) {
            case MSG_WRITE_LOG:
                if (msg.obj instanceof String) {
                    CpLogCollector.pendingLogs.add((String) msg.obj);
                }
                // The 50th queued line flushes at once; a delayed flush posted earlier stays
                // queued and later sends whatever has gathered since.
                if (CpLogCollector.pendingLogs.size() >= MAX_BATCH_SIZE) {
                    CpLogCollector.flush();
                } else {
                    CpLogCollector.scheduleFlush();
                }
                break;

            case MSG_FLUSH:
                // Cleared before flushing so that the next written line posts a new delayed flush.
                CpLogCollector.flushScheduled = false;
                CpLogCollector.flush();
                break;

            default:
                break;
        }
    }

    private static void scheduleFlush() {
        if (flushScheduled) {
            return;
        }
        flushScheduled = true;
        if (writerHandler != null) {
            writerHandler.sendEmptyMessageDelayed(MSG_FLUSH, FLUSH_DELAY_MS);
        }
    }

    private static void flush() {
        // An empty queue creates no shared memory, as when a delayed flush follows a full-batch
        // flush.
        if (pendingLogs.isEmpty()) {
            return;
        }
        long currentTime = System.currentTimeMillis();
        StringBuilder builder = new StringBuilder();
        synchronized (pendingLogs) {
            for (String log : pendingLogs) {
                builder.append(log);
            }
            pendingLogs.clear();
        }
        byte[] byteArr = builder.toString().getBytes(StandardCharsets.UTF_8);
        MemoryFile sharedMemory = null;
        ParcelFileDescriptor parcelFileDescriptor = null;
        try {
            // Sized to the exact byte count of the batch.
            sharedMemory = new MemoryFile(SHARE_MEMORY_NAME, byteArr.length);
            sharedMemory.writeBytes(byteArr, 0, 0, byteArr.length);
            // MemoryFile exposes its descriptor only through a hidden method
            Method getFileDescriptor = sharedMemory.getClass().getDeclaredMethod("getFileDescriptor");
            FileDescriptor fileDescriptor = (FileDescriptor) getFileDescriptor.invoke(sharedMemory);
            // The duplicate is closed in finally right after onPfdAvailable returns, so a receiver
            // must read or duplicate it during the call.
            parcelFileDescriptor = ParcelFileDescriptor.dup(fileDescriptor);
            FastLogUtils.d(TAG, "create share memory success:" + (System.currentTimeMillis() - currentTime));
            // Read once so that the null check and the call use the same callback.
            ICpLogPfdCallback callback = pfdCallback;
            if (callback != null) {
                callback.onPfdAvailable(parcelFileDescriptor);
            }
            FastLogUtils.d(TAG, "send cp log success:" + (System.currentTimeMillis() - currentTime));
        } catch (IOException | NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            // The batch is lost on failure, since pendingLogs was already cleared.
            FastLogUtils.e(TAG, "write Exception: " + e.getClass().getName());
        } finally {
            if (parcelFileDescriptor != null) {
                try {
                    parcelFileDescriptor.close();
                } catch (IOException e) {
                    FastLogUtils.e(TAG, "close Exception: " + e.getClass().getName());
                }
            }
            if (sharedMemory != null) {
                sharedMemory.close();
            }
        }
    }
}
