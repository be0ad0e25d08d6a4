/*
 * Base for integrity checks chosen by numeric check ID; forCheckId maps an ID to a subclass, and
 * subclasses take bytes through updateRange and return the digest from getHash.
 */
package com.tortetia.litegames;

import java.security.NoSuchAlgorithmException;

import org.tukaani.xz.UnsupportedOptionsException;

public abstract class XzCheck {
    String name;
    int checkId;

    /**
     * 0 gives NoneCheck, 1 Crc32Check, 4 Crc64Check and 10 Sha256Check; any other ID, or 10 when
     * the SHA-256 algorithm is unavailable, throws UnsupportedOptionsException.
     */
    public static XzCheck forCheckId(int checkId) throws UnsupportedOptionsException {
        if (checkId != 0) {
            if (checkId != 1) {
                if (checkId != 4) {
                    if (checkId == 10) {
                        try {
                            return new Sha256Check();
                        } catch (NoSuchAlgorithmException noSuchAlgorithmException) {
                            // reported below as unsupported
                        }
                    }
                    throw new UnsupportedOptionsException("Unsupported Check ID " + checkId);
                }
                return new Crc64Check();
            }
            return new Crc32Check();
        }
        return new NoneCheck();
    }

    public String getName() {
        return this.name;
    }

    public int getCheckId() {
        return this.checkId;
    }

    public abstract void updateRange(byte[] buf, int off, int len);

    /**
     * Feeds the whole array, the same as updateRange(buf, 0, buf.length).
     */
    public void update(byte[] buf) {
        updateRange(buf, 0, buf.length);
    }

    public abstract byte[] getHash();
}
