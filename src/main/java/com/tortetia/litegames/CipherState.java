/*
 * Shared base for a cipher's state: a 256-byte table, a position index and a key size.
 */
package com.tortetia.litegames;

abstract class CipherState {

    final int keySize;
    final byte[] state = new byte[256];
    int index = 0;

    CipherState(int key_size) {
        if (key_size < 1 || key_size > 256)
            throw new IllegalArgumentException();
        keySize = key_size;
    }

}
