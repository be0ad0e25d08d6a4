/*
 * Derives password-based AES key material through Pbkdf2KeyDeriver with HmacSHA1 and 1000
 * iterations, then slices that one derived array into its parts. The array holds the key bytes,
 * then the MAC key bytes, then two verifier bytes, with the lengths taken from ZipAesParams.
 * extractSalt, createHmac and extractVerifier copy from those offsets, so each must get an array
 * from deriveKey made with the same params. fillCounterBlock fills the counter block for a given
 * block number.
 */
package com.tortetia.litegames;

import net.lingala.zip4j.exception.ZipException;

public class AesKeyUtils {

    private static final int ITERATION_COUNT = 1000;

    /**
     * Throws ZipException rather than return an array of the wrong size, so the later slicing
     * never reads past the end; e.g. keyLength 16 and macLength 16 require exactly 34 bytes.
     */
    public static byte[] deriveKey(byte[] salt, char[] password, ZipAesParams zipAesParams, boolean utf8)
            throws ZipException {
        Pbkdf2KeyDeriver derive = new Pbkdf2KeyDeriver("HmacSHA1", "ISO-8859-1", salt, ITERATION_COUNT);
        AesCipher cipher = new AesCipher(derive);
        // key, MAC key and a 2-byte password verifier
        int expectedLength = zipAesParams.getKeyLength() + zipAesParams.getMacLength() + 2;
        byte[] derivedKey = cipher.deriveKeyMaterial(password, expectedLength, utf8);
        if (derivedKey == null || derivedKey.length != expectedLength) {
            String errMsg = String.format("Derived Key invalid for Key Length [%d] MAC Length [%d]",
                    zipAesParams.getKeyLength(), zipAesParams.getMacLength());
            throw new ZipException(errMsg);
        }
        return derivedKey;
    }

    public static byte[] extractVerifier(byte[] derivedKey, ZipAesParams zipAesParams) {
        byte[] partialDerivedKey = new byte[2];
        System.arraycopy(derivedKey, zipAesParams.getKeyLength() + zipAesParams.getMacLength(), partialDerivedKey, 0,
                2);
        return partialDerivedKey;
    }

    public static PasswordVerifier extractSalt(byte[] derivedKey, ZipAesParams zipAesParams) throws ZipException {
        byte[] readVerifiers = new byte[zipAesParams.getKeyLength()];
        System.arraycopy(derivedKey, 0, readVerifiers, 0, zipAesParams.getKeyLength());
        return new PasswordVerifier(readVerifiers);
    }

    public static HmacCalculator createHmac(byte[] derivedKey, ZipAesParams zipAesParams) {
        byte[] macKey = new byte[zipAesParams.getMacLength()];
        System.arraycopy(derivedKey, zipAesParams.getKeyLength(), macKey, 0, zipAesParams.getMacLength());
        HmacCalculator mac = new HmacCalculator("HmacSHA1");
        mac.init(macKey);
        return mac;
    }

    /**
     * Writes counter little-endian into bytes 0 to 3 and zeros bytes 4 to 15, e.g. 258 gives 02 01
     * 00 00; the array needs at least 16 bytes.
     */
    public static void fillCounterBlock(byte[] counterBlock, int counter) {
        counterBlock[0] = (byte) counter;
        counterBlock[1] = (byte) (counter >> 8);
        counterBlock[2] = (byte) (counter >> 16);
        counterBlock[3] = (byte) (counter >> 24);
        for (int i = 4; i <= 15; i++) {
            counterBlock[i] = 0;
        }
    }
}
