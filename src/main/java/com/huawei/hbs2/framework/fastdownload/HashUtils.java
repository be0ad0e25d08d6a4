/*
 * Computes SHA-256 digests of a file or a byte array and closes streams quietly, logging failures
 * instead of throwing; both digest methods return an empty array when no digest is produced.
 */
package com.huawei.hbs2.framework.fastdownload;

import com.huawei.hbs2.framework.helpers.LogUtil;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * HashUtils
 */
public class HashUtils {

    /**
     * Read chunk size used when hashing files.
     */
    private static final int BUFF_SIZE = 4096;

    /**
     * 功 能：关闭IO流
     *
     * @param closeable 流
     */
    public static void closeStream(Closeable closeable) {
        // Null is ignored and a close failure is only logged, so this can run in finally blocks
        // without replacing the original outcome.
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                LogUtil.error("HashUtils:closeStream IOException");
            }
        }

    }

    /**
     * 功 能：获取文件的HASH值
     *
     * @param file 输入的文件
     * @return byte[] 返回的计算结果
     */
    public static byte[] digestSha2(File file) {
        MessageDigest messageDigest;
        BufferedInputStream is = null;
        byte[] buffer;
        try {
            messageDigest = MessageDigest.getInstance("SHA-256");
            is = new BufferedInputStream(new FileInputStream(file));
            buffer = new byte[BUFF_SIZE];
            int totalBytesRead = 0;
            int bytesRead = is.read(buffer);
            // Feeds the file to the digest in 4096-byte chunks, so a large file is never held in
            // memory at once.
            while (bytesRead != -1) {
                totalBytesRead += bytesRead;
                messageDigest.update(buffer, 0, bytesRead);
                bytesRead = is.read(buffer);
            }
            // An empty file returns the zero-length array rather than the SHA-256 of zero bytes; a
            // missing or unreadable file also ends with the empty array.
            if (totalBytesRead > 0) {
                return messageDigest.digest();
            }
        } catch (NoSuchAlgorithmException | IOException e) {
            LogUtil.error("HashUtils:An exception occurred while computing file.");
        } finally {
            if (is != null) {
                HashUtils.closeStream(is);
            }
        }
        return new byte[0];
    }

    /**
     * 功 能：获取byte数组的HASH值
     *
     * @param bytes 输入的byte数组
     * @return byte[] 返回的计算结果
     */
    public static byte[] digestSha2(byte[] bytes) {
        MessageDigest messageDigest;
        try {
            messageDigest = MessageDigest.getInstance("SHA-256");
            // Unlike the file version, an empty input array still yields the 32-byte digest of
            // zero bytes.
            messageDigest.update(bytes);
            return messageDigest.digest();
        } catch (NoSuchAlgorithmException e) {
            LogUtil.error("HashUtils: no such algorithm");
        }
        return new byte[0];
    }
}
