package com.tortetia.litegames;

/**
 * Hands out sources of random bytes, each giving the asked number of bits.
 */
public interface RandomSourceFactory {
    BinaryPayload get(int bits);
}
