/*
 * Holds a key type and two key byte arrays. Every setter and getter for the arrays passes them
 * through ByteArrayUtils2.copyBytes, and the key type is UNKNOWN until it is set.
 */
package com.tortetia.litegames;

public class KeyMaterial {
    private KeyType keyType = KeyType.UNKNOWN;

    private byte[] primaryKey;

    private byte[] secondaryKey;

    public KeyType getKeyType() {
        return keyType;
    }

    public byte[] getPrimaryKey() {
        return ByteArrayUtils2.copyBytes(primaryKey);
    }

    public byte[] getSecondaryKey() {
        return ByteArrayUtils2.copyBytes(secondaryKey);
    }

    public void setKeyType(KeyType keyType) {
        this.keyType = keyType;
    }

    public void setPrimaryKey(byte[] primaryKey) {
        this.primaryKey = ByteArrayUtils2.copyBytes(primaryKey);
    }

    public void setSecondaryKey(byte[] secondaryKey) {
        this.secondaryKey = ByteArrayUtils2.copyBytes(secondaryKey);
    }
}
