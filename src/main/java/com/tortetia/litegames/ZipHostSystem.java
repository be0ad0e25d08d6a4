/*
 * Byte codes for the version-made-by header: one specification-version value and two host systems.
 */
package com.tortetia.litegames;

public enum ZipHostSystem {
			SPECIFICATION_VERSION((byte)51),
			WINDOWS((byte)0),
			UNIX((byte)3);
    private final byte code;

    ZipHostSystem(byte code) {
        this.code = code;
    }

    public byte getCode() {
        return code;
    }
}
