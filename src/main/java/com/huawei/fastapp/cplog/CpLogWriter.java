/*
 * Receives a batch of console log text through a file descriptor and writes it to per-app log
 * files. writeLogFromDescriptor points the inherited internalDir at the app's folder under the
 * files directory, reads the whole descriptor into memory and passes the text to the inherited
 * writeToInternal. The base class is given a 1 MiB size limit and a count of two files.
 */
package com.huawei.fastapp.cplog;

import android.content.Context;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.fastapp.log.BaseLogFileProcessor;
import com.huawei.fastapp.utils.FastLogUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

public class CpLogWriter extends BaseLogFileProcessor {
    private static final String TAG = "CpLogWriter";

    public static final String ENGINE_DIR = "fastappEngine";

    public static final String LOG_FILE_PREFIX= "log-";

    public static final String LOG_DIR_NAME = "quick_app_console_logs";

    private static final int MAX_FILE_COUNT = 2;

    /**
     * 1,048,576 bytes.
     */
    private static final long MAX_FILE_SIZE = 1 * 1024 * 1024;

    private static final CpLogWriter INSTANCE = new CpLogWriter();

    private String currentAppId = "";

    private CpLogWriter() {
        super(MAX_FILE_SIZE, MAX_FILE_COUNT);
        // These fields are inherited; the constructor fixes the folder name and file prefix for
        // this writer.
        this.logDirName = LOG_DIR_NAME;
        this.filePrefix = LOG_FILE_PREFIX;
    }

    /**
     * Reads to the end of the stream in 8 KiB chunks and decodes the bytes as UTF-8; despite the
     * name, it returns one entry holding the whole text, not split lines, in a fixed-size list.
     */
    private List<String> readStreamAsLines(InputStream stream) throws IOException {
        ByteArrayOutputStream writer = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int length = 0;
        while ((length = stream.read(buffer)) != -1) {
            writer.write(buffer, 0, length);
        }
        String res = "";
        try {
            res = writer.toString(String.valueOf(StandardCharsets.UTF_8));
        }
        catch (Exception ex1) {
            try {
                res = writer.toString(StandardCharsets.UTF_8.name());
            }
            catch (Exception ex2) {
                FastLogUtils.d(TAG, "convertInputStreamToStringList Exception:" + ex2.getMessage());
            }
        }
        // If both decodes fail, the list holds a single empty string.
        return Arrays.asList(res);

    }

    public static CpLogWriter getInstance() {
        return INSTANCE;
    }

    /**
     * The path is <filesDir>/fastappEngine/<appId>, canonicalized. On IOException, internalDir
     * keeps its previous value.
     */
    private void updateLogFilePath(@NonNull Context context, @NonNull String appId) {
        if (TextUtils.isEmpty(currentAppId) || !currentAppId.equals(appId)) {
            try {
                String rootPath = context.getFilesDir().getCanonicalPath();
                StringBuilder sb = new StringBuilder(rootPath);
                String path = sb.append(File.separator)
                    .append(ENGINE_DIR)
                    .append(File.separator)
                    .append(appId)
                    .toString();
                // Canonicalizing resolves dot segments, so an appId of a/../b yields a path ending
                // in fastappEngine/b.
                internalDir = new File(path).getCanonicalPath();

            }
            catch (IOException e) {
                FastLogUtils.e(TAG, "updateLogFilePath IOException");
            }

        }
    }

    /**
     * 通过描述符直接写文件日志
     */
    public void writeLogFromDescriptor(@NonNull Context context, @NonNull String appId,
        @NonNull ParcelFileDescriptor pfd) {
        // The path must be set before writeToInternal, which writes to internalDir.
        updateLogFilePath(context, appId);

        FileDescriptor fd = pfd.getFileDescriptor();
        try (FileInputStream fileInputStream = new FileInputStream(fd)) {
            List<String> receivedLines = readStreamAsLines(fileInputStream);
            FastLogUtils.d(TAG, "start to writeToFile");
            writeToInternal(receivedLines);

        }
        catch (Exception e) {
            // Any exception, including one from writeToInternal, is only logged, so the caller
            // gets no signal of failure.
            FastLogUtils.e(TAG, "cannot get stream from share mem. " + e.getMessage());
        }
        finally {
            try {
                // The descriptor is closed on every path, so this method owns it and callers must
                // not use it afterwards.
                pfd.close();
            }
            catch (IOException closeException) {
                FastLogUtils.e(TAG, "close share memory failed:" + closeException.getMessage());
            }
        }
    }
}
