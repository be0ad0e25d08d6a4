/*
 * Singleton that copies everything readable from a ParcelFileDescriptor into a log file chosen per
 * rpk path. writeFromDescriptor first resolves the target path, then reads the whole stream into
 * one UTF-8 string and passes it to the inherited writeLines. The constructor sets the base
 * class's directory name and file prefix and passes it two fixed arguments.
 */
package com.tortetia.litegames;

import android.content.Context;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import androidx.annotation.NonNull;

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

/**
 * 负责cp console日志写入。日志内容通过ShareMemory得到，保存在[filesDir]/fastappEngine/[rpkPath]下。
 */
public class CpLogWriter2 extends LogWriterBase {
    private static final String TAG = "CpLogWriter";

    private static final CpLogWriter2 INSTANCE = new CpLogWriter2();

    private String rpkPath = "";

    private CpLogWriter2() {
        super(1048576L, 2);
        this.logDirName = "quick_app_console_logs";
        this.filePrefix = "log-";
    }

    /**
     * 读取整个输入流，按UTF-8解码为只含一个元素的列表
     *
     * @param inputStream
     * @return List<String>
     * @throws IOException IOException
     */
    private List<String> readStreamAsList(InputStream inputStream) throws IOException {
        java.io.ByteArrayOutputStream result = new ByteArrayOutputStream();
        // Bytes are collected before decoding, so a multi-byte UTF-8 character split across two
        // 8192-byte reads still decodes correctly.
        byte[] buffer = new byte[8192];
        int bufferSize;
        while ((bufferSize = inputStream.read(buffer)) != -1) {
            result.write(buffer, 0, bufferSize);
        }
        String content;
        try {
            // If decoding throws, a second attempt uses the charset name. If that also fails, the
            // content becomes an empty string and the error is logged, so a successful read always
            // returns a list with exactly one element.
            content = result.toString(String.valueOf(StandardCharsets.UTF_8));
        } catch (Exception e1) {
            try {
                content = result.toString(StandardCharsets.UTF_8.name());
            } catch (Exception e2) {
                content = "";
                FastLogUtils.d(TAG, "convertInputStreamToStringList Exception:" + e2.getMessage());
            }
        }
        return Arrays.asList(content);
    }

    public static CpLogWriter2 getInstance() {
        return INSTANCE;
    }

    private void updateLogFilePath(@NonNull Context context, @NonNull String rpkPath) {
        // The path is rebuilt as filesDir/fastappEngine/rpkPath and canonicalized. If
        // canonicalization throws, the previous logFilePath is kept and only an error is logged.
        if (TextUtils.isEmpty(this.rpkPath) || !this.rpkPath.equals(rpkPath)) {
            try {
                File logFile = new File(context.getFilesDir().getCanonicalPath() +
                        File.separator + "fastappEngine" + File.separator + rpkPath);
                this.logFilePath = logFile.getCanonicalPath();
            } catch (IOException e) {
                FastLogUtils.e(TAG, "updateLogFilePath IOException");
            }
        }
    }

    public void writeFromDescriptor(@NonNull Context context, @NonNull String rpkPath, @NonNull final ParcelFileDescriptor fileDescriptor) {
        updateLogFilePath(context, rpkPath);
        FileDescriptor descriptor = fileDescriptor.getFileDescriptor();
        try (FileInputStream fis = new FileInputStream(descriptor)) {
            List<String> logs = readStreamAsList(fis);
            FastLogUtils.d(TAG, "start to writeToFile");
            writeLines(logs);
        } catch (Exception e) {
            FastLogUtils.e(TAG, "cannot get stream from share mem. " + e.getMessage());
        }

        // The descriptor is closed in its own try after reading, so it is closed whether or not
        // reading or writing failed.
        try {
            fileDescriptor.close();
        } catch (IOException e) {
            FastLogUtils.e(TAG, "close share memory failed:" + e.getMessage());
        }
    }
}
