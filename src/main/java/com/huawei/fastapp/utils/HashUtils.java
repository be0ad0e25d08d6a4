package com.huawei.fastapp.utils;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HashUtils {

    private static final String TAG = "HashUtils";

    private static final int BUFFER_SIZE = 4 * 1024;

    /**
     * Computes the SHA-256 hash of a file
     *
     * @param file file to be hashed
     * @return hash value, or an empty array for an empty file or on error
     */
    public static byte[] sha256File(File file) {
        MessageDigest messageDigest;
        InputStream is = null;
        try {
            messageDigest = MessageDigest.getInstance("SHA-256");
            is = new BufferedInputStream(new FileInputStream(file));
            byte[] chunk = new byte[BUFFER_SIZE];
            int chunkLen;
            // Counts total bytes read. Zero bytes returns the empty array rather than the digest
            // of empty input.
            int i = 0;
            while ((chunkLen = is.read(chunk)) != -1) {
                i += chunkLen;
                messageDigest.update(chunk, 0, chunkLen);
            }
            if (i > 0) {
                return messageDigest.digest();
            }
        } catch (NoSuchAlgorithmException | IOException e) {
            FastLogUtils.e(TAG, "HashUtils:An exception occurred while computing file.");
        } finally {
            // Closed on both success and failure.
            if (is != null) {
                closeQuietly(is);
            }
        }
        return new byte[0];
    }

    /**
     * Close stream
     *
     * @param closeable stream to be closed
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                FastLogUtils.e(TAG, "HashUtils:closeStream IOException");
            }
        }
    }

    /**
     * Computation of hash value
     *
     * @param value information to be hashed
     * @return hash value
     */
    public static byte[] sha256(byte[] value) {
        // Returns the 32-byte digest even for empty input, unlike sha256File. An empty array means
        // only that SHA-256 was unavailable.
        MessageDigest messageDigest;
        try {
            messageDigest = MessageDigest.getInstance("SHA-256");
            messageDigest.update(value);
            return messageDigest.digest();
        } catch (NoSuchAlgorithmException e) {
            FastLogUtils.e(TAG, "HashUtils: no such algorithm");
            return new byte[0];
        }
    }
}
