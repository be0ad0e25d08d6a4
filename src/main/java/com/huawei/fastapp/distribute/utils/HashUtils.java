/*
 * Computes SHA-256 digests of a file's contents or of a byte array. Failures are logged, and an
 * empty array is returned instead of an exception. The file path streams the data through one
 * digest and closes its stream through closeStream.
 */
package com.huawei.fastapp.distribute.utils;

import com.huawei.fastapp.utils.FastLogUtils;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HashUtils {
    private static final String TAG = "HashUtils";

    /**
     * Read buffer size in bytes (4096). It only bounds memory per read and does not change the
     * digest.
     */
    private static final int BUFFER_SIZE = 1024 * 4;

    /**
     * Returns the 32-byte digest, or an empty array when the file is empty, cannot be opened or
     * read, or SHA-256 is unavailable. Callers cannot tell these cases apart by the result alone.
     */
    public static byte[] computeFileHash(File file) {
        MessageDigest messageDigest;
        BufferedInputStream in = null;
        try {
            messageDigest = MessageDigest.getInstance("SHA-256");
            in = new BufferedInputStream(new FileInputStream(file));
            int length;
            int totalLength = 0;
            byte[] bytes = new byte[BUFFER_SIZE];
            while ((length = in.read(bytes)) != -1) {
                // Counts the bytes read so that a zero-length file falls through to the
                // empty-array return below.
                totalLength += length;
                messageDigest.update(bytes, 0, length);
            }

            // an empty file yields an empty hash
            if (totalLength > 0) {
                return messageDigest.digest();
            }
        } catch (NoSuchAlgorithmException | IOException e) {
            FastLogUtils.e(TAG, "HashUtils:An exception occurred while computing file.");
        } finally {
            if (in != null) {
                closeStream(in);
            }
        }
        return new byte[0];
    }

    /**
     * Accepts null and logs an IOException from close instead of propagating it.
     */
    public static void closeStream(Closeable stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
                FastLogUtils.e(TAG, "HashUtils:closeStream IOException");
            }
        }
    }

    /**
     * Hashes the whole array in one update and returns an empty array only if SHA-256 is
     * unavailable. Unlike computeFileHash, empty input still yields the 32-byte digest of no data.
     */
    public static byte[] sha256(byte[] data) {
        byte[] result = new byte[0];
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
            messageDigest.update(data);
            result = messageDigest.digest();
        } catch (NoSuchAlgorithmException e) {
            FastLogUtils.e(TAG, "HashUtils: no such algorithm");
        }
        return result;
    }
}
