/*
 * Derives and splits AES key material for zip encryption. deriveKeyMaterial runs PBKDF2 once to
 * build a single array. The other methods cut that array into the AES key, the HMAC-SHA1 key and a
 * two-byte password verifier, using offsets from the same AesStrength. setCounterBlock fills a
 * 16-byte counter block.
 */
package com.tortetia.litegames;

import net.lingala.zip4j.exception.ZipException;

public class ZipAesKeys {

    /**
     * Returns key material for specified AesStrength
     */
    public static byte[] deriveKeyMaterial(byte[] saltBytes, char[] password, AesStrength aesStrength, boolean isUtf8) throws ZipException {
        // PBKDF2 uses an HmacSHA1 pseudo-random function over the given salt with 1000 iterations.
        Pbkdf2Generator prfGenerator = new Pbkdf2Generator("HmacSHA1", "ISO-8859-1", saltBytes, 1000);
        Pbkdf2KeyGenerator keyGenerator = new Pbkdf2KeyGenerator(prfGenerator);
        int aesKeySize = aesStrength.getKeyLength();
        int macKeySize = aesStrength.getMacLength();

        // The array holds the AES key, then the MAC key, then 2 verifier bytes. For example, with
        // a 32-byte key and a 32-byte MAC, keyLen is 66: bytes 0–31 are the key, 32–63 the MAC
        // key, and 64–65 the verifier.
        int keyLen = aesKeySize + macKeySize + 2;

        byte[] keyBytes = keyGenerator.generateKey(password, keyLen, isUtf8);

        // A null or wrong-length result is rejected here, so the later slicing with the same
        // AesStrength stays inside the array.
        if (keyBytes == null || keyBytes.length != keyLen) {
            throw new ZipException(String.format("Derived Key invalid for Key Length [%d] MAC Length [%d]", aesKeySize, macKeySize));
        }

        return keyBytes;
    }

    public static byte[] getPasswordVerifier(byte[] keyMaterial, AesStrength aesStrength) {
        // The verifier starts right after both keys. In the 66-byte example above, that is bytes
        // 64 and 65.
        int pwdVerifierStartPointer = aesStrength.getKeyLength() + aesStrength.getMacLength();
        byte[] pwdVerifier = new byte[2];
        System.arraycopy(keyMaterial, pwdVerifierStartPointer, pwdVerifier, 0, 2);
        return pwdVerifier;
    }

    public static AesEngine createAesEngine(byte[] keyMaterial, AesStrength aesStrength) throws ZipException {
        // The AES key is the leading getKeyLength bytes of the material.
        int aesEnginePointer = aesStrength.getKeyLength();
        byte[] aesKey = new byte[aesEnginePointer];
        System.arraycopy(keyMaterial, 0, aesKey, 0, aesEnginePointer);

        return new AesEngine(aesKey);
    }

    public static HmacSha1Mac createAuthMac(byte[] keyMaterial, AesStrength aesStrength) {
        int macKeySize = aesStrength.getMacLength();
        // The MAC key begins where the AES key ends and runs for getMacLength bytes.
        int macKeyPointer = aesStrength.getKeyLength();

        byte[] macKey = new byte[macKeySize];
        System.arraycopy(keyMaterial, macKeyPointer, macKey, 0, macKeySize);

        HmacSha1Mac authMac = new HmacSha1Mac("HmacSHA1");
        authMac.init(macKey);


        return authMac;
    }

    /**
     * The counter is written low byte first. For example, 258 gives bytes 2, 1, 0, 0. The array
     * must hold at least 16 bytes, or the loop throws ArrayIndexOutOfBoundsException.
     */
    public static void setCounterBlock(byte[] counterBlock, int aesCounter) {
        counterBlock[0] = (byte) aesCounter;
        counterBlock[1] = (byte) (aesCounter >> 8);
        counterBlock[2] = (byte) (aesCounter >> 16);
        counterBlock[3] = (byte) (aesCounter >> 24);

        //Counter Block is 128 bits, 16 bytes in size
        //So remaining 12 bytes needs to be set to 0 (initialized to 0's by default in java)
        for (int i = 4; i <= 15; i++) {
            counterBlock[i] = 0;
        }
    }
}
