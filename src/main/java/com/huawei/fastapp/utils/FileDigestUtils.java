/*
 * Computes a SHA-256 digest of a file by streaming it through a buffered reader in 4096-byte
 * chunks, then closes the stream through closeStream, which logs and swallows close failures.
 * computeSha256 reports a missing algorithm, an unreadable file and an empty file alike as a
 * zero-length array, so callers must check the length before using the result.
 */
package com.huawei.fastapp.utils;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Computes digests of files.
 */

public class FileDigestUtils {
    /**
     * Accepts null; an IOException on close is only logged, so cleanup never throws out of the
     * caller's finally block.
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

    public static byte[] computeSha256(File file) {
        MessageDigest messageDigest;
        int bytesRead;
        int totalBytesRead = 0;
        byte[] buffer = new byte[4096];
        BufferedInputStream inputStream = null;

        try {
            messageDigest = MessageDigest.getInstance("SHA-256");
            inputStream = new BufferedInputStream(new FileInputStream(file));
            // read returns -1 only at end of stream, and each update uses just the bytesRead
            // filled bytes, so a short final read of, say, 100 bytes does not hash stale buffer
            // contents.
            while ((bytesRead = inputStream.read(buffer)) != -1) {
                totalBytesRead += bytesRead;
                messageDigest.update(buffer, 0, bytesRead);
            }

            // an empty file yields an empty array instead of the digest of no data
            return totalBytesRead > 0 ? messageDigest.digest() : new byte[0];
        } catch (NoSuchAlgorithmException | IOException e) {
            FastLogUtils.e("HashUtils", "HashUtils:An exception occurred while computing file.");
        } finally {
            if (inputStream != null) {
                closeStream(inputStream);
            }
        }
        // Reached only after a caught exception, giving the same zero-length result as an empty
        // file.
        return new byte[0];
    }
}
