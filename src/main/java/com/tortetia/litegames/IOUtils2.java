/*
 * Helpers for copying streams and files and for closing Closeables. copy supplies a 4096-byte
 * buffer to copyWithBuffer, which reads and writes until end of stream and returns the byte count;
 * neither method closes its streams. copyFile wraps both files in buffered streams, copies,
 * flushes and always closes both. closeQuietly and closeStream differ only in their log message:
 * both ignore null and log a close failure instead of throwing it.
 */
package com.tortetia.litegames;

import com.huawei.fastapp.utils.FastLogUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class IOUtils2 {
    public static long copy(InputStream input, OutputStream output) throws IOException {
        byte[] buffer = new byte[4096];
        return copyWithBuffer(input, output, buffer);
    }

    /**
     * Returns the total number of bytes written. For example, a 10000-byte stream read in full
     * chunks goes 4096, 4096 and then 1808 before read returns -1, giving 10000.
     */
    public static long copyWithBuffer(InputStream input, OutputStream output, byte[] buffer) throws IOException {
        long total = 0L;
        for (;;) {
            int read = input.read(buffer);
            if (-1 == read)
                return total;
            output.write(buffer, 0, read);
            total += read;
        }
    }

    /**
     * @desc: Copy a file
     * @param fromFile the original location of file
     * @param toFile the target location of file
     * @throws IOException io exception
     */
    public static void copyFile(File fromFile, File toFile) throws IOException {
        // A null file on either side makes the call a no-op, with no exception.
        if (fromFile == null || toFile == null) {
            return;
        }
        BufferedInputStream bis = null;
        BufferedOutputStream bos = null;
        try {
            bis = new BufferedInputStream(new FileInputStream(fromFile));
            bos = new BufferedOutputStream(new FileOutputStream(toFile));
            copy(bis, bos);
            // Flushing here lets a write failure surface as an IOException; a failure during close
            // in the finally block would only be logged.
            bos.flush();
        } finally {
            // Close failures are logged and swallowed, so an exception thrown by copy is the one
            // the caller receives.
            closeStream(bis);
            closeStream(bos);
        }
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                FastLogUtils.e("IOUtils", "An exception occurred while closing the 'Closeable' object.");
            }
        }
    }

    public static void closeStream(Closeable closeable) {
        if (null != closeable) {
            try {
                closeable.close();
            } catch (IOException e) {
                FastLogUtils.e("IOUtils", "closeStream IOException");
            }

        }
    }
}
