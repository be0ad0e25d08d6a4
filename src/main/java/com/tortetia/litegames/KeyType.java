package com.tortetia.litegames;

/**
 * The kind of a signing key, with the algorithm name that keys and Mac instances take.
 */
public enum KeyType {
    UNKNOWN(""),
    HMAC("HmacSHA256");

    private final String algorithmName;

    KeyType(String algorithmName) {
        this.algorithmName = algorithmName;
    }

    public String getAlgorithmName() {
        return algorithmName;
    }

    /**
     * The key type with the given name ("HMAC"), or UNKNOWN.
     */
    public static KeyType of(String name) {
        for (KeyType type : values()) {
            if (type.name().equals(name)) {
                return type;
            }
        }
        return UNKNOWN;
    }
}
