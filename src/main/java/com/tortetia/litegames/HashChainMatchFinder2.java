/*
 * Keeps three int tables, of 1024 entries, 65536 entries and a size derived from n, indexed by
 * hashes of the next two, three and four input bytes. updateHashes must run at a position first;
 * the get methods then read the values stored at those indexes, and setCurrentValue writes one
 * value into all three slots. normalizeTables passes each table and its length to HashNormalizer,
 * and saveTables passes the tables back to arrayCache.
 */
package com.tortetia.litegames;

final class HashChainMatchFinder2 extends HashBase {
    private final int[] hash2Table;
    private final int[] hash3Table;
    private final int[] hash4Table;

    private int hash2Index = 0;
    private int hash3Index = 0;
    private int hash4Index = 0;

    private final int hash4Size;

    private final int cyclicMask;

    /**
     * cyclicMask works as an index mask for hash4Table because sizeForDictionary returns a power
     * of two.
     */
    HashChainMatchFinder2(int n, org.tukaani.xz.c_2 arrayCache) {
        this.hash2Table = arrayCache.c(1024, true);
        this.hash3Table = arrayCache.c(65536, true);
        this.hash4Size = sizeForDictionary(n);
        this.hash4Table = arrayCache.c(this.hash4Size, true);
        this.cyclicMask = this.hash4Size - 1;
    }

    /**
     * Returns half of the smallest power of two not below i, at least 65536, halved once more when
     * that half is above 16777216. Example: i = 1048576 gives 524288, and i = 4096 gives 65536.
     */
    static int sizeForDictionary(int i) {
        int i2 = i - 1;
        int i3 = i2 | (i2 >>> 1);
        int i4 = i3 | (i3 >>> 2);
        int i5 = i4 | (i4 >>> 4);
        int i6 = i5 | (i5 >>> 8);
        int ceilDiv = (i6 >>> 1) | 65535;
        if (ceilDiv > 16777216) {
            ceilDiv >>>= 1;
        }
        return ceilDiv + 1;
    }

    /**
     * Reads bArr[i] through bArr[i + 3], so four bytes must exist from i. Each longer hash builds
     * on the shorter one's value and is masked to its own table size.
     */
    void updateHashes(byte[] bArr, int i) {
        int[] iArr = byteTable;
        int hashSeed = iArr[bArr[i] & 255] ^ (bArr[i + 1] & 255);

        this.hash2Index = hashSeed & 1023;

        int i2 = hashSeed ^ ((bArr[i + 2] & 255) << 8);
        this.hash3Index = 65535 & i2;
        this.hash4Index = ((iArr[bArr[i + 3] & 255] << 5) ^ i2) & this.cyclicMask;
    }

    int getHash2Value() {
        return this.hash2Table[this.hash2Index];
    }

    int getHash3Value() {
        return this.hash3Table[this.hash3Index];
    }

    int getHash4Value() {
        return this.hash4Table[this.hash4Index];
    }

    void normalizeTables(int i) {
        HashNormalizer.normalizeHashes(this.hash2Table, 1024, i);
        HashNormalizer.normalizeHashes(this.hash3Table, 65536, i);
        HashNormalizer.normalizeHashes(this.hash4Table, this.hash4Size, i);
    }

    void saveTables(org.tukaani.xz.c_2 arrayCache) {
        arrayCache.e(this.hash4Table);
        arrayCache.e(this.hash3Table);
        arrayCache.e(this.hash2Table);
    }

    void setCurrentValue(int i) {
        this.hash2Table[this.hash2Index] = i;
        this.hash3Table[this.hash3Index] = i;
        this.hash4Table[this.hash4Index] = i;
    }
}
