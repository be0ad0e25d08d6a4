package com.tortetia.litegames;

/**
 * The data of one cipher run: its algorithm, the plain text and the cipher text. Bytes are
 * copied in and out.
 */
public class CipherParams {
    private final Algorithm algorithm;
    private byte[] plainText;
    private byte[] cipherText;

    public CipherParams(Algorithm algorithm) {
        this.algorithm = algorithm;
    }

    public Algorithm getAlgorithm() {
        return algorithm;
    }

    public byte[] getPlainText() {
        return ByteArrayUtils2.copyBytes(plainText);
    }

    public void setPlainText(byte[] plainText) {
        this.plainText = ByteArrayUtils2.copyBytes(plainText);
    }

    public byte[] getCipherText() {
        return ByteArrayUtils2.copyBytes(cipherText);
    }

    public void setCipherText(byte[] cipherText) {
        this.cipherText = ByteArrayUtils2.copyBytes(cipherText);
    }

    /**
     * Cipher algorithms, with the transformation that Cipher.getInstance takes.
     */
    public enum Algorithm {
        AES_GCM("AES/GCM/NoPadding"),
        AES_CBC("AES/CBC/PKCS5Padding");

        private final String transformation;

        Algorithm(String transformation) {
            this.transformation = transformation;
        }

        public String getTransformation() {
            return transformation;
        }
    }
}
