/*
 * Derives a key from a password in the PBKDF2 manner. The encoded password keys a pseudo-random
 * function, and each output block is the XOR of that function applied iteration-count times,
 * starting from the salt followed by the block index. generateKey is the entry point. It keys the
 * function through initPrf, then deriveKey fills whole blocks via computeBlock and trims the
 * result. The salt, the iteration count and the hash algorithm all come from the Pbkdf2Generator
 * passed in. The function instance lives in a field and is re-keyed on every generateKey call, so
 * one instance should not serve two threads at once.
 */
package com.tortetia.litegames;

import java.util.Objects;

public class Pbkdf2KeyGenerator
{
    private Pbkdf2Generator macProvider;
    /**
     * With the one-argument constructor this stays null until the first generateKey call, when
     * initPrf creates it; later calls reuse it.
     */
    private PseudoRandomFunction prf;
    
    public Pbkdf2KeyGenerator(Pbkdf2Generator paramPbkdf2Generator)
    {
        this(paramPbkdf2Generator, null);
    }
    
    public Pbkdf2KeyGenerator(Pbkdf2Generator paramPbkdf2Generator, PseudoRandomFunction paramPrf)
    {
        this.macProvider = paramPbkdf2Generator;
        this.prf = paramPrf;
    }
    
    /**
     * Splits the requested length into mac-length blocks, numbered from 1, and trims the surplus
     * of the last block. With a 20-byte mac and 32 bytes requested, n = 2 and k = 12: a 40-byte
     * buffer is filled and its first 32 bytes are returned. For 40 bytes k = 20 = m, so the buffer
     * is returned as is.
     */
    private byte[] deriveKey(PseudoRandomFunction paramPrf, byte[] paramArrayOfByte, int paramInt1, int paramInt2)
    {
        int j = 0;
        int i = 1;
        Object localObject = paramArrayOfByte;
        // A null salt counts as empty, so each block's first input is then just the 4-byte index.
        if (paramArrayOfByte == null) {
            localObject = new byte[0];
        }
        int m = paramPrf.getMacLength();
        int n = ceilDiv(paramInt2, m);
        int k = paramInt2 - (n - 1) * m;
        paramArrayOfByte = new byte[n * m];
        while (i <= n)
        {
            computeBlock(paramArrayOfByte, j, paramPrf, (byte[])localObject, paramInt1, i);
            j += m;
            i += 1;
        }
        // trim the last block down to the requested length
        if (k < m)
        {
            localObject = new byte[paramInt2];
            System.arraycopy(paramArrayOfByte, 0, localObject, 0, paramInt2);
            return (byte[]) localObject;
        }
        return paramArrayOfByte;
    }
    
    private int ceilDiv(int paramInt1, int paramInt2)
    {
        // Rounds the quotient up: 32 / 20 is 1 with remainder 12, giving 2, while 40 / 20 gives
        // exactly 2.
        int i = paramInt1 % paramInt2 > 0 ? 1 : 0;
        return paramInt1 / paramInt2 + i;
    }
    
    /**
     * Writes block number paramInt3 into the output at offset paramInt1. An iteration count below
     * 1 skips the loop, and the untouched accumulator is copied out.
     */
    private void computeBlock(byte[] paramArrayOfByte1, int paramInt1, PseudoRandomFunction paramPrf, byte[] paramArrayOfByte2, int paramInt2, int paramInt3)
    {
        int m = paramPrf.getMacLength();
        byte[] arrayOfByte1 = new byte[m];
        byte[] arrayOfByte2 = new byte[paramArrayOfByte2.length + 4];
        System.arraycopy(paramArrayOfByte2, 0, arrayOfByte2, 0, paramArrayOfByte2.length);
        // salt followed by the big-endian block index
        writeInt(arrayOfByte2, paramArrayOfByte2.length, paramInt3);
        int i = 0;
        while (i < paramInt2)
        {
            // Feeding each output back in chains every round to the one before it; only the first
            // round sees the salt and index.
            arrayOfByte2 = paramPrf.doFinal(arrayOfByte2);
            xorInto(arrayOfByte1, arrayOfByte2);
            i += 1;
        }
        System.arraycopy(arrayOfByte1, 0, paramArrayOfByte1, paramInt1, m);
    }
    
    private void initPrf(byte[] paramArrayOfByte)
    {
        // A function supplied to the constructor is kept and only re-keyed with the new password.
        if (this.prf == null) {
            this.prf = new HmacSha1Mac(this.macProvider.getHashAlgorithm());
        }
        this.prf.init(paramArrayOfByte);
    }
    
    /**
     * Walks the length of the first array, so the second must be at least as long; both are mac
     * length here.
     */
    private void xorInto(byte[] paramArrayOfByte1, byte[] paramArrayOfByte2)
    {
        int i = 0;
        while (i < paramArrayOfByte1.length)
        {
            paramArrayOfByte1[i] = ((byte)(paramArrayOfByte1[i] ^ paramArrayOfByte2[i]));
            i += 1;
        }
    }
    
    protected void writeInt(byte[] paramArrayOfByte, int paramInt1, int paramInt2)
    {
        // Writes the value as 4 big-endian bytes, each cast keeping the low 8 bits of its
        // quotient. Index 300 becomes 0, 0, 1, 44.
        paramArrayOfByte[paramInt1] = ((byte)(paramInt2 / 16777216));
        paramArrayOfByte[(paramInt1 + 1)] = ((byte)(paramInt2 / 65536));
        paramArrayOfByte[(paramInt1 + 2)] = ((byte)(paramInt2 / 256));
        paramArrayOfByte[(paramInt1 + 3)] = ((byte)paramInt2);
    }
    
    public byte[] generateKey(char[] paramArrayOfChar, int paramInt, boolean paramBoolean)
    {
        Objects.requireNonNull(paramArrayOfChar);
        initPrf(PasswordEncoder.encode(paramArrayOfChar, paramBoolean));
        // A requested length of 0 means one full mac-length block.
        int keyLength = paramInt == 0 ? this.prf.getMacLength() : paramInt;
        return deriveKey(this.prf, this.macProvider.getSalt(), this.macProvider.getIterationCount(), keyLength);
    }
}
