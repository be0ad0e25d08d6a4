/*
 * Formats log lines with a timestamp, the process id and a level letter, batches them on a
 * dedicated handler thread, and hands each batch to a callback as a shared-memory file descriptor.
 * write posts every line as message 1001. The handler appends it to a synchronized pending list,
 * then either schedules a delayed 1002 flush or flushes at once when 50 lines have built up. A
 * flush joins the lines into UTF-8 bytes, copies them into a MemoryFile, duplicates its descriptor
 * for the listener, then closes both. init must run first, because write drops messages while no
 * handler exists.
 */
package com.tortetia.litegames;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.MemoryFile;
import android.os.Message;
import android.os.ParcelFileDescriptor;
import android.os.Process;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.fastapp.utils.DateFormatter;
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

/**
 * cp log writer
 *
 */
public class CpLogWriter {
    private static final List<String> pendingLogs = Collections.synchronizedList(new ArrayList<>(50));

    private static final HandlerThread writerThread = new HandlerThread("cpLogWriterHandler");

    private static Handler writerHandler = null;

    /**
     * Ensures only one delayed 1002 message waits at a time; it is read and written only on the
     * writer thread, inside onMessage.
     */
    private static boolean flushScheduled = false;

    private static FileDescriptorCallback listener = null;

    /**
     * Example: level "warn" and message "x" give "<date> <pid> W x\n"; each line ends in its own
     * newline, so a flush can simply concatenate them.
     */
    private static String formatLine(String level, String message) {
        String date = DateFormatter.getCurrentDate("yyyy-MM-dd HH:mm:ss.SSS", Locale.ENGLISH);
        return date + " " + Process.myPid() + " " + levelPrefix(level) + message + '\n';
    }

    /**
     * Empty or unrecognised levels, such as "debug", map to "D ".
     */
    private static String levelPrefix(String level) {
        if (TextUtils.isEmpty(level)) {
            return "D ";
        }
        switch (level) {
            case "verbose":
                return "V ";
            case "info":
                return "I ";
            case "warn":
                return "W ";
            case "error":
                return "E ";
            case "log":
                return "L ";
            default:
                break;
        }
        return "D ";
    }

    /**
     * The listener is replaced on every call, but the thread and handler are created only once, so
     * a later call only swaps the callback.
     */
    public static void init(FileDescriptorCallback callback) {
        CpLogWriter.listener = callback;
        if (writerHandler != null) {
            return;
        }
        try {
            writerThread.start();
            Looper looper = writerThread.getLooper();
            // getLooper returns null if the thread has ended; writerHandler then stays null and
            // every write is ignored.
            if (looper == null) {
                return;
            }
            writerHandler = new Handler(looper) {
                @Override
                public void handleMessage(@NonNull Message msg) {
                    super.handleMessage(msg);
                    CpLogWriter.onMessage(msg);
                }
            };
        } catch (Throwable ignore) {
            writerHandler = null;
            FastLogUtils.eF("CpLogCollector", "init throw");
        }
    }

    public static boolean isReady() {
        return listener != null;
    }

    /**
     * Formatting runs on the calling thread, so the timestamp reflects the time of the call rather
     * than the time of the flush.
     */
    public static void write(@NonNull String level, @NonNull String message) {
        if (writerHandler == null) {
            return;
        }
        // Messages longer than 8192 characters keep only their first 8192 characters.
        if (message.length() > 8192) {
            message = message.substring(0, 8192);
        }
        Message msg = writerHandler.obtainMessage(1001);
        msg.obj = formatLine(level, message);
        writerHandler.sendMessage(msg);
    }

    private static void onMessage(@NonNull Message msg) {
        switch (msg.what) {
            case 1001:
                if (msg.obj instanceof String) {
                    pendingLogs.add((String) msg.obj);
                }
                // Below 50 pending lines, the flush is deferred by up to one second; the 50th line
                // triggers an immediate flush, and any 1002 already queued later finds a smaller
                // or empty list.
                if (pendingLogs.size() < 50) {
                    scheduleFlush();
                    break;
                }
                flush();
                break;
            case 1002:
                // Clearing the flag first lets the next incoming line schedule a new delayed
                // flush.
                flushScheduled = false;
                flush();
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
        final Handler localHandler = writerHandler;
        if (localHandler != null) {
            localHandler.sendEmptyMessageDelayed(1002, 1000L);
        }
    }

    /**
     * Runs on the writer thread; an empty list returns before any shared memory is created.
     */
    private static void flush() {
        List<String> list = pendingLogs;
        if (list.isEmpty()) {
            return;
        }
        final long startTime = System.currentTimeMillis();
        StringBuilder msgBuilder = new StringBuilder();
        // Iterating a synchronized list requires holding its lock, and clearing inside the same
        // block keeps any line from slipping in between the copy and the clear.
        synchronized (list) {
            for (String logItem : list) {
                msgBuilder.append(logItem);
            }
            pendingLogs.clear();
        }
        byte[] msgBytes = msgBuilder.toString().getBytes(StandardCharsets.UTF_8);
        MemoryFile memoryFile = null;
        ParcelFileDescriptor pfd = null;
        try {
            // The region is sized exactly to the UTF-8 byte count of the batch.
            memoryFile = new MemoryFile("quick_app_cp_log", msgBytes.length);
            memoryFile.writeBytes(msgBytes, 0, 0, msgBytes.length);
            // 通过反射获取共享内存的文件描述符
            Method method = memoryFile.getClass().getDeclaredMethod("getFileDescriptor");
            // If the reflective lookup or invocation fails, the batch is lost, because it has
            // already been removed from the pending list.
            FileDescriptor fileDescriptor = (FileDescriptor) (method.invoke(memoryFile));
            // The listener gets a duplicate of the descriptor, which finally closes right after
            // the callback returns, so the listener must use it synchronously or duplicate it
            // again.
            pfd = ParcelFileDescriptor.dup(fileDescriptor);
            FastLogUtils.d("CpLogCollector", "create share memory success:" + (System.currentTimeMillis() - startTime));
            FileDescriptorCallback localListener = listener;
            if (localListener != null) {
                localListener.onDescriptorReady(pfd);
            }
            FastLogUtils.d("CpLogCollector", "send cp log success:" + (System.currentTimeMillis() - startTime));
        } catch (IOException | NoSuchMethodException | IllegalAccessException | InvocationTargetException ex) {
            FastLogUtils.e("CpLogCollector", "write Exception: " + ex.getClass().getName());
        } finally {
            // The descriptor and the MemoryFile are both closed on success and on failure.
            if (pfd != null) {
                try {
                    pfd.close();
                } catch (IOException ignore) {
                    FastLogUtils.e("CpLogCollector", "close pfd Exception");
                }
            }
            if (memoryFile != null) {
                memoryFile.close();
            }
        }
    }
}
