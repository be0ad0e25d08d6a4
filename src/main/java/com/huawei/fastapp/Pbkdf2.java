package com.huawei.fastapp;

/**
 * PBKDF2 over a pluggable PRF. Without a supplied PRF, an HmacPrf is built from the params' hash
 * algorithm on the first derivation.
 */
public class Pbkdf2 {
    private Pbkdf2Params params;
    private Prf prf;

    public Pbkdf2(Pbkdf2Params params) {
        this(params, null);
    }

    public byte[] deriveKey(char[] password) {
        // A length of 0 means one PRF output block, e.g. 32 bytes for a 32-byte PRF.
        return deriveKeyWithLength(password, 0);
    }

    public boolean verifyKey(char[] password) {
        // Derives exactly as many bytes as the stored key holds; a null or empty stored key never
        // verifies.
        byte[] expected = getParams().getDerivedKey();
        if (expected == null || expected.length == 0) {
            return false;
        }
        byte[] actual = deriveKeyWithLength(password, expected.length);
        if (actual == null || actual.length != expected.length) {
            return false;
        }
        for (int i = 0; i < actual.length; i++) {
            if (actual[i] != expected[i]) {
                return false;
            }
        }
        return true;
    }

    public Pbkdf2(Pbkdf2Params params, Prf prf) {
        this.params = params;
        this.prf = prf;
    }

    public byte[] deriveKeyWithLength(char[] password, int dkLen) {
        // Every call re-initializes the PRF with this password, so a shared PRF instance keeps the
        // last password used.
        if (password == null)
            throw new NullPointerException();

        // Convert password characters to bytes
        byte[] u16bytes = Utf8Encoder.encode(password);

        // Initialize the PRF with the password
        initPrf(u16bytes);

        // Get length qty (bytes) for derived key
        int keyLen = (dkLen == 0) ? prf.getOutputLength() : dkLen;

        // Execute hash function core routine to retrieve derived key
        return deriveBlock(prf, params.getSalt(), params.getIterationCount(), keyLen);
    }

    /**
     * Initialize PRF
     * 
     * @param passBytes
     *            user's password
     */
    private void initPrf(byte[] passBytes) {
        if (prf == null) {
            prf = new HmacPrf(params.getHashAlgorithm());
        }
        prf.init(passBytes);
    }

    /**
     * Accessor for Prf
     * 
     * @return prf
     */
    public Prf getPrf() {
        return prf;
    }

    /**
     * Core routine for the pbkdf2 function
     * 
     * @param prf
     *            initialized PRF
     * @param salt
     *            random initialization component
     * @param it
     *            number of times to repeat computation
     * @param keyLen
     *            length of the derived key in bytes
     */
    private byte[] deriveBlock(Prf prf, byte[] salt, int it, int keyLen) {
        // Initialize working variables
        int count = 0;
        // A null salt is treated as empty, so the first PRF input is just the block index.
        if (salt == null)
            salt = new byte[] {};
        int hlen = prf.getOutputLength(); // PRF output length determines PDK block size
        // Number of blocks. For example, keyLen 40 with hlen 32 gives 2 blocks.
        int l = ceilDiv(keyLen, hlen);
        // Bytes used from the last block: 40 - 32 = 8, so the 64-byte buffer is cut to 40.
        int r = keyLen - (l - 1) * hlen;
        byte[] pdk = new byte[l * hlen];

        // Process blocks
        for (int i = 1; i <= l; i++) {
            fillBlock(pdk, count, prf, salt, it, i);
            count += hlen;
        }

        // Truncate raw key?
        if (r < hlen) {
            byte[] tmp = new byte[keyLen];
            System.arraycopy(pdk, 0, tmp, 0, keyLen);
            return tmp;
        }

        return pdk;
    }

    /**
     * Integer division with ceiling style round-off
     * 
     * implementation note: l = ceil(double(keyLen) / double(hlen)), where
     * keyLen==dkLen
     */
    private int ceilDiv(int dqty, int dunit) {
        // A zero unit throws ArithmeticException. 40 over 32 gives 1 + 1 = 2, and 64 over 32 gives
        // 2.
        int ceil = dqty % dunit > 0 ? 1 : 0;
        return dqty / dunit + ceil;
    }

    /**
     * Prf macro block processing Helper routine for the pbkdf2 core routine
     * 
     * @param key
     *            raw PBKDF2 key block
     * @param offset
     *            offset of current PBKDF2 address
     * @param prf
     *            initialized PRF
     * @param salt
     *            random initialization component
     * @param it
     *            number of times to repeat computation
     * @param i
     *            index of the current block, starting at 1
     */
    private void fillBlock(byte[] key, int offset, Prf prf, byte[] salt, int it, int i) {
        // Initialize working variables
        final int hlen = prf.getOutputLength();
        byte[] u = new byte[hlen];
        // Holds the salt followed by the 4-byte block index; the first round hashes it, and each
        // later round hashes the previous output.
        byte[] out = new byte[salt.length + 4];
        System.arraycopy(salt, 0, out, 0, salt.length);

        // Write 32-bit block number into data stream
        writeInt(out, salt.length, i);

        // Perform block iterations
        for (int it_i = 0; it_i < it; it_i++) {
            out = prf.compute(out);
            // u accumulates the XOR of every round's output; with an iteration count of 0 the
            // block stays all zero.
            xorInto(u, out);
        }

        // Update derived key with current output chain value
        System.arraycopy(u, 0, key, offset, hlen);
    }

    /**
     * Bitwise exclusive disjunction
     * 
     * @param currBlock
     *            current PBKDF2 output block
     * @param hChannel
     *            hashed channel output
     */
    private void xorInto(byte[] currBlock, byte[] hChannel) {
        for (int i = 0; i < currBlock.length; i++)
            currBlock[i] ^= hChannel[i]; // bitwise exclusive or
    }

    /**
     * Write 32-bit big-endian int to byte array
     * 
     * @param bs
     *            target byte array
     * @param i
     *            offset in target byte array
     * @param value
     *            4-byte value
     */
    protected void writeInt(byte[] bs, int i, int value) {
        // Each cast keeps the low 8 bits of the quotient, giving big-endian order; block index 1
        // writes 00 00 00 01.
        bs[i] = (byte) (value / 0x01000000);
        bs[i + 1] = (byte) (value / 0x00010000);
        bs[i + 2] = (byte) (value / 0x00000100);
        bs[i + 3] = (byte) value;
    }

    public Pbkdf2Params getParams() {
        return params;
    }

    public void setParams(Pbkdf2Params params) {
        this.params = params;
    }

    public void setPrf(Prf prf) {
        this.prf = prf;
    }
}
