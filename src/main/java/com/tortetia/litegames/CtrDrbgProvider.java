/*
 * Builds CTR-DRBG generators by pairing entropy taken from a RandomBytesProvider over the given
 * SecureRandom with a CtrDrbgSource that later creates the engine. The entropy bit count is read
 * when newGenerator runs, so setEntropyBits must be called before it to take effect.
 */
package com.tortetia.litegames;

import java.security.SecureRandom;

public class CtrDrbgProvider {
    private final RandomSourceFactory entropyProvider;
    private final SecureRandom random;
    private byte[] personalizationString;
    /**
     * Both strength and entropy default to 256 bits; only the entropy count can be changed,
     * through setEntropyBits.
     */
    private int securityStrength = 256;
    private int entropyBits = 256;

    public CtrDrbgProvider(SecureRandom random, boolean fastMode) {
        this.random = random;
        entropyProvider = new RandomBytesProvider(random, fastMode);
    }

    /**
     * Each call makes a new entropy request of entropyBits bits and a new CtrDrbgSource holding
     * the cipher, key length, nonce and the current settings.
     */
    public SeedableSecureRandom newGenerator(org.bouncycastle.crypto.a_2 cipher, int keyLength,
                                             byte[] nonce, boolean predictionResistant) {
        return new SeedableSecureRandom(random,
                entropyProvider.get(entropyBits),
                new CtrDrbgSource(cipher, keyLength, nonce, personalizationString, securityStrength),
                predictionResistant);
    }

    public CtrDrbgProvider setEntropyBits(int bits) {
        entropyBits = bits;
        return this;
    }

    /**
     * Deferred factory: keeps the generator parameters and builds a CtrDrbgEngine only when
     * createEngine receives the payload.
     */
    private static class CtrDrbgSource implements DrbgEngineSource {
        private final org.bouncycastle.crypto.a_2 cipher;
        private final int keyLength;
        private final byte[] nonce;
        private final byte[] personalizationString;
        private final int securityStrength;

        public CtrDrbgSource(org.bouncycastle.crypto.a_2 cipher, int keyLength, byte[] nonce,
                             byte[] personalizationString, int securityStrength) {
            this.cipher = cipher;
            this.keyLength = keyLength;
            this.nonce = nonce;
            this.personalizationString = personalizationString;
            this.securityStrength = securityStrength;
        }

        @Override
        public DrbgEngine createEngine(BinaryPayload binaryPayload) {
            return new CtrDrbgEngine(cipher, keyLength, securityStrength, binaryPayload,
                    personalizationString, nonce);
        }

        @Override
        public String getAlgorithmName() {
            // Joins the cipher's reported name and the key length; if cipher.b() returned "X" and
            // keyLength were 128, the result would be "CTR-DRBG-X128".
            return "CTR-DRBG-" + cipher.b() + keyLength;
        }
    }
}
