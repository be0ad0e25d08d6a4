/*
 * Builds payloads of a requested bit length from a given SecureRandom. Each get returns a payload
 * whose getBytes draws fresh bytes on every call, sizing the array by rounding the bit count up to
 * whole bytes.
 */
package com.tortetia.litegames;

import java.security.SecureRandom;

/**
 *
 * Used to generate random byte arrays
 */
public class RandomBytesProvider implements RandomSourceFactory {

    private final SecureRandom random;

    private final boolean fastMode;

    public RandomBytesProvider(SecureRandom random, boolean fastMode) {
        this.random = random;
        this.fastMode = fastMode;
    }

    @Override
    public BinaryPayload get(final int bits) {
        return new BinaryPayload() {
            @Override
            public byte[] getBytes() {
                // Non-seedable generators supply seed bytes, while SP800SecureRandom fills a
                // buffer from nextBytes instead.
                if (!(random instanceof org.bouncycastle.crypto.prng.SP800SecureRandom)) {
                    // (bits + 7) / 8 rounds up to whole bytes: 256 bits gives 32 bytes, 257 gives
                    // 33, and 0 gives an empty array.
                    return random.generateSeed((bits + 7) / 8);
                } else {
                    byte[] buffer = new byte[(bits + 7) / 8];
                    random.nextBytes(buffer);
                    return buffer;
                }
            }

            @Override
            public int getLength() {
                // Reports the requested bit count, not the byte count times 8: for 257 it returns
                // 257, while getBytes returns 33 bytes.
                return bits;
            }
        };
    }
}
