/*
 * Decrypts bytes by subtracting a key byte taken from the ring state, then storing each ciphertext
 * byte in that state so later keys depend on earlier input.
 */
package com.tortetia.litegames;

public class StreamDecryptor extends CipherState {

    public StreamDecryptor(int keySize) {
        super(keySize);
    }

    public void decryptBlock(byte[] buf, int off, int size, byte[] out) {
        for (int i = 0; i < size; ++i) {
            byte key = state[keySize + index & 0xFF];
            state[index & 0xFF] = buf[off + i];
            --index;

            // Output starts at out[0] regardless of off.
            out[i] = (byte) (buf[off + i] - key);
        }
    }
}
