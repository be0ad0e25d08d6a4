/*
 * Computes a file's SHA-256 digest by streaming the file through a buffered reader in 4096-byte
 * reads. It also closes streams, logging close failures instead of throwing them.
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

public class FileHashUtils2 {
    /**
     * A null stream is ignored, and an IOException from close is only logged, so callers can use
     * this in finally blocks.
     */
    public static void closeStream(Closeable stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
                FastLogUtils.e("HashUtils", "HashUtils:closeStream IOException");
            }
        }
    }

    /**
     * Returns the 32-byte digest, or an empty array when the file is empty or unreadable or the
     * algorithm is unavailable. Callers must treat a zero-length result as "no hash".
     */
    public static byte[] computeFileSha256(File file) {
        BufferedInputStream bufferedInputStream = null;
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
            bufferedInputStream = new BufferedInputStream(new FileInputStream(file));
            byte[] buffer = new byte[4096];
            int totalCount = 0;
            while (true) {
                int readCount = bufferedInputStream.read(buffer);
                if (readCount == -1) {
                    break;
                }
                totalCount += readCount;
                messageDigest.update(buffer, 0, readCount);
            }
            // totalCount exists only to tell an empty file apart: zero bytes read gives an empty
            // array, not the digest of empty input.
            if (totalCount > 0) {
                return messageDigest.digest();
            }
            return new byte[0];
        } catch (NoSuchAlgorithmException | IOException e) {
            FastLogUtils.e("HashUtils", "HashUtils:An exception occurred while computing file.");
            return new byte[0];
        } finally {
            // The stream is closed on every path, including both returns and the error case.
            if (bufferedInputStream != null) {
                closeStream(bufferedInputStream);
            }
        }
    }
}
