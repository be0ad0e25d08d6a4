/*
 * Holds a static Hashtable from digest algorithm name strings to Integer values, filled once at
 * class load. It also has a helper that tells whether a byte array has an element at an index.
 */
package com.tortetia.litegames;

import org.bouncycastle.util.Integers;

import java.util.Hashtable;

class DigestLengthTable
{
    static final Hashtable digestBitLengths = new Hashtable();
    
    static {
        digestBitLengths.put("SHA-1", Integers.valueOf(128));
        digestBitLengths.put("SHA-224", Integers.valueOf(192));
        digestBitLengths.put("SHA-256", Integers.valueOf(256));
        digestBitLengths.put("SHA-384", Integers.valueOf(256));
        digestBitLengths.put("SHA-512", Integers.valueOf(256));
        digestBitLengths.put("SHA-512/224", Integers.valueOf(192));
        digestBitLengths.put("SHA-512/256", Integers.valueOf(256));
    }
    
    /**
     * A null array yields false instead of throwing.
     */
    static boolean hasIndex(final byte[] array, final int n) {
        return array != null && array.length > n;
    }
}
