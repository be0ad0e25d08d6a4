package com.huawei.fastapp.webapp.utils;

import android.util.Log;

import com.huawei.fastapp.api.utils.FileUtil;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.webapp.AppInstance;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;

/**
 * FileUtils
 */
public class FileUtils {
    private static final String TAG = "FileUtils";

    /**
     * Close stream.
     *
     * @param inputStream input stream
     * @param outputStream output stream
     */
    public static void closeAll(InputStream inputStream, OutputStream outputStream) {
        // Either stream may be null. Any IOException is only logged, never thrown.
        try {
            if (inputStream != null) {
                inputStream.close();
            }
            if (outputStream != null) {
                outputStream.close();
            }
        } catch (IOException e) {
            FastLogUtils.e(TAG, e.toString());
        }
    }

    /**
     * Read file content
     *
     * @param file file to read
     * @return file content, or empty string on failure
     */
    public static String readContent(File file) {
        // A missing file and a read failure both return "", so callers cannot tell them apart from
        // an empty file.
        if (file == null || !file.exists()) {
            return "";
        }

        ByteArrayOutputStream bos = null;
        FileInputStream fis = null;
        try {
            bos = new ByteArrayOutputStream();
            fis = new FileInputStream(file);
            byte[] buffer = new byte[4096];
            int readNum = 0;
            // read returns -1 only at end of stream, so a zero-length read just appends nothing.
            while ((readNum = fis.read(buffer)) >= 0) {
                bos.write(buffer, 0, readNum);
            }
            // Bytes are decoded with the platform default charset, not a fixed one.
            return new String(bos.toByteArray(), Charset.defaultCharset());
        } catch (Exception e) {
            Log.e(TAG, "read file content exception");
        } finally {
            // Runs on both the return and the exception paths.
            closeAll(fis, bos);
        }
        return "";
    }

    /**
     * Transform to filePath.
     *
     * @param actInstance activity instance
     * @param filePath file path
     * @return uri path
     */
    public static String transformToPath(AppInstance actInstance, String filePath) {
        return FileUtil.transformToPath(actInstance, filePath);
    }

    /**
     * Transform to uriPath.
     *
     * @param actInstance activity instance
     * @param uriPath uri path
     * @return uri path
     */
    public static String transformToUri(AppInstance actInstance, String uriPath) {
        // Only the app context of the instance is passed on.
        return FileUtil.transformToUri(actInstance.getAppContext(), uriPath);
    }
}
