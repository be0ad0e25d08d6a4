/*
 * Computes a file's SHA-256 digest by streaming it in 4096-byte chunks. Close failures are logged
 * rather than thrown, so hashing errors never escape as exceptions.
 */
package com.tortetia.litegames;

import com.huawei.fastapp.utils.FastLogUtils;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class FileHashUtils {

    public static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException e) {
            FastLogUtils.e("HashUtils", "HashUtils:closeStream IOException");
        }
    }

    /**
     * Returns the 32-byte digest, or an empty array when the algorithm is unavailable, the file
     * cannot be read, or the file is empty. Callers cannot tell these cases apart from the result.
     */
    public static byte[] computeSha256(File file) {
        MessageDigest messageDigest;
        BufferedInputStream bufferedInputStream = null;
        try {
            int total;
            try {
                messageDigest = MessageDigest.getInstance("SHA-256");
                bufferedInputStream = new BufferedInputStream(new FileInputStream(file));
                byte[] buffer = new byte[4096];
                total = 0;
                while (true) {
                    int read = bufferedInputStream.read(buffer);
                    if (read == -1) {
                        break;
                    }
                    total += read;
                    messageDigest.update(buffer, 0, read);
                }
            } catch (NoSuchAlgorithmException | IOException e) {
                FastLogUtils.e("HashUtils", "HashUtils:An exception occurred while computing file.");
                return new byte[0];
            }
            // An empty file is treated like a failure: total stays 0, so an empty array is
            // returned instead of the digest of zero bytes.
            if (total <= 0) {
                return new byte[0];
            }
            return messageDigest.digest();
        } finally {
            // The finally block closes the stream on every path, including the early returns
            // inside the try.
            if (bufferedInputStream != null) {
                closeQuietly(bufferedInputStream);
            }
        }
    }
}
