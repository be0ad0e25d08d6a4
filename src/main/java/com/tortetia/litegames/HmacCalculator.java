package com.tortetia.litegames;

import java.io.ByteArrayOutputStream;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * 带缓冲区的 MAC/HMAC 计算类
 */
public class HmacCalculator implements BlockCipher {

    /**
     * MAC/HMAC 的输出长度
     */
    private int macLength;

    /**
     * 缓冲区
     */
    private ByteArrayOutputStream buffer;

    /**
     * MAC/HMAC
     */
    private Mac mac;

    /**
     * 算法名称
     */
    private String algorithmName;

    /**
     * 构造方法。
     *
     * @param name   算法名称
     */
    public HmacCalculator(String name) {
        this.algorithmName = name;
        // Buffered input is flushed into the Mac before the buffer would grow past 4096 bytes.
        this.buffer = new ByteArrayOutputStream(4096);

        try {
            // An unknown algorithm name fails here as a RuntimeException, not later.
            this.mac = Mac.getInstance(name);
            this.macLength = mac.getMacLength();
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 更新 MAC/HMAC 的密钥
     *
     * @param keyBytes 密钥
     */
    @Override
    public void setKey(byte[] keyBytes) {
        try {
            // The algorithm name also serves as the key algorithm. This must run before any
            // update, since an uninitialised Mac rejects input.
            mac.init(new SecretKeySpec(keyBytes, algorithmName));
        } catch (InvalidKeyException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 获取 MAC/HMAC 的输出长度
     *
     * @return int
     */
    @Override
    public int getBlockSize() {
        return macLength;
    }

    /**
     * 根据输入更新 MAC/HMAC 并返回计算结果
     *
     * @param input 输入的数据
     * @return byte[]
     */
    @Override
    public byte[] process(byte[] input) {
        // Pending buffered bytes go in before input, so the result covers everything written since
        // the last finish.
        if (buffer.size() > 0) {
            // 先将缓冲区中的数据更新到 MAC
            flushBufferToMac(0);
        }

        return mac.doFinal(input);
    }

    /**
     * 返回 MAC/HMAC 计算结果
     *
     * @return byte[]
     */
    public byte[] doFinal() {
        return doFinalExcluding(0);
    }

    /**
     * 返回 MAC/HMAC 计算结果，缓冲区末尾指定字节数不参与计算
     *
     * @param trailingBytesToExclude int
     * @return byte[]
     */
    public byte[] doFinalExcluding(int trailingBytesToExclude) {
        if (buffer.size() > 0) {
            // 先将缓冲区中的数据更新到 MAC
            flushBufferToMac(trailingBytesToExclude);
        }

        // doFinal also resets the Mac, so the next computation starts fresh with the same key.
        return mac.doFinal();
    }

    /**
     * 更新 MAC/HMAC 的输入
     *
     * @param input  the array of bytes
     * @param offset the offset to start from in the array of bytes
     * @param length the number of bytes input
     */
    public void updateMac(byte[] input, int offset, int length) {
        try {
            // 缓冲区将超过4096字节时，先将已有数据更新到 MAC
            if (buffer.size() + length > 4096) {
                flushBufferToMac(0);
            }
            buffer.write(input, offset, length);
        } catch (IllegalStateException e) {
            // An IllegalStateException can only come from mac.update during the flush, meaning no
            // key was set.
            throw new RuntimeException(e);
        }
    }

    /**
     * 将缓冲区数据按16字节分段更新到 MAC/HMAC，末尾指定字节数不参与，然后清空缓冲区
     */
    private void flushBufferToMac(int trailingBytesToExclude) {
        final byte[] buf = buffer.toByteArray();

        int offset = 0;
        // For example, 40 buffered bytes with 4 excluded gives updates of 16, 16 and 4. If more
        // bytes are excluded than buffered, nothing is fed.
        int remaining = buf.length - trailingBytesToExclude;

        while (offset < remaining) {
            final int blockSize = Math.min(16, remaining - offset);
            mac.update(buf, offset, blockSize);
            offset += blockSize;
        }

        // Excluded trailing bytes are discarded here, not kept for the next call.
        buffer.reset();
    }
}
