package com.huawei.fastapp;

/**
 * Pseudo-random function that Pbkdf2 iterates: keyed once with the password, then applied to each
 * round's input.
 */
public interface Prf {
    /**
     * Keys the function.
     *
     * @param key password bytes
     */
    void init(byte[] key);

    /**
     * Applies the keyed function.
     *
     * @param data input bytes
     * @return output of getOutputLength() bytes
     */
    byte[] compute(byte[] data);

    /**
     * Output length in bytes, which is also the size of one derived key block.
     *
     * @return output length
     */
    int getOutputLength();
}
